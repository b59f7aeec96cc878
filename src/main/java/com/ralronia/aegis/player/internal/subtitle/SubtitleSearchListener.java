package com.ralronia.aegis.player.internal.subtitle;

import java.util.List;

/**
 * Result of a text search in the selected captions; called on the main thread.
 */
public interface SubtitleSearchListener {
    void onResult(List<SubtitleCue> cues);

    void onError(Error error);

    enum Error {
        CAPTION_NOT_SELECTED, NETWORK_ERROR, INVALID_FILE_URL, UNABLE_TO_PARSE_CAPTION_FILE
    }
}
