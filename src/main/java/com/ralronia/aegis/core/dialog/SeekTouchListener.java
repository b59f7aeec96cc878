/*
 * Feeds every touch on the player controls to a scale detector and then to a gesture detector, and
 * consumes the touch. A double tap in an outer third seeks ten seconds and shows a running preview
 * such as +30s. A delayed runnable hides the preview 750 ms after the last tap and unlocks the
 * loader through the callback. A pinch ends in either a zoom or a fit resize, depending on its
 * total scale.
 */
package com.ralronia.aegis.core.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralronia.aegis.ui.view.internal.VdoPlayerControlView;

/**
 * Touch gestures on the player controls: double tap on the left or right third seeks back or
 * forward (with a "-10s"/"+10s" preview), pinch out zooms, pinch in fits, a single tap is a click
 * on the control view.
 */
public class SeekTouchListener implements View.OnTouchListener {
    private static final int SEEK_SECONDS = 10;
    private static final long PREVIEW_MS = 750;

    public interface Callback {
        void onSeek(int seconds);

        void onResizeFit();

        void onResizeZoom();

        void onLoaderUnlock();
    }

    private final VdoPlayerControlView controlView;
    private final RelativeLayout fastForwardLayout;
    private final TextView rightSeekText;
    private final TextView leftSeekText;
    private final Callback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks can cancel the pending hide when another
     * tap comes in.
     */
    private final Runnable hidePreview = this::hidePreview;
    /**
     * Running total shown in the preview for the current series of same-direction taps. It is
     * reset to 0 when the preview hides.
     */
    private int previewSeconds;
    /**
     * Product of the scale factors since onScaleBegin.
     */
    private float scale;

    public SeekTouchListener(Activity activity, VdoPlayerControlView controlView, RelativeLayout fastForwardLayout,
                             TextView rightSeekText, TextView leftSeekText, Callback callback) {
        this.controlView = controlView;
        this.fastForwardLayout = fastForwardLayout;
        this.rightSeekText = rightSeekText;
        this.leftSeekText = leftSeekText;
        this.callback = callback;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to go on and report taps
                // and double taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return controlView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false ignores the tap while the controls are locked, after an error,
                // or while playback is stalled.
                if (controlView.isControlsLocked() || controlView.hasEncounteredError()
                        || controlView.isPlayerStalled()) {
                    return false;
                }
                // A width of 900 gives a third of 300. A tap at x below 300 seeks back and one
                // above 600 seeks forward. Middle taps seek nothing but are still consumed.
                int third = controlView.getWidth() / 3;
                if (e.getX() < third) {
                    seek(-SEEK_SECONDS);
                } else if (e.getX() > 2 * third) {
                    seek(SEEK_SECONDS);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                // The scale restarts at 1 for each pinch. When the controls are locked the pinch
                // is rejected, so onScale and onScaleEnd do not run for it.
                return !controlView.isControlsLocked();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Factors of 1.2 and 1.1 give 1.32, which zooms, while 0.9 alone gives a fit. A
                // product of exactly 1 counts as a fit.
                if (scale > 1f) {
                    callback.onResizeZoom();
                } else {
                    callback.onResizeFit();
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees each event first, and both detectors receive every event.
        // Returning true keeps the rest of the gesture coming to this listener.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void seek(int seconds) {
        // Taps in the same direction add up, so three right taps show +10s, +20s and +30s. A tap
        // in the other direction, or the first tap after a reset (signum 0), starts the total
        // over, so a left tap after +20s shows -10s. Each tap still seeks only ten seconds.
        previewSeconds = Integer.signum(previewSeconds) == Integer.signum(seconds) ? previewSeconds + seconds : seconds;
        callback.onSeek(seconds);
        TextView shown = seconds > 0 ? rightSeekText : leftSeekText;
        (seconds > 0 ? leftSeekText : rightSeekText).setVisibility(View.INVISIBLE);
        shown.setText((previewSeconds > 0 ? "+" : "") + previewSeconds + "s");
        shown.setVisibility(View.VISIBLE);
        fastForwardLayout.setVisibility(View.VISIBLE);
        controlView.updateDoubleTapSeekPreview(true);
        // Each tap pushes the hide back by PREVIEW_MS, so the preview stays up during a burst of
        // taps.
        handler.removeCallbacks(hidePreview);
        handler.postDelayed(hidePreview, PREVIEW_MS);
    }

    private void hidePreview() {
        previewSeconds = 0;
        fastForwardLayout.setVisibility(View.GONE);
        controlView.updateDoubleTapSeekPreview(false);
        callback.onLoaderUnlock();
    }
}
