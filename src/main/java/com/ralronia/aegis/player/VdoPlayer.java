/*
 * Defines the operations on a player: loading media from VdoInitParams, play and pause through
 * playWhenReady, seeking, speed, track selection, subtitle search and release. It also declares
 * queries for time, duration, buffer, timeline and live state. Listeners added through
 * addPlaybackEventListener receive load, state, progress, seek, timeline, track and error events.
 */
package com.ralronia.aegis.player;

import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener;
import com.ralronia.aegis.player.internal.util.AutoResumeCallback;

/**
 * A player that plays the media described by {@link VdoInitParams}.
 * Playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface VdoPlayer {

    void addPlaybackEventListener(PlaybackEventListener listener);

    void removePlaybackEventListener(PlaybackEventListener listener);

    Track[] getAvailableTracks();

    Track[] getSelectedTracks();

    void setSelectedTracks(Track[] tracks);

    long getBufferedTime();

    long getCurrentLiveOffset();

    MediaInfo getCurrentMedia();

    int getCurrentMediaItemIndex();

    long getCurrentTime();

    VdoTimeLine getCurrentTimeline();

    long getDuration();

    boolean getPlayWhenReady();

    void setPlayWhenReady(boolean playWhenReady);

    /**
     * The property is looked up by name and returned as a plain Object, so callers must cast it to
     * the type they expect.
     */
    Object getPlaybackProperty(String name);

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    int getPlaybackState();

    PlayerOption getPlayerOptions();

    boolean isAdaptive();

    boolean isCurrentMediaItemLive();

    boolean isCurrentMediaItemSeekable();

    boolean isCurrentWindowDynamic();

    boolean isSpeedControlSupported();

    void load(VdoInitParams initParams);

    void release();

    void retry();

    /**
     * The outcome arrives through the listener, not as a return value, either as cues or as one of
     * its error values such as CAPTION_NOT_SELECTED.
     */
    void searchInSelectedSubtitle(String query, SubtitleSearchListener listener);

    void seekTo(long timeMs);

    void seekToDefaultPosition();

    void setAutoResumeCallback(AutoResumeCallback callback);

    void stop();

    interface PlaybackEventListener {
        void onPlaybackSpeedChanged(float speed);

        /**
         * onLoading, onLoaded and onLoadError each carry the VdoInitParams of the load they refer
         * to.
         */
        void onLoading(VdoInitParams initParams);

        void onLoaded(VdoInitParams initParams);

        void onLoadError(VdoInitParams initParams, ErrorDescription errorDescription);

        void onMetaDataLoaded(PlayerOption playerOption);

        void onMediaEnded(VdoInitParams initParams);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onProgress(long millis);

        void onBufferUpdate(long bufferTime);

        void onSeekTo(long millis);

        void onError(VdoInitParams initParams, ErrorDescription errorDescription);

        void onTimelineChanged(VdoTimeLine timeline, int reason);

        /**
         * Gives the full track list and the selected subset in the same Track[] form that
         * getAvailableTracks and getSelectedTracks use.
         */
        void onTracksChanged(Track[] availableTracks, Track[] selectedTracks);
    }
}
