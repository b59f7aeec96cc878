/*
 * Gives typed access to the views of R.layout.activity_cart, a LinearLayout root holding nineteen
 * required children. The children are six LinearLayouts in each of three numbered families
 * (add_layout, layout, remove_layout), plus one ImageView named back. The inflate overloads create
 * the tree and pass it to bind. bind looks up the children in a fixed order: add_layout1 to 6,
 * then back, then layout1 to 6, then remove_layout1 to 6. It either returns a binding holding all
 * nineteen or throws for the first one missing. Every field is final, so a binding's references
 * never change once it is built.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class ActivityCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The add_layout family runs 1 through 6, and each member is its own field; no array or index
   * groups them.
   */
  @NonNull
  public final LinearLayout addLayout1;

  @NonNull
  public final LinearLayout addLayout2;

  @NonNull
  public final LinearLayout addLayout3;

  @NonNull
  public final LinearLayout addLayout4;

  @NonNull
  public final LinearLayout addLayout5;

  @NonNull
  public final LinearLayout addLayout6;

  @NonNull
  public final ImageView back;

  /**
   * The layout family uses the same numbering 1 to 6 as the other two families, but this class
   * never links the members across families.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  /**
   * The last family, remove_layout1 to 6, is looked up last in bind, so its members are reported
   * missing only when every earlier child was found.
   */
  @NonNull
  public final LinearLayout removeLayout1;

  @NonNull
  public final LinearLayout removeLayout2;

  @NonNull
  public final LinearLayout removeLayout3;

  @NonNull
  public final LinearLayout removeLayout4;

  @NonNull
  public final LinearLayout removeLayout5;

  @NonNull
  public final LinearLayout removeLayout6;

  /**
   * The parameter order must match the argument order in bind, because all but back share the type
   * LinearLayout and a swap would still compile.
   */
  private ActivityCartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addLayout1,
      @NonNull LinearLayout addLayout2, @NonNull LinearLayout addLayout3,
      @NonNull LinearLayout addLayout4, @NonNull LinearLayout addLayout5,
      @NonNull LinearLayout addLayout6, @NonNull ImageView back, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout5, @NonNull LinearLayout layout6,
      @NonNull LinearLayout removeLayout1, @NonNull LinearLayout removeLayout2,
      @NonNull LinearLayout removeLayout3, @NonNull LinearLayout removeLayout4,
      @NonNull LinearLayout removeLayout5, @NonNull LinearLayout removeLayout6) {
    this.rootView = rootView;
    this.addLayout1 = addLayout1;
    this.addLayout2 = addLayout2;
    this.addLayout3 = addLayout3;
    this.addLayout4 = addLayout4;
    this.addLayout5 = addLayout5;
    this.addLayout6 = addLayout6;
    this.back = back;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.removeLayout1 = removeLayout1;
    this.removeLayout2 = removeLayout2;
    this.removeLayout3 = removeLayout3;
    this.removeLayout4 = removeLayout4;
    this.removeLayout5 = removeLayout5;
    this.removeLayout6 = removeLayout6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's own LinearLayout; the optional
    // attach happens next.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first six lookups cover add_layout1 to add_layout6; a null at any of them breaks to
      // the throw, and no later id is checked.
      id = R.id.add_layout1;
      LinearLayout addLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout1 == null) {
        break missingId;
      }

      id = R.id.add_layout2;
      LinearLayout addLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout2 == null) {
        break missingId;
      }

      id = R.id.add_layout3;
      LinearLayout addLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout3 == null) {
        break missingId;
      }

      id = R.id.add_layout4;
      LinearLayout addLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout4 == null) {
        break missingId;
      }

      id = R.id.add_layout5;
      LinearLayout addLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout5 == null) {
        break missingId;
      }

      id = R.id.add_layout6;
      LinearLayout addLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (addLayout6 == null) {
        break missingId;
      }

      // back is the only child here that is not a LinearLayout, and its lookup comes between the
      // add and plain families.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // layout1 to layout6 are checked seventh through twelfth; for example, if only layout3 is
      // absent, the message names layout3 after nine lookups have succeeded.
      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      // remove_layout1 to remove_layout6 close the sequence, so a failure here means all thirteen
      // earlier children exist.
      id = R.id.remove_layout1;
      LinearLayout removeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout1 == null) {
        break missingId;
      }

      id = R.id.remove_layout2;
      LinearLayout removeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout2 == null) {
        break missingId;
      }

      id = R.id.remove_layout3;
      LinearLayout removeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout3 == null) {
        break missingId;
      }

      id = R.id.remove_layout4;
      LinearLayout removeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout4 == null) {
        break missingId;
      }

      id = R.id.remove_layout5;
      LinearLayout removeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout5 == null) {
        break missingId;
      }

      id = R.id.remove_layout6;
      LinearLayout removeLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (removeLayout6 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // nineteen children were found.
      return new ActivityCartBinding((LinearLayout) rootView, addLayout1, addLayout2, addLayout3,
          addLayout4, addLayout5, addLayout6, back, layout1, layout2, layout3, layout4, layout5,
          layout6, removeLayout1, removeLayout2, removeLayout3, removeLayout4, removeLayout5,
          removeLayout6);
    }
    // id holds the failing lookup's id, which getResourceName turns into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
