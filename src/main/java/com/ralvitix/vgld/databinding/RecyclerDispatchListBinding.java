/*
 * Wraps one dispatch-list row so callers reach its children through final fields instead of
 * repeated lookups. The row is a RelativeLayout root holding a CardView and four TextViews. Both
 * inflate overloads build the view tree from R.layout.recycler_dispatch_list and pass it to bind.
 * bind is the only caller of the private constructor, so a returned binding has all five child
 * references set. A missing child makes bind throw instead of returning a partial binding.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_dispatch_list}.
 */
public final class RecyclerDispatchListBinding implements ViewBinding {
    /**
     * Kept as a RelativeLayout, not a plain View, so getRoot can return the row's root without a
     * cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardview1;

    @NonNull
    public final TextView courierCompany;

    @NonNull
    public final TextView dispatchedOn;

    @NonNull
    public final TextView itemBook;

    @NonNull
    public final TextView trackNo;

    private RecyclerDispatchListBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardview1, @NonNull TextView courierCompany,
                                        @NonNull TextView dispatchedOn, @NonNull TextView itemBook,
                                        @NonNull TextView trackNo) {
        this.rootView = rootView;
        this.cardview1 = cardview1;
        this.courierCompany = courierCompany;
        this.dispatchedOn = dispatchedOn;
        this.itemBook = itemBook;
        this.trackNo = trackNo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerDispatchListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to resolve the root's layout attributes
        // against, and the row is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerDispatchListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so it can build layout parameters for the root;
        // attachment is done separately by addView. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.recycler_dispatch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerDispatchListBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break leaves id naming the first missing
        // view in check order. For example, if courierCompany and trackNo are both absent, the
        // search stops at courierCompany and only that id is reported.
        missingId: {
            id = R.id.cardview1;
            CardView cardview1 = ViewBindings.findChildViewById(rootView, id);
            if (cardview1 == null) {
                break missingId;
            }

            id = R.id.courierCompany;
            TextView courierCompany = ViewBindings.findChildViewById(rootView, id);
            if (courierCompany == null) {
                break missingId;
            }

            id = R.id.dispatchedOn;
            TextView dispatchedOn = ViewBindings.findChildViewById(rootView, id);
            if (dispatchedOn == null) {
                break missingId;
            }

            id = R.id.itemBook;
            TextView itemBook = ViewBindings.findChildViewById(rootView, id);
            if (itemBook == null) {
                break missingId;
            }

            id = R.id.trackNo;
            TextView trackNo = ViewBindings.findChildViewById(rootView, id);
            if (trackNo == null) {
                break missingId;
            }

            // The cast requires the row's root to be a RelativeLayout; binding a root of another
            // type throws ClassCastException here, after all five children were found.
            return new RecyclerDispatchListBinding((RelativeLayout) rootView, cardview1, courierCompany,
                    dispatchedOn, itemBook, trackNo);
        }
        // getResourceName turns the numeric id held at the break into its package:type/entry name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
