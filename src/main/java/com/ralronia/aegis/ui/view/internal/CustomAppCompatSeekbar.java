/*
 * Extends a seek bar to draw chapter markers and clip-range arrows and to forward its events. Each
 * constructor registers the bar as its own change listener, and its callbacks, focus loss and key
 * presses are passed on to a ChapterSeekListener. setChapters loads both marker drawables and
 * stores the chapters, while updateClipState stores the clip range. onDraw maps each time linearly
 * across the width between the paddings, scaled by duration divided by 1000.
 */
package com.ralronia.aegis.ui.view.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import com.ralronia.aegis.R;
import com.ralronia.aegis.media.Chapter;

import java.util.ArrayList;
import java.util.List;

public class CustomAppCompatSeekbar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private ChapterSeekListener seekBarChangeListener;
    private List chapters;
    private Drawable chapterMarker;
    private Paint paint;
    private long duration;
    private long clipStart = -1;
    private long clipEnd = -1;
    /**
     * Starts true, so no clip arrows are drawn until updateClipState or setClippingUiDisabled
     * turns them on.
     */
    private boolean clippingUiDisabled = true;
    private int tintColor = Color.WHITE;
    private Drawable arrowMarker;

    public interface ChapterSeekListener {
        void onFocusLost();
        void onTrackingStart(CustomAppCompatSeekbar seekBar, int progress);
        void onTrackingStop(CustomAppCompatSeekbar seekBar, int progress);
        void onProgressSet(CustomAppCompatSeekbar seekBar, int progress, boolean fromUser);
    }

    public CustomAppCompatSeekbar(Context context) {
        super(context);

        // Registering through super makes the bar receive its own progress and tracking events; a
        // later call to setOnSeekBarChangeListener would replace it and stop the forwarding.
        super.setOnSeekBarChangeListener(this);
    }

    public CustomAppCompatSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOnSeekBarChangeListener(this);
    }

    public CustomAppCompatSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setOnSeekBarChangeListener(this);
    }

    public void setSeekBarChangeListener(ChapterSeekListener listener) {
        this.seekBarChangeListener = listener;
    }

    public void updateClipState(long duration, long clipStart, long clipEnd, boolean clippingUiDisabled, int tintColor) {
        // Duration is kept divided by 1000 while the clip points stay as given; drawClipMarkers
        // divides them by 1000 when drawing.
        this.duration = duration / 1000;
        this.clipStart = clipStart;
        this.clipEnd = clipEnd;
        this.clippingUiDisabled = clippingUiDisabled;
        this.tintColor = tintColor;
    }

    /**
     * arrowMarker is loaded only here, so drawClipMarkers relies on this having run at least once.
     */
    public void setChapters(List chapters, long duration) {
        this.chapters = chapters;
        this.duration = duration / 1000;
        chapterMarker = ResourcesCompat.getDrawable(getResources(), R.drawable.vdo_ic_chapter_marker, getContext().getTheme());
        arrowMarker = ResourcesCompat.getDrawable(getResources(), R.drawable.vdo_arrow_up, getContext().getTheme());
        paint = new Paint();
        paint.setColor(Color.parseColor("#cc000000"));
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidate();
    }

    /**
     * With 1000 px between paddings, duration 200 after division, clipStart 50000 and clipEnd
     * 100000, the first arrow sits 50*1000/200 = 250 px past the start padding and the second 250
     * px further; an end past the duration is clamped to it.
     */
    void drawClipMarkers(Canvas canvas) {
        arrowMarker.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        long ms = clipStart / 1000;
        long me = clipEnd / 1000;
        // adjust clipping points so that they are in range and valid
        if (ms > duration || ms == -1) return;
        if (ms < duration && me > duration) me = (int) duration;
        List clipPoints = new ArrayList<>();
        clipPoints.add(ms);
        clipPoints.add(me);

        int markerWidth = arrowMarker.getIntrinsicWidth(), markerHeight = arrowMarker.getIntrinsicHeight();
        markerWidth = markerWidth >= 0 ? markerWidth : 1;
        markerHeight = markerHeight >= 0 ? markerHeight : 1;
        // Bounds centred on the origin make each arrow centred on the point the canvas is moved
        // to.
        arrowMarker.setBounds(-markerWidth, -markerHeight, markerWidth, markerHeight);

        float seekBarWidth = getWidth() - getPaddingStart() - getPaddingEnd();
        float thumbStartPos = (((float) (long) clipPoints.get(0) * seekBarWidth) / (float) duration) + getPaddingStart();
        final int count = canvas.save();

        canvas.translate(thumbStartPos, 0);
        // Moving down by the view height places the arrows along the bottom edge.
        canvas.translate(arrowMarker.getBounds().centerX(), getHeight());
        arrowMarker.draw(canvas);
        thumbStartPos = (((long) clipPoints.get(1) - (long) clipPoints.get(0)) * seekBarWidth) / duration;
        canvas.translate(thumbStartPos, arrowMarker.getBounds().centerY());
        arrowMarker.draw(canvas);
        canvas.save();
        canvas.restoreToCount(count);
    }

    void drawChapterMarkers(Canvas c) {
        if (chapters == null) return;
        int size = chapters.size();
        // Markers are drawn only with two or more chapters, and the first chapter gets one too.
        if (size > 1) {
            int markerWidth = chapterMarker.getIntrinsicWidth(), markerHeight = chapterMarker.getIntrinsicHeight();
            markerWidth = markerWidth >= 0 ? markerWidth / 2 : 1;
            markerHeight = markerHeight >= 0 ? markerHeight / 2 : 1;
            chapterMarker.setBounds(-markerWidth, -markerHeight, markerWidth, markerHeight);
            float seekBarWidth = getWidth() - getPaddingStart() - getPaddingEnd();
            // Start times go through Long.parseLong, so each chapter's start must be a numeric
            // string or drawing throws NumberFormatException.
            float thumbStartPos = (((float) (long) Long.parseLong(((Chapter) chapters.get(0)).getStartTime()) * seekBarWidth) / (float) duration) + getPaddingStart();
            final int count = c.save();
            c.translate(thumbStartPos, getHeight() / 2.0f);
            for (int i = 1; i < size; i++) {
                chapterMarker.draw(c);
                // Each step moves by the gap to the previous chapter, so positions accumulate:
                // with starts 0, 30 and 90, duration 120 and 1200 px, markers fall 0, 300 and 900
                // px past the start padding.
                thumbStartPos = (((long) Long.parseLong(((Chapter) chapters.get(i)).getStartTime()) - (long) Long.parseLong((((Chapter) chapters.get(i - 1)).getStartTime()))) * seekBarWidth) / duration;
                c.translate(thumbStartPos, 0);
            }
            chapterMarker.draw(c);
            c.restoreToCount(count);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Chapter markers go before super.onDraw so the track and thumb paint over them; clip
        // arrows come after and stay on top.
        if (chapters != null && !chapters.isEmpty()) {
            drawChapterMarkers(canvas);
        }
        super.onDraw(canvas);
        if (!clippingUiDisabled) {
            drawClipMarkers(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onFocusLost();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                // Confirm keys end tracking; every other key, arrows included, reports a tracking
                // start before super.onKeyDown handles it, so the listener may get repeated
                // starts.
                onStopTrackingTouch(this);
                break;
            default:
                onStartTrackingTouch(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onProgressSet(this, progress, fromUser);
        }
        // If progress is within clip range, keep clipped UI visible else remove clip UI.
        if (progress > 0 && (progress < clipStart || progress > clipEnd)) {
            // Progress 0 never hides the clip UI, and once hidden it stays off until set again;
            // progress is compared with the raw clip values, not the ones divided by 1000.
            clippingUiDisabled = true;
            invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBarChangeListener != null) {
            // Reports this bar's own progress whatever view is passed in.
            seekBarChangeListener.onTrackingStart(this, getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onTrackingStop(this, getProgress());
        }
    }

    public void setClippingUiDisabled(boolean disable) {
        this.clippingUiDisabled = disable;
    }

    public boolean isClippingUiDisabled() {
        return clippingUiDisabled;
    }
}
