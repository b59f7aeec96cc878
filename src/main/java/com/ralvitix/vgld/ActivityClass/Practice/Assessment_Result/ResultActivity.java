/*
 * Shows the result of a practice assessment as a list of questions that four tabs filter into all,
 * correct, wrong and unattempted. onCreate asks ResultViewModel to fetch the result for the
 * practice id stored in MyPref and observes its LiveData. When a result arrives, the tabs are
 * rebuilt with their counts and the full question list is kept in questionList. Selecting a tab
 * filters questionList by position and rebuilds the RecyclerView with a new ResultRecyclerAdapter.
 * The isTrue extra only controls whether the continue button is shown.
 */
package com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.AdapterClass.ResultRecyclerAdapter;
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
import java.util.stream.Collectors;

public class ResultActivity extends AppCompatActivity {

    ActivityAssessmentResultBinding binding;

    ResultViewModel resultViewModel;
    /**
     * responseId is set from the result before any adapter is built, because each
     * ResultRecyclerAdapter receives it at construction.
     */
    int responseId=0;
    List<Question> filterList = new ArrayList<>();
    List<Question> questionList = new ArrayList<>();
    MyPref preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAssessmentResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        boolean isTrue = getIntent().getBooleanExtra("isTrue",false);
        if (isTrue)
            binding.continueButton.setVisibility(View.VISIBLE);
        else binding.continueButton.setVisibility(View.GONE);

        preference = MyPref.getInstance(getApplicationContext());

        resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        getResultFromApi();
        // The observer runs for each value set after the fetch, and again with the latest value
        // when a recreated activity observes the surviving ViewModel.
        resultViewModel.getResult().observe(this, resultObj -> {
            if (resultObj != null){
                responseId = resultObj.getId();
                setTabLayout(resultObj);
                setAdapter(resultObj);
            }else{
                Toast.makeText(getApplicationContext(), "Result Response Null", Toast.LENGTH_SHORT).show();
            }
        });
        setButtonCall();
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            private final Gson gson = new Gson();

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match the order of tabs added in setTabLayout: 0 all, 1 correct, 2
                // wrong, 3 unattempted.
                int position = tab.getPosition();

                List<Question> filter = filterList(questionList, position);
                // Serialising to JSON and parsing it back gives the adapter new Question objects,
                // so changes the adapter makes do not reach the objects held in questionList.
                String json = gson.toJson(filter);

                // The anonymous TypeToken subclass captures the generic List<Question> type, which
                // Gson needs in order to build Question elements instead of maps.
                Type modelListType = new TypeToken<List<Question>>() {}.getType();

                List<Question> modelList = gson.fromJson(json, modelListType);

                setRecycler(modelList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    private void setAdapter(Data resultObj){
        ResponseData responseData = resultObj.getResponseData();
        if (responseData != null){
            questionList = responseData.getQuestions();
            // The first load shows the unfiltered list, as for tab 0.
            filterList = filterList(questionList,0);
            setRecycler(filterList);
        }else{
            Log.d("Result Activity", "Null");
        }
    }

    private void setRecycler(List<Question> questions){
        // A null list is only logged, and the RecyclerView keeps its previous adapter.
        if (questions != null){
            ResultRecyclerAdapter adapter = new ResultRecyclerAdapter(getApplicationContext(),questions,
                    responseId,new ProgressDialogClass(this));
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
            binding.recyclerView.setHasFixedSize(true);
            binding.recyclerView.setAdapter(adapter);
        }else{
            Log.d("Result Activity", "Null or Empty");
        }

    }

    private List<Question> filterList(List<Question> questionList, int position) {
        // Null or empty input gives an immutable empty list.
        if (questionList == null || questionList.isEmpty()) {
            return Collections.emptyList();
        }

        return questionList.stream()
                .filter(question -> {
                    // Example: a question that was attempted but not answered correctly passes
                    // only positions 2 and 0; any position above 3 falls to the default and keeps
                    // every question.
                    switch (position){
                        case 1: return question.getIsattempted() && question.getIscorrect();
                        case 2: return question.getIsattempted() && !question.getIscorrect();
                        case 3: return !question.getIsattempted();
                        default: return true;
                    }
                })
                .collect(Collectors.toList());
    }

    private void getResultFromApi(){
        // The request is built from whatever practice id MyPref holds when this screen opens.
        String URL = ApiDataUrl.PRACTICE_RESULT + "?adaptiveresponseid="+ preference.getPracticeId();
        Log.d("ResultActivity", "URL= "+URL);
        // Request method 0 with no body; the activity is passed through to the repository.
        resultViewModel.fetchResult(0,URL,null,ResultActivity.this);
    }
    private void setButtonCall(){
        binding.back.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
        binding.continueButton.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
    }
    private void setTabLayout(Data resultList){
        // Existing tabs are removed first so that a repeated result does not append a second set
        // of four.
        binding.tabLayout.removeAllTabs();
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(resultList.getTotalquestion()+"\nAll"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(resultList.getTotalcorrectquestion()+"\nCorrect"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(resultList.getTotalwrong()+"\nWrong"));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(resultList.getTotalunattempted()+"\nUnattempted"));
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }
}
