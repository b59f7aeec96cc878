/*
 * Binds R.layout.lesson_summary, whose root is a LinearLayout holding a close ImageView and two
 * TextViews for lesson title and content. bind checks close, lessonContent and lessonTitle in that
 * order and builds the binding only when all three are found; otherwise it throws, naming the
 * first missing id.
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

import com.ralvitix.vgld.R;

public final class LessonSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView lessonContent;

  @NonNull
  public final TextView lessonTitle;

  /**
   * Reached only from bind after all three lookups succeed.
   */
  private LessonSummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView lessonContent, @NonNull TextView lessonTitle) {
    this.rootView = rootView;
    this.close = close;
    this.lessonContent = lessonContent;
    this.lessonTitle = lessonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns the LinearLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.lesson_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonSummaryBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // Lookup order matters only for the error: if both text views are missing, the message names
    // lessonContent because it is checked first.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.lessonContent;
      TextView lessonContent = ViewBindings.findChildViewById(rootView, id);
      if (lessonContent == null) {
        break missingId;
      }

      id = R.id.lessonTitle;
      TextView lessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (lessonTitle == null) {
        break missingId;
      }

      // ClassCastException here means the view given to bind has a root that is not a
      // LinearLayout.
      return new LessonSummaryBinding((LinearLayout) rootView, close, lessonContent, lessonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; a missing child always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
