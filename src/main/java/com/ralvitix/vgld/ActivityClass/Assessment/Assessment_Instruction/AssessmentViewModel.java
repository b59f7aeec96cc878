/*
 * Holds the two LiveData streams for the instruction screen and sends the requests through
 * RepositoryClass. getInstructionData saves the raw response JSON in MyPref and publishes it
 * parsed into a PostInstructionModel. postInstructionData publishes the post's JSON response as
 * received. The LiveData fields are created lazily by getInstruction() and postInstruction(), so
 * those getters must have run before a response arrives.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralvitix.vgld.Interface.RepositoryListener.ResponseListener;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Instruction.PostInstructionModel;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.MyPref;

import org.json.JSONObject;

public class AssessmentViewModel extends AndroidViewModel {
    public MutableLiveData<PostInstructionModel> getResponse;
    public MutableLiveData<JSONObject> postResponse;
    RepositoryClass repositoryClass;
    MyPref preferences;

    Boolean isTrue;

    public AssessmentViewModel(Application application) {
        super(application);
        this.repositoryClass = new RepositoryClass(application.getApplicationContext());
        this.preferences = MyPref.getInstance(application.getApplicationContext());
    }

    /**
     * The LiveData is created once and reused, so every observer shares the same instance.
     */
    public MutableLiveData<PostInstructionModel> getInstruction() {
        if (getResponse == null) {
            getResponse = new MutableLiveData<>();
        }
        return getResponse;
    }

    public MutableLiveData<JSONObject> postInstruction() {
        if (postResponse == null) {
            postResponse = new MutableLiveData<>();
        }
        return postResponse;
    }

    /**
     * method is passed through to the repository; the activity uses 0 for GET.
     */
    public void getInstructionData(int method, String url, JSONObject jsonObject, Activity activity) {
        repositoryClass.fetchData(method, url, jsonObject, new ResponseListener() {
            @Override
            public void onSuccessObject(JSONObject data) {
                if (data == null) {
                    Log.d("Assessment ViewModel", "Success Message: Response is null");
                    // setValue must run on the main thread, so this relies on the repository
                    // calling back there; a null response is published as null.
                    getResponse.setValue(null);
                } else {
                    // The raw JSON is saved so the activity can post it back later when the
                    // assessment starts.
                    preferences.saveInstructionAssessment(data.toString());
                    PostInstructionModel instructionModel = new Gson().fromJson(data.toString(), PostInstructionModel.class);
                    getResponse.setValue(instructionModel);
                }
            }
        }, activity);

    }

    /**
     * method is passed through to the repository; the activity uses 1 for POST.
     */
    public void postInstructionData(int method, String url, JSONObject jsonObject, Activity activity, Boolean isTrue) {
        repositoryClass.fetchData(method, url, jsonObject, new ResponseListener() {
            @Override
            public void onSuccessObject(JSONObject response) {

                // Both branches publish the response, null included, and any value emitted makes
                // the instruction screen open the assessment.
                if (response == null) {
                    Log.d("Assessment ViewModel", "Success Message: Response is null");
                    postResponse.setValue(response);
                } else {
                    postResponse.setValue(response);
                }
            }
        }, activity);
    }
}
