/*
 * Wraps the assessment_question_recycler layout and exposes fifteen views under a LinearLayout
 * root: question and solution text views with matching WebViews, a nested RecyclerView,
 * aiSolutionLayout and aiFeedBackLayout with aiSolTextView, a dropdownMenu layout with dropIc and
 * editIc, thumbs up and down icons, a circular progress bar and a card layout. inflate builds the
 * tree and passes it to bind. bind looks up every view by id and only then builds the holder, so
 * each public field is non-null for the holder's life. A single missing id makes bind throw with
 * that id's name.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class AssessmentQuestionRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiFeedBackLayout;

  @NonNull
  public final TextView aiSolTextView;

  @NonNull
  public final LinearLayout aiSolutionLayout;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final ImageView dropIc;

  @NonNull
  public final LinearLayout dropdownMenu;

  @NonNull
  public final ImageView editIc;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TextView questionField;

  @NonNull
  public final WebView questionWebView;

  /**
   * Each holder carries its own inner RecyclerView instance, found within this item's tree.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView solutionField;

  @NonNull
  public final WebView solutionWebView;

  @NonNull
  public final ImageView thumbsDown;

  @NonNull
  public final ImageView thumbsUp;

  /**
   * Private and only called from bind, with arguments in the same order as the fields. Several
   * parameters share a type (five LinearLayouts counting the root, four ImageViews, three
   * TextViews, two WebViews), so swapping two of them would compile yet put views in the wrong
   * fields.
   */
  private AssessmentQuestionRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aiFeedBackLayout, @NonNull TextView aiSolTextView,
      @NonNull LinearLayout aiSolutionLayout, @NonNull LinearLayout card, @NonNull ImageView dropIc,
      @NonNull LinearLayout dropdownMenu, @NonNull ImageView editIc,
      @NonNull ProgressBar progressCircular, @NonNull TextView questionField,
      @NonNull WebView questionWebView, @NonNull RecyclerView recycler,
      @NonNull TextView solutionField, @NonNull WebView solutionWebView,
      @NonNull ImageView thumbsDown, @NonNull ImageView thumbsUp) {
    this.rootView = rootView;
    this.aiFeedBackLayout = aiFeedBackLayout;
    this.aiSolTextView = aiSolTextView;
    this.aiSolutionLayout = aiSolutionLayout;
    this.card = card;
    this.dropIc = dropIc;
    this.dropdownMenu = dropdownMenu;
    this.editIc = editIc;
    this.progressCircular = progressCircular;
    this.questionField = questionField;
    this.questionWebView = questionWebView;
    this.recycler = recycler;
    this.solutionField = solutionField;
    this.solutionWebView = solutionWebView;
    this.thumbsDown = thumbsDown;
    this.thumbsUp = thumbsUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssessmentQuestionRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssessmentQuestionRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, is used only for layout params. Attaching happens through addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.assessment_question_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssessmentQuestionRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the first null breaks out with id naming that view, and
    // the later lookups never run. For example, if only thumbs_up is missing, fourteen lookups
    // succeed and the message names thumbs_up.
    missingId: {
      id = R.id.aiFeedBackLayout;
      // Ids keep their layout spelling, camelCase or snake_case, while fields are camelCase.
      // R.id.aiFeedBackLayout stays aiFeedBackLayout but R.id.dropdown_menu becomes dropdownMenu,
      // so searching the layout for a field name may not find its id.
      LinearLayout aiFeedBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiFeedBackLayout == null) {
        break missingId;
      }

      id = R.id.aiSolTextView;
      TextView aiSolTextView = ViewBindings.findChildViewById(rootView, id);
      if (aiSolTextView == null) {
        break missingId;
      }

      id = R.id.aiSolutionLayout;
      LinearLayout aiSolutionLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiSolutionLayout == null) {
        break missingId;
      }

      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dropIc;
      ImageView dropIc = ViewBindings.findChildViewById(rootView, id);
      if (dropIc == null) {
        break missingId;
      }

      id = R.id.dropdown_menu;
      LinearLayout dropdownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.editIc;
      ImageView editIc = ViewBindings.findChildViewById(rootView, id);
      if (editIc == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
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

      id = R.id.solution_field;
      TextView solutionField = ViewBindings.findChildViewById(rootView, id);
      if (solutionField == null) {
        break missingId;
      }

      id = R.id.solutionWebView;
      WebView solutionWebView = ViewBindings.findChildViewById(rootView, id);
      if (solutionWebView == null) {
        break missingId;
      }

      id = R.id.thumbs_down;
      ImageView thumbsDown = ViewBindings.findChildViewById(rootView, id);
      if (thumbsDown == null) {
        break missingId;
      }

      id = R.id.thumbs_up;
      ImageView thumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new AssessmentQuestionRecyclerBinding((LinearLayout) rootView, aiFeedBackLayout,
          aiSolTextView, aiSolutionLayout, card, dropIc, dropdownMenu, editIc, progressCircular,
          questionField, questionWebView, recycler, solutionField, solutionWebView, thumbsDown,
          thumbsUp);
    }
    // Resolves the int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
