/*
 * Binds the quiz_viewpager layout: a LinearLayout root with an editable text field, a question
 * text, a question WebView, a RecyclerView and a nested LinearLayout. inflate creates the views
 * and passes the root to bind, which resolves the five children in order and keeps them as final
 * fields. A single missing child makes bind throw a NullPointerException naming that child.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class QuizViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EditText, so bind needs the view with this ID to be an EditText or a subclass.
   */
  @NonNull
  public final EditText multiSubjectiveTextView;

  @NonNull
  public final TextView questionField;

  @NonNull
  public final WebView questionWebView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout subjectiveLayout;

  private QuizViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText multiSubjectiveTextView, @NonNull TextView questionField,
      @NonNull WebView questionWebView, @NonNull RecyclerView recycler,
      @NonNull LinearLayout subjectiveLayout) {
    this.rootView = rootView;
    this.multiSubjectiveTextView = multiSubjectiveTextView;
    this.questionField = questionField;
    this.questionWebView = questionWebView;
    this.recycler = recycler;
    this.subjectiveLayout = subjectiveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attach stays false, so the returned view is the
    // layout root. Attaching is done below, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.quiz_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizViewpagerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the exception names the first missing child in this
    // order. If question_field and recycler are both absent, question_field is reported, because
    // the block breaks before recycler is looked up.
    missingId: {
      id = R.id.multiSubjectiveTextView;
      EditText multiSubjectiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (multiSubjectiveTextView == null) {
        break missingId;
      }

      id = R.id.question_field;
      TextView questionField = ViewBindings.findChildViewById(rootView, id);
      if (questionField == null) {
        break missingId;
      }

      id = R.id.questionWebView;
      WebView questionWebView = ViewBindings.findChildViewById(rootView, id);
      if (questionWebView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.subjectiveLayout;
      // Only a view of type LinearLayout under subjectiveLayout passes this assignment; another
      // type throws ClassCastException.
      LinearLayout subjectiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectiveLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws here.
      return new QuizViewpagerBinding((LinearLayout) rootView, multiSubjectiveTextView,
          questionField, questionWebView, recycler, subjectiveLayout);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
