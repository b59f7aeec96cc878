package com.ralronia.aegis.core.language;

import android.media.UnsupportedSchemeException;

import org.json.JSONObject;

/**
 * The content decryption module facts reported to the analytics session.
 */
public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /** The Widevine properties, see {@link DrmInfo#getDrmInfo()}. */
    public JSONObject getPayload() throws UnsupportedSchemeException {
        return DrmInfo.getDrmInfo();
    }
}
