/*
 * Binds the activity_otpactivity layout, rooted in a LinearLayout, to three text views and a
 * PinView from the com.chaos.view library. Both inflate overloads end in bind, which looks the
 * four views up by ID in a fixed order. bind either returns a binding with all fields set or
 * throws a NullPointerException naming the first missing ID.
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

import com.chaos.view.PinView;
import com.ralvitix.vgld.R;

public final class ActivityOtpactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final TextView timerTextView;

  private ActivityOtpactivityBinding(@NonNull LinearLayout rootView, @NonNull TextView number,
      @NonNull TextView phoneNumber, @NonNull PinView pinView, @NonNull TextView timerTextView) {
    this.rootView = rootView;
    this.number = number;
    this.phoneNumber = phoneNumber;
    this.pinView = pinView;
    this.timerTextView = timerTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root. A non-null parent still
    // supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_otpactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtpactivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves the first missing ID here for the exception
    // message.
    int id;
    missingId: {
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      // The assignment checks the type, so a view with the pin_view ID that is not a PinView
      // causes ClassCastException.
      id = R.id.pin_view;
      PinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      return new ActivityOtpactivityBinding((LinearLayout) rootView, number, phoneNumber, pinView,
          timerTextView);
    }
    // Example: if number and phone_number are found but pin_view is not, the message ends with the
    // resource name of R.id.pin_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
