/*
 * Binds the expand_layut layout, whose LinearLayout root contains a header row, an image, two text
 * views and two RecyclerViews. inflate creates the views and defers to bind, which finds the six
 * children by ID in a fixed order and stores them in final fields. The two RecyclerView fields let
 * a caller attach a separate adapter to each list. A missing child ends binding with a
 * NullPointerException naming that child's ID.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ExpandLayutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The header is itself a LinearLayout, so the lookup in bind fails with ClassCastException if
   * the view with that ID has another type.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lessonName;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final TextView textlesson;

  private ExpandLayutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull ImageView image, @NonNull TextView lessonName, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recycler2, @NonNull TextView textlesson) {
    this.rootView = rootView;
    this.header = header;
    this.image = image;
    this.lessonName = lessonName;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.textlesson = textlesson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandLayutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no inherited layout parameters, and attach false skips the addView branch.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandLayutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent. Only the branch below
    // attaches it, and it needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.expand_layut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandLayutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break carries the failing ID out of the block.
    // If recycler2 is absent but the first four views exist, the message names recycler2.
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lesson_name;
      TextView lessonName = ViewBindings.findChildViewById(rootView, id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.textlesson;
      TextView textlesson = ViewBindings.findChildViewById(rootView, id);
      if (textlesson == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout, or the cast
      // throws.
      return new ExpandLayutBinding((LinearLayout) rootView, header, image, lessonName, recycler,
          recycler2, textlesson);
    }
    // The numeric ID is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
