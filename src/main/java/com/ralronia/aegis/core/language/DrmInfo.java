package com.ralronia.aegis.core.language;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import androidx.media3.common.C;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widevine facts of this device.
 */
public final class DrmInfo {
    private static final String[] PROPERTIES = {"vendor", "version", "description", "algorithms",
            "securityLevel", "systemId", "hdcpLevel", "maxHdcpLevel", "usageReportingSupport",
            "maxNumberOfSessions", "numberOfOpenSessions"};

    private DrmInfo() {
    }

    /** "L1", "L3" (or whatever the drm reports). */
    public static String getSecurityLevel(MediaDrm mediaDrm) {
        return mediaDrm.getPropertyString("securityLevel");
    }

    /** The Widevine properties; those the drm does not know are left out. */
    public static JSONObject getDrmInfo() throws UnsupportedSchemeException {
        MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
        JSONObject info = new JSONObject();
        try {
            for (String property : PROPERTIES) {
                try {
                    info.put(property, mediaDrm.getPropertyString(property));
                } catch (IllegalStateException | IllegalArgumentException | JSONException ignored) {
                    // property not supported
                }
            }
        } finally {
            mediaDrm.release();
        }
        return info;
    }
}
