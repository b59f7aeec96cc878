/*
 * Binds the activity_forget_password layout, rooted in a LinearLayout, to a button, an edit text,
 * an image view and a text view. Both inflate overloads end in bind, which finds the four views by
 * ID in a fixed order. If one is missing, bind throws a NullPointerException naming the first
 * missing ID instead of returning a partial binding.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final ImageView loginBack;

  @NonNull
  public final TextView waytoforget;

  private ActivityForgetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull EditText emailText, @NonNull ImageView loginBack,
      @NonNull TextView waytoforget) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.emailText = emailText;
    this.loginBack = loginBack;
    this.waytoforget = waytoforget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root. A non-null parent only
    // contributes layout parameters until the addView call below.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in this order, so if both continue_button and email_text are missing, only
      // continue_button is named in the exception.
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.email_text;
      EditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.loginBack;
      ImageView loginBack = ViewBindings.findChildViewById(rootView, id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.waytoforget;
      TextView waytoforget = ViewBindings.findChildViewById(rootView, id);
      if (waytoforget == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityForgetPasswordBinding((LinearLayout) rootView, continueButton, emailText,
          loginBack, waytoforget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
