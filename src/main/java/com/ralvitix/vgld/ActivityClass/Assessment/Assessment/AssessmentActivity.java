/*
 * Runs an assessment one question per page. On start it reads the question total from the stored
 * instruction data and requests the questions; once the view model publishes them, a ViewPager2
 * shows them with swiping disabled, so paging happens only through the buttons, the post-response
 * observer and the review screen. Next posts the current question's answer state to the finish
 * endpoint; on the last page the request is flagged as finishing and the view model moves to the
 * result screen, otherwise the post response advances one page. currentPage mirrors the pager
 * through the page-change callback and drives the button labels.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.AssessmentAdapter.AssessmentPagerAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.CurriculumQuestionOptionDatum;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.DialogClass;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityAssessmentBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentActivity extends AppCompatActivity {

    ActivityAssessmentBinding binding;
    AssessmentPagerAdapter assessmentPagerAdapter;
    AssessmentViewModel quizViewModel;
    int currentPage = 0;
    /**
     * Page chosen on the review screen, or -1 when its result carries no position.
     */
    int positionClicked = 0;
    List<QuizModel> answerList;
    MyPref preference;
    /**
     * Request code that marks ReviewActivity's result in onActivityResult.
     */
    int LAUNCH_SECOND_ACTIVITY = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssessmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preference= MyPref.getInstance(this);
        quizViewModel = new ViewModelProvider(this).get(AssessmentViewModel.class);
        int totalQuestionNumber = preference.getInstructionAssessment().getTotalquestion();
        binding.total.setText(String.valueOf(totalQuestionNumber));
        callApi();
        setButtonCall();
        quizViewModel.getData().observe(this, list -> {
            if (list != null) {
                answerList = list;
                assessmentPagerAdapter = new AssessmentPagerAdapter(getApplicationContext(), list);
                binding.pager.setAdapter(assessmentPagerAdapter);
                // Swipe input is disabled so the user cannot leave a page without going through
                // Next, which submits that page's answers.
                binding.pager.setUserInputEnabled(false);
            }
        });

        quizViewModel.getPostResponse().observe(this, s -> {
            // Advances only when a next page exists; e.g. with 10 questions, a response received
            // on index 9, the last page, moves nowhere.
            if (currentPage < assessmentPagerAdapter.getItemCount() - 1) {
                binding.pager.setCurrentItem(currentPage + 1);
            }
        });
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPage = position;
                binding.current.setText(String.valueOf(currentPage + 1));
                updateButtonState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // A result without a position yields -1, which the check below ignores so the
                // pager stays put.
                int value = data.getIntExtra("position", -1);
                positionClicked = value;
                if (positionClicked >= 0) {
                    currentPage = positionClicked;
                    binding.pager.setCurrentItem(currentPage);
                }
            }
        }
    }

    private void setButtonCall() {
        binding.floatingButton.setOnClickListener((v) -> {
            // The answer list is handed over through the AppController singleton rather than the
            // intent, and ReviewActivity reads it back from there.
            AppController.getInstance().setAssessmentList(answerList);
            Intent intent = new Intent(AssessmentActivity.this, ReviewActivity.class);
            intent.putExtra("position", currentPage);
            startActivityForResult(intent, LAUNCH_SECOND_ACTIVITY);
        });
        binding.back.setOnClickListener(v -> onBackPressed());
        binding.previousButton.setOnClickListener((v) -> {
            if (currentPage > 0) {
                binding.pager.setCurrentItem(currentPage - 1);
            }
        });

        binding.nextButton.setOnClickListener((v) -> {
            if (assessmentPagerAdapter == null) return;
            // The flag is true only on the last page; e.g. with 10 pages, pressing Next on index 9
            // sends finish=true, while on index 8 it sends false.
            updateAnswer(currentPage == assessmentPagerAdapter.getItemCount() - 1);
        });
    }

    private void callApi() {
        String api = ApiDataUrl.assessment_begin+"?id="+preference.getInstructionAssessment().getCoursecurriculumid();
        quizViewModel.fetchQuestionsData(0,api,null,this);

    }

    /**
     * Sets the previous button's visibility and the Next or Finish label from currentPage: index 0
     * hides previous, middle pages show both with Next, and the last page shows Finish.
     */
    private void updateButtonState() {
        if (currentPage == 0) {
            binding.previousButton.setVisibility(View.GONE);
            binding.nextButton.setText(R.string.next);
            return;
        } else if (currentPage > 0 && currentPage < assessmentPagerAdapter.getItemCount() - 1) {
            binding.previousButton.setVisibility(View.VISIBLE);
            binding.nextButton.setText(R.string.next);
            return;
        } else if (currentPage == assessmentPagerAdapter.getItemCount() - 1) {
            binding.nextButton.setText(R.string.finish);
            binding.previousButton.setVisibility(View.VISIBLE);
            return;
        }
        Log.d("QuizActivity", "Buttons");
    }

    List<QuizModel> getList() {
        return quizViewModel.getData().getValue();
    }

    private void updateAnswer(boolean bool) {
        // Reads the question at the pager's current item, serializes it with Gson and wraps it as
        // a JSONObject body; method 1 and chooseIntent 1 send the view model's handling down the
        // assessment result path.
        QuizModel quizModel = getQuizModel(binding.pager.getCurrentItem());
        Gson gson = new Gson();
        String data = gson.toJson(quizModel);
        try {
            JSONObject object = new JSONObject(data);
            Log.d("QuizActivity", "Updated Answer Data:- " + data);
            String api = ApiDataUrl.assessment_finish+"?finish="+bool;
            quizViewModel.postQuestionData(1,api,object,this,bool,1);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies each option into a fresh CurriculumQuestionOptionDatum holding only question id,
     * option id, answer text, correctness and selection, then sets that list as the question's
     * CurriculumQuestionOptionVM, so the serialized body carries the options under that field too.
     * The question object itself is the one held in the LiveData list and is changed in place.
     */
    private QuizModel getQuizModel(int position) {
        QuizModel quizModel = getList().get(position);
        List<CurriculumQuestionOptionDatum> list = new ArrayList<>();
        for (CurriculumQuestionOptionDatum data : quizModel.getCurriculumQuestionOptionData()) {
            CurriculumQuestionOptionDatum data1 = new CurriculumQuestionOptionDatum();
            data1.setCurriculumquestionid(data.getCurriculumquestionid());
            data1.setId(data.getId());
            data1.setAnswertext(data.getAnswertext());
            data1.setIscorrect(data.getIscorrect());
            data1.setIsselected(data.getIsselected());
            list.add(data1);
        }
        quizModel.setCurriculumQuestionOptionVM(list);
        return quizModel;
    }


    @Override
    public void onBackPressed() {
        // The superclass back behaviour runs only from this dialog listener, so pressing back
        // first asks for confirmation instead of leaving at once.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            super.onBackPressed();
        };
        DialogClass.showLogoutDialog(this, listener, "Are you sure you want to quit?", "Confirm ", "Yes", "No");
    }


}
