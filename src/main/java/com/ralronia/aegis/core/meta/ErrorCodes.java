package com.ralronia.aegis.core.meta;

/**
 * The error message table {@link ErrorCodes2} under the name the options downloader imports.
 */
public abstract class ErrorCodes extends ErrorCodes2 {
}
