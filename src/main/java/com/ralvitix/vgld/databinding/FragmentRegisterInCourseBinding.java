/*
 * Wraps the layout R.layout.fragment_register_in_course in typed view references. inflate builds
 * the view tree from that layout, optionally adds it to a parent, and passes it to bind. bind
 * looks up eighteen child views by id in a fixed order. It either builds the binding from all of
 * them or throws an exception that names the first id it could not find. Callers then reach
 * widgets through the public final fields and the layout root through getRoot; the object keeps no
 * other state, so each inflated view needs its own binding.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

/**
 * Instances exist only through inflate or bind, because the constructor is private.
 */
public final class FragmentRegisterInCourseBinding implements ViewBinding {
    /**
     * Root of the bound tree, taken from the view passed to bind after a cast to ConstraintLayout;
     * getRoot is the only way to read it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field holds the child found under the id that matches its name; for example
     * Apply comes from R.id.Apply, promoCodeText from R.id.promoCode_text and scrollBar from
     * R.id.scroll_bar.
     */
    @NonNull
    public final MaterialButton Apply;

    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final TextView discount;

    @NonNull
    public final MaterialButton enroll;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final LinearLayout linear2;

    @NonNull
    public final LinearLayout linear3;

    @NonNull
    public final ImageView popUp;

    @NonNull
    public final EditText promoCodeText;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView rupeeSign;

    @NonNull
    public final TextView rupees;

    @NonNull
    public final NestedScrollView scrollBar;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final LinearLayout spinnerLayout;

    @NonNull
    public final TextView total;

    @NonNull
    public final TextView totalAmount;

    @NonNull
    public final LinearLayout wantToShow;

    /**
     * Only bind calls this, and only after every lookup returned a view, so no field of a
     * constructed binding is ever null.
     */
    private FragmentRegisterInCourseBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton Apply, @NonNull ConstraintLayout constraint,
            @NonNull TextView discount, @NonNull MaterialButton enroll, @NonNull LinearLayout linear,
            @NonNull LinearLayout linear2, @NonNull LinearLayout linear3, @NonNull ImageView popUp,
            @NonNull EditText promoCodeText, @NonNull RecyclerView recycler,
            @NonNull TextView rupeeSign, @NonNull TextView rupees, @NonNull NestedScrollView scrollBar,
            @NonNull Spinner spinner, @NonNull LinearLayout spinnerLayout, @NonNull TextView total,
            @NonNull TextView totalAmount, @NonNull LinearLayout wantToShow) {
        this.rootView = rootView;
        this.Apply = Apply;
        this.constraint = constraint;
        this.discount = discount;
        this.enroll = enroll;
        this.linear = linear;
        this.linear2 = linear2;
        this.linear3 = linear3;
        this.popUp = popUp;
        this.promoCodeText = promoCodeText;
        this.recycler = recycler;
        this.rupeeSign = rupeeSign;
        this.rupees = rupees;
        this.scrollBar = scrollBar;
        this.spinner = spinner;
        this.spinnerLayout = spinnerLayout;
        this.total = total;
        this.totalAmount = totalAmount;
        this.wantToShow = wantToShow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so LayoutInflater cannot turn the root's layout_* attributes into
     * LayoutParams; use the three-argument form when the root's size or margins matter.
     */
    @NonNull
    public static FragmentRegisterInCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterInCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build LayoutParams for the root;
        // attachToRoot stays false so the call returns the layout root itself rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_register_in_course, parent, false);
        // Attaching is done by hand after inflation, so attachToParent true needs a non-null
        // parent or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here, so inflated and pre-existing views are checked by the
        // same lookups.
        return bind(root);
    }

    /**
     * Accepts any view already holding this layout's children, for example one inflated elsewhere,
     * and either returns a complete binding or throws.
     */
    @NonNull
    public static FragmentRegisterInCourseBinding bind(@NonNull View rootView) {
        // Any missing child breaks out with its id so the error can name it.
        int id;
        // The block can be left only by a break, since its last statement returns; reaching the
        // code after it therefore always means a lookup failed.
        missingId: {
            id = R.id.Apply;
            MaterialButton Apply = ViewBindings.findChildViewById(rootView, id);
            if (Apply == null) {
                break missingId;
            }

            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.discount;
            TextView discount = ViewBindings.findChildViewById(rootView, id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.enroll;
            MaterialButton enroll = ViewBindings.findChildViewById(rootView, id);
            if (enroll == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.linear2;
            LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
            if (linear2 == null) {
                break missingId;
            }

            id = R.id.linear3;
            LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
            if (linear3 == null) {
                break missingId;
            }

            id = R.id.pop_up;
            ImageView popUp = ViewBindings.findChildViewById(rootView, id);
            if (popUp == null) {
                break missingId;
            }

            id = R.id.promoCode_text;
            EditText promoCodeText = ViewBindings.findChildViewById(rootView, id);
            if (promoCodeText == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.rupee_sign;
            TextView rupeeSign = ViewBindings.findChildViewById(rootView, id);
            if (rupeeSign == null) {
                break missingId;
            }

            id = R.id.rupees;
            TextView rupees = ViewBindings.findChildViewById(rootView, id);
            if (rupees == null) {
                break missingId;
            }

            id = R.id.scroll_bar;
            NestedScrollView scrollBar = ViewBindings.findChildViewById(rootView, id);
            if (scrollBar == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.spinner_layout;
            LinearLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerLayout == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            id = R.id.total_amount;
            TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
            if (totalAmount == null) {
                break missingId;
            }

            id = R.id.wantToShow;
            LinearLayout wantToShow = ViewBindings.findChildViewById(rootView, id);
            if (wantToShow == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; a root of another type
            // throws ClassCastException even when every child was found.
            return new FragmentRegisterInCourseBinding((ConstraintLayout) rootView, Apply,
                    constraint, discount, enroll, linear, linear2, linear3, popUp, promoCodeText,
                    recycler, rupeeSign, rupees, scrollBar, spinner, spinnerLayout, total,
                    totalAmount, wantToShow);
        }
        // id still holds the last id assigned, which is the first one missing; if Apply is found
        // but constraint is not, id is R.id.constraint and the name has the form
        // package:id/constraint.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here keeps a partly bound object from ever reaching callers; views after the
        // missing one are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
