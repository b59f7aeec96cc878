/*
 * Wraps a row whose ConstraintLayout root holds a single RadioButton and exposes that button as a
 * final field. The inflate overloads create the view from
 * R.layout.recycler_exam_confirmation_button and hand it to bind. bind checks for the button and
 * builds the binding through the private constructor, or throws if the button is absent.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

/**
 * A view binding class for the recycler view layout {@code R.layout.recycler_exam_confirmation_button}.
 */
public final class RecyclerExamConfirmationButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton radioBtn;

    private RecyclerExamConfirmationButtonBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton radioBtn) {
        this.rootView = rootView;
        this.radioBtn = radioBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerExamConfirmationButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerExamConfirmationButtonBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout parameters. Passing
        // attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.recycler_exam_confirmation_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerExamConfirmationButtonBinding bind(@NonNull View rootView) {
        // With only one required child no labeled block is needed: R.id.radioBtn is used directly
        // in both the lookup and the error message.
        RadioButton radioBtn = ViewBindings.findChildViewById(rootView, R.id.radioBtn);
        if (radioBtn == null) {
            String missingId = rootView.getResources().getResourceName(R.id.radioBtn);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the given root is not a ConstraintLayout, even though the
        // button was found.
        return new RecyclerExamConfirmationButtonBinding((ConstraintLayout) rootView, radioBtn);
    }
}
