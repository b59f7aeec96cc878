/*
 * Plays the meta's encrypted HLS variant. loadMedia parses the meta JSON, fills the inherited
 * captions, current media info and player options from it, and then posts what=2 to the main
 * handler. If any step fails, it instead posts what=1 with a PlaybackError carrying 3100 and
 * returns early, so the fields set after the failing step keep their earlier values.
 * buildMediaItem turns the stored manifest URL and captions into a media3 HLS item with
 * side-loaded subtitles. Every player error is reported as 6101.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Plays the "hlse" (encrypted HLS) manifest of the meta.
 */
public final class HlsSource extends ExoPlayerBase {
    private static final String TAG = "VdoHls";
    private String manifestUrl;

    public HlsSource(Context context, Player player, SurfaceView surfaceView, Session2 session) {
        super(context, player, surfaceView, session);
    }

    @Override
    protected void loadMedia(LoadParams params) {
        String videoId;
        try {
            JSONObject meta = new JSONObject(params.metaJson);
            manifestUrl = meta.getJSONObject("hlse").getString("manifest");
            // The meta's duration is a string of whole seconds. For example, "125" gives 125000
            // ms, while a non-numeric value throws and takes the 3100 path.
            durationMs = Integer.parseInt(meta.getString("duration")) * 1000;
            videoId = VdoUtils.decodeVideoId(params.initParams.playbackInfo);
            MetaParser parser = new MetaParser(params.metaJson);
            // Cleared first so that a repeated load does not append to the previous item's
            // captions.
            captions.clear();
            parser.loadCaptions(captions);
            currentMedia = new MediaInfo(1, videoId, parser.getTitle(), parser.getDescription(), durationMs);
            playerOption = parser.getPlayerOption(params.initParams.mediaId, params.initParams.configMap);
        } catch (Exception e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
            // The exception's message goes into the stackTrace slot, and code is -1.
            ErrorDetail detail = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
            mainHandler.obtainMessage(1, new PlaybackError(3100, ErrorCodes2.getErrorMessage(3100), detail)).sendToTarget();
            return;
        }
        mainHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public PlayerOption getPlayerOptions() {
        return playerOption;
    }

    @Override
    protected MediaItem buildMediaItem(Handler handler, String userAgent, PlayerUtils.SecurityLevel level) {
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        for (Caption caption : captions) {
            // Every caption is declared WebVTT whatever its file holds. Its URL, language and
            // label come from the caption as given.
            subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.getUrl()))
                    .setMimeType(MimeTypes.TEXT_VTT).setLanguage(caption.getLang()).setLabel(caption.getLabel()).build());
        }
        // manifestUrl comes from the last successful loadMedia. The media id comes from the
        // inherited playerSource.
        return new MediaItem.Builder()
                .setMediaId(playerSource.sourceInfo.getMediaId())
                .setUri(Uri.parse(manifestUrl))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setSubtitleConfigurations(subtitles)
                .build();
    }

    @Override
    protected PlaybackError mapPlaybackError(PlaybackException error) {
        // Every PlaybackException maps to 6101, so the specific media3 error survives only as the
        // tag name and in the stack trace.
        ErrorDetail detail = new ErrorDetail(error.getErrorCodeName(), -1, null, Log.getStackTraceString(error));
        return new PlaybackError(6101, ErrorCodes2.getErrorMessage(6101), detail);
    }
}
