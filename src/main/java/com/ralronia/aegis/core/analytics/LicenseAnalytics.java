package com.ralronia.aegis.core.analytics;

/**
 * {@link com.ralronia.aegis.core.license.LicenseAnalytics} under the name the offline licence
 * manager imports.
 */
public class LicenseAnalytics extends com.ralronia.aegis.core.license.LicenseAnalytics {
    public LicenseAnalytics(String meta) {
        super(meta);
    }
}
