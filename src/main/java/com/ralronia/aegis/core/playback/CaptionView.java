/*
 * A FrameLayout holding a full-size media3 SubtitleView. As the player's TextOutput, it draws each
 * cue group the player emits by passing the cues on. A flag records whether a style or size was
 * set through setStyle or applyTextSize. resetStyle clears the flag and returns the view to the
 * system caption style and text size.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.OptIn;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

/**
 * Shows the player's caption cues, in the meta's caption style when one is set.
 */
@OptIn(markerClass = UnstableApi.class)
public class CaptionView extends FrameLayout implements TextOutput {
    private final SubtitleView subtitleView;
    private boolean customStyle = false;

    public CaptionView(Context context) {
        super(context);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean hasCustomStyle() {
        return customStyle;
    }

    public void resetStyle() {
        customStyle = false;
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();
    }

    public void setStyle(CaptionStyleCompat style) {
        customStyle = true;
        subtitleView.setStyle(style);
    }

    /** Text size: the given fraction of the view height when set, else the given size in sp. */
    public void applyTextSize(float size, float fraction) {
        customStyle = true;
        // A fraction of zero or less selects the fixed size instead. For example, fraction 0 with
        // size 16 gives 16sp text, while fraction 0.05 scales the text with the view's height.
        if (fraction > 0) {
            subtitleView.setFractionalTextSize(fraction);
        } else {
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // This replaces all the cues shown, so an empty group clears the captions.
        subtitleView.setCues(cueGroup.cues);
    }
}
