/*
 * Callback for JSON array replies; ApiRequest passes null on failure.
 */
package com.ralvitix.vgld.ActivityClass.networking;

import org.json.JSONArray;

public interface ApiResponseListener1 {
    void onSuccessResponse(JSONArray jsonObject);
}
