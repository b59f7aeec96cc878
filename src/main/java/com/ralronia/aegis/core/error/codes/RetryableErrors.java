package com.ralronia.aegis.core.error.codes;

import com.ralronia.aegis.media.ErrorCodes;

import java.util.Arrays;
import java.util.List;

/**
 * The error codes after which the player offers a retry ({@link ErrorCodes#RETRYABLE_ERROR_CODES}).
 */
public final class RetryableErrors {
    private RetryableErrors() {
    }

    public static List<Integer> getCodes() {
        return Arrays.asList(ErrorCodes.RETRYABLE_ERROR_CODES);
    }
}
