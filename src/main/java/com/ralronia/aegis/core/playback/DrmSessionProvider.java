/*
 * Supplies ExoPlayer with a Widevine DRM session manager for each media item, built from values
 * carried in the item's license request headers. get caches one manager under a lock and rebuilds
 * it only when the item's DRM configuration differs from the last one seen. Building parses the
 * header flags, wraps an HttpMediaDrmCallback in a DrmLicenseCallback, optionally forces L3
 * security and, for online playback, adds a license retry policy. When the license callback
 * reports playback info, dispatchPlaybackInfo parses that JSON, stores the annotation code, sends
 * local broadcasts for annotations, resume settings and a blocked flag, and reports latency.
 */
package com.ralronia.aegis.core.playback;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import com.ralronia.aegis.analytics.internal.AppAnalytics;
import com.ralronia.aegis.core.integrity.IntegrityConfig;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.license.LicenseAnalytics;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.session.SessionManager2;
import com.ralronia.aegis.core.ui.PlayerUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@OptIn(markerClass = UnstableApi.class)
public class DrmSessionProvider implements DrmSessionManagerProvider {

    private final Context context;
    /**
     * Guards drmConfiguration and sessionManager together so that a configuration and the manager
     * built from it always change as a pair.
     */
    private final Object lock;
    @Nullable
    private MediaItem.DrmConfiguration drmConfiguration;
    /**
     * Manager built from drmConfiguration; replaced whenever get sees a different configuration.
     */
    @Nullable private DrmSessionManager sessionManager;

    /**
     * Encoded status from AppAnalytics; each LicenseAnalytics created in buildDrmSessionManager
     * receives it.
     */
    @Nullable private String analyticsKey;

    /**
     * Passed to every DrmLicenseCallback so that license responses reach dispatchPlaybackInfo on
     * this provider.
     */
    private final DrmLicenseCallback.LicenseListener keyRequestHandler = this::dispatchPlaybackInfo;

    public DrmSessionProvider(Context context) {
        this.context = context;
        lock = new Object();
        // Computed once per provider and reused by every manager this provider builds.
        if (analyticsKey == null)
            analyticsKey = new AppAnalytics().getEncodedStatus(context);
    }

    /**
     * Delegates to the SessionManager2 singleton, passing the offline flag through unchanged.
     */
    private Session2 obtainSession(String requestId, boolean offline) {
        return SessionManager2.getInstance().getSession(requestId, offline);
    }

    @Nullable
    private String extractAnnotationCode(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        return jsonObject.has("annotationCode") ? jsonObject.getString("annotationCode") : null;
    }

    @NonNull
    @Override
    public DrmSessionManager get(@NonNull MediaItem mediaItem) {
        // The item must carry a local configuration; items without DRM get DRM_UNSUPPORTED instead
        // of a built manager.
        Assertions.checkNotNull(mediaItem.localConfiguration);
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        if (drmConfiguration == null) {
            return DrmSessionManager.DRM_UNSUPPORTED;
        } else {
            synchronized (lock) {
                // Util.areEqual compares with equals, so an equal configuration from a different
                // MediaItem reuses the cached manager, while any changed header or URI builds a
                // new one.
                if (!Util.areEqual(drmConfiguration, this.drmConfiguration)) {
                    this.drmConfiguration = drmConfiguration;
                    sessionManager = buildDrmSessionManager(drmConfiguration);
                }
                return Assertions.checkNotNull(sessionManager);
            }
        }
    }

    /**
     * Probes the stored key set first at L1 and, if that throws DrmSessionException, again at L3;
     * if both throw, the result is NOT_SET. For a key saved at L3, the L1 probe fails, the L3
     * probe succeeds, and L3 is returned.
     */
    private PlayerUtils.SecurityLevel detectSecurityLevel(byte[] arr){
        DefaultHttpDataSource.Factory dataSourceF1 = new DefaultHttpDataSource.Factory()
                .setUserAgent("VdoDrmSessionManagerProvider");
        PlayerUtils.SecurityLevel securityAtLevel = PlayerUtils.SecurityLevel.L1;
        try {
            VdoUtils.getLicenseRemainingSec(dataSourceF1, arr, securityAtLevel);
        } catch (DrmSession.DrmSessionException e) {
            securityAtLevel = PlayerUtils.SecurityLevel.L3;
            try {
                //try again at L3
                VdoUtils.getLicenseRemainingSec(dataSourceF1, arr, securityAtLevel);
            } catch (DrmSession.DrmSessionException ignored) {
                securityAtLevel = PlayerUtils.SecurityLevel.NOT_SET;
            }
        }
        return securityAtLevel;
    }

