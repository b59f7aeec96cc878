/*
 * Owns one Volley RequestQueue and gives every added request a fixed retry policy and a tag.
 * getInstance keeps a lazily created shared instance, and requests can be cancelled by tag or all
 * at once.
 */
package com.ralvitix.vgld.ActivityClass.networking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class NetworkManager {
    private static NetworkManager mInstance;
    /**
     * Final and set once in the constructor, so later getRequestQueue calls return this queue.
     */
    private final RequestQueue mRequestQueue;

    public NetworkManager(Context context) {
        // The field is still null during construction, so this call builds a new queue from the
        // application context.
        mRequestQueue = getRequestQueue(context);
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkManager(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue(Context context) {
        // Make sure you use the APPLICATION context.
        if (mRequestQueue == null) {
            return Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }

    public void cancelAllRequest() {
        // The filter accepts every request, so all requests are cancelled regardless of tag.
        mRequestQueue.cancelAll(request -> true);
    }

    public <T> void addToRequestQueue(Request<T> req, Object tag) {
        req.setRetryPolicy(myRetryPolicy());
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    /**
     * Each attempt waits up to 60000 ms; retry rethrows at once, so a failure is never retried and
     * goes straight to the error listener.
     */
    public RetryPolicy myRetryPolicy() {
        return new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 60000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
    }

    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
