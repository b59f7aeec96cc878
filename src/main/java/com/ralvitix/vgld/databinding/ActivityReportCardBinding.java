/*
 * Wraps the activity_report_card layout so callers get typed, non-null handles to its back image,
 * two date rows with their text views, and a recycler list. Both inflate overloads build the view
 * tree and hand it to bind, which looks up each required child by id and only then builds the
 * holder. Callers use getRoot as the screen content and reach children through the public final
 * fields. A tree missing any of the six ids makes bind throw instead of returning a partial
 * holder.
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

public final class ActivityReportCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout date1;

  @NonNull
  public final LinearLayout date2;

  @NonNull
  public final TextView dateText1;

  @NonNull
  public final TextView dateText2;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * present.
   */
  private ActivityReportCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout date1, @NonNull LinearLayout date2, @NonNull TextView dateText1,
      @NonNull TextView dateText2, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.back = back;
    this.date1 = date1;
    this.date2 = date2;
    this.dateText1 = dateText1;
    this.dateText2 = dateText2;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
    // one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportCardBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so the first failed lookup breaks out with id naming the missing
    // view; for example, if date2 is absent, back and date1 succeed and the error names date2.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.date1;
      LinearLayout date1 = ViewBindings.findChildViewById(rootView, id);
      if (date1 == null) {
        break missingId;
      }

      id = R.id.date2;
      LinearLayout date2 = ViewBindings.findChildViewById(rootView, id);
      if (date2 == null) {
        break missingId;
      }

      id = R.id.date_text1;
      TextView dateText1 = ViewBindings.findChildViewById(rootView, id);
      if (dateText1 == null) {
        break missingId;
      }

      id = R.id.date_text2;
      TextView dateText2 = ViewBindings.findChildViewById(rootView, id);
      if (dateText2 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityReportCardBinding((LinearLayout) rootView, back, date1, date2, dateText1,
          dateText2, recycler);
    }
    // getResourceName turns the int id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
