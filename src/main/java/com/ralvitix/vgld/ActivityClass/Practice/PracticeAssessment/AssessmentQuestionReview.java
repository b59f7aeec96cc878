/*
 * Shows every question of the current assessment as a wrapping grid of items from which the user
 * can pick one. It gets the starting position from the "position" extra and the question list from
 * the AppController singleton, then hands both, together with this activity, to QuestionAdapter.
 * The header shows only the one-based current question number. The back and close buttons both
 * leave the screen the same way.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.Adapter.ReviewAdapter.QuestionAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityReviewBinding;

import java.util.List;

public class AssessmentQuestionReview extends AppCompatActivity {
    ActivityReviewBinding binding;
    int totalQuestion, currentQuestion;
    MyPref preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preference = MyPref.getInstance(getApplicationContext());
        // Defaults to 0 when the caller passed no position; it must be read before setAdapter,
        // which passes it to the adapter.
        currentQuestion = getIntent().getIntExtra("position", 0);
        setAdapter(AppController.getInstance().getAssessmentModelList());

        setUI();
        buttonListener();
    }

    private void setAdapter(List<GetPracticeAssessmentModel> assessmentModelList) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // WRAP lets the question items flow onto new lines instead of staying on one row.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        binding.recycler.setLayoutManager(layoutManager);
        QuestionAdapter adapter = new QuestionAdapter(getApplicationContext(), assessmentModelList, currentQuestion, totalQuestion,AssessmentQuestionReview.this);
        binding.recycler.setAdapter(adapter);

    }

    private void buttonListener() {
        binding.back.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
        binding.closeBtn.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
    }

    private void setUI() {
        binding.slash.setText("");
        binding.totalQuestion.setText("");
        // The expression evaluates left to right, adding numerically before concatenating, so
        // position 2 is shown as "3".
        binding.currentQuestion.setText(currentQuestion + 1 + "");
    }
}
