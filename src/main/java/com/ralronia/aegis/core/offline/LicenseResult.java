package com.ralronia.aegis.core.offline;

/**
 * An offline licence: its key set id and what the licence server sent with it (the durations are not kept).
 */
public final class LicenseResult {
    private final byte[] keySetId;
    private final String annotationCode;
    private final String securityLevel;

    public LicenseResult(byte[] keySetId, String annotationCode, String securityLevel,
                         long licenseDurationSec, long playbackDurationSec) {
        this.keySetId = keySetId;
        this.annotationCode = annotationCode;
        this.securityLevel = securityLevel;
    }

    public byte[] getKeySetId() {
        return keySetId;
    }

    public String getAnnotationCode() {
        return annotationCode;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }
}
