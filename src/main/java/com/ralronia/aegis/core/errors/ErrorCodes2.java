package com.ralronia.aegis.core.errors;

import com.ralronia.aegis.core.error.codes.RetryableErrors;

import java.util.List;

/**
 * The retryable error codes under the name the error description imports.
 */
public final class ErrorCodes2 {
    private ErrorCodes2() {
    }

    public static final class codes {
        private codes() {
        }

        public static List<Integer> list() {
            return RetryableErrors.getCodes();
        }
    }
}
