/*
 * Lets the user set up a practice session for one course, then either start it or look up course
 * material for the chosen topics. On creation it requests instruction data for the course id and
 * url passed in the intent. The view model's observed instruction data then fills the topic chips,
 * the option spinner, the difficulty and question-count chips and, on the first non-empty
 * response, a year spinner. Picking a year requests the data again for that year, which clears the
 * topic selection. Proceeding checks the year and topics, builds a JSON body from the shared
 * selection state and sends it to one of two endpoints, chosen by the selected option text; the
 * topic lookup's result arrives through a second observed value and opens a bottom sheet of course
 * details.
 */
package com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvitix.vgld.ActivityClass.AssessementsHistory.ViewHistoryActivity;
import com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter.ExpandParentChildRecyclerAdapter;
import com.ralvitix.vgld.ActivityClass.CourseDetail.DownloadCallback;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Adapter.LevelSelection;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Adapter.MultipleSelectTopics;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Adapter.QuestionNumberSelection;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.Interface.onClick;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.DifficultyLevels;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.GetPracticeModel;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.NumberOfQuestions;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.Options;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Practice.Instruction.TopicList;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CoursesDetail;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.DownloadDocumentFile;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityPracticeInstructionBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all selection state as fields, because the adapters, listeners and the JSON builder read
 * and change them across callbacks.
 */
public class PracticeInstructionActivity extends AppCompatActivity {
    String title;
    int courseId;
    ActivityPracticeInstructionBinding binding;
    MyPref preference;
    InstructionViewModel instructionViewModel;
    /**
     * Topics the user has ticked. The same list object is handed to each MultipleSelectTopics
     * adapter, so ticks survive search filtering. It is replaced by a new empty list whenever
     * fresh instruction data arrives.
     */
    List<String> selectedList = new ArrayList<>();
    MultipleSelectTopics multipleSelectTopics;
    LevelSelection levelSelection;
    QuestionNumberSelection questionNumberSelection;
    /**
     * filterSearch holds the topics matching the current search; remainFilterData holds the rest,
     * in order, with unused trailing slots left null.
     */
    String courseUrl, filterSearch[], remainFilterData[];
    boolean isFiltered = false;
    /**
     * Full topic list of the latest response; the search listener restores it when the query is
     * cleared.
     */
    String[] topics;
    GetPracticeModel practiceModel;
    /**
     * One slot per DifficultyLevels value get1 to get5; a slot is only overwritten when its value
     * is non-empty.
     */
    String[] levels = new String[5];
    /**
     * Slot 0 holds the label for five questions and slot 1 the label for ten, matching the index
     * mapping in createJsonToParse.
     */
    String noOfQuestion[] = new String[2];
    /**
     * Question count last written to the request. It is a field, so it keeps its value between
     * proceed taps.
     */
    int number = 0;
    /**
     * Year choices with a "Select Year" placeholder at index 0. It stays null until a response
     * carries a non-empty year list, and a non-null value makes the year mandatory in proceedApi.
     */
    List<String> assessmentYear;
    /**
     * Spinner position of the chosen year: -1 before any choice, 0 for the placeholder, and 1 or
     * more for a real year.
     */
    int selectedYear = -1;
    /**
     * Set from the mode spinner (position 0 is Guide) and sent as "modeoftest" and to
     * postPracticeInstruction.
     */
    boolean isGuide;

