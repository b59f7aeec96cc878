/*
 * Holds the home screen's LiveData and runs its network calls through RepositoryClass: course
 * data, profile, notification count, exam confirmation and push-token upload. Each fetch method
 * writes into a LiveData field that its matching getter creates lazily, so the getter must be
 * called, usually by registering an observer, before the fetch result arrives. Course data is also
 * cached as JSON in MyPref, and getData replays that cache at once so courses can show before the
 * network answers.
 */
package com.ralvitix.vgld.ActivityClass.HomeActivity;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.Activity.Home.GetExamConfirmationModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.CourseDataModel;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONObject;

public class HomeViewModel extends AndroidViewModel {
    private static final Log log = LogFactory.getLog(HomeViewModel.class);
    public MutableLiveData<CourseDataModel> courseLiveData;
    MutableLiveData<JSONObject> profileLiveData;
    MutableLiveData<GetExamConfirmationModel> examLiveData;
    public MutableLiveData<CourseDataModel> getData() {
        if (courseLiveData == null) {
            courseLiveData = new MutableLiveData<>();
        }

        // Reads the JSON string that fetchCourseData stored. A null means nothing is cached yet,
        // and the LiveData is left unchanged.
        String getCourses = MyPref.getInstance(repositoryClass.context).getCourseData();
        if (getCourses != null) {
            Gson gson = new Gson();
            CourseDataModel courseDataModel = gson.fromJson(getCourses, CourseDataModel.class);
            courseLiveData.setValue(courseDataModel);
        }

        return courseLiveData;
    }

    MutableLiveData<Integer> notificationCountLiveData;

    public HomeViewModel(Application application) {
        super(application);
    }

    MutableLiveData<String> examConfirmationLiveData = new MutableLiveData<>();
    /**
     * Field initializers run right after super(application), so getApplication() is already set
     * here even though this line sits below the constructor.
     */
    RepositoryClass repositoryClass = new RepositoryClass(getApplication());

    public MutableLiveData<Integer> getNotificationCountData() {
        if (notificationCountLiveData == null) {
            notificationCountLiveData = new MutableLiveData<>();
        }
        return notificationCountLiveData;
    }

    public void getNotificationCount() {
        // A response with an integer Data field publishes that count, and a null response or a
        // missing field publishes 0. getNotificationCountData must be called first so the LiveData
        // exists; otherwise the failure, like a non-integer Data value, is only logged.
        ApiRequest.createObjectRequest(0, ApiDataUrl.getNotificationCount,response -> {
            try {
                if (response != null && response.has("Data")) {
                    notificationCountLiveData.setValue(response.getInt("Data"));
                } else {
                    notificationCountLiveData.setValue(0); // Default to 0 if no data
                }
            } catch (Exception e) {
                android.util.Log.e("TAG", "getNotificationCount: ", e);
            }
        });
    }

    public void fetchCourseData(int method,String url,Activity activity) {
        repositoryClass.fetchData(method, url, null,response -> {
            Gson gson = new Gson();
            // The raw response is parsed into the LiveData and also saved verbatim. getData reads
            // that saved copy back on the next call. getData must have run first so courseLiveData
            // is not null.
            CourseDataModel course = gson.fromJson(response.toString(), CourseDataModel.class);
            courseLiveData.setValue(course);
            MyPref.getInstance(activity.getApplicationContext()).setCourseData(response.toString());
        },activity);
    }

    public  MutableLiveData<JSONObject> getProfileLiveData(){
        if (profileLiveData == null){
            profileLiveData = new MutableLiveData<>();
        }
        return profileLiveData;
    }
    public  MutableLiveData<GetExamConfirmationModel> getExamConfirmationLiveData(){
        if (examLiveData == null){

            examLiveData = new MutableLiveData<>();
        }
        return examLiveData;
    }

    public void fetchProfileData(Activity activity) {
       repositoryClass.getActivity(activity);
        // The raw profile JSON is saved in MyPref before it is published, so it is already stored
        // when observers are notified.
        repositoryClass.fetchData(0,ApiDataUrl.profile_url,null,response -> {MyPref.getInstance(activity).saveUserProfile(response.toString());
            profileLiveData.setValue(response);},false);
    }

    public void fetchExamConfirmation(int Method, String Url, JSONObject jsonObject,Activity activity){
        repositoryClass.fetchData(Method,Url,jsonObject,response -> {
            Gson gson = new Gson();
            GetExamConfirmationModel object = gson.fromJson(response.toString(), GetExamConfirmationModel.class);
            examLiveData.setValue(object);},
                activity);

    }
    public void postExamConfirmation(int Method, String Url, JSONObject jsonObject,Activity activity){
        repositoryClass.fetchData(Method,Url,jsonObject,
                response -> {
            // Only a null response counts as success here: it shows the toast and publishes null
            // to examConfirmationLiveData. A non-null response does nothing.
            if (response == null){
                CustomToastHelper.showCustomToast(activity,"Success");
                examConfirmationLiveData.setValue(null);

            }},activity);
    }
    public void postToken(int Method, String Url, JSONObject jsonObject,Activity activity){
        repositoryClass.fetchData(Method,Url,jsonObject,response -> {
        if (response == null){
            android.util.Log.d("LoginViewModel", "Success Message: Response is null");
        } else {
            // The stored token is taken from the request body's tokenkey field, not from the
            // response, and only after a non-null response.
            MyPref.getInstance(getApplication()).setFireBaseToken(jsonObject.optString("tokenkey"));
        }},false);
    }
}
