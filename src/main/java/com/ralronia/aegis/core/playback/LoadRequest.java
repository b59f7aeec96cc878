/*
 * Describes a player that takes one prepared LoadParams through attachSource and plays it.
 * Listeners are handed over inside WeakReference wrappers, so the player holds them weakly and
 * does not keep their owners alive. LoadParams bundles every input for one media into final
 * fields. Some arguments fill several fields at once, so those fields are aliases of one another.
 * ConfigListener turns the metadata callback into onConfig, so callers override a single method.
 */
package com.ralronia.aegis.core.playback;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.text.TextOutput;

import com.ralronia.aegis.core.watermark.TextWatermark;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;

import java.lang.ref.WeakReference;

/**
 * A {@link VdoPlayer} that plays a prepared {@link LoadParams} on a shared player.
 */
public interface LoadRequest extends VdoPlayer {

    void attachSource(LoadParams params);

    void dispose();

    /**
     * Held weakly, so the caller must keep its own strong reference, or the listener can be
     * collected and stop receiving watermarks.
     */
    @SuppressWarnings("deprecation")
    void setTrackListener(WeakReference<TrackListener> listener);

    void setTextOutput(WeakReference<TextOutput> textOutput);

    /**
     * Also weak; an anonymous listener with no other reference can be collected before any size
     * arrives.
     */
    void setSizeListener(WeakReference<SizeListener> listener);

    interface SizeListener {
        /**
         * With a non-square pixel ratio the shown aspect is width times the ratio over height,
         * e.g. 1440, 1080 and 1.333 give about 16:9.
         */
        void onSizeChange(int width, int height, float pixelWidthHeightRatio);
    }

    /** @deprecated use {@link WatermarkListener} */
    @Deprecated
    interface TrackListener {
        void onWatermarks(TextWatermark[] watermarks);
    }

    /**
     * Adds no methods and is the non-deprecated name for the same onWatermarks callback. The
     * suppression hides the warning from extending the deprecated TrackListener.
     */
    @SuppressWarnings("deprecation")
    interface WatermarkListener extends TrackListener {
    }

    interface MetaListener {
        void onMetaParsed(PlayerOption playerOption);
    }

    interface ConfigListener extends MetaListener {
        void onConfig(PlayerOption playerOption);

        /**
         * Forwards to onConfig, so implementers override only onConfig; an implementation that
         * also overrides onMetaParsed stops onConfig from being reached this way.
         */
        @Override
        default void onMetaParsed(PlayerOption playerOption) {
            onConfig(playerOption);
        }
    }

    /** Everything needed to start playing one media. */
    final class LoadParams {
        public final VdoInitParams initParams;
        public final String metaData;
        public final String metaJson;
        public final String metadata;
        public final int resumeHint;
        public final String captionLanguage;
        public final Track[] initialTracks;
        public final StateFlags flags;
        public final StateFlags spec;
        public final StateFlags sourceInfo;
        public final String watermarkData;
        public final String offlineMeta;
        public final Download download;
        public final float speed;
        public final boolean playWhenReady;
        public final boolean resumeOnly;
        public final String playerViewId;
        public final String integrityCloudId;
        public final boolean localOnly;

        /**
         * Several arguments land in fields with other names: startPositionMs in resumeHint,
         * annotationCode in watermarkData, drmKeyRequest in offlineMeta, silent in resumeOnly,
         * isOpenUrl in localOnly. The tracks array is stored by reference, so later writes to the
         * caller's array show here.
         */
        public LoadParams(VdoInitParams initParams, String meta, int startPositionMs, String captionsLang,
                          Track[] tracks, StateFlags unused, String annotationCode, String drmKeyRequest,
                          Download download, StateFlags loadFlags, float speed, boolean play, boolean silent,
                          String playerId, String integrityCloudId, boolean isOpenUrl) {
            this.initParams = initParams;
            // metaData, metaJson and metadata always hold the same string, so reading any of them
            // gives the meta argument.
            this.metaData = this.metaJson = this.metadata = meta;
            this.resumeHint = startPositionMs;
            this.captionLanguage = captionsLang;
            this.initialTracks = tracks;
            // flags, spec and sourceInfo all refer to the single loadFlags object, so a change
            // made through one shows through the others.
            this.flags = this.spec = this.sourceInfo = loadFlags;
            this.watermarkData = annotationCode;
            this.offlineMeta = drmKeyRequest;
            this.download = download;
            this.speed = speed;
            this.playWhenReady = play;
            this.resumeOnly = silent;
            this.playerViewId = playerId;
            this.integrityCloudId = integrityCloudId;
            this.localOnly = isOpenUrl;
        }
    }
}
