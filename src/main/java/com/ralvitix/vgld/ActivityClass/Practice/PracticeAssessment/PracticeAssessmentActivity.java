/*
 * Runs a practice assessment: it fetches the questions through AssessmentViewModel for the id
 * passed in the intent, then shows them one per page with PagerAdapter. Next serialises the
 * current question's options and posts them, and the pager advances only when the post response
 * arrives. The floating button opens AssessmentQuestionReview for a result whose "position" the
 * pager jumps to. A page-change callback keeps currentPage, the counter and the button labels in
 * step, and leaving the screen asks for confirmation.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.AssessmentViewModel;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.Adapter.AssessmentAdapter.PagerAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.GetPracticeAssessmentModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.PracticeAssessment.Option;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.DialogClass;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityPracticeAssessmentBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeAssessmentActivity extends AppCompatActivity {
    ActivityPracticeAssessmentBinding binding;
    MyPref preference;
    AssessmentViewModel assessmentViewPager;
    int courseId;
    /**
     * Mirrors the pager's selected page and is updated in onPageSelected and onActivityResult.
     */
    int currentPage = 0;
    PagerAdapter pagerAdapter;
    List<GetPracticeAssessmentModel> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPracticeAssessmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preference = MyPref.getInstance(this);
        assessmentViewPager = new ViewModelProvider(this).get(AssessmentViewModel.class);

        // -1 when the extra is absent; the value goes straight into both request URLs.
        courseId = getIntent().getIntExtra("AdaptiveResponseid", -1);
        // Read before any list arrives because the PagerAdapter built in the observer receives it;
        // defaults to guide mode.
        isGuide = getIntent().getBooleanExtra("isGuide", true);
        callApi();
        setButtonCall();

        assessmentViewPager.getPracticeQuestionLiveData().observe(this, practiceAssessmentModels -> {
            // Null or empty results are ignored, so pagerAdapter stays null until a non-empty list
            // arrives.
            if (practiceAssessmentModels != null && !practiceAssessmentModels.isEmpty()) {
                list = practiceAssessmentModels;
                pagerAdapter = new PagerAdapter(getApplicationContext(), practiceAssessmentModels, isGuide);
                binding.pager.setAdapter(pagerAdapter);
                binding.pager.setUserInputEnabled(true);
                // An offscreen limit equal to the question count keeps every page bound, so pages
                // and their option adapters are not rebuilt while swiping.
                binding.pager.setOffscreenPageLimit(practiceAssessmentModels.size());
            }
        });

        assessmentViewPager.getPostResponse().observe(this, string -> {
            // This runs only after updateAnswer posted, which requires a non-null pagerAdapter. On
            // the last page nothing moves: with 5 questions and currentPage 4, 4 < 4 is false.
            if(currentPage<pagerAdapter.getItemCount()-1){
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
                // For example, the third of ten pages shows "3/10".
                binding.current.setText(String.format(Locale.getDefault(), "%d/%d", currentPage + 1, pagerAdapter.getItemCount()));

                updateButtonState();
            }


            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    int positionClicked;
    /**
     * Request code used for the review screen and matched in onActivityResult.
     */
    int LAUNCH_SECOND_ACTIVITY = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields -1, which the check below ignores.
                positionClicked = data.getIntExtra("position", -1); // position is the key
                if (positionClicked >= 0) {
                    currentPage = positionClicked;
                    // Setting the item fires onPageSelected, which refreshes the counter and
                    // buttons.
                    binding.pager.setCurrentItem(currentPage);
                }
            }
        }
    }

    boolean isGuide = true;

    private void setButtonCall() {
        binding.floatingButton.setOnClickListener(view -> {
            Intent intent = new Intent(PracticeAssessmentActivity.this, AssessmentQuestionReview.class);
            intent.putExtra("position", currentPage);
            startActivityForResult(intent, LAUNCH_SECOND_ACTIVITY);
        });

        binding.back.setOnClickListener(view -> {
            onBackPressed();
        });
        binding.previousButton.setOnClickListener(view -> {

            // On the first page Previous does nothing.
            if (currentPage > 0) {
                // Navigate to previous question
                binding.pager.setCurrentItem(currentPage - 1);
            }
        });

        binding.nextButton.setOnClickListener(view -> {
            if (pagerAdapter != null) {
                // Only the last page posts with finish=true.
                boolean isLast = currentPage == pagerAdapter.getItemCount() - 1;
                updateAnswer(isLast);
            }
        });
    }

    private void callApi() {
        String url = ApiDataUrl.PRACTICE_ASSESSMENT + "?id=" + courseId;
        assessmentViewPager.fetchQuestionsData(0, url, null, this, true);
    }

    private void updateButtonState() {
        // The first matching branch wins, so with a single question page 0 takes the first branch
        // and the label stays "Next", although pressing it still posts with finish=true.
        if (currentPage == 0) {
            binding.previousButton.setVisibility(View.GONE);
            binding.nextButton.setText("Next");
        } else if (currentPage > 0 && currentPage < pagerAdapter.getItemCount() - 1) {
            binding.previousButton.setVisibility(View.VISIBLE);
            binding.nextButton.setText("Next"); // Default state
        } else if (currentPage == pagerAdapter.getItemCount() - 1) {
            binding.nextButton.setText("Finish");
            binding.previousButton.setVisibility(View.VISIBLE);
        } else {
            Log.d("QuizActivity", "Buttons");
        }
    }

    List<GetPracticeAssessmentModel> getList() {
        // Returns the live data's current list, the same object given to PagerAdapter, so it holds
        // the answers the pages wrote.
        return assessmentViewPager.getPracticeQuestionLiveData().getValue();
    }

    private void updateAnswer(boolean isFinish) {
        int position = binding.pager.getCurrentItem();
        // Uses the pager's own current item rather than currentPage.
        GetPracticeAssessmentModel currentQuestion = getList().get(position);
        List<Option> tempList = new ArrayList<>();
        // Only id, answertext, iscorrect and isselected are copied into new Option objects; every
        // other field stays at its default in what is sent.
        for (Option optionVM : currentQuestion.getOptions()) {
            Option option = new Option();
            option.setId(optionVM.getId());
            option.setAnswertext(optionVM.getAnswertext());
            option.setIscorrect(optionVM.getIscorrect());
            option.setIsselected(optionVM.getIsselected());
            tempList.add(option);
        }

        currentQuestion.setCurriculumQuestionOptionVM(tempList);

        Gson gson = new Gson();
        // Gson serialises the whole question, and the result is reparsed into a JSONObject because
        // postQuestionData takes one.
        String json = gson.toJson(currentQuestion);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // For id 12 on a middle page this gives "?adaptiveresponseid=12&finish=false".
            String url = ApiDataUrl.POST_PRACTICE_ASSESSMENT + "?adaptiveresponseid=" + courseId + "&finish=" + isFinish;
            assessmentViewPager.postQuestionData(1, url, jsonObject, this, isFinish, 2);
        } catch (JSONException e) {
            // A parse failure is rethrown unchecked and ends the app.
            throw new RuntimeException(e);
        }
    }




    @Override
    public void onBackPressed() {
        String confirmationString = "Are you sure you want to quit?";
        // The screen closes only when the dialog's confirm callback calls super.onBackPressed; the
        // back button goes through this same dialog.
        DialogClass.showLogoutDialog(this, (dialog, which) -> {
            super.onBackPressed();
        }, confirmationString, "Confirm ", "Yes", "No");
    }

}
