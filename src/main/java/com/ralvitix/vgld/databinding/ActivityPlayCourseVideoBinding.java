/*
 * Binds the play-course-video layout to one object whose ten public fields hold its child views.
 * Both inflate overloads load the layout and pass its root to bind. bind looks up each child by id
 * in a fixed order and gives up at the first one not found. It calls the private constructor only
 * when every lookup succeeds, so each field of a returned binding is non-null, and the root, which
 * must be a ConstraintLayout, is kept for getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ralvitix.vgld.R;

public final class ActivityPlayCourseVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final RelativeLayout downloadBtn;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView noRecord;

  @NonNull
  public final CircularProgressIndicator progressBarDownload;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView videoTitle;

  /**
   * Private, so instances come only from bind after all ten views were found.
   */
  private ActivityPlayCourseVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout back, @NonNull RelativeLayout downloadBtn,
      @NonNull ImageView downloadIcon, @NonNull LinearLayout header, @NonNull TextView next,
      @NonNull TextView noRecord, @NonNull CircularProgressIndicator progressBarDownload,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.back = back;
    this.downloadBtn = downloadBtn;
    this.downloadIcon = downloadIcon;
    this.header = header;
    this.next = next;
    this.noRecord = noRecord;
    this.progressBarDownload = progressBarDownload;
    this.recycler = recycler;
    this.relativeLayout = relativeLayout;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayCourseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayCourseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False goes to the inflater so that parent only supplies layout params for the root;
    // attaching, if asked for, is done separately by addView.
    View root = inflater.inflate(R.layout.activity_play_course_video, parent, false);
    // With attachToParent true the parent must not be null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayCourseVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, so if
    // back is found but downloadBtn is not, the message names downloadBtn and the ids after it are
    // never searched.
    missingId: {
      id = R.id.back;
      // findChildViewById looks among the root's descendants; a view with this id but of another
      // class is not treated as a miss, it fails the cast on assignment with ClassCastException.
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      RelativeLayout downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.noRecord;
      TextView noRecord = ViewBindings.findChildViewById(rootView, id);
      if (noRecord == null) {
        break missingId;
      }

      id = R.id.progressBarDownload;
      CircularProgressIndicator progressBarDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Reached only after all ten checks pass; the cast throws ClassCastException if the inflated
      // root is not a ConstraintLayout.
      return new ActivityPlayCourseVideoBinding((ConstraintLayout) rootView, back, downloadBtn,
          downloadIcon, header, next, noRecord, progressBarDownload, recycler, relativeLayout,
          videoTitle);
    }
    // getResourceName yields the full name, one ending in id/back for example, which tells the
    // reader more than the numeric id would.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
