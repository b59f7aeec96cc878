/*
 * Binds the views of the fragment_dash_board layout to typed final fields, so callers reach each
 * view without their own id lookups. A caller either calls inflate, which inflates the layout and
 * may add it to a parent, or calls bind on a view tree it already holds; both paths end in bind.
 * bind looks up twenty-eight required child views by resource id in a fixed order and throws on
 * the first one not found, naming that id. Only the private constructor fills the fields, so each
 * instance comes from one complete lookup pass and its fields never change afterwards.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.creageek.segmentedbutton.SegmentedButton;
import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.R;
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;

/**
 * Implements ViewBinding, so code written against that interface can get the root through getRoot
 * without knowing this concrete type.
 */
public final class FragmentDashBoardBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView BannerBottomImage;

  @NonNull
  public final ImageView BannerCenterImage;

  @NonNull
  public final ImageView bannerTopImage;

  /**
   * Held as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View cardviewStartColor;

  @NonNull
  public final CardView carouselCard;

  @NonNull
  public final CarouselRecyclerview carouselRecyclerview;

  @NonNull
  public final LinearLayout closeImage;

  @NonNull
  public final ConstraintLayout constraintCenterLayout;

  @NonNull
  public final ConstraintLayout constraintThird;

  @NonNull
  public final ConstraintLayout constraintTopLayout;

  @NonNull
  public final TextView courseEnrolled;

  @NonNull
  public final TextView day;

  @NonNull
  public final MaterialButton editExamTracker;

  @NonNull
  public final LinearLayout examDateLayout;

  @NonNull
  public final LinearLayout examTracker;

  @NonNull
  public final TextView hour;

  @NonNull
  public final LinearLayout indicatorLayout;

  /**
   * Holds the view found under R.id.layout; the field name differs from both the id and the
   * constructor parameter.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView nameField;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final MaterialButton registerInCourse;

  @NonNull
  public final TextView second;

  @NonNull
  public final SegmentedButton segmented;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout topCloseImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private FragmentDashBoardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView BannerBottomImage, @NonNull ImageView BannerCenterImage,
      @NonNull ImageView bannerTopImage, @NonNull View cardviewStartColor,
      @NonNull CardView carouselCard, @NonNull CarouselRecyclerview carouselRecyclerview,
      @NonNull LinearLayout closeImage, @NonNull ConstraintLayout constraintCenterLayout,
      @NonNull ConstraintLayout constraintThird, @NonNull ConstraintLayout constraintTopLayout,
      @NonNull TextView courseEnrolled, @NonNull TextView day,
      @NonNull MaterialButton editExamTracker, @NonNull LinearLayout examDateLayout,
      @NonNull LinearLayout examTracker, @NonNull TextView hour,
      @NonNull LinearLayout indicatorLayout, @NonNull LinearLayout layout, @NonNull TextView minute,
      @NonNull TextView nameField, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recycler2, @NonNull MaterialButton registerInCourse,
      @NonNull TextView second, @NonNull SegmentedButton segmented, @NonNull TextView startText,
      @NonNull TextView text, @NonNull LinearLayout topCloseImage) {
    this.rootView = rootView;
    this.BannerBottomImage = BannerBottomImage;
    this.BannerCenterImage = BannerCenterImage;
    this.bannerTopImage = bannerTopImage;
    this.cardviewStartColor = cardviewStartColor;
    this.carouselCard = carouselCard;
    this.carouselRecyclerview = carouselRecyclerview;
    this.closeImage = closeImage;
    this.constraintCenterLayout = constraintCenterLayout;
    this.constraintThird = constraintThird;
    this.constraintTopLayout = constraintTopLayout;
    this.courseEnrolled = courseEnrolled;
    this.day = day;
    this.editExamTracker = editExamTracker;
    this.examDateLayout = examDateLayout;
    this.examTracker = examTracker;
    this.hour = hour;
    this.indicatorLayout = indicatorLayout;
    // The parameter called layout is stored in layout_2; keep this mapping in step if the id,
    // parameter or field is renamed.
    this.layout_2 = layout;
    this.minute = minute;
    this.nameField = nameField;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.registerInCourse = registerInCourse;
    this.second = second;
    this.segmented = segmented;
    this.startText = startText;
    this.text = text;
    this.topCloseImage = topCloseImage;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with no parent to build layout
   * params, the root's own layout_ attributes are not applied until it is added to some container.
   */
  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it directly.
   */
  @NonNull
  public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params here; attaching,
    // when asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_dash_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads finish here, so a layout missing any required id fails at once
    // instead of when the view is first used.
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so when a lookup returns null and control leaves the
   * labeled block, id still names the missing view. Views found before it are discarded, and views
   * after it are never searched.
   */
  @NonNull
  public static FragmentDashBoardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block is the only route to the exception below; a full pass returns
    // from inside it.
    missingId: {
      id = R.id.BannerBottomImage;
      // findChildViewById returns null rather than throwing when the id is absent, and each null
      // check below relies on that.
      ImageView BannerBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (BannerBottomImage == null) {
        break missingId;
      }

      id = R.id.BannerCenterImage;
      ImageView BannerCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (BannerCenterImage == null) {
        break missingId;
      }

      id = R.id.bannerTopImage;
      ImageView bannerTopImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerTopImage == null) {
        break missingId;
      }

      // The lookup goes by the id cardview_start_color, not by the field name, so renaming the
      // field alone does not change which view is found.
      id = R.id.cardview_start_color;
      View cardviewStartColor = ViewBindings.findChildViewById(rootView, id);
      if (cardviewStartColor == null) {
        break missingId;
      }

      id = R.id.carouselCard;
      CardView carouselCard = ViewBindings.findChildViewById(rootView, id);
      if (carouselCard == null) {
        break missingId;
      }

      id = R.id.carouselRecyclerview;
      CarouselRecyclerview carouselRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerview == null) {
        break missingId;
      }

      id = R.id.close_image;
      LinearLayout closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.constraintCenterLayout;
      ConstraintLayout constraintCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintCenterLayout == null) {
        break missingId;
      }

      id = R.id.constraint_third;
      ConstraintLayout constraintThird = ViewBindings.findChildViewById(rootView, id);
      if (constraintThird == null) {
        break missingId;
      }

      id = R.id.constraint_top_layout;
      ConstraintLayout constraintTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintTopLayout == null) {
        break missingId;
      }

      id = R.id.course_enrolled;
      TextView courseEnrolled = ViewBindings.findChildViewById(rootView, id);
      if (courseEnrolled == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.editExamTracker;
      MaterialButton editExamTracker = ViewBindings.findChildViewById(rootView, id);
      if (editExamTracker == null) {
        break missingId;
      }

      id = R.id.exam_date_layout;
      LinearLayout examDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (examDateLayout == null) {
        break missingId;
      }

      id = R.id.exam_tracker;
      LinearLayout examTracker = ViewBindings.findChildViewById(rootView, id);
      if (examTracker == null) {
        break missingId;
      }

      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // Looked up by R.id.layout but later stored in the field layout_2.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.name_field;
      TextView nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = ViewBindings.findChildViewById(rootView, id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.registerInCourse;
      MaterialButton registerInCourse = ViewBindings.findChildViewById(rootView, id);
      if (registerInCourse == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.segmented;
      SegmentedButton segmented = ViewBindings.findChildViewById(rootView, id);
      if (segmented == null) {
        break missingId;
      }

      id = R.id.startText;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_close_image;
      LinearLayout topCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (topCloseImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every
      // child id was found. Several adjacent parameters share a type, so a swapped argument would
      // still compile but bind the wrong view; keep this order matching the constructor.
      return new FragmentDashBoardBinding((RelativeLayout) rootView, BannerBottomImage,
          BannerCenterImage, bannerTopImage, cardviewStartColor, carouselCard, carouselRecyclerview,
          closeImage, constraintCenterLayout, constraintThird, constraintTopLayout, courseEnrolled,
          day, editExamTracker, examDateLayout, examTracker, hour, indicatorLayout, layout, minute,
          nameField, recycler, recycler2, registerInCourse, second, segmented, startText, text,
          topCloseImage);
    }
    // Example: if R.id.hour is absent, the walk passes day, editExamTracker, examDateLayout and
    // examTracker, then breaks with id equal to R.id.hour, and getResourceName gives a string of
    // the form package:id/hour for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no try block; removing or renaming any of
    // these ids in the layout surfaces here at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
