/*
 * Binds the upgrade class dialog layout, a RelativeLayout root with a ConstraintLayout card, an
 * image and two title text views. inflate creates the view and passes it to bind. bind looks up
 * each required child in order and either builds the binding or throws with the resource name of
 * the first child it cannot find.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class UpgradeClassDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child looked up under the root, so it is a different view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final ImageView happyFaceImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  private UpgradeClassDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout card, @NonNull ImageView happyFaceImage, @NonNull TextView title,
      @NonNull TextView title2) {
    this.rootView = rootView;
    this.card = card;
    this.happyFaceImage = happyFaceImage;
    this.title = title;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeClassDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeClassDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so layout params come from parent, then adds the dialog view only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.upgrade_class_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeClassDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, happy_face_image, title, title2; if card and the image are found but title
    // is missing, the block exits with id equal to R.id.title and title2 is never searched.
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.happy_face_image;
      ImageView happyFaceImage = ViewBindings.findChildViewById(rootView, id);
      if (happyFaceImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // The root cast is applied only after all four children are found, so a root of another type
      // with every child present throws ClassCastException here rather than the missing-ID error.
      return new UpgradeClassDialogBinding((RelativeLayout) rootView, card, happyFaceImage, title,
          title2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
