/*
 * Binds the video player control overlay layout, exposing a FrameLayout panel and its controls:
 * back, play, pause, rewind, fast forward, quality, speed and fullscreen buttons, an error icon
 * and text, a loader, a seek bar and position and duration texts. inflate builds the overlay and
 * hands it to bind. bind looks up fifteen child views in a fixed order and stops at the first one
 * it cannot find, throwing with that view's resource name. Otherwise every field is filled and the
 * binding is returned.
 */
package com.ralvitix.vgld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvitix.vgld.R;

public final class VdoControlViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton vdoBackButton;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root by cast rather than a
   * lookup, so the panel and the whole overlay are one view.
   */
  @NonNull
  public final FrameLayout vdoControlPanel;

  @NonNull
  public final TextView vdoDuration;

  @NonNull
  public final ImageButton vdoEnterFullscreen;

  @NonNull
  public final ImageButton vdoError;

  @NonNull
  public final TextView vdoErrorText;

  @NonNull
  public final ImageButton vdoExitFullscreen;

  @NonNull
  public final ImageButton vdoFfwd;

  @NonNull
  public final ProgressBar vdoLoader;

  @NonNull
  public final ImageButton vdoPause;

  @NonNull
  public final ImageButton vdoPlay;

  @NonNull
  public final TextView vdoPosition;

  @NonNull
  public final ImageButton vdoQuality;

  @NonNull
  public final ImageButton vdoRewind;

  @NonNull
  public final SeekBar vdoSeekbar;

  @NonNull
  public final Button vdoSpeed;

  /**
   * Only bind calls this private constructor, so every field comes from a checked lookup; many
   * parameters share the ImageButton type, so the argument order must match the call at the end of
   * bind or controls get wired to the wrong fields without any error.
   */
  private VdoControlViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton vdoBackButton, @NonNull FrameLayout vdoControlPanel,
      @NonNull TextView vdoDuration, @NonNull ImageButton vdoEnterFullscreen,
      @NonNull ImageButton vdoError, @NonNull TextView vdoErrorText,
      @NonNull ImageButton vdoExitFullscreen, @NonNull ImageButton vdoFfwd,
      @NonNull ProgressBar vdoLoader, @NonNull ImageButton vdoPause, @NonNull ImageButton vdoPlay,
      @NonNull TextView vdoPosition, @NonNull ImageButton vdoQuality,
      @NonNull ImageButton vdoRewind, @NonNull SeekBar vdoSeekbar, @NonNull Button vdoSpeed) {
    this.rootView = rootView;
    this.vdoBackButton = vdoBackButton;
    this.vdoControlPanel = vdoControlPanel;
    this.vdoDuration = vdoDuration;
    this.vdoEnterFullscreen = vdoEnterFullscreen;
    this.vdoError = vdoError;
    this.vdoErrorText = vdoErrorText;
    this.vdoExitFullscreen = vdoExitFullscreen;
    this.vdoFfwd = vdoFfwd;
    this.vdoLoader = vdoLoader;
    this.vdoPause = vdoPause;
    this.vdoPlay = vdoPlay;
    this.vdoPosition = vdoPosition;
    this.vdoQuality = vdoQuality;
    this.vdoRewind = vdoRewind;
    this.vdoSeekbar = vdoSeekbar;
    this.vdoSpeed = vdoSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VdoControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VdoControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so layout params come from parent, then adds the overlay only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vdo_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VdoControlViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the single throw
    // below; id is set before every lookup so it always names the view being searched.
    missingId: {
      id = R.id.vdo_back_button;
      // findChildViewById is generic, so a view of another type under this ID surfaces as a
      // ClassCastException at the assignment, not as the missing-ID error.
      ImageButton vdoBackButton = ViewBindings.findChildViewById(rootView, id);
      if (vdoBackButton == null) {
        break missingId;
      }

      // Placed after the back button check, so a missing back button is reported before a wrong
      // root type; from here on a root that is not a FrameLayout throws ClassCastException.
      FrameLayout vdoControlPanel = (FrameLayout) rootView;

      id = R.id.vdo_duration;
      TextView vdoDuration = ViewBindings.findChildViewById(rootView, id);
      if (vdoDuration == null) {
        break missingId;
      }

      id = R.id.vdo_enter_fullscreen;
      ImageButton vdoEnterFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (vdoEnterFullscreen == null) {
        break missingId;
      }

      id = R.id.vdo_error;
      ImageButton vdoError = ViewBindings.findChildViewById(rootView, id);
      if (vdoError == null) {
        break missingId;
      }

      id = R.id.vdo_error_text;
      TextView vdoErrorText = ViewBindings.findChildViewById(rootView, id);
      if (vdoErrorText == null) {
        break missingId;
      }

      id = R.id.vdo_exit_fullscreen;
      ImageButton vdoExitFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (vdoExitFullscreen == null) {
        break missingId;
      }

      id = R.id.vdo_ffwd;
      ImageButton vdoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (vdoFfwd == null) {
        break missingId;
      }

      id = R.id.vdo_loader;
      ProgressBar vdoLoader = ViewBindings.findChildViewById(rootView, id);
      if (vdoLoader == null) {
        break missingId;
      }

      id = R.id.vdo_pause;
      ImageButton vdoPause = ViewBindings.findChildViewById(rootView, id);
      if (vdoPause == null) {
        break missingId;
      }

      id = R.id.vdo_play;
      ImageButton vdoPlay = ViewBindings.findChildViewById(rootView, id);
      if (vdoPlay == null) {
        break missingId;
      }

      id = R.id.vdo_position;
      TextView vdoPosition = ViewBindings.findChildViewById(rootView, id);
      if (vdoPosition == null) {
        break missingId;
      }

      id = R.id.vdo_quality;
      ImageButton vdoQuality = ViewBindings.findChildViewById(rootView, id);
      if (vdoQuality == null) {
        break missingId;
      }

      id = R.id.vdo_rewind;
      ImageButton vdoRewind = ViewBindings.findChildViewById(rootView, id);
      if (vdoRewind == null) {
        break missingId;
      }

      id = R.id.vdo_seekbar;
      SeekBar vdoSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (vdoSeekbar == null) {
        break missingId;
      }

      id = R.id.vdo_speed;
      Button vdoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (vdoSpeed == null) {
        break missingId;
      }

      return new VdoControlViewBinding((FrameLayout) rootView, vdoBackButton, vdoControlPanel,
          vdoDuration, vdoEnterFullscreen, vdoError, vdoErrorText, vdoExitFullscreen, vdoFfwd,
          vdoLoader, vdoPause, vdoPlay, vdoPosition, vdoQuality, vdoRewind, vdoSeekbar, vdoSpeed);
    }
    // For example, with vdo_loader absent, the seven lookups from vdo_back_button to vdo_ffwd
    // succeed, id is R.id.vdo_loader when the block exits, and the message names it; the views
    // found earlier are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
