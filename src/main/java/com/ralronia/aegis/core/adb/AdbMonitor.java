/*
 * Polls on the main thread whether ADB is enabled, notifying the listener on each poll where it
 * is, and reschedules itself after a random three-to-six-second delay until stopped; start and
 * stop only delegate to startMonitoring and stopMonitoring.
 */
package com.ralronia.aegis.core.adb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public final class AdbMonitor implements Runnable {
    private final static int minIntervalMillis = 3000;
    private final static int jumpIntervalMultiplier = 1000;
    private final static int jumpIntervalVariance = 4;

    private final Context context;
    private final int delayMillis;
    private final Handler handler;
    private final Random random;
    private Listener listener;

    public AdbMonitor(Context context) {
        this.context = context;
        // The first check always waits this 3000 ms; later checks add a random whole-second jump
        // to it.
        delayMillis = minIntervalMillis;
        handler = new Handler(Looper.getMainLooper());
        random = new Random();
    }

    public void startMonitoring(Listener listener) {
        this.listener = listener;
        handler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        if (AdbChecker.isAdbEnabled(context) && this.listener != null) {
            this.listener.onAdbEnabled();
        }
        // The listener is checked again because onAdbEnabled may have called stopMonitoring, and
        // then no further check is posted.
        if (this.listener != null) {
            // re-check after a randomly varied delay
            int jumpIntervalVariance = random.nextInt(AdbMonitor.jumpIntervalVariance);
            // nextInt(4) gives 0 to 3, so the delay ranges from 3000 to 6000 ms; a draw of 2 gives
            // 3000 + 2 * 1000 = 5000.
            int delay = delayMillis + jumpIntervalVariance * jumpIntervalMultiplier;
            handler.postDelayed(this, delay);
        }
    }

    public void start(Listener listener) {
        startMonitoring(listener);
    }

    public void stop() {
        stopMonitoring();
    }

    public void stopMonitoring() {
        this.listener = null;
        handler.removeCallbacks(this);
    }

    public interface Listener {
        void onAdbEnabled();
    }
}
