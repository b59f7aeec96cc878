/*
 * A FrameLayout that adjusts its measured size to a set width-to-height ratio, following a resize
 * mode. Both setters store their value and request a layout only when the value changes. onMeasure
 * first measures normally. Unless the ratio is unset or the mode is 3, it then computes a target
 * size and measures again with exact specs. Ratios within 1% of the view's own are left as
 * measured.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralronia.aegis.core.language.VdoUtils;

public final class AspectRatioLayout extends FrameLayout {

    private float aspectRatio;
    private int resizeMode;

    public AspectRatioLayout(Context context) {
        this(context, null);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Mode 0 uses the switch's default fit branch. aspectRatio starts at 0, which turns off
        // resizing until setAspectRatio gives a positive value.
        resizeMode = 0;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String widthSpec = MeasureSpec.toString(widthMeasureSpec).replace("MeasureSpec: ", "");
        String heightSpec = MeasureSpec.toString(heightMeasureSpec).replace("MeasureSpec: ", "");
        VdoUtils.logTrace("ARFL", "provided: " + widthSpec + " x " + heightSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mode 3 fills the view without keeping the aspect ratio
        if (resizeMode == 3 || aspectRatio <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a 1080x1920 view gives 0.5625. With a 16:9 ratio of about 1.778, the
        // deformation is about 1.778 / 0.5625 - 1 ≈ 2.16. A positive value means the content is
        // wider than the view.
        float viewAspectRatio = (float) width / height;
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= 0.01F) {
            VdoUtils.logTrace("ARFL", "skip measure");
            return;
        }

        switch (resizeMode) {
            case 1: // keep width, adjust height
                height = (int) (width / aspectRatio);
                break;
            case 2: // keep height, adjust width
                width = (int) (height * aspectRatio);
                break;
            case 4: // zoom: grow to cover the view
                // Zoom takes the opposite side from fit. For the same 1080x1920 view at 16:9,
                // width becomes (int)(1920 * 16 / 9) = 3413, so the content covers the view and
                // overflows it sideways.
                if (aspectDeformation > 0) {
                    width = (int) (height * aspectRatio);
                } else {
                    height = (int) (width / aspectRatio);
                }
                break;
            default: // fit inside the view
                // Fit example: with width 1080 at 16:9 and a positive deformation, height becomes
                // (int)(1080 * 9 / 16) = 607, giving 1080x607 inside the view.
                if (aspectDeformation > 0) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }
                break;
        }
        VdoUtils.logTrace("ARFL", "final " + width + " x " + height);
        // The second measure uses EXACTLY specs, so the children are forced to the computed size
        // whatever limits the parent first offered. In zoom mode this can report a size larger
        // than the space given.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Setting the same ratio again triggers no relayout.
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
