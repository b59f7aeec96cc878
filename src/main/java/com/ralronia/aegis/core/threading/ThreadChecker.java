package com.ralronia.aegis.core.threading;

import android.content.Context;

import com.ralronia.aegis.core.offline.DbAdapter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Guards an API that must be used from one thread: the main thread when created with a context,
 * else the creating thread. The check methods throw on any other thread. With a context, the checked
 * calls are counted in the usage log that ApiUsageDataSyncer uploads: each caller (class and method)
 * once a process.
 */
public class ThreadChecker {
    private static final Set<String> counted = ConcurrentHashMap.newKeySet();
    private final Thread owner;
    private final Context context;

    protected ThreadChecker(Thread owner, Context context) {
        this.owner = owner;
        this.context = context == null ? null : context.getApplicationContext();
    }

    protected static Thread ownerOf(Context context) {
        return context != null ? context.getMainLooper().getThread() : Thread.currentThread();
    }

    public static ThreadChecker create(Context context) {
        return new ThreadChecker(ownerOf(context), context);
    }

    public static ThreadChecker getInstance(Context context) {
        return create(context);
    }

    public void check() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Called on thread " + Thread.currentThread().getName()
                    + ", must be called on thread " + owner.getName());
        }
        if (context != null) {
            for (StackTraceElement caller : new Throwable().getStackTrace()) {
                if (!caller.getClassName().equals(ThreadChecker.class.getName())) {
                    String name = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
                    if (counted.add(name + "." + caller.getMethodName())) {
                        DbAdapter.getInstance(context).recordUsage(caller.getMethodName(), name);
                    }
                    break;
                }
            }
        }
    }

    public void checkThread() {
        check();
    }

    public void verifyThread() {
        check();
    }
}
