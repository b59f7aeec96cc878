package com.ralronia.aegis.player;

/**
 * Timeline of the media a {@link VdoPlayer} plays: one window per media item.
 */
public class VdoTimeLine {

    public static final VdoTimeLine EMPTY = new VdoTimeLine();

    /** Returns the window at the given index; an empty window when there is none. */
    public VdoWindow getWindow(int index) {
        return new VdoWindow();
    }

    public static class VdoWindow {
        public long durationUs;
        public long defaultPositionMs;

        public VdoWindow() {
        }

        public VdoWindow(long durationUs, long defaultPositionMs) {
            this.durationUs = durationUs;
            this.defaultPositionMs = defaultPositionMs;
        }
    }
}
