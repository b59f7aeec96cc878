/*
 * Binds the recycler_report layout, a LinearLayout row holding six TextViews exposed as final
 * fields. Both inflate overloads end in bind, which looks up every child by ID. It builds the
 * binding only when all six are present, so an adapter can read the fields without null checks. A
 * layout missing any of these IDs fails at bind time rather than when a field is first used.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class RecyclerReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView lesson;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView video;

  private RecyclerReportBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView duration, @NonNull TextView lesson, @NonNull TextView percentage,
      @NonNull TextView title, @NonNull TextView video) {
    this.rootView = rootView;
    this.date = date;
    this.duration = duration;
    this.lesson = lesson;
    this.percentage = percentage;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout's own root, since
    // with true the inflater would return the parent instead. Passing parent still lets the root
    // get layout parameters suited to that container. The view is then added by hand only when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerReportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing view jumps out of this block with id still
    // holding its resource ID. For example, a layout lacking percentage leaves id =
    // R.id.percentage, and the exception below names that view.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.lesson;
      TextView lesson = ViewBindings.findChildViewById(rootView, id);
      if (lesson == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      TextView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RecyclerReportBinding((LinearLayout) rootView, date, duration, lesson, percentage,
          title, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
