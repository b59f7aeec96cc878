/*
 * Holds the assessment result in LiveData and fills it by asking RepositoryClass to fetch a URL,
 * then parsing the response into Data with Gson.
 */
package com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Data;
import com.ralvitix.vgld.Repository.RepositoryClass;

import org.json.JSONObject;

public class ResultViewModel extends AndroidViewModel {
    public MutableLiveData<Data> liveResult;

    RepositoryClass repositoryClass;
    public ResultViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(application.getApplicationContext());
    }

    /**
     * Creates liveResult on the first call; fetchResult writes to it without creating it, so
     * getResult must run before a response is delivered.
     */
    public MutableLiveData<Data> getResult() {
        if (liveResult == null) {
            liveResult = new MutableLiveData<>();
        }
        return liveResult;
    }

    public void fetchResult(int methodRequest, String URL, JSONObject jsonObject,Activity activity) {
        repositoryClass.fetchData(methodRequest, URL, jsonObject, response -> {
            if (response != null) {
                Gson gson= new Gson();
                // The response's toString output is parsed as JSON into Data; a null response is
                // only logged and leaves the current value unchanged.
                com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Data assessmentResult= gson.fromJson(response.toString(),
                        com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Data.class);

                // setValue must run on the main thread, so the repository callback has to be
                // delivered there; observers then receive the new Data.
                liveResult.setValue(assessmentResult);
            }else {
                Log.d("Assessment ViewModel", "Success Message: Response is null");
            }
        },activity);
    }
}
