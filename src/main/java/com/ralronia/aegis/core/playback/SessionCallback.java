package com.ralronia.aegis.core.playback;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaLibraryService;
import androidx.media3.session.MediaSession;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Session callback of the playback service: media items that reach it without their playable
 * part (a controller may strip it) are matched to the item the shared player already holds.
 */
public class SessionCallback implements MediaLibraryService.MediaLibrarySession.Callback {
    private final Player player;

    public SessionCallback(Player player) {
        this.player = player;
    }

    @Override
    public ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession,
            MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
        List<MediaItem> items = new ArrayList<>();
        MediaItem current = player.getCurrentMediaItem();
        for (MediaItem item : mediaItems) {
            if (item.localConfiguration == null && current != null && current.mediaId.equals(item.mediaId)) {
                items.add(current);
            } else {
                items.add(item);
            }
        }
        return Futures.immediateFuture(items);
    }
}
