/*
 * Binds R.layout.image_dialog_bottom, a ConstraintLayout root with four children: camera, change,
 * close and gallery. inflate creates the tree and delegates to bind, which finds each child by id
 * in that order, builds the binding only when all four exist, and otherwise throws with the name
 * of the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ImageDialogBottomBinding implements ViewBinding {
  /**
   * Root of the dialog layout, cast from the view handed to bind and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * camera and gallery are LinearLayouts rather than buttons, so any click handling goes on these
   * containers.
   */
  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final TextView change;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout gallery;

  private ImageDialogBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout camera, @NonNull TextView change, @NonNull ImageView close,
      @NonNull LinearLayout gallery) {
    this.rootView = rootView;
    this.camera = camera;
    this.change = change;
    this.close = close;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDialogBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes are dropped and no attach happens.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDialogBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.image_dialog_bottom, parent, false);
    // A true attachToParent with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDialogBottomBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // Each failed lookup breaks out with id still set to that view's id, so the error after the
    // block can name it.
    missingId: {
      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ImageDialogBottomBinding((ConstraintLayout) rootView, camera, change, close,
          gallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, such as package:id/close when close is the
    // first view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
