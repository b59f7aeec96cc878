/*
 * Shows the list of past practice or assessment attempts. The launch extra "ActivityIntent"
 * decides which history endpoint is called, the view model delivers the parsed records, and each
 * non-empty delivery rebuilds the recycler's adapter in the same mode.
 */
package com.ralvitix.vgld.ActivityClass.AssessementsHistory;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentHistory.HistoryData;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityViewHistoryBinding;

import java.util.List;

public class ViewHistoryActivity extends AppCompatActivity {

    ActivityViewHistoryBinding binding;
    HistoryViewModel historyViewModel;
    MyPref preference;
    int apiChooserIntent=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        historyViewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        preference = MyPref.getInstance(getApplicationContext());
        // An absent extra defaults to 0, in which case no request is made and the screen only
        // logs.
        apiChooserIntent = getIntent().getIntExtra("ActivityIntent",0);
        if(apiChooserIntent!=0){
            apiCalling();
        }else{
            Log.d("ViewHistoryActivity", "Intent is not selected");
        }


        historyViewModel.getHistoryData().observe(this, list -> {
            // An empty list leaves the recycler as it was and shows the no-record text instead.
            if (!list.isEmpty()) {
                SetRecycler(list);
                binding.recordText.setVisibility(View.GONE);
            } else {
                binding.recordText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void apiCalling() {
        String api;
        // Mode 1 queries practice history by the selected course id; any other nonzero mode
        // queries assessment history by the stored lesson id. Method 0 and null params are passed
        // to the repository as they are.
        if(apiChooserIntent == 1){
             api = ApiDataUrl.PRACTICE_HISTORY+"?curriculumId="+preference.getCourseSelectedId();
        }else{
             api = ApiDataUrl.ASSESSMENT_HISTORY+"?curriculumId="+preference.getLessonId();
        }
        historyViewModel.fetchHistoryData(0,api,null,this);
    }


    public void backButton(View view) {
        onBackPressed();
        finish();
    }


    private void SetRecycler(List<HistoryData> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        binding.recycler.setLayoutManager(manager);
        // The mode is handed to the adapter so tapping a row opens the result screen that matches
        // this history type.
        HistoryShowAdapter adapter = new HistoryShowAdapter(list, getApplicationContext(),apiChooserIntent);
        binding.recycler.setAdapter(adapter);
    }
}
