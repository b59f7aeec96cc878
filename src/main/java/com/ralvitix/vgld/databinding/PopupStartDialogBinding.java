/*
 * Binds R.layout.popup_start_dialog, a ConstraintLayout root with a close icon, a heading, a
 * LinearLayout and a RecyclerView. bind checks them in that order and either builds the binding
 * from all four or throws, naming the first missing id.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class PopupStartDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView heading;

  /**
   * The field name layout_2 does not match its id: bind fills it from R.id.layout, so code
   * searching for layout_2 in the XML will not find it.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The constructor takes the view as layout2 and stores it in the field layout_2.
   */
  private PopupStartDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView heading, @NonNull LinearLayout layout2, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.close = close;
    this.heading = heading;
    this.layout_2 = layout2;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the dialog root, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.popup_start_dialog, parent, false);
    // addView on a null parent fails, so attachToParent true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStartDialogBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // The lookup uses R.id.layout; renaming that id in the layout would need this line changed,
      // not the field name.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PopupStartDialogBinding((ConstraintLayout) rootView, close, heading, layout2,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing id, for example id/layout when the LinearLayout is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
