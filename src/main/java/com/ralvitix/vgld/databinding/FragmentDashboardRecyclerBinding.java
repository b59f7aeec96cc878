/*
 * Binds the views of the fragment_dashboard_recycler layout to typed fields, reached either by
 * inflate, which inflates and then binds, or by calling bind on an existing view. card is not
 * searched for: it is the root itself, so card and getRoot return the same LinearLayout. bind
 * checks the other seven ids in order and throws on the first one missing.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class FragmentDashboardRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed as a public typed alias for the root.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekbarLayout;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, after all seven lookups have succeeded.
   */
  private FragmentDashboardRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout card, @NonNull TextView complete, @NonNull ImageView image,
      @NonNull LinearLayout linear, @NonNull TextView percentage, @NonNull SeekBar seekBar,
      @NonNull ConstraintLayout seekbarLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.complete = complete;
    this.image = image;
    this.linear = linear;
    this.percentage = percentage;
    this.seekBar = seekBar;
    this.seekbarLayout = seekbarLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true. The inflater is always
   * given false, so parent only supplies layout params, and attaching is done by addView.
   */
  @NonNull
  public static FragmentDashboardRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardRecyclerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-id error.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      // The lookup uses the id seek_bar, so the field seekBar can be renamed without changing
      // which view is found.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_layout;
      ConstraintLayout seekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as card.
      return new FragmentDashboardRecyclerBinding((LinearLayout) rootView, card, complete, image,
          linear, percentage, seekBar, seekbarLayout, title);
    }
    // id holds whichever of the seven ids failed; for example, a missing title view gives a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
