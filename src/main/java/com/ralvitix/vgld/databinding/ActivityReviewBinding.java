/*
 * Wraps the activity_review layout with typed handles to a back image, a close MaterialButton,
 * currentQuestion and totalQuestion labels with a slash label, and a recycler. inflate builds the
 * tree, and bind collects the six children by id. bind returns a holder only when all six are
 * found; otherwise it throws with the missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class ActivityReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MaterialButton closeBtn;

  @NonNull
  public final TextView currentQuestion;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView totalQuestion;

  private ActivityReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull MaterialButton closeBtn, @NonNull TextView currentQuestion,
      @NonNull RecyclerView recycler, @NonNull TextView slash, @NonNull TextView totalQuestion) {
    this.rootView = rootView;
    this.back = back;
    this.closeBtn = closeBtn;
    this.currentQuestion = currentQuestion;
    this.recycler = recycler;
    this.slash = slash;
    this.totalQuestion = totalQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflate call so the root view, not parent, comes back. addView
    // then attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the break on the first null skips construction and leaves id
    // set to that view's id. For example, a layout without close_btn fails with id equal to
    // R.id.close_btn after back succeeded.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.close_btn;
      MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.current_question;
      TextView currentQuestion = ViewBindings.findChildViewById(rootView, id);
      if (currentQuestion == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.totalQuestion;
      TextView totalQuestion = ViewBindings.findChildViewById(rootView, id);
      if (totalQuestion == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ActivityReviewBinding((LinearLayout) rootView, back, closeBtn, currentQuestion,
          recycler, slash, totalQuestion);
    }
    // Converts the numeric id into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
