/*
 * Application subclass that sets up Firebase and the Picasso singleton at startup and then serves
 * as a process-wide hub. It builds auth headers from the saved login, hands out the network and
 * download managers, and keeps course and assessment lists in memory. Lifecycle callbacks track
 * the current activity. invalidateUser clears downloads, saved session data and pending requests
 * before opening login. All of this state lasts only as long as the process, except courses, which
 * can be rebuilt from preferences.
 */
package com.ralvitix.vgld.Utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.ActivityClass.networking.NetworkManager;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Model.Activity.LoginData.LoginDataModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.CourseDataModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.CourseSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.Model.download.DownloadData;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.download.DownloadManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks, Configuration.Provider {
    /**
     * Set in onCreate; getInstance returns null if it is called before the Application has been
     * created.
     */
    private static AppController instance;
    /**
     * The last activity created or resumed. It is reset only when that same activity is destroyed,
     * so destroying an older activity never clears a newer one.
     */
    private Activity activity;
    private DownloadManager downloadManager;
    private CourseDataModel courses;
    private boolean isLocked;
    private List<UserInCourseCurriculumVM> courseCurriculum;
    private List<CourseSelection> courseSelections;
    private List<QuizModel> assessmentList;
    private List<GetPracticeAssessmentModel> assessmentModelList;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code reached from the rest of onCreate can already
        // use getInstance.
        instance = this;
        FirebaseApp.initializeApp(this);
        // setSingletonInstance throws IllegalStateException when a singleton already exists, so a
        // repeated setup is logged and the existing instance is kept.
        try {
            // the library's PicassoProvider is not merged in: hand Picasso the application
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            Log.d("AppController", "Picasso already set up");
        }
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkConnected(this);
    }

    /**
     * Returns an empty map when no login is saved or the saved login has no token; otherwise it
     * returns a single entry, for example Authorization: Bearer abc123 for token abc123.
     */
    public Map<String, String> getAuthHeader() {
        Map<String, String> headers = new HashMap<>();
        LoginDataModel login = MyPref.getInstance(this).getLoginData();
        if (login != null && login.getTokenkey() != null) {
            headers.put("Authorization", "Bearer " + login.getTokenkey());
        }
        return headers;
    }

    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(this);
    }

    public void invalidateUser() {
        // Downloaded items and saved session data are removed first, then pending requests are
        // cancelled, and only then does the login screen start.
        DownloadData.removeAllDownloadedItem();
        MyPref.getInstance(this).clearSession();
        getNetworkManager().cancelAllRequest();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // removes existing activities so Back cannot return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public JSONObject getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osversion", Build.VERSION.RELEASE);
        // sdk is stored as an int, so the JSON carries it as a number, while the other three
        // values are strings.
        info.put("sdk", Build.VERSION.SDK_INT);
        return new JSONObject(info);
    }

    /**
     * Created lazily on the first call, using the given context's application context, so the
     * manager keeps no reference to an activity.
     */
    public DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setCourses(CourseDataModel courses) {
        this.courses = courses;
    }

    /**
     * When nothing has been set in memory, this rebuilds the value from the JSON saved in MyPref.
     * If nothing is saved, Gson returns null, so the method returns null and tries again on the
     * next call.
     */
    public CourseDataModel getCourses() {
        if (courses == null) {
            courses = new Gson().fromJson(MyPref.getInstance(this).getCourseData(), CourseDataModel.class);
        }
        return courses;
    }

    /**
     * Held only in memory, so it reverts to false whenever the process restarts.
     */
    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean getIsLocked() {
        return isLocked;
    }

    /**
     * The list setters and getters below store references only; nothing is persisted, so each
     * getter returns null until its setter has run in this process.
     */
    public void setCourseCurriculum(List<UserInCourseCurriculumVM> courseCurriculum) {
        this.courseCurriculum = courseCurriculum;
    }

    public List<UserInCourseCurriculumVM> getCourseCurriculum() {
        return courseCurriculum;
    }

    public void setCourseSelections(List<CourseSelection> courseSelections) {
        this.courseSelections = courseSelections;
    }

    public List<CourseSelection> getCourseSelections() {
        return courseSelections;
    }

    public void setAssessmentList(List<QuizModel> assessmentList) {
        this.assessmentList = assessmentList;
    }

    public List<QuizModel> getAssessmentList() {
        return assessmentList;
    }

    public void setAssessmentModelList(List<GetPracticeAssessmentModel> assessmentModelList) {
        this.assessmentModelList = assessmentModelList;
    }

    public List<GetPracticeAssessmentModel> getAssessmentModelList() {
        return assessmentModelList;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer activity recorded when an older one is destroyed after
        // it.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** WorkManager is set up on first use (the SDK's log sync and pre-cache workers). */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default WorkManager settings, with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }
}
