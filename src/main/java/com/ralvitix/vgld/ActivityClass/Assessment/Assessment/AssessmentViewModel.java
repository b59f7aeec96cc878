/*
 * Holds the question lists and submission result for assessment and practice screens, and turns
 * repository responses into LiveData updates or screen changes. Each LiveData is created lazily by
 * its getter and written directly by the fetch and post methods, so the matching getter must have
 * been called before a response arrives. Submissions that finish a test start a result activity
 * and close the calling one instead of publishing anything.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result.AssessmentResultActivity;
import com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.ResultActivity;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Utilities.AppController;

import java.util.List;

import org.json.JSONObject;

public class AssessmentViewModel extends AndroidViewModel {

    public MutableLiveData<List<QuizModel>> questionLiveData;

    RepositoryArrayData repositoryClass;

    public MutableLiveData<List<GetPracticeAssessmentModel>> practiceQuestionLiveData;

    public MutableLiveData<List<GetPracticeAssessmentModel>> getPracticeQuestionLiveData() {
        if (practiceQuestionLiveData == null) {
            practiceQuestionLiveData = new MutableLiveData<>();
        }
        return practiceQuestionLiveData;
    }

    public MutableLiveData<List<QuizModel>> getData() {
        if (questionLiveData == null) {
            questionLiveData = new MutableLiveData<>();
        }
        return questionLiveData;
    }

    public AssessmentViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryArrayData(application.getApplicationContext());
    }
    /**
     * Carries the raw response of a non-final submission; AssessmentActivity observes it to move
     * to the next question.
     */
    public MutableLiveData<String> postResponse;

    public MutableLiveData<String> getPostResponse() {
        if (postResponse == null) {
            postResponse = new MutableLiveData<>();
        }
        return postResponse;
    }

    public void fetchQuestionsData(int method, String api, JSONObject params, Activity activity) {
        repositoryClass.fetchData(method, api, params, data -> {
            Gson gson = new Gson();
            List<QuizModel> model = gson.fromJson(data, new TypeToken<List<QuizModel>>() {
            }.getType());
            questionLiveData.setValue(model);
        }, activity);
    }

    /**
     * Practice variant: parses the array into GetPracticeAssessmentModel items, stores them in the
     * AppController singleton for other screens and publishes them on practiceQuestionLiveData.
     */
    public void fetchQuestionsData(int method, String api, JSONObject params, Activity activity, boolean bool) {
        repositoryClass.fetchData(method, api, params, data -> {
            Gson gson = new Gson();
            List<GetPracticeAssessmentModel> model = gson.fromJson(data, new TypeToken<List<GetPracticeAssessmentModel>>() {
            }.getType());
            AppController.getInstance().setAssessmentModelList(model);
            practiceQuestionLiveData.setValue(model);
        }, activity);
    }

    /**
     * chooseIntent 1 routes a finished submission to the assessment result screen and any other
     * value to the practice result screen; bool marks the final submission. Final ones open the
     * result screen with isTrue true and finish the submitting activity, while others only post
     * the response string, e.g. chooseIntent 1 with bool false leaves AssessmentActivity open to
     * advance a page.
     */
    public void postQuestionData(int method, String api, JSONObject params, Activity activity, boolean bool, int chooseIntent) {
        repositoryClass.fetchData(method, api, params, data -> {
            if (chooseIntent == 1) {
                if (bool) {
                    Intent intent = new Intent(activity, AssessmentResultActivity.class);
                    intent.putExtra("isTrue", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    postResponse.setValue(data);
                }
            } else {
                if (bool) {
                    Intent intent = new Intent(activity, ResultActivity.class);
                    intent.putExtra("isTrue", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    postResponse.setValue(data);
                }
            }
        }, activity);
    }
}
