/*
 * Binds R.layout.menu_quiz, a ConstraintLayout root holding a back card, its container, two
 * ConstraintLayouts, a question-number label and a RecyclerView. bind looks these up in that order
 * and builds the binding only if all six exist; otherwise it throws, naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class MenuQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * back is a CardView and backLinear a LinearLayout; both are found by id, so nothing in this
   * class makes one the parent of the other.
   */
  @NonNull
  public final CardView back;

  @NonNull
  public final LinearLayout backLinear;

  /**
   * Both linear and linearLayout are ConstraintLayouts, whatever their names suggest; code that
   * casts them to LinearLayout would fail.
   */
  @NonNull
  public final ConstraintLayout linear;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView questionNumberText;

  /**
   * R.id.recycler is also used in other layouts; ids are app-wide, and the lookup searches only
   * under this binding's root.
   */
  @NonNull
  public final RecyclerView recycler;

  private MenuQuizBinding(@NonNull ConstraintLayout rootView, @NonNull CardView back,
      @NonNull LinearLayout backLinear, @NonNull ConstraintLayout linear,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView questionNumberText,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.back = back;
    this.backLinear = backLinear;
    this.linear = linear;
    this.linearLayout = linearLayout;
    this.questionNumberText = questionNumberText;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from its XML layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the menu root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.menu_quiz, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuQuizBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // The first null lookup breaks out, so the views listed after it are never checked.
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

      id = R.id.linear;
      // The local is typed ConstraintLayout, so the view with id linear must be one;
      // ViewBindings.findChildViewById casts to the declared type.
      ConstraintLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.question_number_text;
      TextView questionNumberText = ViewBindings.findChildViewById(rootView, id);
      if (questionNumberText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast fails even after every child was
      // found.
      return new MenuQuizBinding((ConstraintLayout) rootView, back, backLinear, linear, linearLayout,
          questionNumberText, recycler);
    }
    // For example, a layout without question_number_text yields a message ending in
    // id/question_number_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
