/*
 * Binds the practice-assessment layout to an object holding ten of its child views, among them a
 * ViewPager2, a floating action button and previous and next buttons. Either inflate overload
 * loads the layout and hands the root to bind. bind looks up the ten ids in a fixed order,
 * breaking off at the first missing one and throwing an error that names it. A binding is built
 * only once all ten are found, and the root it keeps must be a ConstraintLayout for the cast in
 * bind to succeed.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvitix.vgld.R;

public final class ActivityPracticeAssessmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView back;

  @NonNull
  public final LinearLayout backLinear;

  @NonNull
  public final TextView current;

  @NonNull
  public final FloatingActionButton floatingButton;

  /**
   * Holds the view found under R.id.layout, which the constructor receives as its parameter
   * layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ConstraintLayout linear;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MaterialButton previousButton;

  /**
   * Takes the views in the same order bind finds them; only bind calls it, so every argument has
   * already been checked for null.
   */
  private ActivityPracticeAssessmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView back, @NonNull LinearLayout backLinear, @NonNull TextView current,
      @NonNull FloatingActionButton floatingButton, @NonNull LinearLayout layout,
      @NonNull ConstraintLayout linear, @NonNull ConstraintLayout linearLayout,
      @NonNull MaterialButton nextButton, @NonNull ViewPager2 pager,
      @NonNull MaterialButton previousButton) {
    this.rootView = rootView;
    this.back = back;
    this.backLinear = backLinear;
    this.current = current;
    this.floatingButton = floatingButton;
    this.layout_2 = layout;
    this.linear = linear;
    this.linearLayout = linearLayout;
    this.nextButton = nextButton;
    this.pager = pager;
    this.previousButton = previousButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPracticeAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself; it still uses parent, when
    // given, to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_practice_assessment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeAssessmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The first id whose lookup returns null ends the block, and id keeps that value for the
    // message below; for example a layout without floating_button yields a message naming
    // floating_button even if later ids are also missing.
    missingId: {
      id = R.id.back;
      CardView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_linear;
      LinearLayout backLinear = ViewBindings.findChildViewById(rootView, id);
      if (backLinear == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.floating_button;
      FloatingActionButton floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      // The id layout is stored in the field layout_2, unlike the other ids, whose fields carry
      // the id's own name in camelCase.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.linear;
      ConstraintLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.previous_button;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // Runs only when none of the ten lookups broke out; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityPracticeAssessmentBinding((ConstraintLayout) rootView, back, backLinear,
          current, floatingButton, layout, linear, linearLayout, nextButton, pager, previousButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing-view case is reported as a NullPointerException carrying the full resource name
    // from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
