/*
 * Binds a layout whose RelativeLayout root holds two images, a lock icon, a name text view, a
 * circular profile image from the CircleImageView library, a RecyclerView and a ConstraintLayout
 * with ID root. inflate creates the view and passes it to bind. bind checks the seven children in
 * order and either builds the binding or throws with the resource name of the first child missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class VideoNextRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RecyclerView recycler;

  /**
   * A ConstraintLayout child with ID root, distinct from the RelativeLayout that getRoot returns;
   * changes to one do not apply to the other.
   */
  @NonNull
  public final ConstraintLayout root;

  private VideoNextRecyclerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView image2, @NonNull ImageView lock, @NonNull TextView name,
      @NonNull CircleImageView profileImage, @NonNull RecyclerView recycler,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.image = image;
    this.image2 = image2;
    this.lock = lock;
    this.name = name;
    this.profileImage = profileImage;
    this.recycler = recycler;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoNextRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoNextRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so layout params come from parent, then adds the view only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_next_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoNextRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, image2, lock, name, profile_image, recycler, root; if recycler is absent,
    // id holds R.id.recycler at the break and root is never searched.
    missingId: {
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

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a root of another type with every
      // child present throws ClassCastException here instead of the missing-ID error.
      return new VideoNextRecyclerBinding((RelativeLayout) rootView, image, image2, lock, name,
          profileImage, recycler, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
