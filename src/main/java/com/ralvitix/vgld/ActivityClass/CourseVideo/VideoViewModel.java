/*
 * Holds the video screen's data in two LiveData streams: one for the video otp response fetched
 * through RepositoryClass, and one for download otp data fetched through ApiRequest and parsed
 * with Gson. getData and getDownloadData create these streams lazily. They must run before the
 * matching fetch, since fetchData and getDownloadOtp write to the fields directly and would fail
 * on a null field.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.download.Data;
import com.ralvitix.vgld.Model.download.DownloadOTP;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import org.json.JSONObject;

public class VideoViewModel extends AndroidViewModel {
    public RepositoryClass repositoryClass;
    public MutableLiveData<JSONObject> videoCiperLive;
    MyPref preferences;
    public MutableLiveData<Data> downloadOtpLiveData;

    public VideoViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(application.getApplicationContext());
        preferences = MyPref.getInstance(application.getApplicationContext());
    }

    /**
     * Creates the stream on first call and returns the same instance afterwards, so observers and
     * fetchData share it.
     */
    public MutableLiveData<JSONObject> getData() {
        if (videoCiperLive == null) {
            videoCiperLive = new MutableLiveData<>();
        }
        return videoCiperLive;
    }
    public MutableLiveData<Data> getDownloadData() {
        if (downloadOtpLiveData == null) {
            downloadOtpLiveData = new MutableLiveData<>();
        }
        return downloadOtpLiveData;
    }

    public void fetchData(int id, String obj, JSONObject jsonObject, Activity activity) {
        repositoryClass.fetchData(id, obj, jsonObject, response -> {
            // A null response is only logged, so observers keep the previous value and get no
            // error signal.
            if (response == null) {
                Log.d("LoginViewModel", "Success Message: " + "Response is null");
            } else {

                videoCiperLive.setValue(response);
            }
        }, activity);
    }

    public void getDownloadOtp(Activity activity, int id) {
        // The download address is the base from ApiDataUrl with the video id appended.
        String url = ApiDataUrl.videoCipherDownload + id;
        // The dialog is handed to the request so progress is shown while it runs.
        ProgressDialogClass progressDialogClass = new ProgressDialogClass(activity);
        ApiRequest.createObjectRequest(Request.Method.GET, url, progressDialogClass, response -> {
            DownloadOTP downloadOTP = new Gson().fromJson(response.toString(), DownloadOTP.class);
            // Only the inner Data of the parsed DownloadOTP is published, not the whole response.
            downloadOtpLiveData.setValue(downloadOTP.getData());

        });
    }
}
