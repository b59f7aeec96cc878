package com.ralronia.aegis.core.watermark;

/**
 * One text watermark from the licence's annotation code, as {@link WatermarkView} draws it.
 */
public final class TextWatermark {
    public final String text;
    public final int color;
    /** 0 to 255, for {@code Paint.setAlpha}. */
    public final int alpha;
    public final int textSizeDp;
    /** Time shown in ms. */
    public final int showDelay;
    /** Time hidden in ms. */
    public final int hideDelay;
    public final String xPercent;
    public final String yPercent;

    public TextWatermark(String text, int color, double alpha, int size, int interval, int skip, String x, String y) {
        this.text = text;
        this.color = color;
        this.alpha = (int) Math.round(Math.max(0, Math.min(1, alpha)) * 255);
        this.textSizeDp = size;
        this.showDelay = interval;
        this.hideDelay = skip;
        this.xPercent = x;
        this.yPercent = y;
    }
}
