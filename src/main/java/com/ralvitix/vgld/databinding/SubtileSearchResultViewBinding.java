/*
 * Binds the subtitle search result row, whose LinearLayout root and two text views for start time
 * and subtitle become typed fields. inflate creates the row, optionally adds it to a parent, and
 * passes it to bind. bind casts the root, looks up the two text views, and throws with the
 * resource name of the first one absent.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class SubtileSearchResultViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(): bind takes it by casting the root, not by a child
   * lookup, so it can never be the missing view.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final AppCompatTextView tvStartTime;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  private SubtileSearchResultViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull AppCompatTextView tvStartTime,
      @NonNull AppCompatTextView tvSubtitle) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvStartTime = tvStartTime;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtileSearchResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtileSearchResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so layout params come from parent, then adds the row only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subtile_search_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtileSearchResultViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-ID error.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_start_time;
      AppCompatTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      return new SubtileSearchResultViewBinding((LinearLayout) rootView, llRoot, tvStartTime,
          tvSubtitle);
    }
    // id still holds the ID of the lookup that failed, since each lookup sets it first; for
    // example, a row lacking tv_subtitle reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
