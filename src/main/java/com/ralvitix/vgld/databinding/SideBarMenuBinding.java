/*
 * Wraps the side bar menu layout so callers reach its image, inner linear layout and text view
 * through typed fields instead of repeated lookups. Either inflate the layout, which hands the new
 * root to bind, or call bind on a view tree already inflated from it. bind checks the three
 * required children in a fixed order, then either returns a binding holding all of them or throws
 * naming the first one it could not find.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class SideBarMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Filled from the view with ID layout; no lookup uses a layout_2 ID.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView text;

  private SideBarMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout layout_2, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.layout_2 = layout_2;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the parent
    // without adding the view; the add happens below only when asked, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.side_bar_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view; for
    // example, if image and layout are found but text is not, id is R.id.text when the block
    // exits.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SideBarMenuBinding((RelativeLayout) rootView, image, layout, text);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
