/*
 * Gives typed access to the views of R.layout.activity_downloaded_videos: back, a RecyclerView
 * named downloadedList and a TextView named recordText, all under a LinearLayout root. The inflate
 * overloads create the tree and pass it to bind. bind checks the three children in that order and
 * returns a binding, or throws for the first one missing.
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

public final class ActivityDownloadedVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView downloadedList;

  /**
   * Only the reference is stored here; whether recordText is shown depends on the calling code.
   */
  @NonNull
  public final TextView recordText;

  private ActivityDownloadedVideosBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView downloadedList, @NonNull TextView recordText) {
    this.rootView = rootView;
    this.back = back;
    this.downloadedList = downloadedList;
    this.recordText = recordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadedVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadedVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so root is always the layout's own root view.
    View root = inflater.inflate(R.layout.activity_downloaded_videos, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadedVideosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Reached only if back was found; a null downloadedList breaks to the throw without checking
      // recordText.
      id = R.id.downloadedList;
      RecyclerView downloadedList = ViewBindings.findChildViewById(rootView, id);
      if (downloadedList == null) {
        break missingId;
      }

      id = R.id.recordText;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      // ClassCastException is raised if the root is not a LinearLayout.
      return new ActivityDownloadedVideosBinding((LinearLayout) rootView, back, downloadedList,
          recordText);
    }
    // The message names the first of the three ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
