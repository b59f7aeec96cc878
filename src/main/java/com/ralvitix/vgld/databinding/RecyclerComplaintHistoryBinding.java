/*
 * Binds the recycler_complaint_history row, a LinearLayout root holding six text views. inflate
 * builds the views and passes the root to bind, which looks up each child by ID in a fixed order
 * and keeps them as final fields. bind succeeds only when all six are found; otherwise it throws a
 * NullPointerException with the resource name of the first missing one.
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

public final class RecyclerComplaintHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView complaintDate;

  @NonNull
  public final TextView complaintNo;

  @NonNull
  public final TextView descriptionString;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private RecyclerComplaintHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView complaintDate, @NonNull TextView complaintNo,
      @NonNull TextView descriptionString, @NonNull TextView status, @NonNull TextView title,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.complaintDate = complaintDate;
    this.complaintNo = complaintNo;
    this.descriptionString = descriptionString;
    this.status = status;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerComplaintHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attach false, the root returns detached and keeps no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerComplaintHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout parameters. Attach is false so the returned
    // view is the layout root, and the branch below attaches it when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.recycler_complaint_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerComplaintHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The shared id variable makes the error path report the view that failed. For example, with
    // complaint_date, complaint_no and description_string present but status missing, id is
    // R.id.status at the break, and title and type are not checked.
    missingId: {
      id = R.id.complaint_date;
      TextView complaintDate = ViewBindings.findChildViewById(rootView, id);
      if (complaintDate == null) {
        break missingId;
      }

      id = R.id.complaint_no;
      TextView complaintNo = ViewBindings.findChildViewById(rootView, id);
      if (complaintNo == null) {
        break missingId;
      }

      id = R.id.description_string;
      TextView descriptionString = ViewBindings.findChildViewById(rootView, id);
      if (descriptionString == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      // A view under type that is not a TextView fails this assignment with ClassCastException
      // rather than yielding null.
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws here.
      return new RecyclerComplaintHistoryBinding((LinearLayout) rootView, complaintDate,
          complaintNo, descriptionString, status, title, type);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
