/*
 * Wraps one notification row: a RelativeLayout root containing a date LinearLayout and a date
 * TextView, held as final fields. The inflate overloads build the tree from
 * R.layout.recycler_notification and delegate to bind. bind resolves date_layout and then
 * date_text. It constructs the binding only when both exist, and throws otherwise.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_notification}.
 */
public final class RecyclerNotificationBinding implements ViewBinding {
    /**
     * Handed back by getRoot as a RelativeLayout; it is the same view that bind received.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final TextView dateText;

    private RecyclerNotificationBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout dateLayout,
                                        @NonNull TextView dateText) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters. When attachToParent is true, parent must be
        // non-null for addView to succeed.
        View root = inflater.inflate(R.layout.recycler_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerNotificationBinding bind(@NonNull View rootView) {
        int id;
        // id records the step being tried, so if date_layout is missing the message names it and
        // date_text is not looked up.
        missingId: {
            id = R.id.date_layout;
            LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout; another root type throws
            // ClassCastException here.
            return new RecyclerNotificationBinding((RelativeLayout) rootView, dateLayout, dateText);
        }
        // getResourceName turns the id that failed into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
