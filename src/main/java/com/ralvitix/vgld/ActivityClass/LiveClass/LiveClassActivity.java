/*
 * Shows the user's live classes in a vertical list. It observes DashBoardViewModel's course data,
 * which may already hold a value, and then asks for a fresh copy when the device is online. Each
 * emission is stored in AppController and, if it contains live classes, replaces the list's
 * adapter.
 */
package com.ralvitix.vgld.ActivityClass.LiveClass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.Fragment.Dashboard.Adapter.LiveClassesAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.DashBoardViewModel;
import com.ralvitix.vgld.Model.LiveClass.ScheduleLesson;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.databinding.ActivityLiveClassBinding;

import java.util.List;

public class LiveClassActivity extends AppCompatActivity {

    ActivityLiveClassBinding binding;
    DashBoardViewModel viewModelClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding  = ActivityLiveClassBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.back.setOnClickListener(v -> onBackPressed());
        viewModelClass = new ViewModelProvider(this).get(DashBoardViewModel.class);
        // The observer is registered before the fetch, so it receives both any value the LiveData
        // already holds and the fetched result.
        viewModelClass.getData().observe(this, courseDataModel -> {
            AppController.getInstance().setCourses(courseDataModel);
            // A null model or an empty live-class list leaves the list that is already shown
            // untouched.
            if (courseDataModel != null && courseDataModel.getMyLiveClass() !=null && !courseDataModel.getMyLiveClass().isEmpty()){
                setLiveClassAdapter(courseDataModel.getMyLiveClass());
            }
        });
        setDataCourses();
    }
    private void setDataCourses(){
        if (NetworkUtil.isNetworkConnected(this)){
            viewModelClass.fetchCourseData(0, ApiDataUrl.GET_MY_COURSE,this);
        }
        else {
            CustomToastHelper.showCustomToast(this, "Please check your internet connection and try again.");
        }
    }
    private void setLiveClassAdapter(List<ScheduleLesson> lesson){
        // A new adapter and layout manager are set on every emission instead of updating the
        // existing adapter's data.
        LiveClassesAdapter adapter = new LiveClassesAdapter(this, lesson);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setAdapter(adapter);
    }
}
