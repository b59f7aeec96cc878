/*
 * Gives typed, final references to the views of the profile layout so callers can reach them
 * without their own id lookups. The two inflate methods build the layout from
 * R.layout.fragment_profile, optionally attach it to a parent, and hand the new root to bind; bind
 * can also be called directly on a view tree that already exists. bind resolves every required id
 * in a fixed order and, only when all are found, passes them to the private constructor, which
 * stores them alongside the ScrollView root. A missing id ends binding with a NullPointerException
 * that names it, and nothing is shared between calls, so each call yields a separate holder.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances are immutable holders: every field is final and set once by the private constructor,
 * so the only way to obtain one is through inflate or bind, and each object stays tied to the
 * single view tree it was bound from.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Bound from the id Upload_image; like every field here it is non-null once bind returns,
   * because bind refuses to build the object when any id is absent.
   */
  @NonNull
  public final LinearLayout UploadImage;

  @NonNull
  public final TextView account;

  @NonNull
  public final ImageView address;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView changedPassword;

  @NonNull
  public final ImageView city;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final ImageView client;

  @NonNull
  public final TextView code;

  /**
   * Bound from the id constraint, while constraintSecond below comes from constraint_second; both
   * must be ConstraintLayout instances in the layout or the typed lookup in bind fails.
   */
  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout constraintSecond;

  @NonNull
  public final ImageView contact;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final ImageView country;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView editProfile;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailImage;

  /**
   * Bound from the id email_image_, a different id from email_image, which fills emailImage above,
   * so the two fields point at two separate views.
   */
  @NonNull
  public final ImageView emailImage1;

  @NonNull
  public final ImageView firmImage;

  @NonNull
  public final TextView firmText;

  /**
   * Typed only as View, so callers get View methods such as visibility changes but need their own
   * cast for anything more specific.
   */
  @NonNull
  public final View firmView;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView gstImage;

  @NonNull
  public final TextView gstText;

  @NonNull
  public final View gstView;

  @NonNull
  public final ImageView iimImage;

  @NonNull
  public final ConstraintLayout iimLayout;

  @NonNull
  public final TextView iimText;

  @NonNull
  public final View iimView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  @NonNull
  public final TextView label8;

  @NonNull
  public final TextView label9;

  /**
   * Bound from the id labelIIM, which keeps its capitals unchanged because it has no underscore to
   * convert.
   */
  @NonNull
  public final TextView labelIIM;

  /**
   * Typed as the Material Components button, so the layout's logout_button must be that class or a
   * subclass of it.
   */
  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final ImageView nameImage;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final ImageView panImage;

  @NonNull
  public final TextView panText;

  @NonNull
  public final View panView;

  @NonNull
  public final ImageView password;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView phoneImage;

  /**
   * Bound from the id phone_image_, distinct from phone_image, which fills phoneImage; mixing up
   * the two fields targets the wrong view.
   */
  @NonNull
  public final ImageView phoneImage1;

  /**
   * Uses the CircleImageView class from the de.hdodenhof library, so profile_image in the layout
   * must be declared with that class or bind throws a ClassCastException.
   */
  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final TextView profileSettings;

  @NonNull
  public final TextView relationshipDetail;

  /**
   * A LinearLayout container bound from relationshipDetailLayout; callers that change it affect
   * whatever child views the layout places inside it.
   */
  @NonNull
  public final LinearLayout relationshipDetailLayout;

  @NonNull
  public final TextView relationshipEmail;

  @NonNull
  public final TextView relationshipName;

  @NonNull
  public final TextView relationshipPhone;

  @NonNull
  public final ImageView state;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView validity;

  /**
   * Bound from the id view; view2, view3 and zipview are likewise typed as plain View and expose
   * only View methods.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View viewAddress;

  @NonNull
  public final View viewCity;

  @NonNull
  public final View viewCountry;

  @NonNull
  public final View viewState;

  @NonNull
  public final ImageView zipImage;

  @NonNull
  public final TextView zipNumber;

  @NonNull
  public final View zipview;

  /**
   * Private, so bind is the sole caller; many parameters share a type, such as the many TextViews,
   * so the argument list in bind must follow this parameter order exactly, since swapping two
   * same-typed arguments still compiles but binds fields to the wrong views.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull LinearLayout UploadImage,
      @NonNull TextView account, @NonNull ImageView address, @NonNull TextView addressText,
      @NonNull TextView changedPassword, @NonNull ImageView city, @NonNull TextView cityText,
      @NonNull ImageView client, @NonNull TextView code, @NonNull ConstraintLayout constraint,
      @NonNull ConstraintLayout constraintSecond, @NonNull ImageView contact,
      @NonNull TextView contactUs, @NonNull ImageView country, @NonNull TextView countryText,
      @NonNull TextView detail, @NonNull ImageView editProfile, @NonNull TextView email,
      @NonNull ImageView emailImage, @NonNull ImageView emailImage1, @NonNull ImageView firmImage,
      @NonNull TextView firmText, @NonNull View firmView, @NonNull TextView fullName,
      @NonNull ImageView gstImage, @NonNull TextView gstText, @NonNull View gstView,
      @NonNull ImageView iimImage, @NonNull ConstraintLayout iimLayout, @NonNull TextView iimText,
      @NonNull View iimView, @NonNull TextView label, @NonNull TextView label1,
      @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7,
      @NonNull TextView label8, @NonNull TextView label9, @NonNull TextView labelIIM,
      @NonNull MaterialButton logoutButton, @NonNull TextView nameField,
      @NonNull ImageView nameImage, @NonNull TextView packageName, @NonNull ImageView panImage,
      @NonNull TextView panText, @NonNull View panView, @NonNull ImageView password,
      @NonNull TextView phone, @NonNull ImageView phoneImage, @NonNull ImageView phoneImage1,
      @NonNull CircleImageView profileImage, @NonNull TextView profileSettings,
      @NonNull TextView relationshipDetail, @NonNull LinearLayout relationshipDetailLayout,
      @NonNull TextView relationshipEmail, @NonNull TextView relationshipName,
      @NonNull TextView relationshipPhone, @NonNull ImageView state, @NonNull TextView stateText,
      @NonNull TextView subscribe, @NonNull ImageView subscription, @NonNull ImageView userImage,
      @NonNull TextView validity, @NonNull View view, @NonNull View view2, @NonNull View view3,
      @NonNull View viewAddress, @NonNull View viewCity, @NonNull View viewCountry,
      @NonNull View viewState, @NonNull ImageView zipImage, @NonNull TextView zipNumber,
      @NonNull View zipview) {
    // rootView is declared after this constructor, which Java allows; every final field must be
    // assigned exactly once before the constructor returns, so adding a field means adding both a
    // parameter and an assignment here.
    this.rootView = rootView;
    this.UploadImage = UploadImage;
    this.account = account;
    this.address = address;
    this.addressText = addressText;
    this.changedPassword = changedPassword;
    this.city = city;
    this.cityText = cityText;
    this.client = client;
    this.code = code;
    this.constraint = constraint;
    this.constraintSecond = constraintSecond;
    this.contact = contact;
    this.contactUs = contactUs;
    this.country = country;
    this.countryText = countryText;
    this.detail = detail;
    this.editProfile = editProfile;
    this.email = email;
    this.emailImage = emailImage;
    this.emailImage1 = emailImage1;
    this.firmImage = firmImage;
    this.firmText = firmText;
    this.firmView = firmView;
    this.fullName = fullName;
    this.gstImage = gstImage;
    this.gstText = gstText;
    this.gstView = gstView;
    this.iimImage = iimImage;
    this.iimLayout = iimLayout;
    this.iimText = iimText;
    this.iimView = iimView;
    this.label = label;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
    this.label9 = label9;
    this.labelIIM = labelIIM;
    this.logoutButton = logoutButton;
    this.nameField = nameField;
    this.nameImage = nameImage;
    this.packageName = packageName;
    this.panImage = panImage;
    this.panText = panText;
    this.panView = panView;
    this.password = password;
    this.phone = phone;
    this.phoneImage = phoneImage;
    this.phoneImage1 = phoneImage1;
    this.profileImage = profileImage;
    this.profileSettings = profileSettings;
    this.relationshipDetail = relationshipDetail;
    this.relationshipDetailLayout = relationshipDetailLayout;
    this.relationshipEmail = relationshipEmail;
    this.relationshipName = relationshipName;
    this.relationshipPhone = relationshipPhone;
    this.state = state;
    this.stateText = stateText;
    this.subscribe = subscribe;
    this.subscription = subscription;
    this.userImage = userImage;
    this.validity = validity;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.viewAddress = viewAddress;
    this.viewCity = viewCity;
    this.viewCountry = viewCountry;
    this.viewState = viewState;
    this.zipImage = zipImage;
    this.zipNumber = zipNumber;
    this.zipview = zipview;
  }

  /**
   * Kept as ScrollView rather than View because bind casts the root to that type, so the layout's
   * top element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type, which Java permits as
   * a covariant return, so callers get scroll methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching; with no parent the inflater cannot resolve the
   * root element's layout_ attributes against a container, so the caller must add the root to a
   * parent itself before it is shown.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call dereferences null and throws before any binding happens.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own ScrollView root rather than the
    // parent; with true it would return the parent, and bind would then try to cast the parent to
    // ScrollView and look up ids from the wrong view.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation so the returned root stays the layout root while
      // the parent still supplies layout parameters during inflation.
      parent.addView(root);
    }
    // Runs after any attach, so if bind throws for a missing id, the root has already been added
    // to parent and stays there.
    return bind(root);
  }

  /**
   * rootView should be the root of a fragment_profile tree; a call with any other view fails
   * either on the first id it cannot find or, if all ids are found, on the ScrollView cast at the
   * end.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block
    // with its id kept for the error message.
    int id;
    // The labeled block ends in a return, so the code after it runs only after a break, which
    // means at least one lookup came back null.
    missingId: {
      // Example: if Upload_image and account are both found but address is absent, id holds
      // R.id.address at the break, and the exception message names the address entry.
      id = R.id.Upload_image;
      // The generic lookup's result is cast to the declared local type on assignment, so a view
      // with the right id but an incompatible class throws ClassCastException here rather than the
      // missing-view NullPointerException.
      LinearLayout UploadImage = ViewBindings.findChildViewById(rootView, id);
      if (UploadImage == null) {
        break missingId;
      }

      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.address;
      ImageView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // The id address_text feeds the field addressText; ids with underscores map to camel-case
      // fields, so renaming an id changes which field name the caller must use.
      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.changedPassword;
      TextView changedPassword = ViewBindings.findChildViewById(rootView, id);
      if (changedPassword == null) {
        break missingId;
      }

      id = R.id.city;
      ImageView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.cityText;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.client;
      ImageView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // The ConstraintLayout with id constraint; as with every lookup, a null result skips all
      // later lookups, so only the first missing id is ever reported.
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // The id constraint_second becomes constraintSecond and must resolve to a ConstraintLayout.
      id = R.id.constraint_second;
      ConstraintLayout constraintSecond = ViewBindings.findChildViewById(rootView, id);
      if (constraintSecond == null) {
        break missingId;
      }

      id = R.id.contact;
      ImageView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contactUs;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.country;
      ImageView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.countryText;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.edit_profile;
      ImageView editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_image;
      ImageView emailImage = ViewBindings.findChildViewById(rootView, id);
      if (emailImage == null) {
        break missingId;
      }

      // Note the trailing underscore: this looks up email_image_, not email_image from the block
      // above, and stores it as emailImage1.
      id = R.id.email_image_;
      ImageView emailImage1 = ViewBindings.findChildViewById(rootView, id);
      if (emailImage1 == null) {
        break missingId;
      }

      id = R.id.firm_image;
      ImageView firmImage = ViewBindings.findChildViewById(rootView, id);
      if (firmImage == null) {
        break missingId;
      }

      id = R.id.firm_text;
      TextView firmText = ViewBindings.findChildViewById(rootView, id);
      if (firmText == null) {
        break missingId;
      }

      // Declared as plain View, so any view class placed at firm_view satisfies this lookup and no
      // ClassCastException can occur here.
      id = R.id.firm_view;
      View firmView = ViewBindings.findChildViewById(rootView, id);
      if (firmView == null) {
        break missingId;
      }

      id = R.id.full_name;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.gst_image;
      ImageView gstImage = ViewBindings.findChildViewById(rootView, id);
      if (gstImage == null) {
        break missingId;
      }

      id = R.id.gstText;
      TextView gstText = ViewBindings.findChildViewById(rootView, id);
      if (gstText == null) {
        break missingId;
      }

      // Same plain-View rule as firm_view; the id gstView is already camel case and maps to the
      // field unchanged.
      id = R.id.gstView;
      View gstView = ViewBindings.findChildViewById(rootView, id);
      if (gstView == null) {
        break missingId;
      }

      id = R.id.iim_image;
      ImageView iimImage = ViewBindings.findChildViewById(rootView, id);
      if (iimImage == null) {
        break missingId;
      }

      // Unlike the neighbouring iim views, iim_layout must be a ConstraintLayout, so changing that
      // element's class in the layout breaks binding.
      id = R.id.iim_layout;
      ConstraintLayout iimLayout = ViewBindings.findChildViewById(rootView, id);
      if (iimLayout == null) {
        break missingId;
      }

      id = R.id.iimText;
      TextView iimText = ViewBindings.findChildViewById(rootView, id);
      if (iimText == null) {
        break missingId;
      }

      id = R.id.iimView;
      View iimView = ViewBindings.findChildViewById(rootView, id);
      if (iimView == null) {
        break missingId;
      }

      // The ten ids label through label9 are checked in this sequence before labelIIM; each must
      // be a TextView or a subclass of it.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      id = R.id.labelIIM;
      TextView labelIIM = ViewBindings.findChildViewById(rootView, id);
      if (labelIIM == null) {
        break missingId;
      }

      // The logout_button lookup requires a MaterialButton; a plain Button at that id would fail
      // the typed assignment.
      id = R.id.logout_button;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.name_field;
      TextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.name_image;
      ImageView nameImage = ViewBindings.findChildViewById(rootView, id);
      if (nameImage == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.pan_image;
      ImageView panImage = ViewBindings.findChildViewById(rootView, id);
      if (panImage == null) {
        break missingId;
      }

      id = R.id.pan_text;
      TextView panText = ViewBindings.findChildViewById(rootView, id);
      if (panText == null) {
        break missingId;
      }

      id = R.id.pan_view;
      View panView = ViewBindings.findChildViewById(rootView, id);
      if (panView == null) {
        break missingId;
      }

      id = R.id.password;
      ImageView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_image;
      ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
      if (phoneImage == null) {
        break missingId;
      }

      // Looks up phone_image_ with its trailing underscore, separate from phone_image just above,
      // and stores it as phoneImage1.
      id = R.id.phone_image_;
      ImageView phoneImage1 = ViewBindings.findChildViewById(rootView, id);
      if (phoneImage1 == null) {
        break missingId;
      }

      // The CircleImageView typed lookup; this is the one third-party view class bind depends on.
      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileSettings;
      TextView profileSettings = ViewBindings.findChildViewById(rootView, id);
      if (profileSettings == null) {
        break missingId;
      }

      id = R.id.relationshipDetail;
      TextView relationshipDetail = ViewBindings.findChildViewById(rootView, id);
      if (relationshipDetail == null) {
        break missingId;
      }

      // Requires relationshipDetailLayout to be a LinearLayout, unlike the relationship TextViews
      // checked around it.
      id = R.id.relationshipDetailLayout;
      LinearLayout relationshipDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (relationshipDetailLayout == null) {
        break missingId;
      }

      id = R.id.relationshipEmail;
      TextView relationshipEmail = ViewBindings.findChildViewById(rootView, id);
      if (relationshipEmail == null) {
        break missingId;
      }

      id = R.id.relationshipName;
      TextView relationshipName = ViewBindings.findChildViewById(rootView, id);
      if (relationshipName == null) {
        break missingId;
      }

      id = R.id.relationshipPhone;
      TextView relationshipPhone = ViewBindings.findChildViewById(rootView, id);
      if (relationshipPhone == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.stateText;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.validity;
      TextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      // The id named view is looked up like any other; its plain View type accepts any view class.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_address;
      View viewAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewAddress == null) {
        break missingId;
      }

      id = R.id.viewCity;
      View viewCity = ViewBindings.findChildViewById(rootView, id);
      if (viewCity == null) {
        break missingId;
      }

      id = R.id.viewCountry;
      View viewCountry = ViewBindings.findChildViewById(rootView, id);
      if (viewCountry == null) {
        break missingId;
      }

      id = R.id.viewState;
      View viewState = ViewBindings.findChildViewById(rootView, id);
      if (viewState == null) {
        break missingId;
      }

      id = R.id.zip_image;
      ImageView zipImage = ViewBindings.findChildViewById(rootView, id);
      if (zipImage == null) {
        break missingId;
      }

      id = R.id.zip_number;
      TextView zipNumber = ViewBindings.findChildViewById(rootView, id);
      if (zipNumber == null) {
        break missingId;
      }

      // zipview is the final lookup, so it is reported as missing only when every earlier id was
      // found.
      id = R.id.zipview;
      View zipview = ViewBindings.findChildViewById(rootView, id);
      if (zipview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the ScrollView cast comes last, so a root of
      // another class throws ClassCastException even though all ids were present, and the argument
      // order must match the constructor's parameters.
      return new FragmentProfileBinding((ScrollView) rootView, UploadImage, account, address,
          addressText, changedPassword, city, cityText, client, code, constraint, constraintSecond,
          contact, contactUs, country, countryText, detail, editProfile, email, emailImage,
          emailImage1, firmImage, firmText, firmView, fullName, gstImage, gstText, gstView,
          iimImage, iimLayout, iimText, iimView, label, label1, label2, label3, label4, label5,
          label6, label7, label8, label9, labelIIM, logoutButton, nameField, nameImage, packageName,
          panImage, panText, panView, password, phone, phoneImage, phoneImage1, profileImage,
          profileSettings, relationshipDetail, relationshipDetailLayout, relationshipEmail,
          relationshipName, relationshipPhone, state, stateText, subscribe, subscription, userImage,
          validity, view, view2, view3, viewAddress, viewCity, viewCountry, viewState, zipImage,
          zipNumber, zipview);
    }
    // getResourceName turns the numeric id into the full resource name, giving a readable message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with NullPointerException and a message naming the first id that
    // was not found, rather than returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
