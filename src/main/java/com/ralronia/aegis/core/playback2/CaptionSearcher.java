/*
 * Searches one caption file for cues whose text contains a query, ignoring case. Each call to
 * search starts a new thread that opens the file, parses it and filters the cues. It then posts
 * either the matches or a mapped error to the main looper. Only a null caption is reported
 * synchronously on the caller's thread.
 */
package com.ralronia.aegis.core.playback2;

import android.os.Handler;
import android.os.Looper;

import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;
import com.ralronia.aegis.player.internal.subtitle.SubtitleParser;
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a caption file (remote or local) for cues containing a text; results on the main thread.
 */
public class CaptionSearcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void search(Caption caption, String query, SubtitleSearchListener listener) {
        // This error reaches the listener on the calling thread, not through the main handler.
        if (caption == null) {
            listener.onError(SubtitleSearchListener.Error.CAPTION_NOT_SELECTED);
            return;
        }
        String url = caption.getUrl();
        new Thread(() -> {
            List<SubtitleCue> found = new ArrayList<>();
            try (InputStream in = new URL(url.contains("://") ? url : "file://" + url).openStream()) {
                for (SubtitleCue cue : new SubtitleParser().parse(in).getCues()) {
                    // Both sides are lowercased with the default locale, so "Hello" matches the
                    // query "hell".
                    if (cue.getText() != null && cue.getText().toLowerCase().contains(query.toLowerCase())) {
                        found.add(new SubtitleCue(cue));
                    }
                }
            } catch (Exception e) {
                // An unknown host maps to NETWORK_ERROR and a bad URL to INVALID_FILE_URL. Every
                // other exception, including a missing file or a parse failure, maps to
                // UNABLE_TO_PARSE_CAPTION_FILE.
                SubtitleSearchListener.Error error = e instanceof UnknownHostException ? SubtitleSearchListener.Error.NETWORK_ERROR
                        : e instanceof MalformedURLException ? SubtitleSearchListener.Error.INVALID_FILE_URL
                        : SubtitleSearchListener.Error.UNABLE_TO_PARSE_CAPTION_FILE;
                mainHandler.post(() -> listener.onError(error));
                return;
            }
            // Called even when nothing matched, with an empty list.
            mainHandler.post(() -> listener.onResult(found));
        }).start();
    }
}
