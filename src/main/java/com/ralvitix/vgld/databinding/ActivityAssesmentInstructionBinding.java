/*
 * Gives typed access to the views of R.layout.activity_assesment_instruction through final fields.
 * Both inflate overloads build the view tree and pass it to bind. bind fetches five required
 * children by id in a fixed order, then either returns a binding or throws for the first child
 * that is absent. The root must be a LinearLayout, and since the constructor is private, a binding
 * comes only from inflate or bind.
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

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class ActivityAssesmentInstructionBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; it is the view given to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView instructionTextView;

  @NonNull
  public final TextView questionNumber;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final TextView title;

  private ActivityAssesmentInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull TextView instructionTextView,
      @NonNull TextView questionNumber, @NonNull MaterialButton startButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.instructionTextView = instructionTextView;
    this.questionNumber = questionNumber;
    this.startButton = startButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssesmentInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssesmentInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_assesment_instruction, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssesmentInstructionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches below rootView, and the first null breaks out of the labeled block,
      // skipping the later lookups and the return.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.instructionTextView;
      TextView instructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionTextView == null) {
        break missingId;
      }

      id = R.id.question_number;
      TextView questionNumber = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber == null) {
        break missingId;
      }

      id = R.id.start_button;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityAssesmentInstructionBinding((LinearLayout) rootView, back,
          instructionTextView, questionNumber, startButton, title);
    }
    // id still holds the last id tried, so a layout lacking question_number reports that
    // resource's name even though start_button and title were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
