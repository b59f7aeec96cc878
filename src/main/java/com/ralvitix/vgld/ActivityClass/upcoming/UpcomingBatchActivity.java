/*
 * Loads course data through HomeViewModel and lists its upcoming batches in a RecyclerView.
 * onCreate starts the fetch, shows a progress dialog and observes the view model's LiveData. Each
 * emission dismisses the dialog. When the emission carries a non-null upcoming batch list,
 * setCourseAdapter builds a fresh UpcomingBatchAdapter for it and shows the record text in place
 * of rows if that list is empty.
 */
package com.ralvitix.vgld.ActivityClass.upcoming;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeViewModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.UpcomingBatch;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityUpcomingBatchBinding;

import java.util.List;

public class UpcomingBatchActivity extends AppCompatActivity {
    ActivityUpcomingBatchBinding binding;
    ProgressDialogClass       progressDialogClass;
    HomeViewModel             viewModelClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUpcomingBatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        progressDialogClass = new ProgressDialogClass(this);

        // Scoped to this activity, so the view model and the data it holds survive configuration
        // changes and are cleared when the activity finishes.
        viewModelClass = (new ViewModelProvider(this)).get(HomeViewModel.class);
        viewModelClass.fetchCourseData(0, ApiDataUrl.GET_MY_COURSE, this);
        progressDialogClass.buildDialog();
        // The dialog is dismissed on every emission, even a null model; when the model or its
        // batch list is null, the list and the empty-state text stay as they were.
        viewModelClass.getData().observe(this, courseModel -> {
            progressDialogClass.dismissDialog();
            if (courseModel != null) {
                if (courseModel.getUpcomingBatch() != null) {
                    setCourseAdapter(courseModel.getUpcomingBatch());

                }
            }

        });
        binding.back.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
    }

    /**
     * Each call replaces the adapter. The adapter gets its own progress dialog for enrollment
     * requests, separate from the one used while loading.
     */
    private void setCourseAdapter(List<UpcomingBatch> courseData) {
        UpcomingBatchAdapter adapter = new UpcomingBatchAdapter(courseData, this, new ProgressDialogClass(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(manager);
        binding.recycler.setAdapter(adapter);

        // Show the empty-state text only when there are no upcoming batches
        if (courseData.isEmpty()) {
            binding.recordText.setVisibility(View.VISIBLE);
        } else {
            binding.recordText.setVisibility(View.GONE);
        }
    }
}
