/*
 * Fetches the user's test history through the repository, parses the JSON array with Gson into
 * HistoryData objects and publishes the list through a LiveData that the history screen observes.
 */
package com.ralvitix.vgld.ActivityClass.AssessementsHistory;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseArrayListener;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentHistory.HistoryData;
import com.ralvitix.vgld.Repository.RepositoryArrayData;

import java.util.List;

import org.json.JSONObject;

public class HistoryViewModel extends AndroidViewModel {

    /**
     * Created lazily by getHistoryData; fetchHistoryData writes to this field directly, so
     * getHistoryData has to have run before a response arrives.
     */
    public MutableLiveData<List<HistoryData>> historyLiveData;
    RepositoryArrayData repositoryClass;

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryArrayData(application.getApplicationContext());
    }

    public MutableLiveData<List<HistoryData>> getHistoryData() {
        if (historyLiveData == null) {
            historyLiveData = new MutableLiveData<>();
        }
        return historyLiveData;
    }


    public void fetchHistoryData(int method, String api, JSONObject params, Activity activity) {
        repositoryClass.fetchData(method, api, params, new ResponseArrayListener() {
            @Override
            public void onSuccessArray(String data) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic List<HistoryData> type, so Gson builds
                // HistoryData elements rather than generic maps.
                List<HistoryData> model = gson.fromJson(data, new TypeToken<List<HistoryData>>() {
                }.getType());
                historyLiveData.setValue(model);
            }
        }, activity);
    }
}
