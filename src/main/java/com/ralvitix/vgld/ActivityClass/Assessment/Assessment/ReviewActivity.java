/*
 * Shows a grid of question numbers for the running assessment, with the total from the stored
 * instruction data and the page the user came from. The questions come from the AppController
 * singleton, where AssessmentActivity puts them just before opening this screen, and the activity
 * itself is handed to the adapter.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.ReviewAdapter.QuestionNumberAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityReviewBinding;

import java.util.List;

public class ReviewActivity extends AppCompatActivity {

    ActivityReviewBinding binding;
    int totalQuestion,currentQuestion;
    MyPref preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preference=MyPref.getInstance(getApplicationContext());
        totalQuestion = preference.getInstructionAssessment().getTotalquestion();
        // Zero-based page index sent by AssessmentActivity; 0 if the extra is missing.
        currentQuestion = getIntent().getIntExtra("position",0);
        setAdapter(AppController.getInstance().getAssessmentList());
        setUI();
        buttonListener();
    }

    private void setAdapter(List<QuizModel> list) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // A wrapping flexbox lets the number buttons flow onto as many rows as the screen width
        // needs.
        manager.setFlexWrap(FlexWrap.WRAP);
        binding.recycler.setLayoutManager(manager);
        QuestionNumberAdapter adapter = new QuestionNumberAdapter(getApplicationContext(), list, currentQuestion, totalQuestion, ReviewActivity.this);
        binding.recycler.setAdapter(adapter);
    }

    private void buttonListener() {
        binding.back.setOnClickListener((v)->{
            onBackPressed();
            finish();
        });
        binding.closeBtn.setOnClickListener((v)->{
            onBackPressed();
            finish();
        });
    }

    private void setUI(){
        binding.totalQuestion.setText(""+totalQuestion);
        // Shown one-based, so index 0 displays "1".
        binding.currentQuestion.setText(""+(currentQuestion+1));
    }
}
