package com.ralronia.aegis.core.threading;

import android.content.Context;

/**
 * Guards an API that must be used from one thread: the main thread when created with a context,
 * else the creating thread. The check methods throw on any other thread.
 */
public class ThreadChecker {
    private final Thread owner;

    protected ThreadChecker(Thread owner) {
        this.owner = owner;
    }

    protected static Thread ownerOf(Context context) {
        return context != null ? context.getMainLooper().getThread() : Thread.currentThread();
    }

    public static ThreadChecker create(Context context) {
        return new ThreadChecker(ownerOf(context));
    }

    public static ThreadChecker getInstance(Context context) {
        return create(context);
    }

    public void check() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Called on thread " + Thread.currentThread().getName()
                    + ", must be called on thread " + owner.getName());
        }
    }

    public void checkThread() {
        check();
    }

    public void verifyThread() {
        check();
    }
}
