/*
 * Wraps RepositoryArrayData so a screen can request data and observe the raw response text.
 * fetchData forwards the request and writes each successful reply into dataLiveData. getData
 * creates dataLiveData lazily, so it has to be called before fetchData delivers a reply.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ralvitix.vgld.Interface.RepositoryListener.ResponseArrayListener;
import com.ralvitix.vgld.Repository.RepositoryArrayData;

import org.json.JSONObject;

public class DetailViewModel extends AndroidViewModel {

    private RepositoryArrayData repositoryArrayData;
    public MutableLiveData<String> dataLiveData;

    public DetailViewModel(Application application) {
        super(application);
        repositoryArrayData = new RepositoryArrayData(application.getApplicationContext());
    }

    public MutableLiveData<String> getData()
    {
        if(dataLiveData==null)
        {
            dataLiveData = new MutableLiveData<>();
        }
        return dataLiveData;
    }

    public void fetchData(int method, String url, JSONObject jsonObject, Activity context) {
        repositoryArrayData.fetchData(method, url, jsonObject, new ResponseArrayListener() {
            @Override
            public void onSuccessArray(String response) {
                // setValue must run on the main thread, so onSuccessArray has to be called there.
                // Each reply replaces the previous value.
                dataLiveData.setValue(response);
            }
        }, context);
    }
}
