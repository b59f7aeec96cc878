/*
 * Builds Volley requests for JSON objects, plain strings and JSON arrays, all sent with the auth
 * headers from AppController through its network manager. Each public method does nothing when
 * offline; otherwise it shows the optional progress dialog, queues the request tagged with its URL
 * and dismisses the dialog in both callbacks. Object and string replies are read as a
 * CheckResponse envelope: codes 401 and 403 invalidate the user, any other code but 100 shows its
 * message as a toast, and the caller's listener is still called. Failed requests go to
 * checkErrorResponse unless Volley reports an auth failure.
 */
package com.ralvitix.vgld.ActivityClass.networking;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvitix.vgld.Model.network.CheckResponse;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiRequest {

    private static final String TAG = "ApiRequest";

    /**
     * The shorter overloads pass null for the body, the progress dialog or both; every path ends
     * in the five-argument version.
     */
    public static void createObjectRequest(int requestType, String requestURL, ApiResponseListener responseListener) {
        createObjectRequest(requestType, requestURL, null, null, responseListener);
    }

    public static void createObjectRequest(int requestType, String requestURL, ProgressDialogClass pdc, ApiResponseListener responseListener) {
        createObjectRequest(requestType, requestURL, null, pdc, responseListener);
    }

    public static void createObjectRequest(int requestType, String requestURL, JSONObject postJsonObjectBody, ApiResponseListener responseListener) {
        createObjectRequest(requestType, requestURL, postJsonObjectBody, null, responseListener);
    }

    public static void createObjectRequest(int requestType, String requestURL, JSONObject postJsonObjectBody, ProgressDialogClass pdc, ApiResponseListener responseListener) {
        Log.d(TAG, "createObjectRequest: " + requestURL);
        // Offline, the method returns before any dialog or request, so the listener is never
        // called and the caller hears nothing.
        if (!AppController.getInstance().isNetworkConnected()) {
            return;
        }
        if (pdc != null) {
            pdc.buildDialog();
        }

        Response.Listener<JSONObject> listener = jsonObject -> {
            Log.d(TAG, "createObjectRequest: " + requestURL + "\n" + jsonObject.toString());
            // The whole reply is mapped onto CheckResponse only to read its code and message; e.g.
            // 100 passes silently, 500 shows its message, 401 logs the user out, and all three
            // still reach the listener.
            CheckResponse checkResponse = new Gson().fromJson(jsonObject.toString(), CheckResponse.class);
            if (checkResponse.getResponseCode() == 403 || checkResponse.getResponseCode() == 401) {
                manageAuthError();
            } else if (checkResponse.getResponseCode() != 100) {
                CustomToastHelper.showCustomToast(AppController.getInstance().getApplicationContext(), checkResponse.getResponseMessage());
            }
            // Exceptions from the caller's handler are logged and swallowed, so the dialog below
            // is still dismissed.
            try {
                responseListener.onSuccessResponse(jsonObject);
            } catch (Exception exception) {
                Log.wtf(TAG, "createObjectRequest: " + jsonObject, exception);
            }
            if (pdc != null) {
                pdc.dismissDialog();
            }
        };

        Response.ErrorListener errorListener = volleyError -> {
            Log.d(TAG, "createObjectRequest: " + volleyError);
            if (pdc != null) {
                pdc.dismissDialog();
            }
            // The class must match exactly; Volley raises AuthFailureError for HTTP 401 or 403,
            // and other failures go to checkErrorResponse. ApiResponseListener has no error
            // method, so the caller is not told of the failure.
            if (volleyError.getClass() == AuthFailureError.class) {
                manageAuthError();
            } else {
                checkErrorResponse(AppController.getInstance().getApplicationContext(), volleyError);
            }
        };
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestType, requestURL, postJsonObjectBody, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley reads the headers when it sends the request, so the auth header current
                // at that time is used.
                return AppController.getInstance().getAuthHeader();
            }
        };
        AppController.getInstance().getNetworkManager().addToRequestQueue(jsonObjectRequest, requestURL);
    }

    public static void createStringRequest(int requestType, String requestURL, ProgressDialogClass pdc, StringApiResponseListener responseListener) {
        Log.d(TAG, "createObjectRequest: " + requestURL);
        if (!AppController.getInstance().isNetworkConnected()) {
            return;
        }
        if (pdc != null) {
            pdc.buildDialog();
        }

        Response.Listener<String> listener = response -> {
            Log.d(TAG, "createObjectRequest: " + requestURL + "\n" + response);

            // Parsing fails when the reply is not a JSON object, e.g. plain text; checkResponse
            // then stays null, the envelope checks are skipped and the listener still gets the raw
            // string.
            CheckResponse checkResponse = null;
            try {
                checkResponse = new Gson().fromJson(response, CheckResponse.class);
            } catch (Exception exception) {
                Log.e(TAG, "Url -> " + requestURL + " createObjectRequest: ", exception);
            }
            if (checkResponse != null && (checkResponse.getResponseCode() == 403 || checkResponse.getResponseCode() == 401)) {
                manageAuthError();
            } else if (checkResponse != null && checkResponse.getResponseCode() != 100) {
                Log.e(TAG, "Url -> " + requestURL + " createObjectRequest: " + checkResponse.getResponseMessage());
                CustomToastHelper.showCustomToast(AppController.getInstance().getApplicationContext(), checkResponse.getResponseMessage());
            }
            responseListener.onSuccessResponse(response);
            if (pdc != null) {
                pdc.dismissDialog();
            }
        };

        Response.ErrorListener errorListener = volleyError -> {
            Log.d(TAG, "createObjectRequest: " + volleyError);
            if (pdc != null) {
                pdc.dismissDialog();
            }
            if (volleyError.getClass() == AuthFailureError.class) {
                manageAuthError();
            } else {
                checkErrorResponse(AppController.getInstance().getApplicationContext(), volleyError);
            }
            // After the shared handling, the caller is told of every failure, auth failures
            // included.
            responseListener.onErrorResponse(volleyError);
        };
        StringRequest stringRequest = new StringRequest(requestType, requestURL, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return AppController.getInstance().getAuthHeader();
            }
        };
        AppController.getInstance().getNetworkManager().addToRequestQueue(stringRequest, requestURL);
    }

    public static void createArrayRequest(int requestType, String requestURL, JSONArray postJsonArrayBody, ProgressDialogClass pdc, ApiResponseListener1 responseListener1) {
        Log.d(TAG, "createObjectRequest: " + requestURL);
        if (!AppController.getInstance().isNetworkConnected()) {
            return;
        }
        if (pdc != null) {
            pdc.buildDialog();
        }

        Response.Listener<JSONArray> listener = jsonArray -> {
            Log.d(TAG, "createObjectRequest: " + requestURL + "\n" + jsonArray.toString());
            // An array reply carries no ResponseCode envelope: hand it straight to the listener
            if (pdc != null) {
                pdc.dismissDialog();
            }
            try {
                responseListener1.onSuccessResponse(jsonArray);
            } catch (Exception exception) {
                Log.wtf(TAG, "createObjectRequest: " + jsonArray, exception);
            }
        };

        // Failure is reported through onSuccessResponse with null, so array callers must treat a
        // null array as an error.
        Response.ErrorListener errorListener = volleyError -> {
            try {
                responseListener1.onSuccessResponse(null);
            } catch (Exception exception) {
                Log.wtf(TAG, "createObjectRequest: ", exception);
            }
            Log.d(TAG, "createObjectRequest: " + volleyError);
            if (pdc != null) {
                pdc.dismissDialog();
            }
            if (volleyError.getClass() == AuthFailureError.class) {
                manageAuthError();
            } else {
                checkErrorResponse(AppController.getInstance().getApplicationContext(), volleyError);
            }
        };
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestType, requestURL, postJsonArrayBody, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return AppController.getInstance().getAuthHeader();
            }
        };
        AppController.getInstance().getNetworkManager().addToRequestQueue(jsonArrayRequest, requestURL);
    }

    /**
     * Dispatches on the exact runtime class, so a ClientError reaches its own branch rather than
     * the ServerError one, and an unlisted class such as NetworkError passes without a toast or
     * log.
     */
    private static void checkErrorResponse(Context context, Object volleyError) {
        if (volleyError.getClass() == String.class) {
            // plain string errors are not reported
        } else if (volleyError.getClass() == NoConnectionError.class) {
            CustomToastHelper.showCustomToast(context, context.getString(R.string.check_internet_connection));
        } else if (volleyError.getClass() == VolleyError.class) {
            VolleyError error = (VolleyError) volleyError;
            try {
                // Reads the error body as UTF-8 JSON and toasts its "message"; a missing response,
                // a non-JSON body or an absent key is only logged.
                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(responseBody);
                CustomToastHelper.showCustomToast(context, jsonObject.getString("message"));
            } catch (Exception exception) {
                Log.e(TAG, "checkErrorResponse: ", exception);
            }
        } else if (volleyError.getClass() == ParseError.class) {
            Log.e(TAG, "Parse Error");
        } else if (volleyError.getClass() == ServerError.class) {
            ServerError error = (ServerError) volleyError;
            try {
                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(responseBody);
                CustomToastHelper.showCustomToast(context, jsonObject.getString("message"));
            } catch (Exception exception) {
                Log.e(TAG, "checkErrorResponse: ", exception);
            }
        } else if (volleyError.getClass() == ClientError.class) {
            ClientError error = (ClientError) volleyError;
            try {
                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(responseBody);
                CustomToastHelper.showCustomToast(context, jsonObject.getString("message"));
            } catch (Exception exception) {
                Log.e(TAG, "checkErrorResponse: ", exception);
            }
        } else if (volleyError.getClass() == TimeoutError.class) {
            // Timeouts are only logged, so the user sees no toast.
            Log.e(TAG, "checkErrorResponse: TimeoutError -> " + volleyError);
        }
    }

    /**
     * Both the 401/403 envelope codes and Volley auth failures end here.
     */
    private static void manageAuthError() {
        AppController.getInstance().invalidateUser();
    }
}
