/*
 * Hosts one full-size SurfaceView flagged secure, so its frames are kept out of screenshots and
 * non-secure displays. Surface callbacks go straight to the view's holder. Shutter and video-init
 * notifications go to one optional ShutterListener.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralronia.aegis.player.VdoInitParams;

/**
 * A {@code android.widget.FrameLayout} to hold secure {@code android.view.SurfaceView}
 */
public final class SecureSurfaceLayout extends FrameLayout {

  public SurfaceView surfaceView;
  SurfaceHolder surfaceHolder;

  private ShutterListener shutterListener;

  public SecureSurfaceLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SecureSurfaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Green applies only when no background came from XML or style.
    if (getBackground() == null) setBackgroundColor(Color.GREEN);
    surfaceView = new SurfaceView(context);
    // setSecure takes effect only if called before the view's window is attached, so it precedes
    // addView.
    surfaceView.setSecure(true);
    LayoutParams surfaceParams =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(surfaceView, surfaceParams);
    surfaceHolder = surfaceView.getHolder();
  }

  public void setShutterCallback(ShutterListener listener) {
    this.shutterListener = listener;
  }

  public void setSurfCallback(SurfaceHolder.Callback surfaceCb) {
    // Callbacks accumulate on the holder; null is ignored.
    if (surfaceCb != null)
      surfaceHolder.addCallback(surfaceCb);
  }

  public void notifyShutter() {
    // Reading the field once means the null check and the call use the same listener.
    ShutterListener listener = this.shutterListener;
    if (listener != null)
      listener.onShutter();
  }

  public void notifyVideoInit(VdoInitParams params) {
    ShutterListener listener = this.shutterListener;
    if (listener != null)
      listener.onVideoInit(params);
  }

  public interface ShutterListener {
    void onShutter();
    void onVideoInit(VdoInitParams params);
  }

}
