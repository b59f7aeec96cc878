/*
 * Binds the expand_child_layout row, which holds three text views, four plain images and one
 * circular profile image under a LinearLayout root. inflate builds the tree, and bind resolves the
 * eight children in a fixed order, building the instance only when all are found. The first
 * missing ID is reported by its resource name in a NullPointerException, so one absent view fails
 * the whole binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ExpandChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiDescription;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView imageComplete;

  @NonNull
  public final ImageView imageLock;

  @NonNull
  public final TextView name;

  /**
   * Declared as CircleImageView, so the view found under profile_image must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView profileImage;

  private ExpandChildLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView aiDescription,
      @NonNull TextView duration, @NonNull ImageView image, @NonNull ImageView image2,
      @NonNull ImageView imageComplete, @NonNull ImageView imageLock, @NonNull TextView name,
      @NonNull CircleImageView profileImage) {
    this.rootView = rootView;
    this.aiDescription = aiDescription;
    this.duration = duration;
    this.image = image;
    this.image2 = image2;
    this.imageComplete = imageComplete;
    this.imageLock = imageLock;
    this.name = name;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attach false, the root keeps no container layout parameters and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false. A true attachToParent then
    // adds that root to the parent, which must not be null.
    View root = inflater.inflate(R.layout.expand_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandChildLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported. For example, if image_complete and name
    // are both missing, id is R.id.image_complete when the block breaks, so the message names
    // image_complete.
    missingId: {
      id = R.id.aiDescription;
      TextView aiDescription = ViewBindings.findChildViewById(rootView, id);
      if (aiDescription == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_complete;
      ImageView imageComplete = ViewBindings.findChildViewById(rootView, id);
      if (imageComplete == null) {
        break missingId;
      }

      id = R.id.image_lock;
      ImageView imageLock = ViewBindings.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // findChildViewById returns a generic type, so a wrong view class under this ID surfaces as
      // a cast failure here, not as null.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type throws
      // ClassCastException.
      return new ExpandChildLayoutBinding((LinearLayout) rootView, aiDescription, duration, image,
          image2, imageComplete, imageLock, name, profileImage);
    }
    // getResourceName turns the numeric ID left in id into its readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
