/*
 * Wraps one history row. The row is a RelativeLayout root holding a date TextView, a Button, two
 * LinearLayouts, a topic TextView and five total TextViews. The inflate overloads build the tree
 * from R.layout.recycler_history and pass it to bind. bind looks up all ten children by id in a
 * fixed order and only then calls the private constructor. Each field is final and set once there,
 * and the binding holds no other state. Apart from history_button, which backs historyButton, the
 * ids match the field names.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_history}.
 */
public final class RecyclerHistoryBinding implements ViewBinding {
    /**
     * Returned by getRoot as the declared RelativeLayout type, so callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView date;

    /**
     * Typed as Button, so the lookup in bind requires a Button (or subclass) under history_button.
     */
    @NonNull
    public final Button historyButton;

    @NonNull
    public final LinearLayout layout2;

    @NonNull
    public final LinearLayout layout3;

    @NonNull
    public final TextView topic;

    @NonNull
    public final TextView totalAttempted;

    @NonNull
    public final TextView totalCorrect;

    @NonNull
    public final TextView totalQuestion;

    @NonNull
    public final TextView totalUnattempted;

    @NonNull
    public final TextView totalWrong;

    private RecyclerHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
                                   @NonNull Button historyButton, @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
                                   @NonNull TextView topic, @NonNull TextView totalAttempted, @NonNull TextView totalCorrect,
                                   @NonNull TextView totalQuestion, @NonNull TextView totalUnattempted,
                                   @NonNull TextView totalWrong) {
        this.rootView = rootView;
        this.date = date;
        this.historyButton = historyButton;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.topic = topic;
        this.totalAttempted = totalAttempted;
        this.totalCorrect = totalCorrect;
        this.totalQuestion = totalQuestion;
        this.totalUnattempted = totalUnattempted;
        this.totalWrong = totalWrong;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the row detached, with no container to resolve the root's layout attributes
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters. Adding the row is left to
        // addView, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.recycler_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups share one id variable. The last value written before a break is the one
        // reported. For example, if totalCorrect and totalWrong are both missing, the block exits
        // at totalCorrect, the seventh check, and totalWrong is never searched for.
        missingId: {
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // The snake-case id history_button is bound to the camel-case field historyButton.
            id = R.id.history_button;
            Button historyButton = ViewBindings.findChildViewById(rootView, id);
            if (historyButton == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout3;
            LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.topic;
            TextView topic = ViewBindings.findChildViewById(rootView, id);
            if (topic == null) {
                break missingId;
            }

            // The five total TextViews are checked in the order Attempted, Correct, Question,
            // Unattempted, Wrong, which fixes which one is reported when several are missing.
            id = R.id.totalAttempted;
            TextView totalAttempted = ViewBindings.findChildViewById(rootView, id);
            if (totalAttempted == null) {
                break missingId;
            }

            id = R.id.totalCorrect;
            TextView totalCorrect = ViewBindings.findChildViewById(rootView, id);
            if (totalCorrect == null) {
                break missingId;
            }

            id = R.id.totalQuestion;
            TextView totalQuestion = ViewBindings.findChildViewById(rootView, id);
            if (totalQuestion == null) {
                break missingId;
            }

            id = R.id.totalUnattempted;
            TextView totalUnattempted = ViewBindings.findChildViewById(rootView, id);
            if (totalUnattempted == null) {
                break missingId;
            }

            id = R.id.totalWrong;
            TextView totalWrong = ViewBindings.findChildViewById(rootView, id);
            if (totalWrong == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null. The cast requires the root to
            // be a RelativeLayout or it throws ClassCastException.
            return new RecyclerHistoryBinding((RelativeLayout) rootView, date, historyButton,
                    layout2, layout3, topic, totalAttempted, totalCorrect, totalQuestion, totalUnattempted,
                    totalWrong);
        }
        // getResourceName expands the failed id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
