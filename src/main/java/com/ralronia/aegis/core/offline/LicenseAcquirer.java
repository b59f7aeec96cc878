/*
 * Obtains an offline DRM license for a download described by a DownloadSpec and turns failures
 * into a LicenseException carrying a numeric code and an HTTP status. Callers first build an
 * IntegrityConfig with createSession and then call acquireLicense, which wraps fetchLicense.
 * fetchLicense loads the DASH manifest over HTTP or from a local file, reads the first period's
 * DRM init data, and asks OfflineLicenseManager for the key set id along with security level,
 * annotation code and remaining durations. findLicenseCause walks an exception's cause chain so
 * acquireLicense can prefer the license server's own error details over generic ones.
 */
package com.ralronia.aegis.core.offline;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.dash.DashUtil;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;

import com.ralronia.aegis.core.language.CoreUtils;
import com.ralronia.aegis.core.playback.DrmLicenseCallback;
import com.ralronia.aegis.core.integrity.IntegrityConfig;
import com.ralronia.aegis.core.integrity.PlayerSessionManager;
import com.ralronia.aegis.core.ui.SchemeRoutingDataSource;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LicenseAcquirer {

  /**
   * Used both as the log tag and as the label passed to CoreUtils.buildUserAgent.
   */
  private static final String TAG = "OffLicDlStep";

  /**
   * Create an {@linkplain IntegrityConfig integrity session} based on the given spec.
   */
  public static IntegrityConfig createSession(
      Context context, DownloadSpec spec) throws LicenseException {
    // idToken stays null when there are no token params or they have no "token" field; only
    // malformed JSON fails, with code 1050 and no HTTP status.
    String idToken = null;
    if (spec.licTokenParams != null) {
      try {
        JSONObject licTokenParamsJson = new JSONObject(spec.licTokenParams);
        if (licTokenParamsJson.has("token")) {
          idToken = licTokenParamsJson.getString("token");
        }
      } catch (JSONException exception) {
        throw new LicenseException(1050, -1,
          exception.getClass().getSimpleName() + ": " + exception.getMessage(), exception);

      }
    }
    return new IntegrityConfig(context, idToken, spec.integrityCloudId);
  }

  /**
   * Fetches the offline license for the specified element, mapping failures to a
   * {@link LicenseException}.
   */
  @NonNull
  @WorkerThread
  public static LicenseResult acquireLicense(Context context, DownloadSpec spec, IntegrityConfig integrityConfig)
      throws LicenseException {
    LicenseResult licenseResult;
    try {
      licenseResult = fetchLicense(context, spec, integrityConfig);
    } catch (DrmSession.DrmSessionException drmSessionException) {
      String errorMessage =
          drmSessionException.getClass().getSimpleName() + ": " + drmSessionException.getMessage();
      // These defaults, 1060 with status -1, remain when the cause chain holds neither a license
      // error nor an HTTP data source failure.
      int errorCode = 1060;
      int httpErrorCode = -1;
      final DrmLicenseCallback.LicenseError licenseCause =
          findLicenseCause(drmSessionException);
      if (licenseCause != null) {
        final int causeErrorCode = licenseCause.errorCode;
        // Within the server range 2029 to 2039, only 2036 and 2039 clear the PlayerSessionManager
        // session; this happens before the code is mapped and does not change the result.
        if (causeErrorCode >= 2029
            && causeErrorCode <= 2039) {
          if (causeErrorCode == 2036
              || causeErrorCode == 2039) {
            PlayerSessionManager.getInstance(context).clearSession();
          }
        }
        // A TLS handshake failure overrides the server's code: 1052 when the handshake failed on a
        // certificate, 1053 otherwise, keeping the server's HTTP status.
        if (licenseCause.getCause() instanceof SSLHandshakeException) {
          if (licenseCause.getCause().getCause() instanceof CertificateException) {
            errorCode = 1052;
          } else {
            errorCode = 1053;
          }
          httpErrorCode = licenseCause.httpStatus;
          errorMessage = "Unable to establish a secure connection";
        } else {
          // Otherwise the server's code, status and message pass through unchanged, with the
          // error's class name used when it carries no message.
          errorCode = licenseCause.errorCode;
          httpErrorCode = licenseCause.httpStatus;
          errorMessage = licenseCause.errorMessage != null ? licenseCause.errorMessage
              : licenseCause.getClass().getSimpleName();
        }
      } else {
        // Without a license error, any HTTP data source failure maps to 1050; a bad response code
        // also supplies the status, so a 403 reply gives "License denied: 403".
        if (drmSessionException.getCause() instanceof HttpDataSource.HttpDataSourceException) {
          if (drmSessionException.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            httpErrorCode =
                ((HttpDataSource.InvalidResponseCodeException) drmSessionException
                    .getCause()).responseCode;
            errorMessage = "License denied: " + httpErrorCode;
          }
          errorCode = 1050;
        }
      }
      // The license error, when found, becomes the exception's cause instead of the outer session
      // exception.
      throw new LicenseException(errorCode, httpErrorCode,
          errorMessage, licenseCause != null ? licenseCause : drmSessionException);
    } catch (UnsupportedDrmException | IllegalStateException e) {
      String errorMessage = e.getClass().getSimpleName() + ": " + e.getMessage();
      throw new LicenseException(1060, -1, errorMessage, e);
    } catch (InterruptedException e) {
      // Catching the interruption clears the thread's flag, so it is set again before rethrowing
      // to keep the interruption visible to callers.
      Thread.currentThread().interrupt();
      throw new LicenseException(1050, -1,
          e.getClass().getSimpleName() + ": " + e.getMessage(), e);
    } catch (Exception e) {
      throw new LicenseException(1050,
          -1, e.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }
    return licenseResult;
  }

  public static LicenseResult fetchLicense(Context context, DownloadSpec spec, IntegrityConfig integrityConfig)
      throws IOException, JSONException, UnsupportedDrmException, InterruptedException {
    CoreUtils.logTrace(TAG, "get lic");
    String userAgent = CoreUtils.buildUserAgent(context, TAG);
    Uri manifestUri;
    // create uris
    SchemeRoutingDataSource.Factory dataSourceFactory =
        new SchemeRoutingDataSource.Factory().setUserAgent2(userAgent);
    DashManifest manifest;
    if (spec.manifestUrl.startsWith("http")) {
      manifestUri = Uri.parse(spec.manifestUrl);
      DataSource dataSource = dataSourceFactory.createDataSource();
      manifest = DashUtil.loadManifest(dataSource, manifestUri);
    } else {
      final String filePath = spec.manifestUrl.replace("file://", "");
      final File ofl2Directory = new File(filePath);
      manifestUri = Uri.fromFile(ofl2Directory);
      DataSource dataSource = dataSourceFactory.createDataSource();
      manifest = DashUtil.loadManifest(dataSource, manifestUri);
    }
    // Only the first period's format with DRM init data is used to request the license.
    Format videoFormat =
        DashUtil.loadFormatWithDrmInitData(dataSourceFactory.createDataSource(),
            manifest.getPeriod(0));
    // AL3 enforcement is requested only when metadata exists and CoreUtils reports it enforced for
    // that metadata.
    boolean enforceAL3 = spec.meta != null && (CoreUtils.isAL3Enforced(spec.meta));

    // license
    OfflineLicenseManager offlineLicenseManager;
    byte[] keySetId;
    try {
      offlineLicenseManager =
          new OfflineLicenseManager(context, dataSourceFactory, spec.licenseUrl, spec.fallbackServers,
              spec.licTokenParams, integrityConfig, enforceAL3);
      keySetId = offlineLicenseManager.downloadLicense(videoFormat);
    } catch (Exception e) {
      Log.e(TAG, Log.getStackTraceString(e));
      throw e;
    }
    // A null key set id becomes an IllegalStateException, which acquireLicense maps to 1060.
    if (keySetId == null) {
      throw new IllegalStateException("null ks");
    } else {
      final String securityLevel;
      final String annotationCode;
      long licenseDuration;
      long playbackDuration;
      try {
        CoreUtils.logTrace(TAG, "ksid " + keySetId.length + " bytes");
        securityLevel = offlineLicenseManager.getMetaData();
        CoreUtils.logTrace(TAG, "sl " + securityLevel);
        annotationCode = offlineLicenseManager.getAnnotationCode();
        CoreUtils.logTrace(TAG, "ac " + annotationCode);
        // first is the remaining license lifetime and second the remaining playback lifetime, both
        // in seconds, and they are stored in that order in the result.
        Pair<Long, Long> licenseDurationRemainingSec =
            offlineLicenseManager.getLicenseDurationRemainingSec(keySetId);
        licenseDuration = licenseDurationRemainingSec.first;
        playbackDuration = licenseDurationRemainingSec.second;
        CoreUtils.logTrace(TAG, "duration license "
            + licenseDurationRemainingSec.first + ", playback "
            + licenseDurationRemainingSec.second);
        // Reached only after every value above has been read from the manager.
        offlineLicenseManager.release();
      } catch (Exception exception) {
        Log.e(TAG, Log.getStackTraceString(exception));
        throw exception;
      }
      return new LicenseResult(keySetId, annotationCode, securityLevel,
          licenseDuration, playbackDuration);
    }
  }

  /**
   * Checks and returns the license error cause of the given exception, if present.
   */
  @Nullable
  public static DrmLicenseCallback.LicenseError findLicenseCause(DrmSession.DrmSessionException drmSessionException) {
    // Starts from the direct cause rather than the exception itself and returns the nearest
    // LicenseError in the chain, or null when there is none.
    Throwable cause = drmSessionException.getCause();
    while (cause != null) {
      if (cause instanceof DrmLicenseCallback.LicenseError) {
        return (DrmLicenseCallback.LicenseError) cause;
      }
      cause = cause.getCause();
    }
    return null;
  }
}
