/*
 * Colours the whole string, and optionally underlines it, returning a SpannableString ready for a
 * TextView; null text gives an empty string.
 */
package com.ralvitix.vgld.Utilities;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class SpannableClass {
    public static CharSequence spanColor(String text, String hexColor, boolean underline) {
        if (text == null) return "";
        SpannableString span = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour, so hexColor
        // must look like "#1E88E5" or "#801E88E5".
        span.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (underline) {
            span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
