/*
 * Gives typed access to the views of R.layout.activity_changed_password: three EditTexts, three
 * ImageView toggles, a Button and a back ImageView under a LinearLayout root. Both inflate
 * overloads build the tree and pass it to bind. bind resolves the eight required children one at a
 * time, and the first missing one ends the search with a NullPointerException naming its id. Once
 * built, the binding's references are final and point at the same view instances for its whole
 * life.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivityChangedPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Declared as a plain Button; the layout must hold a Button or subclass under changedPassword,
   * or the typed lookup fails at assignment.
   */
  @NonNull
  public final Button changedPassword;

  @NonNull
  public final EditText confirmPassword;

  /**
   * The three toggle ImageViews are separate fields; this class does not pair them with any
   * EditText.
   */
  @NonNull
  public final ImageView confirmPasswordToggle;

  @NonNull
  public final EditText currentPassword;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final ImageView newPasswordToggle;

  @NonNull
  public final ImageView passwordToggle;

  /**
   * The constructor keeps bind's argument order: three ImageViews and three EditTexts share types,
   * so a mismatched order would compile and silently swap fields.
   */
  private ActivityChangedPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button changedPassword, @NonNull EditText confirmPassword,
      @NonNull ImageView confirmPasswordToggle, @NonNull EditText currentPassword,
      @NonNull EditText newPassword, @NonNull ImageView newPasswordToggle,
      @NonNull ImageView passwordToggle) {
    this.rootView = rootView;
    this.back = back;
    this.changedPassword = changedPassword;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordToggle = confirmPasswordToggle;
    this.currentPassword = currentPassword;
    this.newPassword = newPassword;
    this.newPasswordToggle = newPasswordToggle;
    this.passwordToggle = passwordToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangedPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangedPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the returned root is the layout root; attaching, if
    // requested, happens next.
    View root = inflater.inflate(R.layout.activity_changed_password, parent, false);
    if (attachToParent) {
      // With a null parent and attachToParent true, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangedPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run alphabetically by id name, so that order decides which missing view is
      // reported when several are absent.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.changedPassword;
      Button changedPassword = ViewBindings.findChildViewById(rootView, id);
      if (changedPassword == null) {
        break missingId;
      }

      // confirm_password and its toggle are checked before current_password, so a layout missing
      // both confirm_password_toggle and current_password reports the toggle.
      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_toggle;
      ImageView confirmPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordToggle == null) {
        break missingId;
      }

      id = R.id.current_password;
      EditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_toggle;
      ImageView newPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordToggle == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a LinearLayout, after all eight
      // children have been found.
      return new ActivityChangedPasswordBinding((LinearLayout) rootView, back, changedPassword,
          confirmPassword, confirmPasswordToggle, currentPassword, newPassword, newPasswordToggle,
          passwordToggle);
    }
    // Reached only through a break; id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
