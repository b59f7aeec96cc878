/*
 * Wraps the inflated expanded controller layout: a ConstraintLayout root holding playback image
 * buttons, a thumbnail, two containers, a CastSeekBar from the Google Cast framework and several
 * text views. Both inflate overloads create the tree detached; the short one delegates with no
 * parent and no attaching. bind then looks up all seventeen children by id, in field order, and
 * constructs the binding only once every one is found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.ralronia.aegis.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.ralronia.aegis.R;

public final class ExpandedControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven button fields are typed AppCompatImageButton, and bind casts each generic lookup
   * result to that type on assignment, so their ids must name image buttons or subclasses in the
   * layout.
   */
  @NonNull
  public final AppCompatImageButton backwardButton;

  @NonNull
  public final AppCompatImageButton captionSearchButton;

  @NonNull
  public final AppCompatImageButton captionsButton;

  @NonNull
  public final AppCompatImageButton chaptersButton;

  @NonNull
  public final AppCompatImageButton forwardButton;

  @NonNull
  public final AppCompatImageButton muteButton;

  @NonNull
  public final AppCompatImageButton playPauseButton;

  @NonNull
  public final AppCompatImageView thumbnailView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayoutCompat titleLayout;

  /**
   * seek_bar must be declared as a CastSeekBar or subclass; any other view type under that id
   * makes bind fail with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final CastSeekBar seekBar;

  @NonNull
  public final AppCompatTextView deviceNameView;

  @NonNull
  public final AppCompatTextView seekTimeView;

  @NonNull
  public final AppCompatTextView subTitleView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView totalTimeView;

  @NonNull
  public final AppCompatTextView speedView;

  /**
   * Private so only bind, after all lookups succeed, builds instances. Parameter order must match
   * bind's argument list; many parameters share a type, so a swap would compile and quietly mix up
   * views.
   */
  private ExpandedControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backwardButton,
      @NonNull AppCompatImageButton captionSearchButton,
      @NonNull AppCompatImageButton captionsButton, @NonNull AppCompatImageButton chaptersButton,
      @NonNull AppCompatImageButton forwardButton, @NonNull AppCompatImageButton muteButton,
      @NonNull AppCompatImageButton playPauseButton, @NonNull AppCompatImageView thumbnailView,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayoutCompat titleLayout,
      @NonNull CastSeekBar seekBar, @NonNull AppCompatTextView deviceNameView,
      @NonNull AppCompatTextView seekTimeView, @NonNull AppCompatTextView subTitleView,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView totalTimeView,
      @NonNull AppCompatTextView speedView) {
    this.rootView = rootView;
    this.backwardButton = backwardButton;
    this.captionSearchButton = captionSearchButton;
    this.captionsButton = captionsButton;
    this.chaptersButton = chaptersButton;
    this.forwardButton = forwardButton;
    this.muteButton = muteButton;
    this.playPauseButton = playPauseButton;
    this.thumbnailView = thumbnailView;
    this.buttonLayout = buttonLayout;
    this.titleLayout = titleLayout;
    this.seekBar = seekBar;
    this.deviceNameView = deviceNameView;
    this.seekTimeView = seekTimeView;
    this.subTitleView = subTitleView;
    this.titleView = titleView;
    this.totalTimeView = totalTimeView;
    this.speedView = speedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandedControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is never attached, and with a null root
    // the inflater applies no parent layout params to the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandedControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the ConstraintLayout root that bind casts; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.vdo_custom_expended_ui_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandedControllerBinding bind(@NonNull View rootView) {
    // leaves the block at the first missing view, with its id in "id"
    int id;
    missingId: {
      // Worked example: with both ivBackWard and vdo_speed absent, the message names ivBackWard,
      // since the block exits at the first null lookup.
      id = R.id.ivBackWard;
      AppCompatImageButton backwardButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardButton == null) {
        break missingId;
      }

      id = R.id.iv_caption_search;
      AppCompatImageButton captionSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (captionSearchButton == null) {
        break missingId;
      }

      id = R.id.iv_captions;
      AppCompatImageButton captionsButton = ViewBindings.findChildViewById(rootView, id);
      if (captionsButton == null) {
        break missingId;
      }

      id = R.id.iv_chapters;
      AppCompatImageButton chaptersButton = ViewBindings.findChildViewById(rootView, id);
      if (chaptersButton == null) {
        break missingId;
      }

      id = R.id.ivForward;
      AppCompatImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.iv_mute_unmute;
      AppCompatImageButton muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      AppCompatImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      AppCompatImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayoutCompat titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      CastSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      AppCompatTextView deviceNameView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameView == null) {
        break missingId;
      }

      id = R.id.tvSeekTime;
      AppCompatTextView seekTimeView = ViewBindings.findChildViewById(rootView, id);
      if (seekTimeView == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AppCompatTextView subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      AppCompatTextView totalTimeView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeView == null) {
        break missingId;
      }

      id = R.id.vdo_speed;
      AppCompatTextView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned views; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ExpandedControllerBinding((ConstraintLayout) rootView, backwardButton,
          captionSearchButton, captionsButton, chaptersButton, forwardButton, muteButton,
          playPauseButton, thumbnailView, buttonLayout, titleLayout, seekBar, deviceNameView,
          seekTimeView, subTitleView, titleView, totalTimeView, speedView);
    }
    // Resolves the id left in "id" to its package:type/entry resource name for the message;
    // getResourceName throws if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
