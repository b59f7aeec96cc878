/*
 * Sends authenticated Volley requests, shows a progress dialog while one is pending, and decodes
 * the server's envelope of ResponseCode, ResponseMessage and Data. On code 100 the Data array is
 * handed to the listener as a JSON string. Code 500 toasts the message, 401 and 403 invalidate the
 * user, and any other code toasts a fixed text. Network and HTTP errors bypass the envelope and go
 * to ErrorResponse. The dialog is cached in a field by the first fetchData call, and every later
 * call on the same instance reuses it, whichever activity is passed.
 */
package com.ralvitix.vgld.Repository;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseArrayListener;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepositoryArrayData {

    /**
     * One queue per instance, created in the constructor from the given context; every fetchData
     * overload enqueues here.
     */
    RequestQueue requestQueue;
    Context context;
    /**
     * Overwritten by each envelope response just before its switch reads it; shared by all
     * requests on this instance, so it only ever holds the latest message.
     */
    String message;


    public RepositoryArrayData(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);

    }
    /**
     * Null until the first fetchData; after that each call gets this same dialog back, even when
     * it passes a different activity.
     */
    ProgressDialogClass progressDialogClass;

    /**
     * The new dialog is returned without being stored; it is the assignment in each fetchData that
     * caches it.
     */
    public ProgressDialogClass getProgressDialogClass(Activity activity) {

        // Reuse the current dialog if there is one, otherwise hand out a new one
        if (this.progressDialogClass == null) {
            return new ProgressDialogClass(activity);
        }

        return this.progressDialogClass;
    }

    public void fetchData(int method, String url, JSONObject requestBody, final ResponseArrayListener listener, Activity activity) {

        // Storing the result here is what makes later calls reuse this dialog.
        this.progressDialogClass= getProgressDialogClass(activity);


        // The dialog is shown before the request is queued; both the success and the error
        // callback dismiss it before doing anything else.
        progressDialogClass.buildDialog();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, requestBody, response -> {
            progressDialogClass.dismissDialog();
            if (response == null) {
                Log.d("RepositoryClass", "Success Message: API Response is null");
            } else {
                Log.d("TAG", "createObjectRequest: " + url + "\n" + response);
                try {
                    // An envelope without ResponseCode is only logged, and the listener is not
                    // called.
                    if (response.has("ResponseCode")) {
                        int resp_code = response.getInt("ResponseCode");
                        if (response.has("ResponseMessage")) {
                            message = response.getString("ResponseMessage");
                        } else {
                            message = null;
                        }
                        // Example: {"ResponseCode":100,"Data":[1,2]} passes "[1,2]" to
                        // onSuccessArray, while {"ResponseCode":401} invalidates the user and
                        // never calls the listener.
                        switch (resp_code) {
                            case 100:
                                if (message == null) {
                                    Log.d("Repository Error", "Api response message is null");
                                } else {
                                    Log.d("Repository Message", " Message: " + message);
                                }
                                // Code 100 with a missing or JSON-null Data calls
                                // onSuccessArray(null), so listeners must accept null.
                                if (response.has("Data")) {
                                    if (response.isNull("Data")) {
                                        listener.onSuccessArray(null);
                                        Log.d("RepositoryClass", "Success Message: API Response is null");
                                    } else {
                                        // getJSONArray throws when Data exists but is not an
                                        // array, for example an object; the catch below then
                                        // rethrows it.
                                        JSONArray datas = response.getJSONArray("Data");
                                        Log.d("RepositoryResponse", "" + datas);
                                        listener.onSuccessArray(datas.toString());
                                    }


                                } else {
                                    listener.onSuccessArray(null);
                                    Log.d("RepositoryClass", " Message: Response is null");

                                }

                                break;


                            case 500:
                                if (message == null) {
                                    CustomToastHelper.showCustomToast(context, "Api response message is null");
                                } else {
                                    CustomToastHelper.showCustomToast(context, "" + message);
                                }

                                break;


                            case 403:
                            case 401:
                                AppController.getInstance().invalidateUser();
                                break;


                            default:
                                // Every code other than 100, 500, 401 or 403 shows this same text;
                                // the received code is not part of it.
                                CustomToastHelper.showCustomToast(context, "Didn't get any Response Code through API Code = " + 600);

                        }
                    } else {
                        Log.d("RepositoryClass", " Message: Response is null");
                    }
                } catch (JSONException e) {
                    // A malformed envelope, such as a non-integer ResponseCode, leaves the
                    // response callback as an unchecked exception instead of reaching the
                    // listener.
                    throw new RuntimeException(e);
                }
            }


        }, error -> {
            progressDialogClass.dismissDialog();
            // Error responses never pass through the envelope switch; ErrorResponse decides
            // between a toast and a logout.
            ErrorResponse.checkErrorResponse(error, context);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Auth headers are read from the app controller when Volley asks for them, not
                // captured when the request object is built.
                return AppController.getInstance().getAuthHeader();
            }
        };

        requestQueue.add(jsonObjectRequest);


    }


    /**
     * Same flow as the first overload, but the dialog is shown, and dismissed on success, only
     * when showdialog is true; errors are also logged together with the URL.
     */
    public void fetchData(int method, String url, JSONObject requestBody, final ResponseArrayListener listener, Activity activity, boolean showdialog) {
        this.progressDialogClass= getProgressDialogClass(activity);

        if (showdialog) {
            progressDialogClass.buildDialog();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, requestBody, response -> {

            if (showdialog) {
                progressDialogClass.dismissDialog();
            }

            if (response == null) {
                Log.d("RepositoryClass", "Success Message: API Response is null");

            } else {
                Log.d("TAG", "createObjectRequest: " + url + "\n" + response);
                try {
                    if (response.has("ResponseCode")) {
                        int resp_code = response.getInt("ResponseCode");
                        if (response.has("ResponseMessage")) {
                            message = response.getString("ResponseMessage");
                        } else {
                            message = null;
                        }

                        switch (resp_code) {
                            case 100:

                                if (message == null) {
                                    Log.d("Repository Error", "Api response message is null");
                                } else {
                                    Log.d("Repository Message", " Message: " + message);
                                }
                                if (response.has("Data")) {
                                    if (response.isNull("Data")) {
                                        listener.onSuccessArray(null);
                                        Log.d("RepositoryClass", "Success Message: API Response is null");
                                    } else {
                                        JSONArray datas = response.getJSONArray("Data");
                                        Log.d("RepositoryResponse", "" + datas);
                                        listener.onSuccessArray(datas.toString());
                                    }
                                } else {
                                    listener.onSuccessArray(null);
                                    Log.d("RepositoryClass", " Message: Response is null");
                                }
                                break;
                            case 500:
                                // This dismissal and the one under default run whatever showdialog
                                // is, on top of the conditional dismissal at the start of the
                                // callback.
                                progressDialogClass.dismissDialog();
                                if (message == null) {
                                    CustomToastHelper.showCustomToast(context, "Api response message is null");
                                } else {
                                    CustomToastHelper.showCustomToast(context, "" + message);
                                }
                                break;


                            case 403:
                            case 401:
                                AppController.getInstance().invalidateUser();
                                break;


                            default:
                                progressDialogClass.dismissDialog();
                                CustomToastHelper.showCustomToast(context, "Didn't get any Response Code through API Code = " + 600);

                        }
                    } else {
                        Log.d("RepositoryClass", " Message: Response is null");

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }, error -> {
            // The error path dismisses without checking showdialog.
            progressDialogClass.dismissDialog();
            ErrorResponse.checkErrorResponse(error, context);

            Log.e("TAG", "fetchData: url->" + url, error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppController.getInstance().getAuthHeader();
            }
        };


        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Variant for array request bodies. The reply is expected to be a bare JSON array rather than
     * the envelope, so no ResponseCode handling happens and the listener gets the whole array.
     */
    public void fetchData(int method, String url, JSONArray requestBody, final ResponseArrayListener listener, Activity activity) {
        this.progressDialogClass= getProgressDialogClass(activity);

        progressDialogClass.buildDialog();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(method, url, requestBody, response -> {

            Log.d("TAG", "createObjectRequest: " + url + "\n" + response);
            progressDialogClass.dismissDialog();

            // For example, a reply of [{"a":1}] reaches the listener as the string "[{\"a\":1}]",
            // followed by a generic "Success" toast.
            listener.onSuccessArray(response.toString());
            CustomToastHelper.showCustomToast(context, "Success");


        }, error -> {

            progressDialogClass.dismissDialog();

            // Errors are handled the same way as in the object-body overloads.
            ErrorResponse.checkErrorResponse(error, context);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppController.getInstance().getAuthHeader();
            }
        };

        requestQueue.add(jsonArrayRequest);
    }


}
