/*
 * Binds the activity_payment_order_list layout, rooted in a LinearLayout, to a text view and a
 * RecyclerView. The inflate overloads end in bind, which looks up noResult and then recycler. If
 * one is missing, bind throws a NullPointerException naming the first missing ID instead of
 * returning a partial binding.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivityPaymentOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noResult;

  @NonNull
  public final RecyclerView recycler;

  private ActivityPaymentOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noResult, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.noResult = noResult;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. Attaching to parent happens
    // only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentOrderListBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. If noResult is missing, it stays R.id.noResult and
    // recycler is never looked up.
    int id;
    missingId: {
      id = R.id.noResult;
      TextView noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ActivityPaymentOrderListBinding((LinearLayout) rootView, noResult, recycler);
    }
    // Example: when noResult exists but recycler does not, the message ends with the resource name
    // of R.id.recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
