/*
 * Plays a plain media URL, with an optional Widevine license URL, through the shared ExoPlayerBase
 * flow. loadMedia parses both URLs and the meta JSON into a PlayerOption, then posts message 2 to
 * the main handler on success, or message 1 with a PlaybackError when a URL cannot be parsed.
 * buildMediaItem later turns the stored URIs into a MediaItem. mapPlaybackError turns
 * ExoPlaybackException failures into numeric error codes chosen by exception type and HTTP status.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.OptIn;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;

import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.PlayerOption;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

@OptIn(markerClass = UnstableApi.class)
public final class ExternalPlayer extends ExoPlayerBase {
    private Uri mediaUri;
    private Uri licenseUri;

    /**
     * Static, so every instance shares one cookie store; its policy accepts cookies only from the
     * server that sent them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public ExternalPlayer(Context context, Player player, SurfaceView surfaceView, Session2 session2) {
        super(context, player, surfaceView, session2);
    }

    private void installCookieManager() {
        // Installs the manager only when no default handler is set, leaving a handler the app has
        // already set in place.
        if (CookieHandler.getDefault() == null){
            CookieHandler.setDefault(cookieManager);
        }
    }

    @Override
    public void start2() {
        super.start2();
    }

    @Override
    protected void loadMedia(LoadRequest.LoadParams loadParams) {
        // A null mediaUrl makes Uri.parse throw, which lands in the catch, sends error 4101 and
        // stops loading.
        try {
            mediaUri = Uri.parse(loadParams.initParams.mediaUrl);
            String licenseUrl = loadParams.initParams.licenseUrl;
            if (licenseUrl != null)
                licenseUri = Uri.parse(licenseUrl);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoExternalPlayer", Log.getStackTraceString(e));
            String errorMessage = ErrorCodes2.getErrorMessage(4101);
            ErrorDetail errorDetail = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
            mainHandler.obtainMessage(
                            1,
                            new PlaybackError(4101, errorMessage, errorDetail))
                    .sendToTarget();
            return;
        }

        installCookieManager();

        // When the meta JSON fails to parse, a default PlayerOption is used, so loading still
        // continues and message 2 is still sent.
        try {
            MetaParser metaParser = new MetaParser(loadParams.metaJson);
            playerOption = metaParser.getPlayerOption(loadParams.initParams.mediaId, loadParams.initParams.configMap);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoExternalPlayer", Log.getStackTraceString(e));
            playerOption = new PlayerOption();
        }
        mainHandler.obtainMessage(2).sendToTarget();
    }

    @Override
    public PlayerOption getPlayerOptions(){
        return playerOption;
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected MediaItem buildMediaItem(Handler mainHandler, String playbackMode, PlayerUtils.SecurityLevel securityAtL1) {
        // A null licenseUri gives a MediaItem with no DRM configuration, so the media is treated
        // as clear content; the handler, mode and security level arguments are not used here.
        return new MediaItem.Builder()
                .setUri(mediaUri)
                .setDrmConfiguration(licenseUri != null ?
                            new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(licenseUri).build()
                        : null)
                .build();
    }

    @Override
    protected PlaybackError mapPlaybackError(PlaybackException playbackException) {

        // Expects an ExoPlaybackException; any other PlaybackException subclass fails this cast.
        ExoPlaybackException exoPlaybackException = (ExoPlaybackException) playbackException;
        int errorCode;
        int httpErrCode = -1;
        Exception throwable;
        String httpBody = null;
        String type;

        switch (exoPlaybackException.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                type = "source";
                throwable = exoPlaybackException.getSourceException();
                if (throwable instanceof DrmSession.DrmSessionException) {
                    errorCode = 5155;

                } else if (throwable instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException exception =
                            (HttpDataSource.HttpDataSourceException) throwable;

                    try {
                        // httpBody holds the request URI string, not a response body; when the
                        // data spec or URI is missing it stays null.
                        httpBody = exception.dataSpec.uri.toString();
                    } catch (NullPointerException e) {
                    }
                    // Only InvalidResponseCodeException carries a status code; for any other HTTP
                    // failure httpErrCode stays -1 and falls to the last branch below.
                    if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
                        HttpDataSource.InvalidResponseCodeException invalidResponseCodeException =
                                (HttpDataSource.InvalidResponseCodeException) exception;
                        httpErrCode = invalidResponseCodeException.responseCode;
                    }

                    //manifest requests get their own error codes
                    boolean isM3U8 = httpBody != null && httpBody.contains("m3u8");
                    // For example, a 404 on a URL containing "m3u8" gives 5132, a 503 on any other
                    // URL gives 5113, and a failure with no status gives 5162 or 5114
                    // respectively.
                    if (isM3U8) {
                        if (httpErrCode >= 400 && httpErrCode < 500) {
                            errorCode = 5132;
                        } else if (httpErrCode >= 500 && httpErrCode < 600) {
                            errorCode = 5133;
                        } else {
                            errorCode = 5162;
                        }
                    } else {
                        if (httpErrCode >= 400 && httpErrCode < 500) {
                            errorCode = 5112;
                        } else if (httpErrCode >= 500 && httpErrCode < 600) {
                            errorCode = 5113;
                        } else {
                            errorCode = 5114;
                        }
                    }
                } else if (throwable instanceof ParserException) {
                    errorCode = 6130;

                } else if (throwable instanceof FileDataSource.FileDataSourceException) {
                    errorCode = 5162;

                } else {
                    errorCode = 5110;
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                type = "renderer";
                throwable = exoPlaybackException.getRendererException();
                // Crypto failures are refined by the codec's own error code through
                // mapCryptoErrorCode.
                if (throwable instanceof MediaCodec.CryptoException) {
                    MediaCodec.CryptoException cryptoException = (MediaCodec.CryptoException) throwable;
                    errorCode = mapCryptoErrorCode(cryptoException);
                } else if (throwable instanceof MediaCodecRenderer.DecoderInitializationException) {
                    errorCode = 6122;

                } else {
                    errorCode = 6120;
                }
                break;
            default:
                type = "unexpected";
                throwable = exoPlaybackException.getUnexpectedException();
                // Surface failures get their own code; any other unexpected exception gets 6101.
                if (isSurfaceError(throwable)) {
                    errorCode = 6121;
                } else {
                    errorCode = 6101;
                }
                break;
        }

        // The stack trace of the inner exception goes into the detail, while the debug log also
        // records the trace of the outer exception.
        ErrorDetail ed = new ErrorDetail(
                type, httpErrCode, httpBody, Log.getStackTraceString(throwable));
        VdoUtils.logDebugMessage(
                "VdoExternalPlayer", "epError: " + ed.toString() + "--" + Log.getStackTraceString(exoPlaybackException));
        String message = ErrorCodes2.getErrorMessage(errorCode);
        return new PlaybackError(errorCode, message, ed);
    }

    //maps MediaCodec.CryptoException error codes to player error codes
    private static int mapCryptoErrorCode(MediaCodec.CryptoException cryptoException) {
        int errorCode;
        switch (cryptoException.getErrorCode()) {
            case 1:
                errorCode = 6190;
                break;
            case 2:
                errorCode = 6191;
                break;
            case 3:
                errorCode = 6192;
                break;
            case 4:
                errorCode = 6193;
                break;
            case 5:
                errorCode = 6194;
                break;
            default:
                errorCode = 6196;
                break;
        }
        return errorCode;
    }
}
