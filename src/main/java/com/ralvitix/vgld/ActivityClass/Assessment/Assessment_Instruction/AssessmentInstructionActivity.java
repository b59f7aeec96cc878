/*
 * Shows the instruction page before an assessment and starts it. On creation it sets up the
 * observers and requests the instructions with a GET for the stored lesson id and course url. When
 * the model arrives, it fills in the question count, the title and the HTML instruction sheet. The
 * start button posts the instruction JSON saved in preferences and opens AssessmentActivity when
 * the post response LiveData emits. checkHistory opens the history screen.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.AssessementsHistory.ViewHistoryActivity;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.AssessmentActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Instruction.PostInstructionModel;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityAssesmentInstructionBinding;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentInstructionActivity extends AppCompatActivity {

    ActivityAssesmentInstructionBinding binding;
    AssessmentViewModel assessmentViewModel;
    MyPref preference;

    PostInstructionModel postInstructionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssesmentInstructionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        preference = MyPref.getInstance(getApplicationContext());
        // The view model is scoped to this activity, so its LiveData survive configuration
        // changes.
        assessmentViewModel = new ViewModelProvider(this).get(AssessmentViewModel.class);
        callObservers();
        callUiButtons();


    }

    private void callUiButtons() {
        binding.startButton.setOnClickListener(v -> startPostInstruction());
        binding.back.setOnClickListener(v -> onBackPressed());
    }

    private void callObservers() {
        // The query joins the lesson id and course url, so lesson 12 with course url x gives
        // <base>?id=12&url=x.
        String url = ApiDataUrl.assessment_instructor + "?id=" + preference.getLessonId() + "&url=" + preference.fetchCourseUrl();
        // 0 = GET request
        assessmentViewModel.getInstructionData(0, url, null, this);
        // Null results are skipped, so postInstructionModel stays null and the start button shows
        // the toast instead.
        assessmentViewModel.getInstruction().observe(this, model -> {
            if (model != null) {
                this.postInstructionModel = model;
                setUI(model);
            }
        });

        // Any value emitted here, a null response included, opens the assessment.
        assessmentViewModel.postInstruction().observe(this, jsonObject -> {
            startActivity(new Intent(AssessmentInstructionActivity.this, AssessmentActivity.class));
        });

    }

    public void checkHistory(View view) {
        Intent intent = new Intent(getApplicationContext(), ViewHistoryActivity.class);
        // The history screen receives ActivityIntent set to 2.
        intent.putExtra("ActivityIntent", 2);
        startActivity(intent);
    }

    private void startPostInstruction() {

        // postInstructionModel is set only after a non-null GET result, so this check keeps the
        // post from running before the instructions have loaded.
        if (postInstructionModel != null) {
            String url = ApiDataUrl.post_assessment_instructor + "?url=" + preference.fetchCourseUrl();
            Log.d("Assessment Activity", url);
            // The body is the raw instruction response that AssessmentViewModel saved in
            // preferences, serialized again with Gson into a JSONObject, not the model held in
            // memory.
            PostInstructionModel savedModel = preference.getInstructionAssessment();
            Gson gson = new Gson();
            String json = gson.toJson(savedModel);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // 1 = POST request
                assessmentViewModel.postInstructionData(1, url, jsonObject, this, true);
            } catch (JSONException e) {
                // If the saved JSON fails to parse, the error is rethrown unchecked, which ends
                // the click handling with an exception.
                throw new RuntimeException(e);
            }
        } else {
            // This message is shown whenever no instruction data has arrived.
            CustomToastHelper.showCustomToast(getApplicationContext(), "Your yearly subscription has expired, but you can keep using lms. For more details you may connect to our Customer support");
        }
    }

    private void setUI(PostInstructionModel instruction) {

        // Without a total count nothing is filled in, so the title and instructions stay blank
        // too.
        if (instruction.getTotalquestion() == null) {
            return;
        }

        // For example, 10 gives "Total 10 Question".
        binding.questionNumber.setText(String.format(Locale.getDefault(), "Total %d Question", instruction.getTotalquestion()));
        binding.title.setText(String.format("%s", instruction.getLecturetitle()));


        // The sheet is rendered as HTML, and LinkMovementMethod makes its links tappable.
        if (instruction.getInstructionsheet() != null && !instruction.getInstructionsheet().isEmpty()) {
            binding.instructionTextView.setText(Utils.htmlAttributedString(getApplicationContext(), instruction.getInstructionsheet()));
            binding.instructionTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }
}
