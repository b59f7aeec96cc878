/*
 * Thin wrappers over android.util.Log plus device facts taken from DeviceInfo for analytics
 * sessions. getLastBootTime estimates the wall-clock boot time as now minus elapsed realtime:
 * 1,000,000 ms now and 400,000 ms since boot give 600,000.
 */
package com.ralronia.aegis.core.session;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ralronia.aegis.workers.DeviceInfo;

/**
 * Logging and device facts for the analytics sessions.
 */
class SessionLog extends DeviceInfo {
    /**
     * Read once when this class initializes.
     */
    static final String dev = device;
    static final String man = manufacturer;
    static final String prod = product;

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    static String getPlatform() {
        return "android";
    }

    static String getDeviceType(Context context) {
        return getType(context);
    }

    static long getLastBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
