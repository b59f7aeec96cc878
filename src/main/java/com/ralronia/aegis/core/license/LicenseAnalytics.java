package com.ralronia.aegis.core.license;

/**
 * The app status sent as "meta" in licence requests.
 */
public class LicenseAnalytics {
    private final String meta;

    public LicenseAnalytics(String meta) {
        this.meta = meta;
    }

    public String getMeta() {
        return meta;
    }
}
