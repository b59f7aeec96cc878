/*
 * Immutable, serializable holder for a Play Integrity outcome: a token on success, or a null token
 * with an error code and message.
 */
package com.ralronia.aegis.core.integrity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public final class IntegrityResult implements Serializable {
    public final String token;
    public final String cloudProjectNumber;
    public final boolean retryable;
    public final int errorCode;
    public final String message;

    public IntegrityResult(String token, String cloudProjectNumber, boolean retryable,
                    int errorCode, String message) {
        this.token = token;
        this.cloudProjectNumber = cloudProjectNumber;
        this.retryable = retryable;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    /**
     * Valid only when the cloud project number and the token are both non-null and non-empty, so a
     * result with a null token is never valid.
     */
    public boolean isValid() {
        return cloudProjectNumber != null && !cloudProjectNumber.isEmpty() && getToken() != null && !getToken().isEmpty();
    }

    public boolean isRetryable() {
        // Retry is offered only when a cloud project number is present; the retryable flag alone
        // is not enough.
        return cloudProjectNumber != null && !cloudProjectNumber.isEmpty() && retryable;
    }

    @NonNull
    @Override
    public String toString() {
        return token == null ? "null" : token;
    }
}
