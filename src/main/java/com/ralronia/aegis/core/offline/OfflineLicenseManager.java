/*
 * Builds a Media3 OfflineLicenseHelper that fetches Widevine licenses for offline playback,
 * sending requests through a DrmLicenseCallback that wraps an HttpMediaDrmCallback. When player
 * params are given, the license URL is cut back to just before "/wv" and the params JSON yields
 * token-based or OTP-based init params; otherwise the URL is used unchanged. A listener on each
 * license response copies annotationCode and a security level derived from metaData into fields
 * that the getters return. If building the DRM stack throws, the error is only logged and
 * licenseHelper stays unset, so the later calls depend on construction having succeeded.
 */
package com.ralronia.aegis.core.offline;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DummyExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import com.ralronia.aegis.analytics.internal.AppAnalytics;
import com.ralronia.aegis.core.analytics.LicenseAnalytics;
import com.ralronia.aegis.core.integrity.IntegrityConfig;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.playback.DrmLicenseCallback;
import com.ralronia.aegis.core.ui.SchemeRoutingDataSource;
import com.ralronia.aegis.player.VdoInitParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineLicenseManager {

    /**
     * Remains null when the try block in the constructor fails.
     */
    private OfflineLicenseHelper licenseHelper;
    /**
     * Written by the license response listener and stays null until a response containing this key
     * arrives.
     */
    private String annotationCode;
    private String metaData;

    public OfflineLicenseManager(Context context, SchemeRoutingDataSource.Factory dataSourceFactory, String licenseUrl,
                                 ArrayList licenseRequestHeaders, String playerParams, IntegrityConfig integrityConfig,
                                 boolean forceL3SecurityLevel) throws JSONException {
        VdoInitParams vdoInitParams = null;
        String licenseServerUrl;

        // A non-null playerParams selects the OTP flow, which also controls how the URL is handled
        // and what DrmLicenseCallback is told.
        boolean isOtpBased = (playerParams != null);
        if (isOtpBased) {

            // trimLicenseUrl throws a message-less IllegalArgumentException when "/wv" is absent;
            // any failure here is rethrown as IllegalArgumentException out of the constructor.
            try {
                licenseServerUrl = trimLicenseUrl(licenseUrl);
            } catch (Exception e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            JSONObject params = new JSONObject(playerParams);

            // A JWT token pairs with videoId; any other token is treated as an OTP paired with
            // playbackInfo. A missing key makes getString throw JSONException, which the
            // constructor declares.
            if (VdoUtils.isJwtFormat(params.getString("token"))) {
                vdoInitParams = VdoInitParams.createParamsWithToken(params.getString("token"),
                                                                    params.getString("videoId"));
            } else {
                vdoInitParams = VdoInitParams.createParamsWithOtp(params.getString("token"),
                                                                  params.getString("playbackInfo"));
            }

        } else {
            licenseServerUrl = licenseUrl;
        }

        String packageName = VdoUtils.getPackageName2(context);
        AppAnalytics appAnalytics = new AppAnalytics();
        String exoSourceVersion = appAnalytics.getEncodedStatus(context);

        try {
            // With forceL3SecurityLevel, a custom provider opens FrameworkMediaDrm and sets
            // securityLevel to L3. If Widevine is unsupported it falls back to DummyExoMediaDrm,
            // which offers no DRM support, so license fetches would fail later.
            DefaultDrmSessionManager.Builder builder =
                    new DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID,
                                                           !forceL3SecurityLevel ? FrameworkMediaDrm.DEFAULT_PROVIDER :
                                                                   uuid -> {
                        try {
                            FrameworkMediaDrm mediaDrm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID);
                            mediaDrm.setPropertyString("securityLevel", "L3");
                            return mediaDrm;
                        } catch (UnsupportedDrmException e) {
                            return new DummyExoMediaDrm();
                        }
                    })
                            .setLoadErrorHandlingPolicy(new DrmLicenseCallback.LicenseRetryPolicy())
                            .setKeyRequestParameters(null);

            Resources libResources = context.getResources();

            // Both values are null when no playerParams were given.
            String otp = vdoInitParams != null ? vdoInitParams.otp : null;
            String playbackInfo = vdoInitParams != null ? vdoInitParams.playbackInfo : null;
            // The false argument lets a license URL found in the DRM init data take precedence
            // over licenseServerUrl.
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseServerUrl, false, dataSourceFactory);

            // The response body is parsed as JSON whatever the success flag says; a body that is
            // not JSON is logged and rethrown as IllegalArgumentException.
            DrmLicenseCallback.LicenseListener extractor =
                    (success, errorMessage, requestData, responseData, responseTimeMs) -> {
                        try {
                            JSONObject jsonInfo = new JSONObject(responseData);
                            if (jsonInfo.has("annotationCode")) {
                                annotationCode = jsonInfo.getString("annotationCode");
                            }
                            if (jsonInfo.has("metaData")) {
                                metaData = VdoUtils.getSecurityLevel(jsonInfo.getString("metaData"));
                            }
                        } catch (JSONException e) {
                            VdoUtils.logDebugMessage("OfflineLicenseDownloader", Log.getStackTraceString(e));
                            throw new IllegalArgumentException(e);
                        }
                    };

            LicenseAnalytics analytics = new LicenseAnalytics(exoSourceVersion);
            DrmLicenseCallback callback = new DrmLicenseCallback(libResources, packageName,
                                                                 false, isOtpBased,
                                                                 otp, playbackInfo, null,
                                                                 integrityConfig, licenseServerUrl,
                                                                 licenseRequestHeaders, drmCallback,
                                                                 extractor, analytics);
            DefaultDrmSessionManager drmSessionManager = builder.build(callback);

            // The dispatcher has no listeners added, so DRM session events go nowhere.
            DrmSessionEventListener.EventDispatcher dispatcher = new DrmSessionEventListener.EventDispatcher(); // no listener
            licenseHelper = new OfflineLicenseHelper(drmSessionManager, dispatcher);
        } catch (Exception e) {
            // Any failure here, including DRM setup, is logged and swallowed.
            Log.e(OfflineLicenseManager.class.getName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Keeps the text before the first "/wv"; for example "a/b/wv/c" becomes "a/b".
     */
    private static String trimLicenseUrl(String url) {
        int index = url.indexOf("/wv");
        if (index >= 0) {
            return url.substring(0, index);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Null until a downloadLicense call has received a response carrying metaData.
     */
    public String getMetaData() {
        return metaData;
    }

    public void release() {
        licenseHelper.release();
    }

    /**
     * Blocks until the license request completes and returns the offline key set id.
     */
    public byte[] downloadLicense(Format format) throws DrmSession.DrmSessionException {
        return licenseHelper.downloadLicense(format);
    }

    public String getAnnotationCode() {
        return annotationCode;
    }

    /**
     * Returns the remaining license and playback durations, in seconds, for the given key set id.
     */
    public Pair getLicenseDurationRemainingSec(byte[] keySetId) throws DrmSession.DrmSessionException {
        return licenseHelper.getLicenseDurationRemainingSec(keySetId);
    }
}
