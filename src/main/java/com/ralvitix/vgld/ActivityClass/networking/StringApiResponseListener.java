/*
 * Callback for string replies, with separate success and failure calls.
 */
package com.ralvitix.vgld.ActivityClass.networking;

import com.android.volley.VolleyError;

public interface StringApiResponseListener {

    void onSuccessResponse(String string);

    void onErrorResponse(VolleyError volleyError);
}
