/*
 * Binds the recycler_class row, a LinearLayout root with three text views. inflate creates the
 * tree and bind resolves description, heading and text by ID, storing them in final fields. If any
 * of them is missing, bind throws a NullPointerException naming it.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class RecyclerClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView text;

  private RecyclerClassBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView heading, @NonNull TextView text) {
    this.rootView = rootView;
    this.description = description;
    this.heading = heading;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters, and attach false means nothing is added to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the result as the inflated root; the attach below is a separate step that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.recycler_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerClassBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up, so the error names the first one missing. If heading is
    // absent, description passes, id becomes R.id.heading, and the block breaks before text is
    // checked.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RecyclerClassBinding((LinearLayout) rootView, description, heading, text);
    }
    // The numeric ID is resolved to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
