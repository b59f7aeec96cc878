/*
 * Binds R.layout.live_classes_item, whose root is a ConstraintLayout holding a CardView, a join
 * button, a calendar icon and several labels. inflate creates the tree and calls bind, which looks
 * up nine children by id in a fixed order and throws, naming the first id missing. The layout has
 * a child whose id is rootView, so the class keeps the layout root in rootLayout and puts the
 * CardView in a public field named rootView; getRoot returns rootLayout, not the CardView.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class LiveClassesItemBinding implements ViewBinding {
  /**
   * The layout root is stored under this name because the public field rootView is taken by a
   * child CardView.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView addToCalendar;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final MaterialButton joinButton;

  /**
   * Despite its name this is not the root: it is the CardView child found under R.id.rootView, and
   * getRoot does not return it.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView titleLabel;

  /**
   * Parameter rootView is the CardView child; the layout root arrives as rootLayout.
   */
  private LiveClassesItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView addToCalendar, @NonNull TextView classTitle,
      @NonNull ConstraintLayout constraint, @NonNull TextView dateTitle,
      @NonNull TextView descLabel, @NonNull MaterialButton joinButton, @NonNull CardView rootView,
      @NonNull TextView timeTitle, @NonNull TextView titleLabel) {
    this.rootLayout = rootLayout;
    this.addToCalendar = addToCalendar;
    this.classTitle = classTitle;
    this.constraint = constraint;
    this.dateTitle = dateTitle;
    this.descLabel = descLabel;
    this.joinButton = joinButton;
    this.rootView = rootView;
    this.timeTitle = timeTitle;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root; code that wants the card must use the rootView field
    // instead.
    return rootLayout;
  }

  @NonNull
  public static LiveClassesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveClassesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets a RecyclerView or other container supply
    // LayoutParams while the call still returns the item root.
    View root = inflater.inflate(R.layout.live_classes_item, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveClassesItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    // Lookups stop at the first null, leaving id set to that view's id for the error message.
    missingId: {
      id = R.id.addToCalendar;
      ImageView addToCalendar = ViewBindings.findChildViewById(rootView, id);
      if (addToCalendar == null) {
        break missingId;
      }

      id = R.id.classTitle;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.dateTitle;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.descLabel;
      TextView descLabel = ViewBindings.findChildViewById(rootView, id);
      if (descLabel == null) {
        break missingId;
      }

      id = R.id.joinButton;
      MaterialButton joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // This id names a child view, not the bind parameter.
      id = R.id.rootView;
      // The local is named rootView2 because the parameter rootView, the layout root, is still
      // needed for the remaining lookups and the cast below.
      CardView rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // rootView here is the bind parameter cast to ConstraintLayout, while rootView2 is the
      // CardView child; swapping them would hand the wrong view to getRoot.
      return new LiveClassesItemBinding((ConstraintLayout) rootView, addToCalendar, classTitle,
          constraint, dateTitle, descLabel, joinButton, rootView2, timeTitle, titleLabel);
    }
    // getResourceName turns the failing id into a readable name; if only titleLabel is missing, id
    // is R.id.titleLabel and the message ends in id/titleLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
