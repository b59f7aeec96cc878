/*
 * Turns the dashboard_recycler_horizontal layout into an object with direct fields for its
 * progress bar, image and title text. Both inflate overloads build the view tree and pass its root
 * to bind, which finds each child by ID once. After that, callers use the fields instead of
 * repeated lookups, and a missing child aborts construction with an exception.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class DashboardRecyclerHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar determinateBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tittle;

  private DashboardRecyclerHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar determinateBar, @NonNull ImageView image, @NonNull TextView tittle) {
    this.rootView = rootView;
    this.determinateBar = determinateBar;
    this.image = image;
    this.tittle = tittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardRecyclerHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no layout parameters from a container, and the
    // false flag keeps the addView branch out of reach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardRecyclerHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching, so the returned view is the layout root
    // rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_recycler_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardRecyclerHorizontalBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view. If image is
    // absent, the message ends with the resource name of R.id.image.
    missingId: {
      id = R.id.determinateBar;
      ProgressBar determinateBar = ViewBindings.findChildViewById(rootView, id);
      if (determinateBar == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tittle;
      TextView tittle = ViewBindings.findChildViewById(rootView, id);
      if (tittle == null) {
        break missingId;
      }

      return new DashboardRecyclerHorizontalBinding((LinearLayout) rootView, determinateBar, image,
          tittle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
