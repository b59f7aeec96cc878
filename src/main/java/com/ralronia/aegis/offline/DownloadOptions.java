package com.ralronia.aegis.offline;

import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.Track;

/**
 * Download options of a video: its media info and the tracks that can be downloaded.
 */
public class DownloadOptions {
    public final String mediaId;
    public final MediaInfo mediaInfo;
    public final Track[] availableTracks;

    public DownloadOptions(String mediaId, MediaInfo mediaInfo, Track[] availableTracks) {
        this.mediaId = mediaId;
        this.mediaInfo = mediaInfo;
        this.availableTracks = availableTracks;
    }
}
