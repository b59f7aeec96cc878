/*
 * Sends authenticated Volley requests and decodes the same ResponseCode, ResponseMessage and Data
 * envelope as the array repository, but hands Data to the listener as a JSONObject. A progress
 * dialog exists only after getActivity has been called; every dialog call is null-guarded, so
 * requests made before that run without one. Code 500 toasts the message, 401 and 403 invalidate
 * the user, any other code toasts a fixed text, and network and HTTP errors are passed to
 * ErrorResponse.
 */
package com.ralvitix.vgld.Repository;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseListener;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RepositoryClass {
    /**
     * Created once per instance in the constructor; both fetchData overloads enqueue here.
     */
    private final RequestQueue requestQueue;
    /**
     * Overwritten by each envelope response just before its switch reads it, so concurrent
     * requests share it and only the latest value is kept.
     */
    private String message;
    public final Context context;
    /**
     * Null until getActivity runs; every use below checks for null first.
     */
    ProgressDialogClass progressDialogClass;

    MyPref pref;

    static String token;

    public RepositoryClass(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        pref = MyPref.getInstance(context);



    }

    /**
     * Creates a fresh dialog bound to the given activity and stores it, replacing any earlier one;
     * fetchData only shows progress after this has been called.
     */
    public void getActivity(Activity activity) {
        this.progressDialogClass = new ProgressDialogClass(activity);
    }

    public void fetchData(int method, String url, JSONObject requestBody, final ResponseListener listener, Activity activity) {
        // With no dialog set, the request still goes out, just without visible progress.
        if (progressDialogClass != null) {
            progressDialogClass.buildDialog();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, requestBody, response -> {
            if (progressDialogClass != null) {
                progressDialogClass.dismissDialog();
            }

            Log.d("JsonObjectRequest", "fetchData: " + url + "\n" + response);
            if (response == null) {
                Log.d("RepositoryClass", "Success Message: API Response is null");
            } else {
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

                        switch (resp_code) {
                            case 100:
                                // Unlike the array repository, a success envelope with no
                                // ResponseMessage shows a toast here instead of only logging.
                                if (message == null) {
                                    CustomToastHelper.showCustomToast(context, "Api response message is null");
                                } else {
                                    Log.d("Repository Message", " Message: " + message);
                                }

                                // Missing Data is only logged and the listener is not called,
                                // while JSON-null Data calls onSuccessObject(null).
                                if (response.has("Data")) {
                                    if (response.isNull("Data")) {
                                        listener.onSuccessObject(null);
                                    } else {
                                        // If Data is an array or a plain value, getJSONObject
                                        // throws; this inner catch logs it, so the listener is not
                                        // called and the outer rethrow is never reached.
                                        try {
                                            JSONObject data = response.getJSONObject("Data");
                                            Log.d("RepositoryResponse", "" + data);
                                            listener.onSuccessObject(data);
                                        } catch (JSONException e) {
                                            Log.d("RepositoryClass", " Message: Response is null");
                                        }
                                    }
                                } else {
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
                    // Other envelope parse failures, such as a non-integer ResponseCode, leave the
                    // callback as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }


        }, error -> {
            if (progressDialogClass != null) {
                progressDialogClass.dismissDialog();
            }
            // Error responses skip the envelope switch; ErrorResponse turns them into a toast or a
            // logout.
            ErrorResponse.checkErrorResponse(error,context);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Auth headers are read from the app controller when Volley asks for them, not
                // captured when the request is built.
                return AppController.getInstance().getAuthHeader();
            }
        };

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Unlike the first overload, a dialog is shown only when showDialog is true and one has been
     * set; it is still dismissed on success and on error whenever one exists, whatever the flag.
     */
    public void fetchData(int method, String url, JSONObject requestBody, final ResponseListener listener, boolean showDialog) {


        if (showDialog && progressDialogClass != null) {
            progressDialogClass.buildDialog();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, requestBody, response -> {

            Log.d("JsonObjectRequest", "fetchData: " + url + "\n" + response);

            if (progressDialogClass != null) {
                progressDialogClass.dismissDialog();
            }

            if (response == null) {
                Log.d("RepositoryClass", "Success Message: API Response is null");
            } else {
                try {
                    if (response.has("ResponseCode")) {
                        int resp_code = response.getInt("ResponseCode");
                        if (response.has("ResponseMessage")) {
                            message = response.getString("ResponseMessage");
                        } else {
                            message = null;
                        }

                        // Example: {"ResponseCode":100,"ResponseMessage":"ok","Data":{"id":5}}
                        // logs "ok" and passes {"id":5} to onSuccessObject; {"ResponseCode":500}
                        // toasts "Api response message is null".
                        switch (resp_code) {
                            case 100:
                                if (message == null) {
                                    CustomToastHelper.showCustomToast(context, "Api response message is null");
                                } else {
                                    Log.d("Repository Message", " Message: " + message);
                                }

                                // Missing Data is only logged, while JSON-null Data calls
                                // onSuccessObject(null), so listeners must accept null.
                                if (response.has("Data")) {
                                    if (response.isNull("Data")) {
                                        listener.onSuccessObject(null);
                                    } else {
                                        try {
                                            JSONObject data = response.getJSONObject("Data");
                                            Log.d("RepositoryResponse", "" + data);
                                            listener.onSuccessObject(data);
                                        } catch (JSONException e) {
                                            Log.d("RepositoryClass", " Message: Response is null");
                                        }
                                    }
                                } else {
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
            if (progressDialogClass != null) {
                progressDialogClass.dismissDialog();
            }
            // Same error handling as the first overload.
            ErrorResponse.checkErrorResponse(error,context);

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppController.getInstance().getAuthHeader();
            }
        };

        requestQueue.add(jsonObjectRequest);
    }
}
