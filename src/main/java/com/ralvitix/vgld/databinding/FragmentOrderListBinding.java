/*
 * Binds the fragment_order_list layout, which holds four RecyclerViews and eight TextViews, to
 * typed fields. Callers get an instance from inflate, which inflates the layout and passes it to
 * bind, or from bind directly on an existing tree. bind looks up all twelve ids in a fixed order
 * and throws on the first one absent. Only after that does it cast the root to FrameLayout and
 * build the instance, whose fields then stay fixed.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * Implements ViewBinding, so getRoot returns the root to code that only knows that interface.
 */
public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bookOrder;

  @NonNull
  public final TextView course;

  @NonNull
  public final TextView dispatchDetails;

  @NonNull
  public final TextView noRecordBookOrder;

  @NonNull
  public final TextView noRecordDispatchDetails;

  @NonNull
  public final TextView noRecordOrder;

  @NonNull
  public final TextView noRecordSW;

  @NonNull
  public final RecyclerView recyclerBookOrder;

  @NonNull
  public final RecyclerView recyclerDispatchDetails;

  @NonNull
  public final RecyclerView recyclerOrders;

  @NonNull
  public final RecyclerView recyclerSoftwareAccess;

  @NonNull
  public final TextView softwareAccess;

  /**
   * Private and called only from bind. Many parameters share a type, so a swapped argument would
   * compile but wire the wrong view to a field.
   */
  private FragmentOrderListBinding(@NonNull FrameLayout rootView, @NonNull TextView bookOrder,
      @NonNull TextView course, @NonNull TextView dispatchDetails,
      @NonNull TextView noRecordBookOrder, @NonNull TextView noRecordDispatchDetails,
      @NonNull TextView noRecordOrder, @NonNull TextView noRecordSW,
      @NonNull RecyclerView recyclerBookOrder, @NonNull RecyclerView recyclerDispatchDetails,
      @NonNull RecyclerView recyclerOrders, @NonNull RecyclerView recyclerSoftwareAccess,
      @NonNull TextView softwareAccess) {
    this.rootView = rootView;
    this.bookOrder = bookOrder;
    this.course = course;
    this.dispatchDetails = dispatchDetails;
    this.noRecordBookOrder = noRecordBookOrder;
    this.noRecordDispatchDetails = noRecordDispatchDetails;
    this.noRecordOrder = noRecordOrder;
    this.noRecordSW = noRecordSW;
    this.recyclerBookOrder = recyclerBookOrder;
    this.recyclerDispatchDetails = recyclerDispatchDetails;
    this.recyclerOrders = recyclerOrders;
    this.recyclerSoftwareAccess = recyclerSoftwareAccess;
    this.softwareAccess = softwareAccess;
  }

  /**
   * Returns the root already typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes stay unapplied until it is added to
   * a container.
   */
  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it; the
   * inflater always gets false and only uses parent for layout params.
   */
  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks out here, skipping the return, so the lines after the block run only
    // on failure.
    missingId: {
      // Setting id before each lookup means the failing id is still in id after the break.
      id = R.id.bookOrder;
      TextView bookOrder = ViewBindings.findChildViewById(rootView, id);
      if (bookOrder == null) {
        break missingId;
      }

      id = R.id.course;
      TextView course = ViewBindings.findChildViewById(rootView, id);
      if (course == null) {
        break missingId;
      }

      id = R.id.dispatchDetails;
      TextView dispatchDetails = ViewBindings.findChildViewById(rootView, id);
      if (dispatchDetails == null) {
        break missingId;
      }

      id = R.id.noRecordBookOrder;
      TextView noRecordBookOrder = ViewBindings.findChildViewById(rootView, id);
      if (noRecordBookOrder == null) {
        break missingId;
      }

      id = R.id.noRecordDispatchDetails;
      TextView noRecordDispatchDetails = ViewBindings.findChildViewById(rootView, id);
      if (noRecordDispatchDetails == null) {
        break missingId;
      }

      id = R.id.noRecordOrder;
      TextView noRecordOrder = ViewBindings.findChildViewById(rootView, id);
      if (noRecordOrder == null) {
        break missingId;
      }

      id = R.id.noRecordSW;
      TextView noRecordSW = ViewBindings.findChildViewById(rootView, id);
      if (noRecordSW == null) {
        break missingId;
      }

      id = R.id.recyclerBookOrder;
      RecyclerView recyclerBookOrder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBookOrder == null) {
        break missingId;
      }

      id = R.id.recyclerDispatchDetails;
      RecyclerView recyclerDispatchDetails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDispatchDetails == null) {
        break missingId;
      }

      id = R.id.recyclerOrders;
      RecyclerView recyclerOrders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOrders == null) {
        break missingId;
      }

      id = R.id.recyclerSoftwareAccess;
      RecyclerView recyclerSoftwareAccess = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSoftwareAccess == null) {
        break missingId;
      }

      id = R.id.softwareAccess;
      TextView softwareAccess = ViewBindings.findChildViewById(rootView, id);
      if (softwareAccess == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all twelve lookups, so a wrong root type shows up as
      // ClassCastException only when every id was present.
      return new FragmentOrderListBinding((FrameLayout) rootView, bookOrder, course,
          dispatchDetails, noRecordBookOrder, noRecordDispatchDetails, noRecordOrder, noRecordSW,
          recyclerBookOrder, recyclerDispatchDetails, recyclerOrders, recyclerSoftwareAccess,
          softwareAccess);
    }
    // Example: if recyclerOrders is missing, the walk has already found nine views, then breaks
    // with id equal to R.id.recyclerOrders; softwareAccess is never checked, and the message names
    // id/recyclerOrders.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so any layout edit that drops one of these ids fails at runtime, the first time
    // this layout is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
