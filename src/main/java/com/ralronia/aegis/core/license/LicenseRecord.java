package com.ralronia.aegis.core.license;

import com.ralronia.aegis.player.VdoInitParams;

/**
 * What a playing media item carries in its extras: offline flag, media id and init params.
 */
public class LicenseRecord {
    private final boolean offline;
    private final String mediaId;
    private final VdoInitParams params;

    public LicenseRecord(boolean isOffline, String metaData, String mediaId, VdoInitParams params) {
        this.offline = isOffline;
        this.mediaId = mediaId;
        this.params = params;
    }

    public boolean isOffline() {
        return offline;
    }

    public VdoInitParams getInitParams() {
        return params;
    }

    /** The init params, which hold the clipping (showClipping, startTimeMs). */
    public VdoInitParams getClipping() {
        return params;
    }

    public String getId() {
        return mediaId;
    }
}
