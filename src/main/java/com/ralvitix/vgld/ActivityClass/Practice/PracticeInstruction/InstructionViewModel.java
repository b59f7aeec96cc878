/*
 * Backs the practice instruction screen by fetching instruction content and a topic list through
 * two repositories and publishing the parsed results through LiveData. The LiveData fields are
 * created lazily by their getters, while the fetch callbacks write to the fields directly. This
 * means getInstructionData or getTopicLiveData must be called before the matching fetch returns.
 * Posting the instruction stores the returned response id in preferences and opens the assessment
 * screen.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.PracticeAssessmentActivity;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.GetPracticeModel;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CoursesDetail;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class InstructionViewModel extends AndroidViewModel {
    MyPref preference;
    Gson gson = new Gson();
    RepositoryClass repositoryClass;
    RepositoryArrayData repositoryArrayData;
    public MutableLiveData<GetPracticeModel> getInstruction;
    public MutableLiveData<List<CoursesDetail>> topicLiveData;

    public InstructionViewModel(@NonNull Application application) {
        super(application);

        // Repositories and preferences are built from the application context rather than an
        // activity, since a ViewModel can outlive the activity that created it.
        repositoryClass = new RepositoryClass(application.getApplicationContext());
        preference = MyPref.getInstance(application.getApplicationContext());
        repositoryArrayData = new RepositoryArrayData(application.getApplicationContext());
    }

    public MutableLiveData<GetPracticeModel> getInstructionData() {
        if (getInstruction == null) {
            getInstruction = new MutableLiveData<>();
        }
        return getInstruction;
    }

    public MutableLiveData<List<CoursesDetail>> getTopicLiveData() {
        if (topicLiveData == null) {
            topicLiveData = new MutableLiveData<>();
        }
        return topicLiveData;
    }

    /* Get instruction data */
    public void getPracticeInstruction(int method, String endPoint, JSONObject jsonObject, Activity activity) {
        repositoryClass.getActivity(activity);
        repositoryClass.fetchData(method, endPoint, jsonObject, response -> {
            // The whole JSON response is mapped onto GetPracticeModel by Gson. setValue must run
            // on the main thread, so this relies on the repository invoking the callback there.
            GetPracticeModel getPracticeModel = new Gson().fromJson(response.toString(), GetPracticeModel.class);
            getInstruction.setValue(getPracticeModel);
        }, activity);
    }

    /* Post Instruction data */
    public void postPracticeInstruction(int method, String endPoint, JSONObject jsonObject, boolean isGuide,
                                        Activity activity) {
        repositoryClass.fetchData(method, endPoint, jsonObject, response -> {
            try {
                // The response must hold an integer "AdaptiveResponseid". If the key is missing or
                // not numeric, getInt throws and the catch shows a toast instead of navigating.
                int ResponseId = response.getInt("AdaptiveResponseid");
                // The id is both saved in preferences and passed in the intent, so the assessment
                // screen can read it either way.
                preference.setPracticeId(ResponseId);

                Intent intent = new Intent(activity, PracticeAssessmentActivity.class);
                intent.putExtra("AdaptiveResponseid", ResponseId);
                intent.putExtra("isGuide", isGuide);
                activity.startActivity(intent);
                // Finishing removes the instruction screen from the back stack, so pressing back
                // from the assessment does not return here.
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                CustomToastHelper.showCustomToast(getApplication(), " Something went wrong ");
            }
        }, activity);
    }

    public void getTopicData(int method, String endpoint, JSONObject jsonObject, Activity activity) {
        repositoryArrayData.fetchData(method, endpoint, jsonObject, response -> {
            // Parse the response for topic list
            Type listType = new TypeToken<List<CoursesDetail>>() {}.getType();
            List<CoursesDetail> coursesDetailList = gson.fromJson(response, listType);
            // An empty array publishes nothing, so observers keep their previous list and only a
            // toast appears.
            if (!coursesDetailList.isEmpty()) {
                topicLiveData.setValue(coursesDetailList);
            } else {
                CustomToastHelper.showCustomToast(getApplication(), " Empty data ");
            }
        }, activity);
    }
}
