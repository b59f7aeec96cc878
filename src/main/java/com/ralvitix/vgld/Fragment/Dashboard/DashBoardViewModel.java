/*
 * Holds the dashboard data as LiveData, loads it through two repositories and caches the course
 * list in MyPref. getData creates courseLiveData on first use and, on every call, publishes the
 * cached course JSON if there is any. That lets the screen show stored data before fetchCourseData
 * replaces it with a fresh response and rewrites the cache. Recent videos follow a similar path:
 * getRecentlyVideos creates the holder and getRecentlyViewedVideos fills it from a JSON list.
 */
package com.ralvitix.vgld.Fragment.Dashboard;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.CourseDataModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.RecentlyVideosModel;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoardViewModel extends AndroidViewModel {
    RepositoryArrayData repositoryArrayData;
    MyPref preferences;
    public MutableLiveData<CourseDataModel> courseLiveData;
    public  MutableLiveData<String> examTracker  ;
    public MutableLiveData<String> tokenResponse ;
    /**
     * Created only by getRecentlyVideos, which must be called before getRecentlyViewedVideos
     * delivers a response.
     */
    MutableLiveData<List<RecentlyVideosModel>> recentlyVideos;
    RepositoryClass repositoryClass ;

    public DashBoardViewModel(Application application) {
        super(application);
        repositoryArrayData = new RepositoryArrayData(application.getApplicationContext());
        preferences = MyPref.getInstance(application.getApplicationContext());
        repositoryClass = new RepositoryClass(getApplication());

    }


    public MutableLiveData<List<RecentlyVideosModel>> getRecentlyVideos() {
        if (recentlyVideos == null) {
            recentlyVideos = new MutableLiveData<>();
        }
        return recentlyVideos;
    }


    public MutableLiveData<CourseDataModel> getData() {
        if (courseLiveData == null) {
            courseLiveData = new MutableLiveData<>();
        }
        String storedJson = MyPref.getInstance(repositoryClass.context).getCourseData();
        // With nothing cached, the LiveData is returned without a new value, and any value it
        // already holds is kept.
        if (storedJson != null) {
            // Parse and use the stored JSON data
            Gson gson = new Gson();
            CourseDataModel courseDataModel = gson.fromJson(storedJson, CourseDataModel.class);
            courseLiveData.setValue(courseDataModel);
        }

        return courseLiveData;

    }

    public void fetchCourseData(int method, String path, Activity activity ){


            repositoryClass.fetchData(method,path,
                    null,
                    response -> {
                        Gson gson = new Gson();
                        CourseDataModel data = gson.fromJson(response.toString(), CourseDataModel.class);
                        // courseLiveData is created in getData, so getData must have been called
                        // before this response arrives.
                        courseLiveData.setValue(data);
                        // Store the JSON response in preferences
                        MyPref.getInstance(activity.getApplicationContext()).setCourseData(response.toString());
                    },activity);
        }

    public void postExamTrackerDate(int method, String path , JSONArray jsonObject, Activity activity ) {

        // The array is sent and the callback ignores the response.
        repositoryArrayData.fetchData(method, path, jsonObject,
                response -> {


                },activity);
    }
    public void getRecentlyViewedVideos(Activity activity, JSONObject object){
        repositoryArrayData.fetchData(0, ApiDataUrl.RECENTLY_VIEWED,
                object, response -> {
                    if (response != null) {

                        Gson gson = new Gson();
                        // The response is parsed directly as a JSON array of RecentlyVideosModel
                        // using a TypeToken. A null response leaves the LiveData unchanged.
                        List<RecentlyVideosModel> recentViewedDataList = gson.fromJson(response, new TypeToken<List<RecentlyVideosModel>>() {}.getType());
                        recentlyVideos.setValue(recentViewedDataList);



                    }
                }, activity);
    }


}
