/*
 * Callback that ApiRequest's object requests call only on success.
 */
package com.ralvitix.vgld.ActivityClass.networking;

import org.json.JSONObject;

public interface ApiResponseListener {
    void onSuccessResponse(JSONObject jsonObject);
}
