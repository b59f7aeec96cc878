/*
 * Binds register_course_layout, a LinearLayout holding a Button, an ImageView and two TextViews,
 * rupees and title. Inflation goes through bind, which finds each child by ID in the order button,
 * image, rupees, title. It returns the binding only once all four are found; otherwise it throws,
 * naming the first absent ID.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class RegisterCourseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView rupees;

  @NonNull
  public final TextView title;

  private RegisterCourseLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ImageView image, @NonNull TextView rupees, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.rupees = rupees;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterCourseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterCourseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to generate layout parameters for the root. Attachment, if asked for,
    // happens through addView, so the view handed to bind is the layout's own root.
    View root = inflater.inflate(R.layout.register_course_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterCourseLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to Button on assignment, so a view with this ID but an unrelated type fails with
      // ClassCastException.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rupees;
      TextView rupees = ViewBindings.findChildViewById(rootView, id);
      if (rupees == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must be a LinearLayout for the cast.
      return new RegisterCourseLayoutBinding((LinearLayout) rootView, button, image, rupees, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
