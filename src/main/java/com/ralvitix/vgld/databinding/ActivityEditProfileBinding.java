/*
 * Binds the activity_edit_profile layout, whose root is a ScrollView, to typed references for
 * thirteen child views: nine edit texts, an image view, a text view, a linear layout and a button.
 * Callers either inflate the layout through one of the inflate overloads, which both end in bind,
 * or pass an already inflated root straight to bind. bind looks each view up by ID in a fixed
 * order. It either returns a binding whose fields are all final and non-null, or throws before any
 * binding object is created.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It is private and reached only through getRoot, which narrows
   * the ViewBinding return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText addressText;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText cityText;

  @NonNull
  public final EditText countryText;

  @NonNull
  public final EditText firmName;

  @NonNull
  public final EditText gstNumber;

  @NonNull
  public final TextView iimLabel;

  @NonNull
  public final LinearLayout iimLayout;

  @NonNull
  public final EditText iimNumber;

  @NonNull
  public final EditText panNumber;

  @NonNull
  public final EditText pinCode;

  @NonNull
  public final Button save;

  @NonNull
  public final EditText stateText;

  /**
   * Private so that instances come only from bind, which has already found every argument.
   */
  private ActivityEditProfileBinding(@NonNull ScrollView rootView, @NonNull EditText addressText,
      @NonNull ImageView back, @NonNull EditText cityText, @NonNull EditText countryText,
      @NonNull EditText firmName, @NonNull EditText gstNumber, @NonNull TextView iimLabel,
      @NonNull LinearLayout iimLayout, @NonNull EditText iimNumber, @NonNull EditText panNumber,
      @NonNull EditText pinCode, @NonNull Button save, @NonNull EditText stateText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.back = back;
    this.cityText = cityText;
    this.countryText = countryText;
    this.firmName = firmName;
    this.gstNumber = gstNumber;
    this.iimLabel = iimLabel;
    this.iimLayout = iimLayout;
    this.iimNumber = iimNumber;
    this.panNumber = panNumber;
    this.pinCode = pinCode;
    this.save = save;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout without parent layout parameters
    // and leaves the returned root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent. A non-null parent still supplies layout parameters for the root, and attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it still holds the ID
    // of the first view that was not found.
    int id;
    // Any lookup that returns null breaks out of this labeled block. Reaching the return inside it
    // means all thirteen views were found.
    missingId: {
      id = R.id.address_text;
      // The assignment checks the found view's type, so a view with this ID that is not an
      // EditText raises ClassCastException instead of giving null.
      EditText addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cityText;
      EditText cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.countryText;
      EditText countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.firm_name;
      EditText firmName = ViewBindings.findChildViewById(rootView, id);
      if (firmName == null) {
        break missingId;
      }

      id = R.id.gst_number;
      EditText gstNumber = ViewBindings.findChildViewById(rootView, id);
      if (gstNumber == null) {
        break missingId;
      }

      id = R.id.iimLabel;
      TextView iimLabel = ViewBindings.findChildViewById(rootView, id);
      if (iimLabel == null) {
        break missingId;
      }

      id = R.id.iimLayout;
      LinearLayout iimLayout = ViewBindings.findChildViewById(rootView, id);
      if (iimLayout == null) {
        break missingId;
      }

      id = R.id.iim_number;
      EditText iimNumber = ViewBindings.findChildViewById(rootView, id);
      if (iimNumber == null) {
        break missingId;
      }

      id = R.id.pan_number;
      EditText panNumber = ViewBindings.findChildViewById(rootView, id);
      if (panNumber == null) {
        break missingId;
      }

      id = R.id.pin_code;
      EditText pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.stateText;
      EditText stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ScrollView raises
      // ClassCastException here, after every child lookup has succeeded.
      return new ActivityEditProfileBinding((ScrollView) rootView, addressText, back, cityText,
          countryText, firmName, gstNumber, iimLabel, iimLayout, iimNumber, panNumber, pinCode,
          save, stateText);
    }
    // Example: if address_text, back and cityText are found but countryText is not, id is
    // R.id.countryText here, and the message ends with its resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
