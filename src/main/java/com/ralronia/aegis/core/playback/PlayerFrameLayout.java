/*
 * A FrameLayout that, when given a positive aspect ratio, re-measures itself so its width over
 * height matches that ratio. It first measures normally. Then the measure spec modes decide which
 * side is fixed and which is derived, and a second measure pass runs with both sides exact.
 * setAspectRatio requests a new layout only when the value changes.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralronia.aegis.core.language.VdoUtils;

public abstract class PlayerFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 or below, the starting value, turns the aspect fitting off.
     */
    private float aspectRatio;

    public PlayerFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String givenDimensions = View.MeasureSpec.toString(widthMeasureSpec).replace("MeasureSpec: ", "")
                + " x " + View.MeasureSpec.toString(heightMeasureSpec).replace("MeasureSpec: ", "");
        VdoUtils.logTrace("AutoSFL", "provided: " + givenDimensions);
        int finalWidth, finalHeight;
        finalWidth = finalHeight = 0;
        // This first pass sets the measured size used below, and is the final result when no ratio
        // is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0)
            return;
        finalWidth = getMeasuredWidth();
        finalHeight = getMeasuredHeight();
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = getMeasuredWidth();
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = getMeasuredHeight();
        VdoUtils.logTrace("AutoSFL", "measured: " + widthSize + " x " + heightSize);
        float vRatio = widthSize / (float) heightSize;
        // Within 1 percent no second pass runs, e.g. ratio 1.7778 against a measured 1920 x 1080
        // (1.7778) returns here.
        if (Math.abs(aspectRatio / vRatio - 1) <= 0.01f) {
            VdoUtils.logTrace("AutoSFL", "skip measure");
            return;
        }
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            // both measure match requested, keep the measured size
        } else if (heightMode != View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            // must set height to fit aspect ratio
            finalWidth = widthSize;
            // Width fixed, height derived and truncated: 1080 wide at 16:9 gives 607 from 607.5.
            finalHeight = (int) (widthSize / aspectRatio);

        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // && widthMode != View.MeasureSpec.EXACTLY
            finalHeight = heightSize;
            // Height fixed, width derived: 600 high at ratio 1.5 gives 900 wide.
            finalWidth = (int) (heightSize * aspectRatio);

        } else {
            // neither width nor height is MeasureSpec.EXACTLY
            // try to fit keeping aspect ratio
            if (widthSize > heightSize * aspectRatio) {
                // width greater than place alloc avail
                // so set width to fit aspect ratio
                finalHeight = heightSize;
                // Too wide for the ratio, so the height is kept: measured 1000 x 500 at 1.5
                // becomes 750 x 500.
                finalWidth = (int) (heightSize * aspectRatio);
            } else {
                // set height to fit aspect ratio
                finalWidth = widthSize;
                // Too tall for the ratio, so the width is kept: measured 600 x 800 at 1.5 becomes
                // 600 x 400.
                finalHeight = (int) (widthSize / aspectRatio);
            }
        }
        VdoUtils.logTrace("AutoSFL", "final " + finalWidth + " x " + finalHeight);
        // Measuring again with EXACTLY specs sets the final size and lays the children out at that
        // size.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        // Skipping equal values avoids a layout pass on every repeated call.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public PlayerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PlayerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