    private DrmSessionManager buildDrmSessionManager(MediaItem.DrmConfiguration drmConfiguration) {
        // Every value except the license server comes from the licenseRequestHeaders map, so a
        // missing header yields null here.
        String packageName = drmConfiguration.licenseRequestHeaders.getOrDefault("packageName", null);
        String failOnExpiry = drmConfiguration.licenseRequestHeaders.getOrDefault("failOnKeyRequestWithExpiry", null);
        String wrapped = drmConfiguration.licenseRequestHeaders.getOrDefault("wrapped", null);
        String otp = drmConfiguration.licenseRequestHeaders.getOrDefault("otp", null);
        String playbackInfo = drmConfiguration.licenseRequestHeaders.getOrDefault("playbackInfo", null);
        String videoId = drmConfiguration.licenseRequestHeaders.getOrDefault("videoId", null);
        String licenseServer =
                drmConfiguration.licenseUri != null ? drmConfiguration.licenseUri.toString() : null;
        String integrityCloudId = drmConfiguration.licenseRequestHeaders.getOrDefault("integrityCloudId", null);
        String fallbackLinks = drmConfiguration.licenseRequestHeaders.getOrDefault("fallbackLicenseServerArray", null);
        String referer = drmConfiguration.licenseRequestHeaders.getOrDefault("href", null);
        String userAgent = drmConfiguration.licenseRequestHeaders.getOrDefault("userAgent", null);
        String offlinePlayback = drmConfiguration.licenseRequestHeaders.getOrDefault("offlinePlayback", null);
        String playerViewId = drmConfiguration.licenseRequestHeaders.getOrDefault("playerViewId", null);
        // Defaults to "false"; only the exact string "true" turns on L3 enforcement.
        String enfValue = drmConfiguration.licenseRequestHeaders.getOrDefault("l3EnforcementValue", "false");
        boolean enfL3 = enfValue != null && enfValue.equals("true");

        IntegrityConfig integrityCfg = new IntegrityConfig(context, otp, integrityCloudId);

        // Each boolean flag is true only when its header equals its own marker string, for example
        // wrapped must be exactly "wrapped"; any other value reads as false.
        boolean isWrapped = wrapped != null && wrapped.equals("wrapped");
        boolean isOffline = offlinePlayback != null && offlinePlayback.equals("offlinePlayback");

        boolean failOnExpiryPlayback =
                failOnExpiry != null && failOnExpiry.equals("failOnKeyRequestWithExpiry");

        // A non-null key set id marks a stored offline license; it drives both the L3 probe and
        // the playback mode below.
        byte[] offlineKey = drmConfiguration.getKeySetId();

        // Stays empty when no fallback list is sent or when it fails to parse as a JSON array, in
        // which case the error is only logged.
        ArrayList<String> licenseServers = new ArrayList<>();
        if (fallbackLinks != null) {
            try {
                licenseServers = VdoUtils.parseStringArray(fallbackLinks);
            } catch (JSONException e) {
                VdoUtils.logDebugMessage("VdoDrmSessionManagerProvider", Log.getStackTraceString(e));
            }
        }

        DefaultHttpDataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent);

        // The true flag makes the callback always use licenseServer, even when a key request names
        // its own URL.
        HttpMediaDrmCallback httpCallback = new HttpMediaDrmCallback(licenseServer, true, dataSourceFactory);

        // Receives both the primary server and the fallback list along with the inner HTTP
        // callback, and reports results through keyRequestHandler.
        DrmLicenseCallback callback = new DrmLicenseCallback(
                context.getResources(),
                packageName,
                failOnExpiryPlayback,
                isWrapped,
                otp,
                playbackInfo,
                videoId,
                integrityCfg,
                licenseServer,
                licenseServers,
                httpCallback,
                keyRequestHandler,
                referer,
                playerViewId,
                new LicenseAnalytics(analyticsKey));

        // Adds this header to each key request that httpCallback sends; httpCallback is the same
        // object already handed to the license callback, so the header still applies.
        httpCallback.setKeyRequestProperty("vdo-sdk", "Aegis/1.28.10");

        // Without L3 enforcement the framework default provider is used; with it, the lambda below
        // creates the Widevine MediaDrm itself so it can lower the security level.
        DefaultDrmSessionManager.Builder sessionManagerBuilder =
                new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(
                                C.WIDEVINE_UUID,
                                !enfL3 ? FrameworkMediaDrm.DEFAULT_PROVIDER :
                                        uuid -> {
                                    // Streaming playback under enforcement always gets L3; with an
                                    // offline key, L3 is forced unless the key probes as L1, so an
                                    // L3 or NOT_SET result still forces L3.
                                    boolean setL3 = true; //assume L3 but check based on existing session
                                    try {
                                        if (offlineKey != null) {
                                            PlayerUtils.SecurityLevel securityLevel = detectSecurityLevel(offlineKey); //detect based on keyData
                                            setL3 = securityLevel != PlayerUtils.SecurityLevel.L1;
                                        }
                                        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
                                        if (setL3) //requires enforcement and session is not L1
                                            frameworkMediaDrm.setPropertyString("securityLevel", "L3");
                                        return frameworkMediaDrm;
                                    } catch (UnsupportedDrmException e) {
                                        return new DummyExoMediaDrm();
                                    }
                                });

