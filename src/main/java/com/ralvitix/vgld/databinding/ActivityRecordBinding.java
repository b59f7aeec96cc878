/*
 * Binds the record layout to an object holding ten child views: three CardViews with ids back,
 * before_month and after_month, text views for date and day, a RecyclerView, a detail button and
 * two containers. inflate loads the layout and hands its root to bind. bind finds each id in order
 * and either throws, naming the first missing id, or builds the binding with every field set.
 * getRoot returns the inflated root, which bind requires to be a ConstraintLayout.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class ActivityRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView afterMonth;

  @NonNull
  public final CardView back;

  @NonNull
  public final CardView beforeMonth;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout showDate;

  @NonNull
  public final TextView todayDate;

  @NonNull
  public final MaterialButton viewDetail;

  @NonNull
  public final LinearLayout week;

  /**
   * Parameter order follows bind's lookups; three of them are CardViews, so a swap among
   * afterMonth, back and beforeMonth would compile and silently bind the wrong cards.
   */
  private ActivityRecordBinding(@NonNull ConstraintLayout rootView, @NonNull CardView afterMonth,
      @NonNull CardView back, @NonNull CardView beforeMonth, @NonNull TextView date,
      @NonNull TextView day, @NonNull RecyclerView recycler, @NonNull LinearLayout showDate,
      @NonNull TextView todayDate, @NonNull MaterialButton viewDetail,
      @NonNull LinearLayout week) {
    this.rootView = rootView;
    this.afterMonth = afterMonth;
    this.back = back;
    this.beforeMonth = beforeMonth;
    this.date = date;
    this.day = day;
    this.recycler = recycler;
    this.showDate = showDate;
    this.todayDate = todayDate;
    this.viewDetail = viewDetail;
    this.week = week;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is added to parent only below and only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Leaving this block by break means a lookup returned null, with id set to that view's id; for
    // example a missing today_date leaves id at R.id.today_date, and view_detail and week are not
    // searched.
    missingId: {
      id = R.id.after_month;
      CardView afterMonth = ViewBindings.findChildViewById(rootView, id);
      if (afterMonth == null) {
        break missingId;
      }

      id = R.id.back;
      CardView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.before_month;
      CardView beforeMonth = ViewBindings.findChildViewById(rootView, id);
      if (beforeMonth == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.show_date;
      LinearLayout showDate = ViewBindings.findChildViewById(rootView, id);
      if (showDate == null) {
        break missingId;
      }

      id = R.id.today_date;
      TextView todayDate = ViewBindings.findChildViewById(rootView, id);
      if (todayDate == null) {
        break missingId;
      }

      id = R.id.view_detail;
      MaterialButton viewDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewDetail == null) {
        break missingId;
      }

      id = R.id.week;
      LinearLayout week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      // All ten lookups succeeded; a root that is not a ConstraintLayout fails this cast with
      // ClassCastException.
      return new ActivityRecordBinding((ConstraintLayout) rootView, afterMonth, back, beforeMonth,
          date, day, recycler, showDate, todayDate, viewDetail, week);
    }
    // The numeric id is turned back into its resource name so the message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
