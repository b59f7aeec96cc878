/*
 * Wraps the activity_selection_recycler layout, exposing its card view and a text view named
 * string under a LinearLayout root. inflate builds the tree first and then calls bind. bind finds
 * both views by id and throws if either is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivitySelectionRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView string;

  private ActivitySelectionRecyclerBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull TextView string) {
    this.rootView = rootView;
    this.card = card;
    this.string = string;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectionRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false and a parent given, the inflater can build the root's layout params
   * from parent while leaving attaching to the caller.
   */
  @NonNull
  public static ActivitySelectionRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_selection_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectionRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // The card lookup runs first, so if both views are missing the message names card.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.string;
      TextView string = ViewBindings.findChildViewById(rootView, id);
      if (string == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySelectionRecyclerBinding((LinearLayout) rootView, card, string);
    }
    // Reached only when card or string was null, with id still holding the id of the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
