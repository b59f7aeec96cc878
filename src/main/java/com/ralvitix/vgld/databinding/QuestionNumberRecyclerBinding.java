/*
 * Binds R.layout.question_number_recycler, whose root is a RelativeLayout holding a card container
 * and a question-number label. bind finds card and then question_number, builds the binding only
 * when both exist, and otherwise throws, naming the first missing id.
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

public final class QuestionNumberRecyclerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * card is a LinearLayout, not a CardView, whatever its name suggests.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView questionNumber;

  private QuestionNumberRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout card, @NonNull TextView questionNumber) {
    this.rootView = rootView;
    this.card = card;
    this.questionNumber = questionNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionNumberRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionNumberRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, often a RecyclerView for an item layout like this, supplies LayoutParams while
    // attaching stays off.
    View root = inflater.inflate(R.layout.question_number_recycler, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionNumberRecyclerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // A missing card stops the lookups before question_number is tried, so only card is reported.
    missingId: {
      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.question_number;
      TextView questionNumber = ViewBindings.findChildViewById(rootView, id);
      if (questionNumber == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new QuestionNumberRecyclerBinding((RelativeLayout) rootView, card, questionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the missing view's resource name, such as id/question_number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
