package com.ralronia.aegis.core.meta;

/**
 * The error message table {@link ErrorCodes2} under the name the options fetcher imports.
 */
public abstract class ErrorMessages extends ErrorCodes2 {
}
