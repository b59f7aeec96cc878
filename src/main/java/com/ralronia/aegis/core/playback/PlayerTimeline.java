/*
 * Exposes a media3 Timeline as a VdoTimeLine, copying one window's duration and default position
 * into a VdoWindow.
 */
package com.ralronia.aegis.core.playback;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;

import com.ralronia.aegis.player.VdoTimeLine;

/**
 * {@link VdoTimeLine} over a media3 {@link Timeline}.
 */
public class PlayerTimeline extends VdoTimeLine {
    private final Timeline timeline;

    public PlayerTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public VdoWindow getWindow(int index) {
        if (index < 0 || index >= timeline.getWindowCount()) {
            // Out-of-range indexes are left to the base class.
            return super.getWindow(index);
        }
        Timeline.Window window = timeline.getWindow(index, new Timeline.Window());
        // The unset marker becomes 0 so callers never see the sentinel. The duration stays in
        // microseconds while the position is in milliseconds.
        long durationUs = window.durationUs == C.TIME_UNSET ? 0 : window.durationUs;
        return new VdoWindow(durationUs, window.getDefaultPositionMs());
    }
}