    private static final Log log = LogFactory.getLog(PracticeInstructionActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPracticeInstructionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        preference = MyPref.getInstance(getApplicationContext());
        isGuide = true;
        instructionViewModel = new ViewModelProvider(this).get(InstructionViewModel.class);


        // A missing "id" extra becomes -1, and that value still goes into the request URL.
        title = getIntent().getStringExtra("CourseName");
        courseId = getIntent().getIntExtra("id", -1);
        courseUrl = getIntent().getStringExtra("url");
        // Starts the first request without a year; the result comes back through the
        // getInstructionData observer below.
        callApi(null);


        binding.title.setText(title);
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query shows the full list again, but only once data has arrived, since
                // setAdapter also reads practiceModel.
                if (newText.isEmpty()) {
                    isFiltered = false;
                    if (topics != null) {
                        setAdapter(topics);
                    }
                } else {
                    isFiltered = true;
                    filterList(newText);
                }

                return false;
            }

        });


        // Runs for the first load and for every year-triggered reload. The order matters:
        // practiceModel must be set before setAdapter, because setAdapter reads its question
        // counts.
        instructionViewModel.getInstructionData().observe(this, result -> {
            if (result != null) {
                // Clears the selection so a reloaded topic list starts with nothing ticked;
                // setProceedVisibility at the end then hides the proceed controls.
                selectedList = new ArrayList<>();
                practiceModel = result;
                topics = result.getAdaptiveSelection().getTopics();
                setAdapter(topics);
                setOptions(result.getOptions());
                setDifficultyLevel(result.getDifficultyLevels());
                setAssessmentYear(result.getAssessmentYear());
                setProceedVisibility();

            }
        });
        // Receives the course details fetched by the topic-lookup branch of proceedApi.
        instructionViewModel.getTopicLiveData().observe(this, result -> {
            if (result != null) {

                openDialog(result);
            }
        });

        setMode();

    }

    private void setMode() {
        List<String> mode = new ArrayList<>();
        mode.add("Guide");
        mode.add("Exam");
        ArrayAdapter<String> adapterYear = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mode);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.modeSpinner.setAdapter(adapterYear);
        binding.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    isGuide = true;

                } else {
                    isGuide = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The guard builds the year spinner only once. Later responses, including those fetched for a
     * chosen year, leave the spinner and its list alone, so the selection is not reset.
     */
    private void setAssessmentYear(List<String> year) {
        if (assessmentYear != null) {
            return;
        }
        // No year list, or a first entry that is null, hides the year controls. assessmentYear
        // then stays null, so proceedApi does not ask for a year.
        if (year == null || year.isEmpty() || year.get(0) == null) {
            binding.yearSelect.setVisibility(View.GONE);
            binding.textYear.setVisibility(View.GONE);
            binding.space.setVisibility(View.GONE);
            return;
        }
        // Inserts the placeholder into the list that came from the response, so real years start
        // at index 1 and spinner positions match list indexes.
        year.add(0, "Select Year");

        this.assessmentYear = year;

        ArrayAdapter<String> adapterYear = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, year);

        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        binding.spinnerYear.setAdapter(adapterYear);
        binding.yearSelect.setVisibility(View.VISIBLE);
        binding.textYear.setVisibility(View.VISIBLE);
        binding.space.setVisibility(View.VISIBLE);
        binding.spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedYear = i;
                // Position 0 is the placeholder and fetches the data without a year filter; for
                // example, position 2 fetches the data for assessmentYear.get(2).
                callApi(i == 0 ? null : assessmentYear.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Matches topics case-insensitively against the query. For example, the topics Algebra,
     * Geometry and Linear Algebra with the query "alg" show Algebra and Linear Algebra, while
     * remainFilterData becomes Geometry followed by two nulls.
     */
    private void filterList(String newText) {
        if (practiceModel != null) {
            // Filters from the full topic list of the model each time, not from the previous
            // filter result, so deleting characters widens the matches again.
            topics = practiceModel.getAdaptiveSelection().getTopics();

            List<TopicList> filterData = new ArrayList<>();
            int count = 0;

            remainFilterData = new String[topics.length];
            for (String s : topics) {
                if (s.toLowerCase().contains(newText.toLowerCase())) {

                    filterData.add(new TopicList(s));
                } else {
                    remainFilterData[count] = s;
                    count++;
                }


            }
            filterSearch = new String[filterData.size()];
            for (int i = 0; i < filterSearch.length; i++) {
                filterSearch[i] = filterData.get(i).getTopics();

            }
            setAdapter(filterSearch);
            android.util.Log.d("Filter Search", Arrays.toString(filterSearch));
        }

    }

    /**
     * Lists course details in a bottom sheet. Each item can download a document or open its
     * summary in a second sheet.
     */
    private void openDialog(List<CoursesDetail> courseList) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.bottom_topic_recycler);
        RecyclerView recyclerView = bottomSheetDialog.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(manager);
        }

        // With no details, a toast is shown, yet the empty sheet is still opened below.
        if (courseList == null || courseList.isEmpty()) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Class notes are not available.");
        } else {
            ExpandParentChildRecyclerAdapter courseAdapter = new ExpandParentChildRecyclerAdapter(getApplicationContext(), courseList, this, false,
                    new DownloadCallback() {
                        @Override
                        public void onDownloadClick(String url, String fileName) {
                            new DownloadDocumentFile(PracticeInstructionActivity.this).downloadFile(url, fileName);
                        }
                    }, this::showBottomSheet);

            if (recyclerView != null) {
                recyclerView.setAdapter(courseAdapter);
            }
        }


        bottomSheetDialog.show();
    }

    /**
     * Shows HTML lesson text in a sheet that cannot be cancelled by touching outside or by back,
     * so the close icon is the only way out.
     */
    private void showBottomSheet(String summary) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottomSheetDialogTheme);
        View sheetView = getLayoutInflater().inflate(R.layout.lesson_summary, null);
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());

        // Caps the sheet 300 pixels below the full screen height, taken from system display
        // metrics.
        bottomSheetBehavior.setMaxHeight(Resources.getSystem().getDisplayMetrics().heightPixels - 300);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Keep the sheet pinned in the expanded state
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any attempt to collapse or drag the sheet is answered by expanding it again.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        TextView lessonSummary = sheetView.findViewById(R.id.lessonContent);
        ImageView close = sheetView.findViewById(R.id.close);
        close.setOnClickListener(view -> bottomSheetDialog.dismiss());
        lessonSummary.setText(Utils.htmlAttributedString(getApplicationContext(), summary));

        bottomSheetDialog.show();
    }

    /**
     * Option 2 is added before option 1, so when both exist the spinner shows option 2 first. If
     * both are null or empty, the spinner keeps whatever adapter it had.
     */
    private void setOptions(Options options) {
        List<String> name = new ArrayList<>();
        if (options.get2() != null && !options.get2().isEmpty()) {
            name.add(options.get2());
        }
        if (options.get1() != null && !options.get1().isEmpty()) {
            name.add(options.get1());
        }
        if (!name.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, name);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinner.setAdapter(adapter);

        }


    }


    /**
     * Public View handler with the onClick signature, presumably bound from the layout.
     */
    public void proceedButton(View view) {
        proceedApi();
    }


    private void proceedApi() {
        try {
            // selectedYear below 1 covers both "never chosen" (-1) and the placeholder (0).
            if (assessmentYear != null && selectedYear < 1) {
                CustomToastHelper.showCustomToast(this, "Select year first");
                return;
            }
            if (selectedList == null || selectedList.isEmpty()) {
                CustomToastHelper.showCustomToast(this, "Select topics");
                return;
            }
            JSONObject jsonObject = createJsonToParse();
            // The chosen option text decides the action. The option 1 text fetches course material
            // by topic (shown later by openDialog); the option 2 text starts the practice with the
            // mode flag. If both texts are equal, option 1 wins.
            String message = binding.spinner.getSelectedItem().toString();
            if (practiceModel != null) {
                if (message.equals(practiceModel.getOptions().get1())) {
                    String url = String.format(ApiDataUrl.GET_COURSE_BY_TOPIC, courseUrl);
                    instructionViewModel.getTopicData(1, url, jsonObject, PracticeInstructionActivity.this);
                } else if (message.equals(practiceModel.getOptions().get2())) {
                    String url = ApiDataUrl.PRACTICE_POST_INSTRUCTION + "?url=" + courseUrl;
                    instructionViewModel.postPracticeInstruction(1, url, jsonObject, isGuide, PracticeInstructionActivity.this);

                } else {
                    CustomToastHelper.showCustomToast(getApplicationContext(), "Please select any one option from drop down list");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a JSONException from createJsonToParse, is logged here and the
            // tap has no further effect.
            android.util.Log.e("TAG", "proceedApi: ", e);
        }
    }


    /**
     * Builds a request body with modeoftest, Topics, DifficultyLevel, NumberOfQuestion and an
     * optional assessmentyear. It relies on levelSelection and questionNumberSelection having been
     * created by setSingleSelectedList.
     */
    private JSONObject createJsonToParse() throws JSONException {

        JSONObject parseJson = new JSONObject();
        String[] selected = new String[selectedList.size()];

        for (int i = 0; i < selected.length; i++) {
            selected[i] = selectedList.get(i);

        }
        JSONArray jsonArray = new JSONArray();
        for (String s : selected) {
            jsonArray.put(s);
        }

        parseJson.put("modeoftest", isGuide ? "Guide" : "Exam");
        parseJson.put("Topics", jsonArray);
        // Turns the zero-based chip position into a one-based level and defaults to 1 when nothing
        // is picked. For example, the third chip (position 2) sends 3.
        parseJson.put("DifficultyLevel", levelSelection.getLevel() == -1 ? 1 : levelSelection.getLevel() + 1);
        // Position 0 sends 5 and position 1 sends 10; with no pick it sends 10. For any other
        // value, the number left from an earlier call is reused, and nothing is sent if that
        // number is still 0.
        int n = questionNumberSelection.getQuestion();
        if (n != -1) {
            if (n == 0) {
                number = 5;
            } else if (n == 1) {
                number = 10;
            }
            if (number > 0) {
                parseJson.put("NumberOfQuestion", number);
            }
        } else {
            parseJson.put("NumberOfQuestion", 10);
        }

        // The year is sent only when a real year, not the placeholder, is selected.
        if (assessmentYear != null && selectedYear > 0) {
            parseJson.put("assessmentyear", assessmentYear.get(selectedYear));
        }

        return parseJson;
    }

    /**
     * Copies the non-empty level labels into the shared five-slot array and rebuilds the level
     * chips, which replaces levelSelection and so clears any earlier level pick.
     */
    private void setDifficultyLevel(DifficultyLevels difficultyLevel) {
        if (!difficultyLevel.get1().isEmpty()) {
            levels[0] = difficultyLevel.get1();
        }
        if (!difficultyLevel.get2().isEmpty()) {
            levels[1] = difficultyLevel.get2();
        }
        if (!difficultyLevel.get3().isEmpty()) {
            levels[2] = difficultyLevel.get3();
        }
        if (!difficultyLevel.get4().isEmpty()) {
            levels[3] = difficultyLevel.get4();
        }
        if (!difficultyLevel.get5().isEmpty()) {
            levels[4] = difficultyLevel.get5();
        }
        setSingleSelectedList(levels, binding.levelRecycler, 1);
    }


    /**
     * The endpoint gets the course id and url appended, plus the year when one is given; the
     * response is delivered to the getInstructionData observer.
     */
    private void callApi(String year) {
        String apiEndpoint = ApiDataUrl.PRACTICE_INSTRUCTION + courseId + "&url=" + courseUrl;
        if (year != null && !year.isEmpty()) {
            apiEndpoint += "&assessmentyear=" + year;
        }

        instructionViewModel.getPracticeInstruction(0, apiEndpoint, null, this);
    }

    public void backButton(View view) {
        onBackPressed();
        finish();
    }

    /**
     * Opens the history screen with ActivityIntent set to 1.
     */
    public void checkHistory(View view) {
        Intent intent = new Intent(getApplicationContext(), ViewHistoryActivity.class);
        intent.putExtra("ActivityIntent", 1);
        startActivity(intent);
    }

    /**
     * Rebuilds the topic chips from the given array, whether full or filtered. It then always
     * rebuilds the question-count chips from practiceModel, so practiceModel must already be set,
     * and every search keystroke creates a fresh QuestionNumberSelection.
     */
    private void setAdapter(String[] topics) {
        if (topics != null) {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexWrap(FlexWrap.WRAP);


            binding.recycler.setLayoutManager(layoutManager);
            // Ticks are recorded by topic text. Adding and removing from the shared list keeps it
            // in step with the adapter and updates the proceed controls.
            multipleSelectTopics = new MultipleSelectTopics(topics, selectedList, getApplicationContext(), new onClick() {
                @Override
                public void onItemClick(boolean isClick, String number) {
                    if (isClick) {
                        selectedList.add(number);
                    } else {
                        selectedList.remove(number);
                    }
                    setProceedVisibility();
                }
            });
            binding.recycler.setAdapter(multipleSelectTopics);

        }


        NumberOfQuestions questions = practiceModel.getNumberOfQuestions();
        if (!questions.get5().isEmpty()) {
            noOfQuestion[0] = questions.get5();
        }
        if (!questions.get10().isEmpty()) {
            noOfQuestion[1] = questions.get10();
        }

        setSingleSelectedList(noOfQuestion, binding.recycler2, 2);

    }

    /**
     * The mode label, the option selector and the second layout only show once at least one topic
     * is ticked.
     */
    private void setProceedVisibility() {
        if (!selectedList.isEmpty()) {
            binding.select.setVisibility(View.VISIBLE);
            binding.learnModeLabel.setVisibility(View.VISIBLE);
            binding.layout_2.setVisibility(View.VISIBLE);
        } else {
            binding.learnModeLabel.setVisibility(View.GONE);
            binding.select.setVisibility(View.GONE);
            binding.layout_2.setVisibility(View.GONE);
        }
    }

    /**
     * recyclerId 1 builds the difficulty chips and 2 builds the question-count chips, storing each
     * adapter in the field that createJsonToParse reads. Any other id only sets the layout
     * manager.
     */
    private void setSingleSelectedList(String[] items, RecyclerView recyclerView, int recyclerId) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);


        recyclerView.setLayoutManager(layoutManager);
        if (recyclerId == 1) {
            levelSelection = new LevelSelection(items, getApplicationContext());
            recyclerView.setAdapter(levelSelection);

        } else if (recyclerId == 2) {
            questionNumberSelection = new QuestionNumberSelection(items, getApplicationContext());
            recyclerView.setAdapter(questionNumberSelection);
        }

    }
}
