/*
 * A plain view that paints its whole area black while marked visible and draws nothing otherwise.
 */
package com.ralronia.aegis.core.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * View that fills itself with black while shown
 */

public class BlackOverlayView extends View {
    /**
     * The flag that onDraw checks; show, hide and setVisibility all change it and request a
     * redraw.
     */
    private boolean visible = false;

    private Paint paint;

    public BlackOverlayView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK); // ARGB for black
    }

    public void hide() {
        visible = false;
        invalidate();
    }

    public void show() {
        visible = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint); // draw background (black)
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the flag in step with the view's own visibility, so INVISIBLE or GONE also clears
        // it.
        this.visible = (visibility == View.VISIBLE);
        invalidate();
    }
}
