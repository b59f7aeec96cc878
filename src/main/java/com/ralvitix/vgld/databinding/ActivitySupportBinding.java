/*
 * Wraps the activity_support layout with typed handles to an email text view, a raiseTicket button
 * and a recycler under a LinearLayout root. inflate builds the tree, then bind looks up all three
 * by id. bind returns the holder only when each exists and otherwise throws naming the first
 * missing id.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final Button raiseTicket;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Private; bind supplies views it has already checked for null.
   */
  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull TextView email,
      @NonNull Button raiseTicket, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.email = email;
    this.raiseTicket = raiseTicket;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root view is returned. A non-null parent is required when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    int id;
    // The order is email, raise_ticket, recycler; the first one missing ends the search, and its
    // id is the one reported.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.raise_ticket;
      Button raiseTicket = ViewBindings.findChildViewById(rootView, id);
      if (raiseTicket == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivitySupportBinding((LinearLayout) rootView, email, raiseTicket, recycler);
    }
    // getResourceName resolves the int id to the resource's name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