        // Offline playback keeps the builder's default load error policy.
        if (!isOffline) //if not offline, attach the LicenseRetryPolicy
            sessionManagerBuilder.setLoadErrorHandlingPolicy(new DrmLicenseCallback.LicenseRetryPolicy());

        DefaultDrmSessionManager sessionManager = sessionManagerBuilder.build(callback);

        // MODE_PLAYBACK restores the stored offline license for playback rather than fetching a
        // new streaming license.
        if (drmConfiguration.getKeySetId() != null) {
            sessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drmConfiguration.getKeySetId());
        }

        return sessionManager;
    }

    /**
     * Returns an empty ResumeSetting when the response is not valid JSON, logging the crash. With
     * no lastResumeTime both values are zero; resumeTime arrives in seconds and is scaled to
     * milliseconds, so 12 becomes 12000, while syncDelta is used as given.
     */
    private ResumeSetting parseResumeSetting(String response) {
        ResumeSetting resumeSetting = new ResumeSetting();
        try {
            JSONObject jsonObject = new JSONObject(response);
            long resumeTime = 0L, syncDelta = 0;
            if (jsonObject.has("lastResumeTime")) {
                JSONObject resultJson = jsonObject.getJSONObject("lastResumeTime");
                syncDelta = resultJson.has("syncDelta") ? resultJson.getLong("syncDelta") : 0;
                resumeTime = resultJson.has("resumeTime") ? resultJson.getLong("resumeTime") * 1000 : 0;
            }
            resumeSetting = new ResumeSetting(resumeTime, syncDelta);
        } catch (JSONException e) {
            DbAdapter.getInstance(context).logCrash(e, null,true);
        }
        return resumeSetting;
    }

    /**
     * Runs for each license response via keyRequestHandler. The annotation code is stored even
     * when null, the resume setting is always broadcast, and latency is reported last.
     */
    private void dispatchPlaybackInfo(
            boolean isOffline, String sessionId, String playerViewId, String playbackInfo, long latency) {
        Session2 session = obtainSession(sessionId, isOffline);
        String annotationCode = null;
        try {
            annotationCode = extractAnnotationCode(playbackInfo);
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDrmSessionManagerProvider", Log.getStackTraceString(e));
        }
        ResumeSetting resumeSetting = parseResumeSetting(playbackInfo);
        DbAdapter dbAdapter = DbAdapter.getInstance(context);
        dbAdapter.updateAnnotations(sessionId, annotationCode);
        // Tags and metaData share one try block, so a failure while reporting tags also skips the
        // metaData check.
        try {
            JSONObject jsonObject = new JSONObject(playbackInfo);
            if (jsonObject.has("tags")) PlaybackEvents.reportTags(session, jsonObject.getString("tags"));
            if (jsonObject.has("metaData")) {
                String metaData = VdoUtils.toBinaryFromBase64(jsonObject.getString("metaData"));
                // Tests the two characters starting at index 8 of the decoded string; a string
                // shorter than ten characters simply fails the test, and no broadcast is sent.
                if (metaData.startsWith("01", 8)) {
                    Intent enabledIntent = new Intent("enf_blocked_action");
                    enabledIntent.putExtra("enf_blocked", true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(enabledIntent);
                }
            }
        } catch (Exception e) {
            VdoUtils.logDebugMessage("VdoDrmSessionManagerProvider", Log.getStackTraceString(e));
        }

        // The annotation broadcast is sent only when a player view id is known, and it carries an
        // empty string when no annotation code was found.
        if(playerViewId != null && !playerViewId.isEmpty()) {
            Intent annotationIntent = new Intent("vdo_player_annotation_filter");
            annotationIntent.putExtra("vdo_player_view_id", playerViewId);
            annotationIntent.putExtra("vdo_player_annotation", annotationCode == null ? "" : annotationCode);
            LocalBroadcastManager.getInstance(context).sendBroadcast(annotationIntent);
        }

        Intent serverTimeIntent = new Intent("server_resume_setting_action");
        serverTimeIntent.putExtra("server_resume_setting", resumeSetting);
        LocalBroadcastManager.getInstance(context).sendBroadcast(serverTimeIntent);

        PlaybackEvents.reportLatency(session, latency);
    }
}
