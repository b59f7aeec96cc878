/*
 * Prepares a media URL with Media3 DownloadHelper and turns the tracks of its first period into a
 * TrackList for a listener. prepare stores the context, URL and listener, then starts asynchronous
 * preparation with this object as the callback. Each of the two callbacks releases the helper
 * before notifying the listener. Unlabelled text tracks, video tracks with no positive bitrate and
 * video formats the device cannot decode are dropped.
 */
package com.ralronia.aegis.core.offline;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.offline.DownloadHelper;

import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.Track;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackExtractor implements DownloadHelper.Callback {

    interface Listener {
        void onError(IOException e);
        void onTracksReady(String contentUrl, TrackList trackList);
    }

    private Context context;
    private Listener listener;
    private String contentUrl;

    /**
     * Must run before either callback; calling it again overwrites the stored context, URL and
     * listener.
     */
    public void prepare(Context context, String contentUrl, Listener listener) {
        this.listener = listener;
        this.contentUrl = contentUrl;
        this.context = context;

        MediaItem mediaItem = new MediaItem.Builder().setUri(contentUrl).build();
        DownloadHelper.forMediaItem(context, mediaItem,
                    DownloadUtil.createRenderersFactory(context),
                    DownloadUtil.getHttpDataSourceFactory()
        ).prepare(this);
    }

    @Override
    public void onPrepareError(DownloadHelper helper, IOException e) {
        // Live content gets its own log message, but the listener receives the same exception in
        // both cases.
        VdoUtils.logDebugMessage("VdoTrackExtractor", (e instanceof DownloadHelper.LiveContentUnsupportedException)
                ? "Downloading live content unsupported"
                : "Failed to start download");
        helper.release();
        listener.onError(e);
    }

    @Override
    public void onPrepared(DownloadHelper helper) {
        List<Track> trackArrayList = new ArrayList<>();

        // Counts groups, not kept tracks, and advances even when every track in a group is
        // skipped. For groups audio, video and text, their tracks get indices 0, 1 and 2.
        int index = 0;
        // Only period 0 is inspected.
        for (Tracks.Group trackGroupInfo : helper.getTracks(0).getGroups()) {
            TrackGroup trackGroup = trackGroupInfo.getMediaTrackGroup();
            int trackType = trackGroupInfo.getType();
            String trackGroupId = trackGroup.id;
            int trackCount = trackGroup.length;

            for (int trackIdx = 0; trackIdx < trackCount; trackIdx++) {
                Format format = trackGroup.getFormat(trackIdx);
                if (trackType == C.TRACK_TYPE_TEXT && format.label == null) {
                    // skip text tracks without a label
                    continue;
                }
                if (trackType == C.TRACK_TYPE_VIDEO && format.bitrate <= 0) {
                    continue;
                }
                Track track = VdoUtils.createTrack(index, trackGroupId, trackIdx, trackType, format);

                // Decodability is checked after the Track is built, so a rejected video track is
                // simply discarded.
                if (trackType == C.TRACK_TYPE_VIDEO && !PlayerUtils.INSTANCE.canDecode(context, format)) {
                    continue;
                }

                trackArrayList.add(track);
            }
            index++;
        }

        Track[] tracks = trackArrayList.toArray(new Track[0]);
        TrackList trackList = new TrackList(tracks);
        // The helper is released before the listener is called, so the listener cannot use it.
        helper.release();
        listener.onTracksReady(contentUrl, trackList);
    }
}
