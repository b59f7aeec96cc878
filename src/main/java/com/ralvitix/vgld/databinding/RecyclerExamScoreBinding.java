/*
 * Wraps one exam score row. The row is a RelativeLayout root holding a course TextView, a date
 * TextView, two LinearLayouts, three EditTexts, a Button and a ConstraintLayout. The inflate
 * overloads build the tree from R.layout.recycler_exam_score and delegate to bind. bind resolves
 * all nine children by id in a fixed order and calls the private constructor only when every one
 * is present. Some ids are snake case while the fields are camel case, so course_text backs
 * courseText, date_picker backs datePicker and date_select backs dateSelect.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_exam_score}.
 */
public final class RecyclerExamScoreBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout; set once in the constructor and never reassigned.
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

    @NonNull
    public final EditText markText;

    @NonNull
    public final EditText remarkText;

    @NonNull
    public final Button resultButton;

    @NonNull
    public final EditText resultText;

    @NonNull
    public final ConstraintLayout resultView;

    private RecyclerExamScoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView courseText,
                                     @NonNull TextView datePicker, @NonNull LinearLayout dateSelect, @NonNull LinearLayout linear,
                                     @NonNull EditText markText, @NonNull EditText remarkText, @NonNull Button resultButton,
                                     @NonNull EditText resultText, @NonNull ConstraintLayout resultView) {
        this.rootView = rootView;
        this.courseText = courseText;
        this.datePicker = datePicker;
        this.dateSelect = dateSelect;
        this.linear = linear;
        this.markText = markText;
        this.remarkText = remarkText;
        this.resultButton = resultButton;
        this.resultText = resultText;
        this.resultView = resultView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerExamScoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and attachToParent false, so the returned row is
        // detached and its root layout attributes are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerExamScoreBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView below; attachToParent true with a null parent throws
        // there.
        View root = inflater.inflate(R.layout.recycler_exam_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerExamScoreBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so whichever lookup first returns null leaves its
        // id behind for the message after the block. For example, a row lacking both markText and
        // resultView reports only markText, because markText is checked fifth and resultView
        // ninth.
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

            id = R.id.markText;
            EditText markText = ViewBindings.findChildViewById(rootView, id);
            if (markText == null) {
                break missingId;
            }

            id = R.id.remarkText;
            EditText remarkText = ViewBindings.findChildViewById(rootView, id);
            if (remarkText == null) {
                break missingId;
            }

            id = R.id.resultButton;
            Button resultButton = ViewBindings.findChildViewById(rootView, id);
            if (resultButton == null) {
                break missingId;
            }

            id = R.id.resultText;
            EditText resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }

            // findChildViewById returns whatever type the assignment asks for, so a view under
            // this id that is not a ConstraintLayout fails here with ClassCastException rather
            // than being reported as missing.
            id = R.id.resultView;
            ConstraintLayout resultView = ViewBindings.findChildViewById(rootView, id);
            if (resultView == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed. The cast then requires the root itself
            // to be a RelativeLayout.
            return new RecyclerExamScoreBinding((RelativeLayout) rootView, courseText, datePicker,
                    dateSelect, linear, markText, remarkText, resultButton, resultText, resultView);
        }
        // The name comes from the id left by the last assignment before the break. getResourceName
        // expands it into package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
