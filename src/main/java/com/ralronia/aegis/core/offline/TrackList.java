package com.ralronia.aegis.core.offline;

import com.ralronia.aegis.media.Track;

/**
 * The downloadable tracks found in a manifest.
 */
final class TrackList {
    static final TrackList ERROR = new TrackList(new Track[0]);

    final Track[] mediaUrl;

    TrackList(Track[] tracks) {
        this.mediaUrl = tracks;
    }
}
