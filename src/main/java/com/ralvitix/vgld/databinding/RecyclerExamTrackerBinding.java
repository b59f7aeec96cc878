/*
 * Wraps one exam tracker row: a RelativeLayout root with a course TextView, a date TextView and
 * two LinearLayouts, held as final fields. The inflate overloads build the tree from
 * R.layout.recycler_exam_tracker and pass it to bind. bind finds the four children by id in order
 * and constructs the binding only when all of them exist. These ids and field names match the
 * first four of the score row's binding, mapped the same way (course_text to courseText,
 * date_picker to datePicker, date_select to dateSelect).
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
 * A view binding class for the recycler view layout {@code R.layout.recycler_exam_tracker}.
 */
public final class RecyclerExamTrackerBinding implements ViewBinding {
    /**
     * Exposed through getRoot without a cast. It is the same view object passed to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView courseText;

    @NonNull
    public final TextView datePicker;

    @NonNull
    public final LinearLayout dateSelect;

    @NonNull
    public final LinearLayout linear;

    private RecyclerExamTrackerBinding(@NonNull RelativeLayout rootView, @NonNull TextView courseText,
                                       @NonNull TextView datePicker, @NonNull LinearLayout dateSelect,
                                       @NonNull LinearLayout linear) {
        this.rootView = rootView;
        this.courseText = courseText;
        this.datePicker = datePicker;
        this.dateSelect = dateSelect;
        this.linear = linear;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerExamTrackerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attachment, so the row is not added to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerExamTrackerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; addView below needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.recycler_exam_tracker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerExamTrackerBinding bind(@NonNull View rootView) {
        int id;
        // The block stops at the first null. For example, if date_select is missing, linear is
        // never looked up, and the id reported is date_select.
        missingId: {
            id = R.id.course_text;
            TextView courseText = ViewBindings.findChildViewById(rootView, id);
            if (courseText == null) {
                break missingId;
            }

            id = R.id.date_picker;
            TextView datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.date_select;
            LinearLayout dateSelect = ViewBindings.findChildViewById(rootView, id);
            if (dateSelect == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout; any other root type throws
            // ClassCastException after the four children were found.
            return new RecyclerExamTrackerBinding((RelativeLayout) rootView, courseText, datePicker,
                    dateSelect, linear);
        }
        // Builds the message from the id left by the failed step, expanded by getResourceName into
        // its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
