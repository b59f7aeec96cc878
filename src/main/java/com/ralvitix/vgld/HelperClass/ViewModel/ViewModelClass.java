/*
 * Sends JSON requests through a Volley queue owned by this view model and republishes each result
 * as LiveData. A success response goes to the data stream. A failure is first handed to
 * ErrorResponse, and then its message goes to the error stream. getData must be called before a
 * response arrives, because the success listener writes to dataLiveData, which stays null until
 * then.
 */
package com.ralvitix.vgld.HelperClass.ViewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvitix.vgld.Repository.ErrorResponse;
import com.ralvitix.vgld.Utilities.AppController;

import java.util.Map;

import org.json.JSONObject;

public class ViewModelClass extends AndroidViewModel {
    private RequestQueue requestQueue;
    public MutableLiveData<JSONObject> dataLiveData;
    public MutableLiveData<String> internetError = new MutableLiveData<>();

    public ViewModelClass(Application application) {
        super(application);
        requestQueue = Volley.newRequestQueue(application.getApplicationContext());
    }

    public LiveData<JSONObject> getData() {
        if (dataLiveData == null) {
            dataLiveData = new MutableLiveData<>();
        }
        return dataLiveData;
    }

    public LiveData<String> getInternetError() {
        return internetError;
    }

    public void fetchData(int method, String urlName, JSONObject object) {
        JsonObjectRequest request = new JsonObjectRequest(method, urlName, object, response -> dataLiveData.setValue(response), error -> {
            ErrorResponse.checkErrorResponse(error, getApplication());
            internetError.setValue(error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are fetched anew from AppController each time Volley asks for them, so
                // an auth header changed there applies to later sends.
                return AppController.getInstance().getAuthHeader();
            }
        };
        requestQueue.add(request);
    }
}
