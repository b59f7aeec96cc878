/*
 * Plays DASH video, streamed or downloaded, through an ExoPlayer-based base class with Widevine
 * DRM. loadMedia parses the metadata JSON into title, duration, captions, manifest location and
 * license server, then posts message 2 on mainHandler, or message 1 carrying a PlaybackError and
 * returns early. buildMediaItem later turns that state into a MediaItem with DRM and subtitle
 * settings, choosing between buildLicenseDrmConfig and buildOfflineDrmConfig. The fields dashUrl,
 * licenseUrl, offlineKeys and downloadRequest are written by loadMedia, read by buildMediaItem and
 * updateLicenseExpiry, and cleared by stop, so loadMedia must run before those. mapPlaybackError
 * turns player exceptions into numeric codes, passing DRM and crypto causes to mapDrmError and
 * mapCryptoError.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.language.ManifestWriter;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.integrity.PlayerSessionManager;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.ui.PlayerUtils.SecurityLevel;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.offline.DownloadStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DashPlayback extends ExoPlayerBase {

    /**
     * Manifest location: a URL from the metadata for streamed media, the "ext_manf" value for
     * offline media that is not saved offline, and an empty string for saved-offline media;
     * buildMediaItem reads it as a file path when offline and parses it as a URI otherwise.
     */
    private String dashUrl;

    /**
     * Widevine license server, cut at "/wv" by trimWvSuffix for streamed and saved-offline media
     * but kept whole for other offline media.
     */
    private String licenseUrl;

    /**
     * One manager shared by every instance in the process; the static block sets its policy before
     * installCookieHandler can ever install it.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Key set id decoded from base64 "ext_k", set only for offline media that is not saved
     * offline; it becomes the key set id of the offline DRM config and the input to
     * updateLicenseExpiry.
     */
    private byte[] offlineKeys;

    /**
     * Copied from params.download when one is given; buildMediaItem builds the offline MediaItem
     * and finds offline captions from it.
     */
    private DownloadRequest downloadRequest;

    public DashPlayback(
            Context context,
            Player player,
            SurfaceView renderView,
            Session2 session2) {
        super(context, player, renderView, session2);
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Runs in three stages: metadata, then mode-specific URLs and ids, then player options. A
     * failure in either of the first two stages posts message 1 with a PlaybackError (3100 or
     * 4101) and returns, so the later stages never run on half-set fields.
     */
    @Override
    protected void loadMedia(@NonNull LoadRequest.LoadParams params) {
        // parse and save metadata params
        String widevineLicenseServer;
        try {
            // Runs first so title, description and durationMs are set before MediaInfo is built; a
            // missing field or a non-numeric duration lands in the 3100 catch.
            parseMetadata(params.metaJson);
            MetaParser parser = new MetaParser(params.metaJson);
            try {
                // Cleared on every load so captions from earlier media never carry over; only
                // online media loads captions here, and a caption failure is logged and swallowed
                // so playback can go on without them.
                captions.clear();
                if (params.spec.isOnline()) {
                    parser.loadCaptions(captions);
                }
            } catch (Exception e) { // MetaParser throws JSONException unchecked
                VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
                // ignore
            }
            if (params.spec.isOnline()) {
                // Offline media leaves dashUrl untouched here; the offline branch below sets it.
                dashUrl = parser.getManifest("dash");
            }
            // Read in both modes; whether it is trimmed is decided per branch below.
            widevineLicenseServer = parser.getWidevineLicenseServer();
        } catch (JSONException | NumberFormatException e) {
            VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
            String message = ErrorCodes2.getErrorMessage(3100);
            ErrorDetail epError = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
            mainHandler.obtainMessage(1, new PlaybackError(3100, message, epError)).sendToTarget();
            return;
        }

        if (params.spec.isOffline()) {
            try {
                mediaId = params.initParams.mediaId;
                // trimWvSuffix throws IllegalArgumentException when "/wv" is absent, which the
                // catch below reports as 4101.
                licenseUrl = params.spec.isSavedOffline() ? trimWvSuffix(widevineLicenseServer) : widevineLicenseServer;
                // Saved-offline media gets an empty dashUrl because its MediaItem is built from
                // the download request instead of a manifest path.
                dashUrl = params.spec.isSavedOffline() ? "" : new JSONObject(params.offlineMeta).getString("ext_manf");
                if (params.download != null) {
                    downloadRequest = params.download.request;
                }
                if (!params.spec.isSavedOffline()) {
                    // Flag 0 is Base64.DEFAULT; text that is not valid base64 throws
                    // IllegalArgumentException and ends in 4101.
                    offlineKeys = Base64.decode(new JSONObject(params.offlineMeta).getString("ext_k"), 0);
                }
            } catch (JSONException | IllegalArgumentException | NullPointerException e) {
                VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
                String message = ErrorCodes2.getErrorMessage(4101);
                ErrorDetail epError = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
                mainHandler.obtainMessage(1, new PlaybackError(4101, message, epError)).sendToTarget();
                return;
            }
        } else {
            try {
                // Streamed media takes its id from the decoded playbackInfo, not from
                // initParams.mediaId as the offline branch does.
                mediaId = VdoUtils.decodeVideoId(params.initParams.playbackInfo);
                licenseUrl = trimWvSuffix(widevineLicenseServer);
            } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
                String message = ErrorCodes2.getErrorMessage(4101);
                ErrorDetail epError = new ErrorDetail(e.getClass().getSimpleName(), -1, null, e.getMessage());
                mainHandler.obtainMessage(1, new PlaybackError(4101, message, epError)).sendToTarget();
                return;
            }
        }
        VdoUtils.logTrace("VdoDash", "[" + dashUrl + ", " + licenseUrl + "]");

        // 2 for downloaded media, 1 for streamed media
        int mediaType = params.spec.isOffline() ? 2 : 1;
        currentMedia = new MediaInfo(mediaType, mediaId, title, description, durationMs);

        // Installed before any manifest, segment or license request can be made, so responses can
        // set cookies for later requests.
        installCookieHandler();

        // Player options are optional: any failure falls back to a default PlayerOption so loading
        // still completes.
        try {
            MetaParser parser = new MetaParser(params.metaJson);
            String downloadPreviewUrl = params.download != null ? DownloadStatus.getOfflineScrubbingPreviewUrl(params.download) : "";
            playerOption = parser.getPlayerOption(
                    params.initParams.mediaId,
                    params.initParams.configMap,
                    downloadPreviewUrl
            );
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
            playerOption = new PlayerOption();
        }
        // Reached only after both metadata stages succeeded; every failure path above posts
        // message 1 and returns instead.
        mainHandler.obtainMessage(2).sendToTarget();
    }

    /**
     * title and duration are required and throw JSONException when absent, while description falls
     * back to "NA".
     */
    private void parseMetadata(String meta) throws JSONException {
        JSONObject metadata = new JSONObject(meta);
        title = metadata.getString("title");
        description = metadata.has("description") ? metadata.getString("description") : "NA";
        // duration is a string of whole seconds; for example "125" becomes 125000 ms.
        durationMs = Integer.parseInt(metadata.getString("duration")) * 1000;
    }

    /**
     * Keeps everything before the first "/wv"; for example "abc/wv/x" becomes "abc". Input without
     * "/wv" throws IllegalArgumentException rather than returning the string unchanged.
     */
    private static String trimWvSuffix(String drmUrl) {
        int index = drmUrl.indexOf("/wv");
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        return drmUrl.substring(0, index);
    }

    /**
     * Returns null when no "href" was ever stored; buildLicenseDrmConfig then omits the href
     * header.
     */
    private String getSavedHref() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("VdoZenPlayerSharedPreference", Context.MODE_PRIVATE);
        return sharedPreferences.getString("href", null);
    }

    @Override
    public PlayerOption getPlayerOptions() {
        return playerOption;
    }

    @Override
    protected void updateLicenseExpiry() {
        long licenseExpiryMs = -1L;
        long pbDurationMs = -1;
        try {
            OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenseUrl,
                    new DefaultHttpDataSource.Factory().setUserAgent("VdoDash"),
                    new DrmSessionEventListener.EventDispatcher());
            Pair<Long, Long> licenseDurationRemainingSec = offlineLicenseHelper.getLicenseDurationRemainingSec(offlineKeys);
            // The pair holds the remaining license duration first and the remaining playback
            // duration second.
            licenseExpiryMs = licenseDurationRemainingSec.first;
            pbDurationMs = licenseDurationRemainingSec.second;
            VdoUtils.logTrace("VdoDash", "lic rem " + licenseExpiryMs + ", playback " + pbDurationMs);
            offlineLicenseHelper.release();
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
        }
        // Kept in its own try so a reporting failure is only logged and never escapes this method.
        try {
            PlaybackEvents.reportLicenseDuration(eventLogger, licenseExpiryMs, pbDurationMs);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
        }
    }

    @Override
    public void stop() {
        // Clears the per-load fields after the base stop, so a new loadMedia must run before
        // buildMediaItem is used again.
        super.stop();
        dashUrl = null;
        licenseUrl = null;
        offlineKeys = null;
        downloadRequest = null;
    }

    @Override
    protected MediaItem buildMediaItem(
            @NonNull Handler mainHandler,
            String userAgent,
            @NonNull SecurityLevel requestedSecurityLevel) {
        // Offline manifests are local files, so a path must go through Uri.fromFile; online ones
        // are URLs to parse.
        Uri dashUri = playerSource.spec.isOffline() ? Uri.fromFile(new File(dashUrl)) : Uri.parse(dashUrl);
        MediaItem.DrmConfiguration drmConfiguration = buildDrmConfig(userAgent, requestedSecurityLevel);
        MediaItem dashMediaItem;
        // Offline media with a download record is rebuilt from its DownloadRequest, which already
        // knows its stream keys, with this media id and DRM config laid on top.
        if (playerSource.spec.isOffline() && playerSource.download != null) {
            dashMediaItem = downloadRequest.toMediaItem().buildUpon()
                    .setMediaId(playerSource.initParams.mediaId)
                    .setDrmConfiguration(drmConfiguration)
                    .build();
            // check captions also while playing offline
            List<Pair<String, Caption>> captionPairs = DownloadUtil.getCaptionPairs(downloadRequest);
            // add captions, validating existence
            for (Pair<String, Caption> captionPair : captionPairs) {
                Caption captionMeta = captionPair.second;
                Caption caption =
                        new Caption(captionPair.first, captionMeta.getLang(), captionMeta.getLabel(), captionMeta.isDefault(), captionMeta.getCaptionName());
                File captionFile = new File(captionPair.first);
                if (captionFile.exists()) {
                    captions.add(caption);
                }
            }
        } else {
            // Streamed media, or offline media without a download record, first tries to write a
            // local manifest; a null result or an exception keeps dashUri from dashUrl, and the
            // exception is logged as a crash.
            try {
                Uri urlFromLocalManifest = ManifestWriter.createManifest(context, mediaId, playerSource.metaJson, playerSource.initParams.token);
                if (urlFromLocalManifest != null) {
                    dashUri = urlFromLocalManifest;
                }
            } catch (Exception e) {
                DbAdapter.getInstance(context).logCrash(e, null, true);
            }
            dashMediaItem = new MediaItem.Builder()
                    .setMediaId(playerSource.spec.getMediaId())
                    .setUri(dashUri)
                    .setMimeType(MimeTypes.APPLICATION_MPD)
                    .setDrmConfiguration(drmConfiguration)
                    .build();
        }
        // Every caption becomes a WebVTT subtitle track; if building any of them throws, the item
        // is returned without subtitles.
        if (!captions.isEmpty()) {
            try {
                List<MediaItem.SubtitleConfiguration> subs = new ArrayList<>();
                for (Caption c : captions) {
                    Uri captionUri = Uri.parse(c.getUrl());
                    MediaItem.SubtitleConfiguration captionConfig = new MediaItem.SubtitleConfiguration.Builder(captionUri)
                            .setMimeType(MimeTypes.TEXT_VTT)
                            .setLanguage(c.getLang())
                            .setLabel(c.getLabel())
                            .build();
                    subs.add(captionConfig);
                }
                dashMediaItem = dashMediaItem.buildUpon().setSubtitleConfigurations(subs).build();
            } catch (Exception e) {
                VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
            }
        }
        return dashMediaItem;
    }

    @Override
    protected PlaybackError mapPlaybackError(PlaybackException error) {
        ExoPlaybackException epError = (ExoPlaybackException) error;
        final String epType;
        switch (epError.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                epType = "source";
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                epType = "renderer";
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
            default:
                epType = "unexpected";
                break;
        }
        Throwable epCause = null;
        // Stays -1 unless the source failure carries an HTTP response code, and is passed on in
        // ErrorDetail.
        int code = -1;
        String codeMessage = null;
        String url = null;
        int type, playerErrorCode;
        if (epError.type == ExoPlaybackException.TYPE_SOURCE) {
            IOException sourceException = epError.getSourceException();
            if (sourceException instanceof DrmSession.DrmSessionException) {
                Pair<Integer, String> mapResult = mapDrmError((DrmSession.DrmSessionException) sourceException);
                type = mapResult.first;
                codeMessage = mapResult.second;
                epCause = sourceException;
            } else if (sourceException instanceof HttpDataSource.HttpDataSourceException) {
                HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) sourceException;
                // A missing dataSpec or uri leaves url null, which routes the error to the
                // non-manifest codes below.
                try {
                    url = httpError.dataSpec.uri.toString();
                } catch (NullPointerException npe) {
                    // ignore
                }
                if (httpError instanceof HttpDataSource.InvalidResponseCodeException) {
                    code = ((HttpDataSource.InvalidResponseCodeException) httpError).responseCode;
                }
                // A URL containing "mpd" counts as a manifest request. For example a 404 on the
                // manifest gives 5132, a 503 on any other URL gives 5113, and a failure with no
                // status code (-1) gives 5130 or 5114.
                if (url != null && url.contains("mpd")) {
                    if (code >= 400 && code < 500) {
                        type = 5132;
                    } else if (code >= 500 && code < 600) {
                        type = 5133;
                    } else {
                        type = 5130;
                    }
                } else {
                    if (code >= 400 && code < 500) {
                        type = 5112;
                    } else if (code >= 500 && code < 600) {
                        type = 5113;
                    } else {
                        type = 5114;
                    }
                }
                epCause = httpError;
            } else if (sourceException instanceof ParserException) {
                type = 6130;
                epCause = sourceException;
            } else if (playerSource.spec.isOffline()) {
                type = mapSourceError(sourceException);
                epCause = sourceException;
            } else {
                type = 5110;
                epCause = sourceException;
            }
        } else if (epError.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception rendererException = epError.getRendererException();
            if (rendererException instanceof DrmSession.DrmSessionException) {
                Pair<Integer, String> mapResult = mapDrmError((DrmSession.DrmSessionException) rendererException);
                type = mapResult.first;
                codeMessage = mapResult.second;
                epCause = rendererException;
            } else if (rendererException instanceof MediaCodec.CryptoException) {
                type = mapCryptoError((MediaCodec.CryptoException) rendererException);
                epCause = rendererException;
            } else if (rendererException instanceof MediaCodecRenderer.DecoderInitializationException) {
                type = 6122;
                epCause = rendererException;
            } else {
                type = 6120;
                epCause = rendererException;
            }
        } else {
            Exception unexpectedException = epError.getUnexpectedException();
            epCause = unexpectedException;
            if (isSurfaceError(unexpectedException)) {
                type = 6121;
            } else {
                type = 6101;
            }
        }
        playerErrorCode = type;
        ErrorDetail epError2 = new ErrorDetail(epType, code, url, epCause != null ? Log.getStackTraceString(epCause) : null);
        VdoUtils.logDebugMessage("VdoDash", "epError: " + epError2.toString() + "--" + Log.getStackTraceString(epError));
        // No branch in this class yields 2036 or 2039 on its own; they can only arrive as a
        // server-supplied licenseException.errorCode from mapDrmError, and then the shared
        // PlayerSessionManager is released.
        if (playerErrorCode == 2036 || playerErrorCode == 2039) {
            PlayerSessionManager.getInstance(context).release();
        }
        // A message set by mapDrmError, such as the server's own error text, takes precedence over
        // the lookup.
        if (codeMessage == null) {
            codeMessage = ErrorCodes2.getErrorMessage(playerErrorCode);
        }
        return new PlaybackError(playerErrorCode, codeMessage, epError2);
    }

    private static Pair<Integer, String> errorPair(int errorCode) {
        return Pair.create(errorCode, ErrorCodes2.getErrorMessage(errorCode));
    }

    /**
     * Returns 5161 when a FileDataSourceException has a FileNotFoundException anywhere in its
     * cause chain, or when the message equals the placeholder text exactly; any other case,
     * including a FileDataSourceException without that cause, gives 5160.
     */
    private int mapSourceError(Exception exception) {
        if (exception instanceof FileDataSource.FileDataSourceException) {
            Throwable cause = exception;
            while (cause != null) {
                if (cause instanceof FileNotFoundException) {
                    return 5161;
                }
                cause = cause.getCause();
            }
        }
        else if ("PlaceholderDataSource cannot be opened".equals(exception.getMessage())) {
            return 5161;
        }
        return 5160;
    }

    /**
     * Offline media that is not saved offline plays from the stored key set in offlineKeys;
     * saved-offline and streamed media fetch licenses with request headers.
     */
    private MediaItem.DrmConfiguration buildDrmConfig(
            String userAgent,
            @NonNull SecurityLevel requestedSecurityLevel) {
        String licenseServer = licenseUrl;
        if (playerSource.spec.isOffline() && !playerSource.spec.isSavedOffline()) {
            return buildOfflineDrmConfig(offlineKeys, licenseServer, requestedSecurityLevel);
        } else {
            return buildLicenseDrmConfig(userAgent, licenseServer, playerSource, requestedSecurityLevel);
        }
    }

    private MediaItem.DrmConfiguration buildLicenseDrmConfig(
            String userAgent,
            String serverUrl,
            LoadRequest.LoadParams params,
            @NonNull SecurityLevel requestedSecurityLevel) {
        // Build the drm configuration and set license request headers.
        final String pkgName = VdoUtils.getPackageName2(context);
        String href = getSavedHref();

        // check L3 enforcement
        boolean enforceL3 = requestedSecurityLevel == SecurityLevel.L3 ||
                (params.metaJson != null && VdoUtils.isAL3Enforced(params.metaJson));

        // Null when the metadata cannot be parsed, in which case the fallback header is omitted.
        String fallbackLicenseServers = null;
        if (params != null) {
            try {
                MetaParser parser = new MetaParser(params.metaJson);
                fallbackLicenseServers = parser.getFallbackLicenseServers();
            } catch (JSONException e) {
                VdoUtils.logDebugMessage("VdoDash", Log.getStackTraceString(e));
            }
        }

        Map<String, String> drmHeaders = new HashMap<>();
        if (pkgName != null) {
            drmHeaders.put("packageName", pkgName);
        }
        drmHeaders.put("wrapped", "wrapped");
        String otp = params.initParams.otp;
        if (otp != null) {
            drmHeaders.put("otp", otp);
        }
        String playbackInfo = params.initParams.playbackInfo;
        if (playbackInfo != null) {
            drmHeaders.put("playbackInfo", playbackInfo);
        }
        String viewId = params.playerViewId;
        if (viewId != null) {
            drmHeaders.put("playerViewId", viewId);
        }
        String videoId = params.initParams.mediaId;
        if (videoId != null) {
            drmHeaders.put("videoId", videoId);
        }
        drmHeaders.put("l3EnforcementValue", enforceL3 ? "true" : "false");
        String integrityCloudId = params.integrityCloudId;
        if (integrityCloudId != null) {
            drmHeaders.put("integrityCloudId", integrityCloudId);
        }
        if (href != null) {
            drmHeaders.put("href", href);
        }
        if (userAgent != null) {
            drmHeaders.put("userAgent", userAgent);
        }
        if (fallbackLicenseServers != null) {
            drmHeaders.put("fallbackLicenseServerArray", fallbackLicenseServers);
        }

        return new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                .setLicenseUri(serverUrl)
                .setLicenseRequestHeaders(drmHeaders)
                .build();
    }

    private MediaItem.DrmConfiguration buildOfflineDrmConfig(
            byte[] keySetId,
            String serverUrl,
            @NonNull SecurityLevel requestedSecurityLevel) {
        UUID drmSchemeUuid = C.WIDEVINE_UUID;
        final String pkgName = VdoUtils.getPackageName2(context);

        // check L3 enforcement
        boolean enforceL3 = requestedSecurityLevel == SecurityLevel.L3 ||
                (playerSource.metaJson != null && VdoUtils.isAL3Enforced(playerSource.metaJson));

        Map<String, String> drmHeaders = new HashMap<>();
        if (pkgName != null) {
            drmHeaders.put("packageName", pkgName);
        }
        drmHeaders.put("failOnKeyRequestWithExpiry", "failOnKeyRequestWithExpiry");
        drmHeaders.put("wrapped", "wrapped");
        String otp = playerSource.initParams.otp;
        if (otp != null) {
            drmHeaders.put("otp", otp);
        }
        String playbackInfo = playerSource.initParams.playbackInfo;
        if (playbackInfo != null) {
            drmHeaders.put("playbackInfo", playbackInfo);
        }
        String viewId = playerSource.playerViewId;
        if (viewId != null) {
            drmHeaders.put("playerViewId", viewId);
        }
        String videoId = playerSource.initParams.mediaId;
        if (videoId != null) {
            drmHeaders.put("videoId", videoId);
        }
        drmHeaders.put("l3EnforcementValue", enforceL3 ? "true" : "false");
        drmHeaders.put("userAgent", "VdoDash");
        drmHeaders.put("offlinePlayback", "offlinePlayback");
        return new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                .setLicenseUri(serverUrl)
                .setLicenseRequestHeaders(drmHeaders)
                .setKeySetId(keySetId)
                .build();
    }

    /**
     * Maps a DRM session failure to a code by the class of its cause. codeMessage stays null
     * unless a branch supplies it, in which case mapPlaybackError keeps it instead of looking the
     * code up; a null or unknown cause gives 1250 with its message.
     */
    private static Pair<Integer, String> mapDrmError(DrmSession.DrmSessionException e) {
        final int type;
        String codeMessage = null;
        Throwable cause = e.getCause();
        if (cause == null) {
            Pair<Integer, String> mediaDrmUnknown = errorPair(1250);
            type = mediaDrmUnknown.first;
            codeMessage = mediaDrmUnknown.second;
        } else if (cause instanceof NotProvisionedException) {
            type = 1253;
        } else if (cause instanceof ResourceBusyException) {
            type = 6161;
        } else if (cause instanceof MediaDrmCallbackException) {
            Throwable secondCause = cause.getCause();
            if (secondCause instanceof KeysExpiredException) {
                type = 6187;
            } else if (secondCause instanceof DrmLicenseCallback.LicenseException) {
                DrmLicenseCallback.LicenseException licenseException = (DrmLicenseCallback.LicenseException) secondCause;
                // KEY requests and other request types get different codes for the same failure;
                // for example a 403 on a KEY request gives 2005 and on any other type gives 6178.
                final boolean isKeyRequest = licenseException.type == DrmLicenseCallback.RequestType.KEY;

                Throwable httpErrorCandidate = secondCause.getCause();
                if (httpErrorCandidate instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException httpError = (HttpDataSource.InvalidResponseCodeException) httpErrorCandidate;
                    int responseCode = httpError.responseCode;
                    if (responseCode >= 400 && responseCode < 500) {
                        type = isKeyRequest ? 2005 : 6178;
                    } else if (responseCode >= 500 && responseCode < 600) {
                        type = isKeyRequest ? 5152 : 6179;
                    } else {
                        type = isKeyRequest ? 5153 : 6197;
                    }
                } else if (httpErrorCandidate instanceof SSLHandshakeException) {
                    if (httpErrorCandidate.getCause() instanceof CertificateException) {
                        type = 5154;
                    } else {
                        type = 5156;
                    }
                } else if (httpErrorCandidate instanceof IOException) {
                    type = isKeyRequest ? 5151 : 6198;
                } else if (licenseException.errorCode > 0) {
                    type = licenseException.errorCode;
                    codeMessage = licenseException.errorMessage;
                } else {
                    // Without a wrapped cause or server code, the status recorded on the exception
                    // decides; 0 or any non-4xx/5xx value gives 5150 or 6177.
                    int httpStatus = licenseException.httpStatus;
                    if (httpStatus >= 400 && httpStatus < 500) {
                        type = isKeyRequest ? 2005 : 6178;
                    } else if (httpStatus >= 500 && httpStatus < 600) {
                        type = isKeyRequest ? 5152 : 6179;
                    } else {
                        type = isKeyRequest ? 5150 : 6177;
                    }
                }
            } else {
                Pair<Integer, String> mediaDrmUnknown = errorPair(1250);
                type = mediaDrmUnknown.first;
                codeMessage = mediaDrmUnknown.second;
            }
        } else if (cause instanceof MediaCryptoException) {
            type = 6163;
        } else if (cause instanceof DeniedByServerException) {
            type = 6164;
        } else if (cause instanceof MediaDrm.MediaDrmStateException) {
            // Diagnostic messages are matched by substring in the order shown and the first match
            // wins; a null or unmatched message gives 6156.
            String diagnosticsInfo = cause.getMessage();
            if (diagnosticsInfo != null && diagnosticsInfo.contains("Failed to get provision request")) {
                type = 6176;
            } else if (diagnosticsInfo != null && diagnosticsInfo.contains("Failed to handle provision response")) {
                type = 6181;
            } else if(diagnosticsInfo != null && diagnosticsInfo.contains("Failed to get key request")) {
                type = 6166;
            } else if(diagnosticsInfo != null && diagnosticsInfo.contains("Failed to handle key response")) {
                type = 6172;
            } else if(diagnosticsInfo != null && diagnosticsInfo.contains("Failed to restore keys")) {
                type = 6186;
            } else {
                type = 6156;
            }
        } else if (cause instanceof MediaDrmResetException) {
            type = 6157;
        } else if (cause instanceof IllegalStateException) {
            String diagnosticsInfo = cause.getMessage();
            if (diagnosticsInfo != null && diagnosticsInfo.contains("Media does not support uuid")) {
                Pair<Integer, String> uuidNotSupported = errorPair(1250);
                type = uuidNotSupported.first;
                codeMessage = uuidNotSupported.second;
            } else {
                type = 6155;
            }
        } else {
            Pair<Integer, String> mediaDrmUnknown = errorPair(1250);
            type = mediaDrmUnknown.first;
            codeMessage = mediaDrmUnknown.second;
        }
        return Pair.create(type, codeMessage);
    }

    /**
     * Maps each listed MediaCodec crypto error code to its own value; any other code gives 6196.
     */
    private static int mapCryptoError(MediaCodec.CryptoException cryptoException) {
        final int error;
        switch (cryptoException.getErrorCode()) {
            case MediaCodec.CryptoException.ERROR_NO_KEY:
                error = 6190;
                break;
            case MediaCodec.CryptoException.ERROR_KEY_EXPIRED:
                error = 6191;
                break;
            case MediaCodec.CryptoException.ERROR_RESOURCE_BUSY:
                error = 6192;
                break;
            case MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION:
                error = 6193;
                break;
            case MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED:
                error = 6194;
                break;
            default:
                error = 6196;
                break;
        }
        return error;
    }

    /**
     * Sets the shared manager only when no default handler exists; a handler installed elsewhere
     * in the process is left in place and used instead.
     */
    private static void installCookieHandler() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
    }

}
