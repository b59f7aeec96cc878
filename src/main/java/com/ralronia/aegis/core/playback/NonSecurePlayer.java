/*
 * ExoPlayerBase subclass for unencrypted streaming: loadMedia parses the metadata JSON into title,
 * description, duration, captions and a manifest URL, decodes the playback info, builds the
 * MediaInfo and PlayerOption, and reports to mainHandler with message 2 on success or message 1
 * carrying a PlaybackError. buildMediaItem later turns the stored manifest URL and captions into
 * an HLS MediaItem with WebVTT subtitles, and mapPlaybackError converts ExoPlayer failures into
 * the numeric codes looked up in ErrorCodes2.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.offline.DownloadStatus;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ExoPlayer based playback module.
 */
public final class NonSecurePlayer extends ExoPlayerBase {

    /**
     * Manifest URL set by loadMedia and read by buildMediaItem; stop clears it.
     */
    private String dashUrl;

    /**
     * Shared by every instance; it accepts cookies only from the server that set them, and is
     * installed process-wide only if no default handler exists.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static { cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER); }

    public NonSecurePlayer(Context context, Player player, SurfaceView surfaceView
            , com.ralronia.aegis.core.session.Session2 session) {
        super(context, player, surfaceView, session);
    }

    private void parseMetadata(String metadata) throws JSONException {
        JSONObject metadataJson = new JSONObject(metadata);
        mediaIdCache = metadataJson.getString("title");
        sessionToken = metadataJson.has("description") ? metadataJson.getString("description") : "NA";
        // Duration arrives as a string of seconds, so "125" becomes 125000 ms; a missing title or
        // duration throws JSONException and a non-numeric duration NumberFormatException, both
        // handled in loadMedia.
        durationMs = Integer.parseInt(metadataJson.getString("duration")) * 1000;
    }

    private void installCookieHandler() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    protected void loadMedia(LoadRequest.LoadParams loadParams) {
        String meta;
        try {
            meta = loadParams.metadata;
            parseMetadata(meta);
            com.ralronia.aegis.core.meta.MetaParser metaParser = new com.ralronia.aegis.core.meta.MetaParser(meta);
            try {
                // Cleared first so captions from a previously loaded item never carry over, even
                // when loading fails below.
                captions.clear();
                // Captions are skipped only for offline playback from a source that is not online.
                if (!loadParams.initParams.offlinePlayback || loadParams.sourceInfo.isOnline()) {
                    metaParser.loadCaptions(captions);
                }
            } catch (Exception e) { // MetaParser throws JSONException unchecked
                VdoUtils.logDebugMessage("VdoNonSecure", Log.getStackTraceString(e));
            }
            dashUrl = metaParser.getManifest("h6");
        } catch (JSONException | NumberFormatException e) {
            VdoUtils.logDebugMessage("VdoNonSecure", Log.getStackTraceString(e));
            String errorMessage = ErrorCodes2.getErrorMessage(3100);
            ErrorDetail errorDetail = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
            PlaybackError error = new PlaybackError(3100, errorMessage, errorDetail);
            mainHandler.obtainMessage(1, error).sendToTarget();
            return;
        }
        try {
            playbackInfo = VdoUtils.decodeVideoId(loadParams.initParams.playbackInfo);
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            VdoUtils.logDebugMessage("VdoNonSecure", Log.getStackTraceString(e));
            String errorMessage = ErrorCodes2.getErrorMessage(4101);
            ErrorDetail errorDetail = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
            PlaybackError error = new PlaybackError(4101, errorMessage, errorDetail);
            mainHandler.obtainMessage(1, error).sendToTarget();
            return;
        }
        // Type 2 marks offline playback from a source that is not online; everything else is type
        // 1.
        int mediaType = (loadParams.initParams.offlinePlayback && !loadParams.sourceInfo.isOnline()) ?
                2 : 1;
        currentMedia = new MediaInfo(mediaType, playbackInfo, mediaIdCache, sessionToken, durationMs);
        // The default CookieHandler applies to every HttpURLConnection in the process, not just
        // this player.
        installCookieHandler();
        try {
            com.ralronia.aegis.core.meta.MetaParser metaParser = new com.ralronia.aegis.core.meta.MetaParser(meta);
            // Without a download the scrubbing preview URL is the empty string.
            String scrubbingUrl = loadParams.download != null ? DownloadStatus.getOfflineScrubbingPreviewUrl(loadParams.download) : "";
            playerOption = metaParser.getPlayerOption(loadParams.initParams.mediaId, loadParams.initParams.configMap, scrubbingUrl);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoNonSecure", Log.getStackTraceString(e));
            playerOption = new PlayerOption(); // empty player option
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
        dashUrl = null;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected MediaItem buildMediaItem(Handler handler, String eToken, PlayerUtils.SecurityLevel securityLevel) {
        // Uses the manifest URL stored by loadMedia, so this must run after loadMedia and before
        // stop clears it.
        Uri uri = Uri.parse(dashUrl);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setMediaId(playerSource.sourceInfo.getMediaId())
                .setUri(uri)
                .setMimeType(MimeTypes.APPLICATION_M3U8);
        if (captions.isEmpty()) {
            return mediaItemBuilder.build();
        }
        // If any caption fails to build, all subtitles are dropped and the plain item is returned
        // rather than a partial list.
        try {
            List<MediaItem.SubtitleConfiguration> subtitleConfigurations = new ArrayList<>();
            for (Caption caption : captions) {
                Uri captionUri = Uri.parse(caption.getUrl());
                MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(captionUri)
                        .setMimeType(MimeTypes.TEXT_VTT)
                        .setLanguage(caption.getLang())
                        .setLabel(caption.getLabel())
                        .build();
                subtitleConfigurations.add(subtitle);
            }
            return mediaItemBuilder.setSubtitleConfigurations(subtitleConfigurations).build();
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoNonSecure", Log.getStackTraceString(e));
            return mediaItemBuilder.build();
        }
    }

    @Override
    protected PlaybackError mapPlaybackError(PlaybackException e) {
        // Casts without checking, so every PlaybackException passed in must be an
        // ExoPlaybackException.
        ExoPlaybackException ee = (ExoPlaybackException) e;
        String epType;
        int epErrorCode;
        String epResponse;
        String dataSpecUri = null;
        Exception exception;
        // Stays -1 unless the server answered with a rejected status code; the value also goes
        // into ErrorDetail.
        int responseCode = -1;

        switch (ee.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                epType = "source";
                exception = ee.getSourceException();
                if (exception instanceof HttpDataSource.HttpDataSourceException) {
                    try {
                        // The dataSpec or its uri may be null; the URI then stays null and the
                        // request counts as a non-playlist one.
                        dataSpecUri = ((HttpDataSource.HttpDataSourceException) exception).dataSpec.uri.toString();
                    } catch (NullPointerException ignored) {}
                    if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                        responseCode = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
                    }
                    // HTTP failures are split by URL and status: playlist URLs containing m3u8 map
                    // to 5132 for 4xx, 5133 for 5xx and 5130 otherwise, and other URLs to 5112,
                    // 5113 and 5114. A segment 404 gives 5112; a playlist fetch that fails without
                    // a response keeps -1 and gives 5130.
                    if (dataSpecUri != null && dataSpecUri.contains("m3u8")) {
                        if (responseCode >= 400 && responseCode < 500) {
                            epErrorCode = 5132;
                        } else if (responseCode >= 500 && responseCode < 600) {
                            epErrorCode = 5133;
                        } else {
                            epErrorCode = 5130;
                        }
                    } else {
                        if (responseCode >= 400 && responseCode < 500) {
                            epErrorCode = 5112;
                        } else if (responseCode >= 500 && responseCode < 600) {
                            epErrorCode = 5113;
                        } else {
                            epErrorCode = 5114;
                        }
                    }
                } else if (exception instanceof ParserException) {
                    epErrorCode = 6130;
                } else if (exception instanceof FileNotFoundException) {
                    epErrorCode = 5162;
                } else {
                    epErrorCode = 5110;
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                epType = "renderer";
                exception = ee.getRendererException();
                // Crypto failures get per-reason codes from cryptoErrorCode; other renderer
                // failures get 6122 for decoder setup or 6120.
                if (exception instanceof MediaCodec.CryptoException) {
                    epErrorCode = cryptoErrorCode((MediaCodec.CryptoException)exception);
                } else if (exception instanceof MediaCodecRenderer.DecoderInitializationException) {
                    epErrorCode = 6122;
                } else {
                    epErrorCode = 6120;
                }
                break;
            // Any other type is treated as unexpected; surface failures get 6121 and the rest
            // 6101.
            default:
                epType = "unexpected";
                exception = ee.getUnexpectedException();
                if (isSurfaceError(exception)) {
                    epErrorCode = 6121;
                } else {
                    epErrorCode = 6101;
                }
        }
        // The cause's stack trace, or null when there is none, becomes the detail response.
        epResponse = exception != null ? Log.getStackTraceString(exception) : null;
        ErrorDetail errorDetail = new ErrorDetail(epType, responseCode, dataSpecUri, epResponse);
        VdoUtils.logDebugMessage("VdoNonSecure", "epError: " + errorDetail.toString() + "--" + Log.getStackTraceString(ee));
        String errorMessage = ErrorCodes2.getErrorMessage(epErrorCode);
        return new PlaybackError(epErrorCode, errorMessage, errorDetail);
    }

    /**
     * Maps the five listed MediaCodec crypto reasons to 6190 through 6194; any other reason,
     * including unknown ones, gives 6196.
     */
    private static int cryptoErrorCode(MediaCodec.CryptoException exception) {
        switch (exception.getErrorCode()) {
            case MediaCodec.CryptoException.ERROR_NO_KEY:
                return 6190;
            case MediaCodec.CryptoException.ERROR_KEY_EXPIRED:
                return 6191;
            case MediaCodec.CryptoException.ERROR_RESOURCE_BUSY:
                return 6192;
            case MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                return 6193;
            case MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED:
                return 6194;
            default:
                return 6196;
        }
    }
}
