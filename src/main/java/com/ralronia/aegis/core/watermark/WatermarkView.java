/*
 * Draws up to four text watermarks over its own area, each with its own text size, color, alpha
 * and show and hide delays. setWms builds one item per watermark and starts it. Each item is a
 * Runnable posted on this view that, on every run, toggles its visibility, picks a position and
 * reposts itself with the show or hide delay. onDraw paints every visible item at its stored
 * origin, onLayout rescales all items to the view width, and cleanUp cancels the pending runs and
 * empties the slots.
 */
package com.ralronia.aegis.core.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.ralronia.aegis.core.language.VdoUtils;

import java.util.Locale;

/*
 * draws text watermarks, each one moving and blinking on its own schedule
 */

public class WatermarkView extends View {

    /**
     * The smaller side of the device display, taken from system resources rather than from this
     * view, and used as the reference width for scaling.
     */
    private float screenMinSize;
    private float wmDimensionPx = 0;
    private WatermarkItem[] wms;

    public WatermarkView(Context context) {
        super(context);

        // Fixed at four slots; empty slots stay null and are skipped everywhere.
        wms = new WatermarkItem[4];
        initScreenMinSize();
    }

    private void initScreenMinSize() {
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        screenMinSize = Math.min(screenWidth, screenHeight);
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getWmDimensionDp() {
        float density = getResources().getDisplayMetrics().density;
        // Converts back to dp with half-up rounding: 48 px at density 3 gives 16.
        return (int) ((wmDimensionPx / density) + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (WatermarkItem wm: wms) {
            if (wm == null) {
                continue;
            }

            if (!wm.visible) {
                continue;
            }

            canvas.save();
            // Each layout is drawn with its top-left corner moved to the item's origin; save and
            // restore undo the shift for the next item.
            canvas.translate(wm.x, wm.y);
            wm.layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = getWidth();
        // The scale is the view width relative to the display's smaller side, kept within 0.6 to
        // 1. A 540 px wide view on a 1080 px screen gives 0.5, which is raised to 0.6.
        float scale = Math.min(Math.max(w / screenMinSize, 0.6f), 1); // clamp scale between 1 and .6
        for (WatermarkItem wm : wms) {
            if (wm != null) {
                wm.scale(scale);
            }
        }
    }

    public void setWmDimensionDp(int textSizeDp) {
        wmDimensionPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, getResources().getDisplayMetrics());
        VdoUtils.logTrace("VO", "dim px = " + wmDimensionPx);
        invalidate();
    }

    public void setWms(TextWatermark[] textWatermarks) {
        VdoUtils.logTrace("VO", "setting wms");
        // Only the first four watermarks are used; any extra ones are ignored.
        for (int i=0; i<wms.length && i<textWatermarks.length; i++) {
            wms[i] = new WatermarkItem(textWatermarks[i]);
        }

        for (WatermarkItem wm : wms) {
            if (wm != null) {
                wm.start();
            }
        }
    }

    public static int parsePercent(String rawPercentValue) {
        try {
            // A value such as "-20%" becomes -20, which maps to 80. Anything unparsable, including
            // null, gives 0.
            int num = Integer.parseInt(rawPercentValue.replace("%", ""));
            // a negative value counts from the far edge

            return num >= 0 ? num : (num + 100);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int randomOffset(int min, int max) {
        // Returns a value strictly between min and max: for 10 and 20 the result lies in 11..19. A
        // range narrower than 2 always gives min+1.
        if ((max-min) < 2) { // empty or single wide
            return min+1;
        }
        return min + 1 + (int)(Math.random() * (max - min - 1));
    }

    public void cleanUp() {
        VdoUtils.logTrace("VO", "cleanUp");
        for (WatermarkItem wm : wms) {
            if (wm != null) {
                wm.stop();
            }
        }

        // A fresh, empty array means the next onDraw paints nothing.
        wms = new WatermarkItem[4];

        invalidate();
    }

    private class WatermarkItem implements Runnable {
        private int x=0, y=0; // origin coordinates of the text
        private final TextPaint textPaint;
        private float textWidth, textHeight;
        private StaticLayout layout;
        private boolean visible;

        private final String text;
        private final int color, alpha;
        private final int textSizeDp, showDelay, hideDelay;
        private float textSizePx;
        private int xPercent, yPercent;

        private WatermarkItem(TextWatermark tw) {
            textPaint = new TextPaint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.LEFT);

            this.text = tw.text;
            this.color = tw.color;
            this.alpha = tw.alpha;
            this.textSizeDp = tw.textSizeDp;
            // The size is kept in pixels unscaled; scale always multiplies this base value, so
            // repeated layouts do not compound.
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, getResources().getDisplayMetrics());
            VdoUtils.logTrace("VO", textSizeDp + " -> " + textSizePx + " px");
            textPaint.setTextSize(textSizePx);
            textPaint.setColor(color);
            textPaint.setAlpha(alpha);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            VdoUtils.logTrace("VO", String.format(Locale.US, "tadbl [%f, %f, %f, %f, %f]", fm.top, fm.ascent, fm.descent, fm.bottom, fm.leading));

            this.showDelay = tw.showDelay;
            this.hideDelay = tw.hideDelay;

            layoutText();

            this.xPercent = parsePercent(tw.xPercent);
            this.yPercent = parsePercent(tw.yPercent);
        }

        private void layoutText() {
            // The layout wraps at this view's width at the moment it is called, so text is laid
            // out again whenever scale runs.
            layout = new StaticLayout(text, textPaint, WatermarkView.this.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            textWidth = layout.getLineWidth(0);
            textHeight = layout.getHeight();
        }

        public void scale(float factor) {
            float scaledPx = textSizePx * factor;
            // Rounds to a whole pixel size before laying the text out again.
            scaledPx = Math.round(scaledPx);
            textPaint.setTextSize(scaledPx);
            layoutText();
        }

        void start() {
            // The first run happens as soon as the view's message queue gets to it; later runs are
            // posted by run itself.
            WatermarkView.this.post(this);
        }

        void stop() {
            WatermarkView.this.removeCallbacks(this);
        }

        @Override
        public void run() {
            // toggle visibility and move the text to a new position
            // within the bounds of the parent (the view itself)

            boolean nextVisibility = updatePosition();

            invalidate();

            // After a run that shows the item, the next run waits showDelay; after one that hides
            // it, the next waits hideDelay. This repeats until stop removes the callback.
            WatermarkView.this.postDelayed(this, nextVisibility ? showDelay : hideDelay);
        }

        private boolean updatePosition() {
            // Flips between shown and hidden, but a hideDelay of zero or less keeps the item
            // always shown.
            visible = !visible || (hideDelay <= 0);
            int sbw = WatermarkView.this.getWidth() - getPaddingLeft() - getPaddingRight(); // usable width
            int sbh = WatermarkView.this.getHeight() - getPaddingTop() - getPaddingBottom(); // usable height
            int y0 = WatermarkView.this.getPaddingTop();
            int x0 = WatermarkView.this.getPaddingLeft();
            // range for origin is [x0, maxX] and [minY, maxY]
            int maxXOrigin = (int)(x0 + sbw - textWidth);
            // min y equals padding + 1 line's height
            int minYOrigin = (int)(y0 + textSizePx);
            // minYOrigin uses the unscaled text size, while textWidth and textHeight come from the
            // current, possibly scaled, layout.
            int maxYOrigin = (int)(y0 + sbh - textHeight);
            // A fixed position needs both percents nonzero; 0 in either one means a random
            // position.
            if (xPercent != 0 && yPercent != 0) {
                // calculate based on the supplied percent x/y (0% = top left, 100% = bottom-right)
                x = x0 + (maxXOrigin - x0) * xPercent / 100;
                // With x0 = 0, maxXOrigin = 900 and xPercent = 50, x becomes 450; y is computed
                // the same way between minYOrigin and maxYOrigin.
                y = minYOrigin + (maxYOrigin - minYOrigin) * yPercent / 100;
            } else if (visible) {
                // random position strictly inside the x and y bounds
                x = randomOffset(x0, maxXOrigin);
                // A new random spot is chosen only when the item becomes visible; while hidden it
                // keeps its last origin.
                y = randomOffset(minYOrigin, maxYOrigin);
            } // else ignore update if hiding and xy position percents has not been set
            return visible;
        }
    }

}
