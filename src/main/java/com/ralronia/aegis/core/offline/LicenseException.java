/*
 * A checked exception for a failed offline licence, holding an error code, an HTTP status and a
 * message. The message also goes to Exception, so getMessage returns the same text.
 */
package com.ralronia.aegis.core.offline;

/**
 * An offline licence could not be obtained.
 */
public final class LicenseException extends Exception {
    public final int errorCode;
    public final int httpStatus;
    public final String errorMessage;

    public LicenseException(int errorCode, int httpStatus, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
        this.errorMessage = errorMessage;
    }
}
