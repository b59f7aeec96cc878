/*
 * Shows the result of one assessment attempt. It fetches the result through ResultViewModel, then
 * fills a four-tab header with counts and a list of question cards. The observer stores the
 * response id before building the list, because ResultRecyclerAdapter puts that id into its AI
 * requests. Selecting a tab filters the full list kept in questionList and rebuilds the adapter on
 * copies of the matching questions. The intent extras isTrue and id choose the curriculum id sent
 * to the server and whether the continue button appears.
 */
package com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result.AdapterClass.ResultRecyclerAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Data;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.Question;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.AssessmentResult.ResponseData;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityAssessmentResultBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssessmentResultActivity extends AppCompatActivity {
    ActivityAssessmentResultBinding binding;
    ResultRecyclerAdapter adapter;
    ResultViewModel resultViewModel;
    MyPref preference;
    List<Question> filterList = new ArrayList<>();
    List<Question> questionList = new ArrayList<>();
    /**
     * Comes from the isTrue extra. When true, the curriculum id is read from the stored
     * instruction assessment and the continue button is shown.
     */
    boolean isTrue;
    /**
     * Curriculum id from the intent, or -1 when absent. It is used only when isTrue is false.
     */
    int id;
    /**
     * Stays zero until a result arrives. setRecycler reads it each time it creates an adapter.
     */
    int responseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssessmentResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        isTrue = getIntent().getBooleanExtra("isTrue", false);
        binding.continueButton.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        id = getIntent().getIntExtra("id", -1);

        preference = MyPref.getInstance(getApplicationContext());
        resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        // The fetch starts before the observer below is attached. ResultViewModel needs getResult
        // to have created its LiveData before the response comes back.
        getResultFromApi();

        resultViewModel.getResult().observe(this, result -> {
            if (result != null) {
                // Assigned before setAdapter so the first adapter gets the real response id rather
                // than 0.
                responseId = result.getId();
                setTabLayout(result);
                setAdapter(result);
            } else {
                Toast.makeText(getApplicationContext(), "Result Response Null", Toast.LENGTH_SHORT).show();
            }
        });


        setButtonCall();

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            final Gson gson = new Gson();

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Get the selected tab position
                int selectedPosition = tab.getPosition();
                // Filter the list based on the selected tab position
                List<Question> filterList = filterList(questionList, selectedPosition);
                // The Gson round trip, with TypeToken supplying the List<Question> element type,
                // builds new Question objects. The adapter therefore gets copies rather than the
                // instances kept in questionList.
                String json = gson.toJson(filterList);
                Type listType = new TypeToken<List<Question>>() {
                }.getType();

                List<Question> finalFilterList = gson.fromJson(json, listType);

                // Update the RecyclerView with the filtered list
                setRecycler(finalFilterList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setAdapter(Data resultResponse) {
        ResponseData responseData = resultResponse.getResponseData();
        if (responseData != null) {
            // Store the original question list
            questionList = responseData.getQuestions();
            // Filter the list
            filterList = filterList(questionList, 0);
            setRecycler(filterList);
        } else {
            Log.d("Result Activity", "Null");
        }
    }

    /**
     * Each call builds a new adapter and layout manager. A null list leaves the current list
     * untouched.
     */
    private void setRecycler(List<Question> list) {
        if (list != null) {
            adapter = new ResultRecyclerAdapter(getApplicationContext(), list, responseId,new ProgressDialogClass(this));
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filter the list based on the selected tab position (0 : All, 1 : Correct, 2 : Wrong, 3: Unattempted)
     *
     * @param list broad list
     * @param tab  current selected tab position
     * @return selected questions
     */
    private List<Question> filterList(List<Question> list, int tab) {
        // A null or empty input gives an immutable empty list. Tab 0 and any unknown tab reach
        // default on the first question and return the input list itself. Example: five questions,
        // with two attempted and correct, one attempted and wrong, and two unattempted, give 2, 1
        // and 2 items for tabs 1, 2 and 3.
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<Question> filteredList = new ArrayList<>();
        for (Question question : list) {

            switch (tab) {
                case 1:
                    if (question.getIsattempted() && question.getIscorrect()) {
                        filteredList.add(question);
                    }
                    break;
                case 2:
                    if (question.getIsattempted() && !question.getIscorrect()) {
                        filteredList.add(question);
                    }
                    break;
                case 3:
                    if (!question.getIsattempted()) {
                        filteredList.add(question);
                    }
                    break;
                default:
                    return list;
            }
        }
        return filteredList;
    }


    private void getResultFromApi() {
        String url = ApiDataUrl.QUIZ_RESULT + "?curriculumId=";
        // Example: with isTrue false and id 42, the URL ends in ?curriculumId=42. With isTrue
        // true, the id comes from the stored instruction assessment instead.
        int curriculumId = isTrue ? preference.getInstructionAssessment().getCoursecurriculumid() : id;
        url += curriculumId;
        Log.d("ResultActivity", "URL= " + url);
        resultViewModel.fetchResult(0, url, null, AssessmentResultActivity.this);
    }


    private void setButtonCall() {
        binding.back.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
        binding.continueButton.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
    }

    /**
     * Tab order must match filterList's cases: 0 All, 1 Correct, 2 Wrong, 3 Unattempted. Each
     * label puts the server's count on the line above the word.
     */
    private void setTabLayout(Data result) {
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(result.getTotalquestion() + "\nAll"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(result.getTotalcorrectquestion() + "\nCorrect"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(result.getTotalwrong() + "\nWrong"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(result.getTotalunattempted() + "\nUnattempted"));
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }
}
