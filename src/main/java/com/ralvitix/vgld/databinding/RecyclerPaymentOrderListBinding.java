/*
 * Binds the recycler_payment_order_list row, whose LinearLayout root contains eight text views.
 * inflate creates the tree and defers to bind, which resolves the children by ID one after another
 * and stores them in final fields. The instance is built only when all eight exist. Otherwise bind
 * throws a NullPointerException naming the first missing ID.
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

public final class RecyclerPaymentOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView invoiceNo;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView receipt;

  @NonNull
  public final TextView transactionId;

  private RecyclerPaymentOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView courseName, @NonNull TextView descriptionText, @NonNull TextView invoiceNo,
      @NonNull TextView orderNo, @NonNull TextView orderText, @NonNull TextView priceText,
      @NonNull TextView receipt, @NonNull TextView transactionId) {
    this.rootView = rootView;
    this.courseName = courseName;
    this.descriptionText = descriptionText;
    this.invoiceNo = invoiceNo;
    this.orderNo = orderNo;
    this.orderText = orderText;
    this.priceText = priceText;
    this.receipt = receipt;
    this.transactionId = transactionId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPaymentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters apply, and attach false leaves
    // the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPaymentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout root rather than the parent. Attaching happens
    // only in the branch below and requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_payment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPaymentOrderListBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the failing view. For example, if
    // courseName through orderText are found but priceText is missing, the message names
    // priceText, and receipt and transactionId are never looked up.
    missingId: {
      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.invoiceNo;
      TextView invoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNo == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = ViewBindings.findChildViewById(rootView, id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.orderText;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.receipt;
      TextView receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      id = R.id.transactionId;
      // transactionId is the last lookup, so reaching the return below means all eight views were
      // found.
      TextView transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RecyclerPaymentOrderListBinding((LinearLayout) rootView, courseName,
          descriptionText, invoiceNo, orderNo, orderText, priceText, receipt, transactionId);
    }
    // getResourceName converts the numeric ID still held in id into its readable resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
