/*
 * Collects device facts: the Build identifiers as constants, a tv, tablet or phone class, the
 * first two supported ABIs, whether the app is debuggable or has signatures, and the package that
 * installed it. Each method reads the system fresh on every call. The ABI, signature and installer
 * lookups return null or false when there is nothing to report or the package lookup fails.
 */
package com.ralronia.aegis.workers;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device facts sent with crash and usage logs and with analytics sessions.
 */
public class DeviceInfo {
    public static final String device = Build.DEVICE;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;
    public static final String brand = Build.BRAND;
    public static final String product = Build.PRODUCT;

    /** "tv", "tablet" or "phone". */
    public static String getType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Television mode is checked before screen size, so a TV is never reported as a tablet.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        // A smallest width of 600dp is the split: 600 gives "tablet" and 599 gives "phone".
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public static String getPrimaryAbi() {
        // SUPPORTED_ABIS is in order of preference, so index 0 is the primary ABI; on a device
        // with one ABI, getSecondaryAbi returns null.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    public static String getSecondaryAbi() {
        return Build.SUPPORTED_ABIS.length > 1 ? Build.SUPPORTED_ABIS[1] : null;
    }

    public static boolean isDebug(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean isSigned(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // True when the package reports at least one signature; a package that cannot be found
            // gives false.
            return info.signatures != null && info.signatures.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package that installed the app, or null. */
    @SuppressWarnings("deprecation")
    public static String getVendor(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
