package com.ralvitix.vgld.ActivityClass.CourseVideo;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Applies a given Typeface to the spanned text, both when it is drawn and when it is measured.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        // Setting the typeface here as well makes layout measure the text with the same font it is
        // drawn with, so the widths match.
        paint.setTypeface(typeface);
    }
}
