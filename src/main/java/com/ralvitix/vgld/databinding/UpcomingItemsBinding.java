/*
 * Binds the upcoming item card layout: a LinearLayout root holding an enroll button, text views
 * for title, class type, faculty name and start date, and three nested LinearLayouts. inflate
 * builds the view and hands it to bind, which looks up the required children in a fixed order. The
 * first absent child ends the search and its resource name goes into the thrown exception, so a
 * binding is returned only with every field filled.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

public final class UpcomingItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEnroll;

  /**
   * Same object as rootView and getRoot(); bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView classType;

  @NonNull
  public final TextView facultyName;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final LinearLayout linear3;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView title;

  private UpcomingItemsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnEnroll,
      @NonNull LinearLayout card, @NonNull TextView classType, @NonNull TextView facultyName,
      @NonNull LinearLayout linear1, @NonNull LinearLayout linear2, @NonNull LinearLayout linear3,
      @NonNull TextView startDate, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnEnroll = btnEnroll;
    this.card = card;
    this.classType = classType;
    this.facultyName = facultyName;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.linear3 = linear3;
    this.startDate = startDate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so layout params come from parent, then adds the card only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.upcoming_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingItemsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the single throw
    // below; id is set before every lookup so it always names the view being searched.
    missingId: {
      id = R.id.btn_enroll;
      MaterialButton btnEnroll = ViewBindings.findChildViewById(rootView, id);
      if (btnEnroll == null) {
        break missingId;
      }

      // The cast sits between the btn_enroll check and the rest, so a missing enroll button is
      // reported before a wrong root type; from here on a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout card = (LinearLayout) rootView;

      id = R.id.classType;
      TextView classType = ViewBindings.findChildViewById(rootView, id);
      if (classType == null) {
        break missingId;
      }

      id = R.id.faculty_name;
      TextView facultyName = ViewBindings.findChildViewById(rootView, id);
      if (facultyName == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear3;
      LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new UpcomingItemsBinding((LinearLayout) rootView, btnEnroll, card, classType,
          facultyName, linear1, linear2, linear3, startDate, title);
    }
    // For example, if every view through linear3 is found but start_date is not, id is
    // R.id.start_date here and the message names that entry; title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
