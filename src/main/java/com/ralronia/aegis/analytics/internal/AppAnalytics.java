/*
 * Produces a one-byte, Base64-encoded status that combines a native-backed tamper check with a
 * scan of netstat output for two port numbers. The tamper check runs only when the static
 * initializer loaded the native library named main. It then asks the native side for three package
 * name lists, checks each list against the installed apps, and adds a native boolean check.
 * getEncodedStatus is the only public entry, and it evaluates the tamper check before the port
 * scan.
 */
package com.ralronia.aegis.analytics.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppAnalytics {
    /**
     * Set once by the static initializer and left false if the native library fails to load, which
     * turns every tamper check off.
     */
    private static boolean libraryLoaded = false;

    static {
        try {
            System.loadLibrary("main");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
          Log.d("AppAnalytics", Log.getStackTraceString(e));
        }
    }

    private native static String t();
    private native static boolean q();
    
    // package name lists provided by the native library
    private native static ArrayList<String> a();
    private native static ArrayList<String> b();
    private native static ArrayList<String> c();

    private boolean isEnvironmentUnsafe(Context context) {
        return hasListedAppsC(context) ||
        (isLibraryLoaded() && !isNativeAvailable());
    }

    private boolean isTampered(Context context) {
        if (!isLibraryLoaded()) return false; // the native checks below need libmain
        // All four checks run before the result is combined, so each native list is fetched even
        // when an earlier check is already true.
        boolean unsafeEnvironment = isEnvironmentUnsafe(context);
        boolean appsB = hasListedAppsB(context);
        boolean appsA = hasListedAppsA(context);
        boolean nativeTampered = q();
        return isLibraryLoaded() && ( unsafeEnvironment || appsB || appsA || nativeTampered);
    }

    /**
     * Scans each line of netstat -an output for either port string as a substring; any failure to
     * run or read the command yields false.
     */
    private static boolean hasSuspiciousPort() {
        String[] ports = {"27042", "27043"};
        try {
            Process process = Runtime.getRuntime().exec("netstat -an");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                for (String port : ports) {
                    if (line.contains(port)) {
                        return true;
                    }
                }
            }
            reader.close();
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    private boolean hasListedAppsA(Context context) {
        ArrayList<String> apps = a();        
        return hasPackages(apps, context);
    }

    private boolean hasListedAppsB(Context context) {
        ArrayList<String> apps = b();        
        return hasPackages(apps, context);
    }

    private boolean hasListedAppsC(Context context) {
        ArrayList<String> apps = c();        
        return hasPackages(apps, context);
    }

    private boolean isNativeAvailable() {
        try {
            t();
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * A null or empty list becomes an empty copy, so no package lookup runs and the result is
     * false.
     */
    private boolean hasPackages(ArrayList<String> packages, Context context) {
        ArrayList<String> empty = new ArrayList<>(Collections.emptyList());
        if (packages != null && !packages.isEmpty()) {
            empty.addAll(packages);
        }        
        return anyPackageInstalled(context, empty);
    }

    private boolean anyPackageInstalled(Context context, List<String> packageNames) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        // Every name is looked up even after a match; a name counts as installed when
        // getPackageInfo returns instead of throwing NameNotFoundException.
        for (String packageName : packageNames) {
            try {
                pm.getPackageInfo(packageName, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return isInstalled;
    }

    // bit 1: tamper check result, bit 0: suspicious port found
    public String getEncodedStatus(Context context) {
      // For example, tampered with no port found gives 0b10, which encodes as Ag==; both true
      // gives 3, which encodes as Aw==.
      byte bitmask = (byte) (
        ((isTampered(context) ? 1 : 0) << 1) |
        (hasSuspiciousPort() ? 1 : 0)
      );
    
      byte[] bytes = new byte[]{(byte) (bitmask & 0xFF)};
      return android.util.Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    
}
