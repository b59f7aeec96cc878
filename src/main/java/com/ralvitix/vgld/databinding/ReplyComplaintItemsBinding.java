/*
 * Binds reply_complaint_items, a LinearLayout with name, replyText and timeText TextViews. The
 * inflate overloads create the row and hand it to bind. bind checks the three IDs in that order
 * and either builds the binding or throws NullPointerException naming the first ID not found.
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

public final class ReplyComplaintItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView timeText;

  private ReplyComplaintItemsBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView replyText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.name = name;
    this.replyText = replyText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyComplaintItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the returned root is detached and has
    // no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyComplaintItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reply_complaint_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyComplaintItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so after a break the message below names
      // exactly the view that was missing. For example, a missing timeText yields a message ending
      // in id/timeText.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.replyText;
      TextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ReplyComplaintItemsBinding((LinearLayout) rootView, name, replyText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
