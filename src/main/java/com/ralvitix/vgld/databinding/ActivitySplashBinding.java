/*
 * Wraps the activity_splash layout, holding its RelativeLayout root and a ShimmerFrameLayout.
 * inflate builds the tree and calls bind. bind looks up the shimmer view by id and throws if it is
 * absent.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvitix.vgld.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLoading) {
    this.rootView = rootView;
    this.shimmerLoading = shimmerLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root comes back. addView attaches it only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shimmer_loading;
      ShimmerFrameLayout shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }

      // With one child to check, bind fails in two ways: a missing shimmer_loading id, which
      // throws below, or a root that is not a RelativeLayout, which fails this cast.
      return new ActivitySplashBinding((RelativeLayout) rootView, shimmerLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
