/*
 * Wraps the activity_sign_in layout, whose root is a ScrollView, and exposes eleven views: a
 * country code picker from the com.hbb20 library and a checkbox; name, number, email, password and
 * confirm-password fields; two image toggles; a login text view and a signup button. inflate
 * builds the tree and passes it to bind, which finds each view by id in a fixed order and builds
 * the holder only when all eleven are present. Callers use getRoot as the screen content and read
 * the fields. A missing view throws before any holder exists.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;
import com.ralvitix.vgld.R;

public final class ActivitySignInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final ImageView cPasswordToggle;

  @NonNull
  public final EditText emailText;

  /**
   * Typed as TextView, so any TextView or subclass with this id in the layout satisfies bind.
   */
  @NonNull
  public final TextView loginButton;

  @NonNull
  public final EditText nameField;

  @NonNull
  public final EditText numberField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final ImageView passwordToggle;

  /**
   * Typed as Button, unlike loginButton, so the layout's view with this id must be a Button or
   * subclass.
   */
  @NonNull
  public final Button signupButton;

  /**
   * Private; bind is the only caller and passes views it has already checked.
   */
  private ActivitySignInBinding(@NonNull ScrollView rootView, @NonNull CountryCodePicker ccp,
      @NonNull CheckBox checkbox, @NonNull EditText confirmPassword,
      @NonNull ImageView cPasswordToggle, @NonNull EditText emailText,
      @NonNull TextView loginButton, @NonNull EditText nameField, @NonNull EditText numberField,
      @NonNull EditText passwordField, @NonNull ImageView passwordToggle,
      @NonNull Button signupButton) {
    this.rootView = rootView;
    this.ccp = ccp;
    this.checkbox = checkbox;
    this.confirmPassword = confirmPassword;
    this.cPasswordToggle = cPasswordToggle;
    this.emailText = emailText;
    this.loginButton = loginButton;
    this.nameField = nameField;
    this.numberField = numberField;
    this.passwordField = passwordField;
    this.passwordToggle = passwordToggle;
    this.signupButton = signupButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the ScrollView root is returned. addView then attaches it when
    // requested, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the break on the first null leaves id naming that view. For
    // instance, with only number_field missing, ccp through name_field succeed and the message
    // names number_field.
    missingId: {
      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.c_password_toggle;
      ImageView cPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (cPasswordToggle == null) {
        break missingId;
      }

      id = R.id.email_text;
      EditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.login_button;
      // The generic lookup is cast to the type it is assigned to, so a view of an unrelated class
      // under this id fails with ClassCastException at this assignment rather than yielding null.
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.name_field;
      EditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.number_field;
      EditText numberField = ViewBindings.findChildViewById(rootView, id);
      if (numberField == null) {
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

      id = R.id.signup_button;
      Button signupButton = ViewBindings.findChildViewById(rootView, id);
      if (signupButton == null) {
        break missingId;
      }

      // Requires the inflated root to be a ScrollView.
      return new ActivitySignInBinding((ScrollView) rootView, ccp, checkbox, confirmPassword,
          cPasswordToggle, emailText, loginButton, nameField, numberField, passwordField,
          passwordToggle, signupButton);
    }
    // Resolves the int id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
