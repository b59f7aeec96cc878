/*
 * Binds the practice-instruction layout to an object exposing twenty-five of its child views:
 * three spinners, three RecyclerViews, a SearchView, a proceed button, labels and containers.
 * Either inflate overload loads the layout and passes the root to bind. bind checks each id in
 * turn and stops at the first absent one with an exception naming it. The constructor runs only
 * after all twenty-five lookups succeed, so no field of a returned binding is null. The root kept
 * for getRoot is the inflated view cast to ConstraintLayout, so the layout's top element must be
 * one.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class ActivityPracticeInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView back;

  @NonNull
  public final LinearLayout backLinear;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView history;

  /**
   * Filled from the view with id layout; the constructor passes its parameter layout through under
   * this field name.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView learnModeLabel;

  @NonNull
  public final RecyclerView levelRecycler;

  @NonNull
  public final ConstraintLayout linear;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final MaterialButton proceedButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout select;

  @NonNull
  public final LinearLayout selectMode;

  @NonNull
  public final View space;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final Spinner spinnerYear;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textDifficultyLevel;

  @NonNull
  public final TextView textNoOfQuestions;

  @NonNull
  public final TextView textYear;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout yearSelect;

  /**
   * The twenty-five view parameters come in the same order as bind's lookups. Keeping both lists
   * aligned matters because several share a type: swapping two of them, such as recycler and
   * recycler2, would compile but bind the wrong views.
   */
  private ActivityPracticeInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView back, @NonNull LinearLayout backLinear,
      @NonNull LinearLayout bottomLayout, @NonNull TextView history, @NonNull LinearLayout layout,
      @NonNull TextView learnModeLabel, @NonNull RecyclerView levelRecycler,
      @NonNull ConstraintLayout linear, @NonNull TextView modeLabel, @NonNull Spinner modeSpinner,
      @NonNull MaterialButton proceedButton, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recycler2, @NonNull SearchView searchView, @NonNull LinearLayout select,
      @NonNull LinearLayout selectMode, @NonNull View space, @NonNull Spinner spinner,
      @NonNull Spinner spinnerYear, @NonNull TextView text,
      @NonNull TextView textDifficultyLevel, @NonNull TextView textNoOfQuestions,
      @NonNull TextView textYear, @NonNull TextView title, @NonNull LinearLayout yearSelect) {
    // Every field is final, so these assignments are the only ones, and the views stay fixed for
    // the binding's lifetime.
    this.rootView = rootView;
    this.back = back;
    this.backLinear = backLinear;
    this.bottomLayout = bottomLayout;
    this.history = history;
    this.layout_2 = layout;
    this.learnModeLabel = learnModeLabel;
    this.levelRecycler = levelRecycler;
    this.linear = linear;
    this.modeLabel = modeLabel;
    this.modeSpinner = modeSpinner;
    this.proceedButton = proceedButton;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.searchView = searchView;
    this.select = select;
    this.selectMode = selectMode;
    this.space = space;
    this.spinner = spinner;
    this.spinnerYear = spinnerYear;
    this.text = text;
    this.textDifficultyLevel = textDifficultyLevel;
    this.textNoOfQuestions = textNoOfQuestions;
    this.textYear = textYear;
    this.title = title;
    this.yearSelect = yearSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, for the caller to set as content or
    // add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityPracticeInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params from the layout file are not applied by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPracticeInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with a parent it only derives layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_practice_instruction, parent, false);
    // attachToParent true with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPracticeInstructionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Ids are tried from back to year_select, and whichever is missing first sets id and skips the
    // rest; a layout lacking both spinner and title reports only spinner.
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

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Some ids here are camelCase, such as learnModeLabel and modeSpinner, and others use
      // underscores, such as level_recycler; apart from layout, each field name is the camelCase
      // form of its id.
      id = R.id.learnModeLabel;
      TextView learnModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnModeLabel == null) {
        break missingId;
      }

      id = R.id.level_recycler;
      RecyclerView levelRecycler = ViewBindings.findChildViewById(rootView, id);
      if (levelRecycler == null) {
        break missingId;
      }

      id = R.id.linear;
      ConstraintLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.modeSpinner;
      // The lookup's type comes from the variable, so a view with this id that is not a Spinner
      // raises ClassCastException here instead of breaking out.
      Spinner modeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (modeSpinner == null) {
        break missingId;
      }

      id = R.id.proceed_button;
      MaterialButton proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.select;
      LinearLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.selectMode;
      LinearLayout selectMode = ViewBindings.findChildViewById(rootView, id);
      if (selectMode == null) {
        break missingId;
      }

      id = R.id.space;
      // Declared as plain View, so this lookup can fail only through the id being absent, not
      // through the view's class.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_year;
      Spinner spinnerYear = ViewBindings.findChildViewById(rootView, id);
      if (spinnerYear == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textDifficultyLevel;
      TextView textDifficultyLevel = ViewBindings.findChildViewById(rootView, id);
      if (textDifficultyLevel == null) {
        break missingId;
      }

      id = R.id.textNoOfQuestions;
      TextView textNoOfQuestions = ViewBindings.findChildViewById(rootView, id);
      if (textNoOfQuestions == null) {
        break missingId;
      }

      id = R.id.textYear;
      TextView textYear = ViewBindings.findChildViewById(rootView, id);
      if (textYear == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year_select;
      LinearLayout yearSelect = ViewBindings.findChildViewById(rootView, id);
      if (yearSelect == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the cast to ConstraintLayout fails with
      // ClassCastException if the root is some other class.
      return new ActivityPracticeInstructionBinding((ConstraintLayout) rootView, back, backLinear,
          bottomLayout, history, layout, learnModeLabel, levelRecycler, linear, modeLabel,
          modeSpinner, proceedButton, recycler, recycler2, searchView, select, selectMode, space,
          spinner, spinnerYear, text, textDifficultyLevel, textNoOfQuestions, textYear, title,
          yearSelect);
    }
    // getResourceName turns the numeric id into its full name, such as one ending in
    // id/spinner_year, which the message then carries after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
