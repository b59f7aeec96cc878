/*
 * Binds the activity_payment_acknowledgement layout, rooted in a LinearLayout, to seven text
 * views. inflate creates the tree detached, optionally adds it to a parent, and passes it to bind.
 * bind resolves the seven IDs in a fixed order and constructs the binding only once all are found.
 * Otherwise it throws a NullPointerException naming the first missing ID.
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

public final class ActivityPaymentAcknowledgementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView acknowledgeText;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView orderIdText;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView referenceText;

  @NonNull
  public final TextView transactionText;

  /**
   * Private so that instances come only from bind, after all seven lookups have succeeded.
   */
  private ActivityPaymentAcknowledgementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView acknowledgeText, @NonNull TextView amount, @NonNull TextView email,
      @NonNull TextView orderIdText, @NonNull TextView orderText, @NonNull TextView referenceText,
      @NonNull TextView transactionText) {
    this.rootView = rootView;
    this.acknowledgeText = acknowledgeText;
    this.amount = amount;
    this.email = email;
    this.orderIdText = orderIdText;
    this.orderText = orderText;
    this.referenceText = referenceText;
    this.transactionText = transactionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentAcknowledgementBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root comes back detached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentAcknowledgementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root rather than the parent.
    // The parent's role here is limited to layout parameters.
    View root = inflater.inflate(R.layout.activity_payment_acknowledgement, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentAcknowledgementBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the first ID that was not found.
    int id;
    missingId: {
      id = R.id.acknowledgeText;
      TextView acknowledgeText = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgeText == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.orderIdText;
      TextView orderIdText = ViewBindings.findChildViewById(rootView, id);
      if (orderIdText == null) {
        break missingId;
      }

      id = R.id.orderText;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.referenceText;
      TextView referenceText = ViewBindings.findChildViewById(rootView, id);
      if (referenceText == null) {
        break missingId;
      }

      // The field is transactionText while the ID is transaction_text. A failure message shows the
      // ID form, not the field name.
      id = R.id.transaction_text;
      TextView transactionText = ViewBindings.findChildViewById(rootView, id);
      if (transactionText == null) {
        break missingId;
      }

      return new ActivityPaymentAcknowledgementBinding((LinearLayout) rootView, acknowledgeText,
          amount, email, orderIdText, orderText, referenceText, transactionText);
    }
    // Example: if acknowledgeText, amount and email are found but orderIdText is not, id is
    // R.id.orderIdText, and its package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
