/*
 * Binds the activity_login layout, rooted in a LinearLayout, to two edit texts, two text views, a
 * button and an image view. The inflate overloads inflate the layout detached, optionally add it
 * to a parent, and hand the root to bind, which resolves the six views by ID in a fixed order. A
 * missing ID produces a NullPointerException carrying the resource name. Success returns a binding
 * whose fields are final and non-null.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final TextView forget;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final TextView signupButton;

  /**
   * Private so that a binding is only built by bind, after every view has been found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText emailText,
      @NonNull TextView forget, @NonNull Button loginButton, @NonNull EditText passwordField,
      @NonNull ImageView passwordToggle, @NonNull TextView signupButton) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.forget = forget;
    this.loginButton = loginButton;
    this.passwordField = passwordField;
    this.passwordToggle = passwordToggle;
    this.signupButton = signupButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the LinearLayout root rather than the parent.
    // The optional attach is done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Calling this with attachToParent true and a null parent would invoke addView on null, so
    // parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the first ID that was not found.
    int id;
    missingId: {
      id = R.id.email_text;
      EditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.forget;
      TextView forget = ViewBindings.findChildViewById(rootView, id);
      if (forget == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password_field;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      // signupButton is typed as a TextView, so the view with this ID must be a TextView or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.signup_button;
      TextView signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, emailText, forget, loginButton,
          passwordField, passwordToggle, signupButton);
    }
    // Example: if email_text and forget exist but login_button does not, id is R.id.login_button,
    // and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
