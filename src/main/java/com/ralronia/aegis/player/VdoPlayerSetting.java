package com.ralronia.aegis.player;

import android.content.Context;

import com.ralronia.aegis.core.playback.PlaybackModeResolver;

/**
 * <p>
 * This class allows initializing
 * and accessing VdoPlayer settings
 * </p>
 */
public final class VdoPlayerSetting extends PlaybackModeResolver {

    /**
     * Defines different playback modes
     */
    public enum VdoPlaybackMode {
        /**
         * Default mode
         */
        DEFAULT,

        /**
         * Continues video playback even if back button is pressed
         */
        CONTINUE_PLAYBACK_ON_BACK_PRESS,

        /**
         * Continues video playback even after the app exits
         */
        CONTINUE_PLAYBACK_ON_APP_EXIT
    }

    public VdoPlayerSetting (Builder builder) {
        // Java runs super(builder) first, so the three values copied below are still unset while
        // the superclass constructor runs.
        super(builder);
        this.vdoPlaybackMode = builder.vdoPlaybackMode;
        this.downloadLocation = builder.downloadLocation;
        this.maxBufferMs = builder.maxBufferMs;
    }

    public void applySettings(Context context) {
        applyPlayerSettings(context);
    }

    /**
     * <p>
     * This builder class allows
     * user to set different settings in player
     * </p>
     */
    public static final class Builder {
        public VdoPlaybackMode vdoPlaybackMode;
        public String downloadLocation;
        public int maxBufferMs;

        /**
         * Creates a Builder with default settings
         */
        public Builder() {
            vdoPlaybackMode = VdoPlaybackMode.DEFAULT;
            // The defaults are DEFAULT mode, 50000 ms (50 seconds) of buffer, and a null download
            // location.
            maxBufferMs = 50000;
        }

        /**
         * Only the three builder values are copied. build() on this copy hands the new builder,
         * not the original one, to the superclass.
         */
        public Builder(VdoPlayerSetting playerSetting) {
            this.vdoPlaybackMode = playerSetting.vdoPlaybackMode;
            this.downloadLocation = playerSetting.downloadLocation;
            this.maxBufferMs = playerSetting.maxBufferMs;
        }

        /**
         * Creates final VdoPlayerSetting instance
         *
         * @return new VdoPlayerSetting instance
         */
        public VdoPlayerSetting build() {
            return new VdoPlayerSetting(this);
        }

        /**
         * Provide location where video files are downloaded
         * @param downloadLocation local path to store downloaded video files
         * @return instance on which this method is called
         */
        public Builder setDownloadLocation(String downloadLocation){
            this.downloadLocation = downloadLocation;
            return this;
        }
        /**
         * Sets the playback behavior
         *
         * @param vdoPlaybackMode playback mode to use
         * @return instance on which this method is called
         */
        public Builder setPlaybackBehavior(VdoPlaybackMode vdoPlaybackMode) {
            // Null is accepted and replaces the DEFAULT mode.
            this.vdoPlaybackMode = vdoPlaybackMode;
            return this;
        }

        /**
         * There is no range check, so zero or negative values pass through unchanged to the
         * setting.
         */
        public Builder setMaxBufferMs(int bufferMs) {
            this.maxBufferMs = bufferMs;
            return this;
        }
    }
}
