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
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;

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
            durationMs = Integer.parseInt(meta.getString("duration")) * 1000;
            videoId = VdoUtils.decodeVideoId(params.initParams.playbackInfo);
            MetaParser parser = new MetaParser(params.metaJson);
            captions.clear();
            parser.loadCaptions(captions);
            currentMedia = new MediaInfo(1, videoId, parser.getTitle(), parser.getDescription(), durationMs);
            playerOption = parser.getPlayerOption(params.initParams.mediaId, params.initParams.configMap);
        } catch (Exception e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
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
    public void stop() {
        super.stop();
        manifestUrl = null;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected MediaItem buildMediaItem(Handler handler, String userAgent, PlayerUtils.SecurityLevel level) {
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        for (Caption caption : captions) {
            subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.getUrl()))
                    .setMimeType(MimeTypes.TEXT_VTT).setLanguage(caption.getLang()).setLabel(caption.getLabel()).build());
        }
        return new MediaItem.Builder()
                .setMediaId(playerSource.sourceInfo.getMediaId())
                .setUri(Uri.parse(manifestUrl))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setSubtitleConfigurations(subtitles)
                .build();
    }

    @Override
    protected PlaybackError mapPlaybackError(PlaybackException error) {
        ExoPlaybackException e = (ExoPlaybackException) error;
        int code;
        int status = -1;
        String url = null;
        Exception cause;
        if (e.type == ExoPlaybackException.TYPE_SOURCE) {
            cause = e.getSourceException();
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                HttpDataSource.InvalidResponseCodeException http = (HttpDataSource.InvalidResponseCodeException) cause;
                status = http.responseCode;
                url = http.dataSpec.uri.toString();
                boolean manifest = url.contains("m3u8");
                code = status < 500 ? (manifest ? 5132 : 5112) : (manifest ? 5133 : 5113);
            } else {
                code = cause instanceof HttpDataSource.HttpDataSourceException ? 5114 : 5110;
            }
        } else if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            cause = e.getRendererException();
            code = 6120;
        } else {
            cause = e.getUnexpectedException();
            code = isSurfaceError(cause) ? 6121 : 6101;
        }
        ErrorDetail detail = new ErrorDetail(e.type == ExoPlaybackException.TYPE_SOURCE ? "source" : "renderer",
                status, url, Log.getStackTraceString(cause));
        return new PlaybackError(code, ErrorCodes2.getErrorMessage(code), detail);
    }
}
