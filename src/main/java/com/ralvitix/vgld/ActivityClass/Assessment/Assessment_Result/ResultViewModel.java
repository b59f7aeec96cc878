/*
 * Holds the assessment result for the activity. fetchResult asks RepositoryClass for the JSON,
 * Gson maps it to Data, and the value is published through the LiveData that getResult returns.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseListener;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Data;
import com.ralvitix.vgld.Repository.RepositoryClass;

import org.json.JSONObject;

public class ResultViewModel extends AndroidViewModel {

    /**
     * Created lazily by getResult. fetchResult's callback writes to it, so getResult must already
     * have been called when a successful response arrives.
     */
    public MutableLiveData<Data> liveResult;
    RepositoryClass repositoryClass;
    public ResultViewModel(@NonNull Application application) {
        super(application);
        repositoryClass=new RepositoryClass(application.getApplicationContext());
    }

    public MutableLiveData<Data> getResult(){
        if (liveResult==null){
            liveResult= new MutableLiveData<>();
        }return liveResult;
    }

    public void fetchResult(int method,String url, JSONObject jsonObject,Activity activity){
        repositoryClass.fetchData(method, url, jsonObject, new ResponseListener() {
            @Override
            public void onSuccessObject(JSONObject response) {
                // A null response is only logged, so observers receive no value at all.
                if (response==null){
                    Log.d("Assessment ViewModel","Success Message: Response is null");
                }else {
                    Data result=new Gson().fromJson(response.toString(),Data.class);
                    // setValue must run on the main thread; LiveData throws when it is called from
                    // any other thread.
                    liveResult.setValue(result);
                }
            }
        },activity);
    }
}
