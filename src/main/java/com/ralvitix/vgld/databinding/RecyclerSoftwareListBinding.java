/*
 * Binds the recycler_software_list layout, a LinearLayout row whose four TextViews are date,
 * loginCodeOrderId, subject and validity. Either inflate overload produces the view and passes it
 * to bind. bind resolves all four children by ID and throws before construction if one is absent,
 * so every public field of a returned binding is non-null.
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

import com.ralvitix.vgld.R;

public final class RecyclerSoftwareListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView loginCodeOrderId;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView validity;

  private RecyclerSoftwareListBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView loginCodeOrderId, @NonNull TextView subject, @NonNull TextView validity) {
    this.rootView = rootView;
    this.date = date;
    this.loginCodeOrderId = loginCodeOrderId;
    this.subject = subject;
    this.validity = validity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout parameters from a container, and
   * the caller must add it somewhere itself.
   */
  @NonNull
  public static RecyclerSoftwareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSoftwareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually after inflating with false, so the binding keeps the layout root
    // rather than the parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.recycler_software_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerSoftwareListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.login_code_order_id;
      TextView loginCodeOrderId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeOrderId == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.validity;
      TextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      return new RecyclerSoftwareListBinding((LinearLayout) rootView, date, loginCodeOrderId,
          subject, validity);
    }
    // Reached only after a break. getResourceName turns the failing ID into its full resource name
    // for the message, for example one ending in id/validity when only validity is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
