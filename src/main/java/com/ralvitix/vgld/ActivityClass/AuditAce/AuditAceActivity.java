/*
 * Shows the user's practice courses in a two-column grid. onCreate inflates the view binding and
 * wires the back button. It then passes the course list held by the AppController singleton to
 * setCourseAdapter, which keeps only courses whose isPractice is true and hands them to a
 * PracticeAdapter.
 */
package com.ralvitix.vgld.ActivityClass.AuditAce;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralvitix.vgld.Fragment.Dashboard.Adapter.PracticeAdapter;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.course;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.databinding.ActivityAuditAceBinding;

import java.util.ArrayList;
import java.util.List;

public class AuditAceActivity extends AppCompatActivity {
    ActivityAuditAceBinding binding;
    GridLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuditAceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });

        setCourseAdapter(AppController.getInstance().getCourses().getMycourses());
    }


    /**
     * Copies matching courses into a new list, so the shared list in AppController is not changed.
     * If no course is a practice course, the grid is simply empty.
     */
    private void setCourseAdapter(List<course> list) {
        List<course> listPractice = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).isPractice()) {
                listPractice.add(list.get(i));
            }
        }
        PracticeAdapter adapter = new PracticeAdapter(listPractice,this);
        layoutManager = new GridLayoutManager(this, 2);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setAdapter(adapter);
    }
}
