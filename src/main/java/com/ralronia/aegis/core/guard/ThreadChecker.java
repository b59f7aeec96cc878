package com.ralronia.aegis.core.guard;

import android.content.Context;

/**
 * {@link com.ralronia.aegis.core.threading.ThreadChecker} under the name the player UI imports.
 */
public class ThreadChecker extends com.ralronia.aegis.core.threading.ThreadChecker {
    private ThreadChecker(Thread owner, Context context) {
        super(owner, context);
    }

    public static ThreadChecker create(Context context) {
        return new ThreadChecker(ownerOf(context), context);
    }
}
