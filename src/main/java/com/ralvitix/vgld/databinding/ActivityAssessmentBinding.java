/*
 * Gives typed access to the views of R.layout.activity_assessment, including a ViewPager2 and the
 * buttons and text views beside it. The inflate overloads build the tree and hand it to bind,
 * which resolves seven required children in the order back, current, floating_button, next_button,
 * pager, previous_button, total. If all seven are found, the private constructor stores them next
 * to the LinearLayout root. Otherwise a NullPointerException names the first missing id. Fields
 * are final and never reassigned, so one binding always refers to the same view instances.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralvitix.vgld.R;

public final class ActivityAssessmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView current;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * The pager is stored as found; this class sets no adapter or page state on it.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final TextView total;

  private ActivityAssessmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView current, @NonNull FloatingActionButton floatingButton,
      @NonNull MaterialButton nextButton, @NonNull ViewPager2 pager,
      @NonNull MaterialButton previousButton, @NonNull TextView total) {
    this.rootView = rootView;
    this.back = back;
    this.current = current;
    this.floatingButton = floatingButton;
    this.nextButton = nextButton;
    this.pager = pager;
    this.previousButton = previousButton;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller decides where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always receives the inflated root
    // itself and not the parent.
    View root = inflater.inflate(R.layout.activity_assessment, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssessmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, and id is overwritten before each one so the error path
      // below knows which id failed.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast succeeds only when rootView is a LinearLayout; otherwise ClassCastException is
      // thrown after all seven lookups have passed.
      return new ActivityAssessmentBinding((LinearLayout) rootView, back, current, floatingButton,
          nextButton, pager, previousButton, total);
    }
    // Reached only through a break, when id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
