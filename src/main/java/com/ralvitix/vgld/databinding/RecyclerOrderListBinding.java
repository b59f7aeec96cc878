/*
 * Wraps one order-list row. The row is a RelativeLayout root holding a CardView, two
 * LinearLayouts, two MaterialButtons, a nested RecyclerView, a plain View and thirteen TextViews.
 * The inflate overloads build the tree from R.layout.recycler_order_list and delegate to bind.
 * bind checks all twenty children by id in a fixed order and calls the private constructor only
 * when every one is found. The binding stores only these final references and sets up nothing on
 * them, such as text, listeners or the RecyclerView's adapter.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_order_list}.
 */
public final class RecyclerOrderListBinding implements ViewBinding {
    /**
     * Returned by getRoot without a cast. It is the same view passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView actualAmount;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView balance;

    @NonNull
    public final CardView cardview1;

    @NonNull
    public final TextView concession;

    @NonNull
    public final TextView course;

    @NonNull
    public final TextView discount;

    @NonNull
    public final TextView lastActivity;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    /**
     * Declared as MaterialButton, so the view under orderList must be a MaterialButton; a plain
     * Button there fails the cast in bind with ClassCastException.
     */
    @NonNull
    public final MaterialButton orderList;

    @NonNull
    public final TextView orderNo;

    @NonNull
    public final TextView orderNoText;

    @NonNull
    public final TextView paid;

    @NonNull
    public final MaterialButton payNow;

    /**
     * Only the reference to the nested RecyclerView is held here; its adapter and layout manager
     * are not set by this binding.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView refund;

    @NonNull
    public final TextView total;

    @NonNull
    public final TextView validUpto;

    /**
     * Typed as the base View class, so any view with id view satisfies this lookup.
     */
    @NonNull
    public final View view;

    private RecyclerOrderListBinding(@NonNull RelativeLayout rootView, @NonNull TextView actualAmount,
                                     @NonNull TextView amount, @NonNull TextView balance, @NonNull CardView cardview1,
                                     @NonNull TextView concession, @NonNull TextView course, @NonNull TextView discount,
                                     @NonNull TextView lastActivity, @NonNull LinearLayout layout1,
                                     @NonNull LinearLayout layout2, @NonNull MaterialButton orderList,
                                     @NonNull TextView orderNo, @NonNull TextView orderNoText, @NonNull TextView paid,
                                     @NonNull MaterialButton payNow, @NonNull RecyclerView recycler,
                                     @NonNull TextView refund, @NonNull TextView total, @NonNull TextView validUpto,
                                     @NonNull View view) {
        this.rootView = rootView;
        this.actualAmount = actualAmount;
        this.amount = amount;
        this.balance = balance;
        this.cardview1 = cardview1;
        this.concession = concession;
        this.course = course;
        this.discount = discount;
        this.lastActivity = lastActivity;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.orderList = orderList;
        this.orderNo = orderNo;
        this.orderNoText = orderNoText;
        this.paid = paid;
        this.payNow = payNow;
        this.recycler = recycler;
        this.refund = refund;
        this.total = total;
        this.validUpto = validUpto;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the row's root layout attributes are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerOrderListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout parameters. attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.recycler_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerOrderListBinding bind(@NonNull View rootView) {
        int id;
        // Twenty lookups share one id variable, each written just before its search, so the first
        // null determines what is reported. For example, if both recycler and refund are missing,
        // recycler (the sixteenth check) ends the block and refund, the seventeenth, is never
        // searched for.
        missingId: {
            id = R.id.actual_amount;
            TextView actualAmount = ViewBindings.findChildViewById(rootView, id);
            if (actualAmount == null) {
                break missingId;
            }

            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.balance;
            TextView balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.cardview1;
            CardView cardview1 = ViewBindings.findChildViewById(rootView, id);
            if (cardview1 == null) {
                break missingId;
            }

            id = R.id.concession;
            TextView concession = ViewBindings.findChildViewById(rootView, id);
            if (concession == null) {
                break missingId;
            }

            id = R.id.course;
            TextView course = ViewBindings.findChildViewById(rootView, id);
            if (course == null) {
                break missingId;
            }

            id = R.id.discount;
            TextView discount = ViewBindings.findChildViewById(rootView, id);
            if (discount == null) {
                break missingId;
            }

            // Several ids here are snake case and map to camel-case fields: actual_amount to
            // actualAmount, last_activity to lastActivity, order_no to orderNo, order_no_text to
            // orderNoText and valid_upto to validUpto.
            id = R.id.last_activity;
            TextView lastActivity = ViewBindings.findChildViewById(rootView, id);
            if (lastActivity == null) {
                break missingId;
            }

            id = R.id.layout1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            // The assignment target drives the cast inside findChildViewById, so a view of the
            // wrong class under this id throws ClassCastException rather than being treated as
            // missing; the same holds for payNow below.
            id = R.id.orderList;
            MaterialButton orderList = ViewBindings.findChildViewById(rootView, id);
            if (orderList == null) {
                break missingId;
            }

            id = R.id.order_no;
            TextView orderNo = ViewBindings.findChildViewById(rootView, id);
            if (orderNo == null) {
                break missingId;
            }

            // order_no and order_no_text are distinct ids bound to separate TextViews. A row needs
            // both to pass.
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

            id = R.id.payNow;
            MaterialButton payNow = ViewBindings.findChildViewById(rootView, id);
            if (payNow == null) {
                break missingId;
            }

            // The nested RecyclerView is required like any other child; a row without it cannot be
            // bound.
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.refund;
            TextView refund = ViewBindings.findChildViewById(rootView, id);
            if (refund == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            id = R.id.valid_upto;
            TextView validUpto = ViewBindings.findChildViewById(rootView, id);
            if (validUpto == null) {
                break missingId;
            }

            // Last of the twenty checks. Since the field is a plain View, only a missing id, never
            // the view's class, can fail it.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Reached only when all twenty children were found. The cast then requires the root to
            // be a RelativeLayout, else ClassCastException.
            return new RecyclerOrderListBinding((RelativeLayout) rootView, actualAmount, amount, balance,
                    cardview1, concession, course, discount, lastActivity, layout1, layout2, orderList,
                    orderNo, orderNoText, paid, payNow, recycler, refund, total, validUpto, view);
        }
        // Uses the id left by the failed step. getResourceName expands it into package:type/entry
        // form for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
