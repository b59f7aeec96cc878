/*
 * Single callback receiving a response already parsed into a JSONObject.
 */
package com.ralvitix.vgld.Interface.RepositoryListener;

import org.json.JSONObject;

public interface ResponseListener {
    void onSuccessObject(JSONObject response);
}
