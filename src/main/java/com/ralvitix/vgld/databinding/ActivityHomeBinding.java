/*
 * Binds the activity_home layout, whose root is a DrawerLayout, to fourteen child views found by
 * ID, plus the root itself stored under the drawerLayout name. Inflation goes through the inflate
 * overloads into bind, and bind can also be called on a root inflated elsewhere. bind fills local
 * variables one lookup at a time and constructs the binding only after all lookups succeed. The
 * first failure ends the block and is reported by resource name.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvitix.vgld.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Once bind has run, this is the same object as drawerLayout, since both come from the root
   * view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout container;

  /**
   * Not looked up among the children: bind assigns the root view itself here, so this field can
   * never cause the missing-ID exception.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView makePhoneCall;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final FrameLayout notificationIcon;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ImageView sendEmail;

  @NonNull
  public final ImageView vgldImage;

  @NonNull
  public final ImageView vgldImageLakshara;

  @NonNull
  public final ImageView whatsappMe;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView makePhoneCall, @NonNull ImageView menu,
      @NonNull TextView notificationCount, @NonNull FrameLayout notificationIcon,
      @NonNull TextView packageName, @NonNull TextView personName, @NonNull ImageView profileImage,
      @NonNull RecyclerView recycler, @NonNull ImageView sendEmail, @NonNull ImageView vgldImage,
      @NonNull ImageView vgldImageLakshara, @NonNull ImageView whatsappMe) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.makePhoneCall = makePhoneCall;
    this.menu = menu;
    this.notificationCount = notificationCount;
    this.notificationIcon = notificationIcon;
    this.packageName = packageName;
    this.personName = personName;
    this.profileImage = profileImage;
    this.recycler = recycler;
    this.sendEmail = sendEmail;
    this.vgldImage = vgldImage;
    this.vgldImageLakshara = vgldImageLakshara;
    this.whatsappMe = whatsappMe;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the resulting DrawerLayout is detached and has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the DrawerLayout root itself. Attaching, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      // The assignment checks the type, so a view with this ID that is not a BottomNavigationView
      // throws ClassCastException rather than producing null.
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast without a lookup. If it is not a DrawerLayout, ClassCastException is
      // thrown here, before makePhoneCall and the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.makePhoneCall;
      ImageView makePhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (makePhoneCall == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.notification_count;
      TextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      FrameLayout notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sendEmail;
      ImageView sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.vgld_image;
      ImageView vgldImage = ViewBindings.findChildViewById(rootView, id);
      if (vgldImage == null) {
        break missingId;
      }

      id = R.id.vgld_image_lakshara;
      ImageView vgldImageLakshara = ViewBindings.findChildViewById(rootView, id);
      if (vgldImageLakshara == null) {
        break missingId;
      }

      // whatsappMe is the last ID checked. Control reaches the constructor call only when it is
      // found too.
      id = R.id.whatsappMe;
      ImageView whatsappMe = ViewBindings.findChildViewById(rootView, id);
      if (whatsappMe == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root, and again through drawerLayout as
      // the drawerLayout field.
      return new ActivityHomeBinding((DrawerLayout) rootView, bottomNavigationView, container,
          drawerLayout, makePhoneCall, menu, notificationCount, notificationIcon, packageName,
          personName, profileImage, recycler, sendEmail, vgldImage, vgldImageLakshara, whatsappMe);
    }
    // Example: if bottomNavigationView and container exist but makePhoneCall does not, id is
    // R.id.makePhoneCall here, and getResourceName turns it into the package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
