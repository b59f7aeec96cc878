/*
 * Reads the global ADB_ENABLED setting. Only the value 1 counts as on, and a missing setting
 * defaults to 0, which is off. isEnabled runs the same check.
 */
package com.ralronia.aegis.core.adb;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether USB (adb) debugging is on.
 */
public final class AdbChecker {
    private AdbChecker() {
    }

    public static boolean isAdbEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isEnabled(Context context) {
        return isAdbEnabled(context);
    }
}
