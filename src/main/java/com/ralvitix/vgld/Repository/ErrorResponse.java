/*
 * Turns a failed request's error object into user feedback: a connectivity toast, a toast built
 * from the JSON error body, or a session reset through the app controller. The branches are tried
 * in order, and all but the generic VolleyError branch compare exact classes, so a subclass of
 * NoConnectionError falls into the generic branch.
 */
package com.ralvitix.vgld.Repository;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ErrorResponse {


    public static void checkErrorResponse(Object error, Context mContext) {
        // String errors produce no feedback at all.
        if(error.getClass() == String.class){
            // Plain string errors are ignored

        }else{
            if(error.getClass() == NoConnectionError.class){
                CustomToastHelper.showCustomToast(mContext, "Please check your internet connection and try again.");
            }else if(error instanceof VolleyError && !(error instanceof ClientError) && !(error instanceof AuthFailureError)){
                try {
                    NetworkResponse errorResponse = ((VolleyError) error).networkResponse;
                    String data = new String(errorResponse.data, StandardCharsets.UTF_8);
                    JSONObject jsonData = new JSONObject(data);
                    CustomToastHelper.showCustomToast(mContext, ""+jsonData.getString("Message"));
                }catch (Exception e){
                    Log.e("CheckErrorResponse", "checkErrorResponse: ",e );
                }
            }else if(error.getClass() == ClientError.class){
                try {
                    NetworkResponse errorResponse = ((ClientError) error).networkResponse;
                    String data = new String(errorResponse.data, StandardCharsets.UTF_8);
                    JSONObject jsonData = new JSONObject(data);
                    // Client errors carry their text one level deeper, as the "message" string
                    // inside a "message" object.
                    CustomToastHelper.showCustomToast(mContext, ""+jsonData.getJSONObject("message").getString("message"));
                }catch (Exception e){
                    Log.e("CheckErrorResponse", "checkErrorResponse: ",e);
                }
            }else if(error.getClass() == AuthFailureError.class){
                // Auth failures show no toast; the user session is invalidated instead.
                AppController.getInstance().invalidateUser();
            }
        }

    }

}
