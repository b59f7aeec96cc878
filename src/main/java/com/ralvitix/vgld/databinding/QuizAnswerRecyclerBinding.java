/*
 * Binds the quiz_answer_recycler row: a LinearLayout root holding a view with ID button, a
 * FrameLayout and a WebView. inflate builds the tree and bind resolves those three children by ID,
 * then stores them in final fields. If any is missing, binding fails with a NullPointerException
 * carrying its resource name.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class QuizAnswerRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget class under the button ID satisfies the lookup in bind.
   */
  @NonNull
  public final View button;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final WebView webView;

  private QuizAnswerRecyclerBinding(@NonNull LinearLayout rootView, @NonNull View button,
      @NonNull FrameLayout mainLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.mainLayout = mainLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizAnswerRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attach false, so the root is returned detached and without
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizAnswerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater's result as the layout root instead of the parent; a requested
    // attach then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quiz_answer_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizAnswerRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first missing view in the order button,
    // mainLayout, webView. For example, a missing mainLayout yields a message naming mainLayout.
    missingId: {
      id = R.id.button;
      View button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      // A view under webView that is not a WebView fails this assignment with ClassCastException
      // instead of producing null.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new QuizAnswerRecyclerBinding((LinearLayout) rootView, button, mainLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
