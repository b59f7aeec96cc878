/*
 * Binds the recycler_book_order_list row, whose LinearLayout root holds nine text views. inflate
 * builds the tree and passes the root to bind. bind finds each text view by ID in a fixed order
 * and builds the instance only when all nine exist, so a caller can fill the fields directly. One
 * missing view stops binding with a NullPointerException that names its ID.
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

public final class RecyclerBookOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView books;

  @NonNull
  public final TextView courierCharges;

  @NonNull
  public final TextView delivered;

  @NonNull
  public final TextView lastActivity;

  @NonNull
  public final TextView orderNoText;

  @NonNull
  public final TextView paid;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView total;

  private RecyclerBookOrderListBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull TextView books, @NonNull TextView courierCharges, @NonNull TextView delivered,
      @NonNull TextView lastActivity, @NonNull TextView orderNoText, @NonNull TextView paid,
      @NonNull TextView status, @NonNull TextView total) {
    this.rootView = rootView;
    this.address = address;
    this.books = books;
    this.courierCharges = courierCharges;
    this.delivered = delivered;
    this.lastActivity = lastActivity;
    this.orderNoText = orderNoText;
    this.paid = paid;
    this.status = status;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerBookOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attach false, so the root is returned detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerBookOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root rather than the parent. The optional
    // addView below then attaches it, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_book_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerBookOrderListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break carries that ID to the error path. For
    // example, if address through last_activity exist but order_no_text does not, id is
    // R.id.order_no_text at the break and the message names it; later views such as paid are never
    // looked up.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.books;
      TextView books = ViewBindings.findChildViewById(rootView, id);
      if (books == null) {
        break missingId;
      }

      id = R.id.courierCharges;
      TextView courierCharges = ViewBindings.findChildViewById(rootView, id);
      if (courierCharges == null) {
        break missingId;
      }

      id = R.id.delivered;
      TextView delivered = ViewBindings.findChildViewById(rootView, id);
      if (delivered == null) {
        break missingId;
      }

      // The lookup uses the last_activity resource ID while the field is named lastActivity; a
      // rename must change both consistently.
      id = R.id.last_activity;
      TextView lastActivity = ViewBindings.findChildViewById(rootView, id);
      if (lastActivity == null) {
        break missingId;
      }

      id = R.id.order_no_text;
      TextView orderNoText = ViewBindings.findChildViewById(rootView, id);
      if (orderNoText == null) {
        break missingId;
      }

      id = R.id.paid;
      TextView paid = ViewBindings.findChildViewById(rootView, id);
      if (paid == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a LinearLayout, or the cast
      // throws.
      return new RecyclerBookOrderListBinding((LinearLayout) rootView, address, books,
          courierCharges, delivered, lastActivity, orderNoText, paid, status, total);
    }
    // getResourceName converts the failing numeric ID into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
