package com.ralronia.aegis.core.integrity;

import android.content.Context;

/**
 * What a Play Integrity request needs: a context, the credential (OTP or JWT) used as request hash
 * source, and the cloud project number.
 */
public class IntegrityConfig {
    private final Context context;
    private final String payload;
    private final String cloudProjectNumber;

    public IntegrityConfig(Context context, String idToken, String cloudProjectNumber) {
        this.context = context;
        this.payload = idToken;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public Context getContext() {
        return context;
    }

    public String getPayload() {
        return payload;
    }

    public String getCloudProjectNumber() {
        return cloudProjectNumber;
    }
}
