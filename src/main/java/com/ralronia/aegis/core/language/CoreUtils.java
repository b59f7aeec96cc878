package com.ralronia.aegis.core.language;

/**
 * {@link VdoUtils} under the name the offline part imports.
 */
public abstract class CoreUtils extends VdoUtils {
}
