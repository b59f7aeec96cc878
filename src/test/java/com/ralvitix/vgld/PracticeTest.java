/*
 * Tests the practice flow end to end: instruction form, attempt, review grid, result with its AI
 * menu, and history. Most helpers come from QuizTest. startPractice builds the instruction screen
 * step by step, so it can count the form reloads that the year spinner triggers. It then chooses
 * topics, count and level only once all reloads are in. answerAndFinish answers three questions in
 * a fixed pattern, giving one correct, one wrong and one unattempted answer, which the result and
 * history tests expect. The taller screen qualifier lets the whole form lay out.
 */
package com.ralvitix.vgld;

import static com.ralvitix.vgld.QuizTest.aiMenu;
import static com.ralvitix.vgld.QuizTest.app;
import static com.ralvitix.vgld.QuizTest.assertTabs;
import static com.ralvitix.vgld.QuizTest.byText;
import static com.ralvitix.vgld.QuizTest.child;
import static com.ralvitix.vgld.QuizTest.next;
import static com.ralvitix.vgld.QuizTest.nextFromApp;
import static com.ralvitix.vgld.QuizTest.nextQuestion;
import static com.ralvitix.vgld.QuizTest.page;
import static com.ralvitix.vgld.QuizTest.start;
import static com.ralvitix.vgld.QuizTest.text;
import static com.ralvitix.vgld.QuizTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvitix.vgld.ActivityClass.AssessementsHistory.ViewHistoryActivity;
import com.ralvitix.vgld.ActivityClass.Practice.Assessment_Result.ResultActivity;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.AssessmentQuestionReview;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeAssessment.PracticeAssessmentActivity;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.InstructionViewModel;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.PracticeInstructionActivity;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Practice tests: instruction (topics, count, level, year), attempt, review grid, result with the AI menu, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for the whole instruction form
public class PracticeTest {

    /**
     * Runs once, so the server is up before any instruction screen asks for its data.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Signs in as Asha and opens the CMA Practice Bank as the dashboard's practice row does. */
    static ActivityController<PracticeInstructionActivity> instruction() throws Exception {
        // Stores course id 3 and its URL in MyPref, and passes the same values as intent extras,
        // as the dashboard row does. Returns an unstarted controller, so each caller chooses how
        // far to drive the lifecycle.
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        MyPref.getInstance(app()).setCourseSelectedId(3);
        MyPref.getInstance(app()).saveCourseUrl("cma-practice");
        return Robolectric.buildActivity(PracticeInstructionActivity.class, new Intent(app(), PracticeInstructionActivity.class)
                .putExtra("CourseName", "CMA Practice Bank").putExtra("id", 3).putExtra("url", "cma-practice"));
    }

    /**
     * Waits for the label to appear in the list, then clicks the label's parent view instead of
     * the text view itself.
     */
    static void tap(RecyclerView list, String label) throws InterruptedException {
        until(() -> byText(list, label) != null);
        ((View) byText(list, label).getParent()).performClick();
    }

    /** Year 2025, topics Budgeting and Costing, 5 questions, level Medium, Start Practice: the practice screen. */
    static PracticeAssessmentActivity startPractice() throws Exception {
        // Only create runs first, so the first instruction answer is in the view model before
        // start binds the form to it.
        ActivityController<PracticeInstructionActivity> screen = instruction().create();
        PracticeInstructionActivity ins = screen.get();
        InstructionViewModel model = new ViewModelProvider(ins).get(InstructionViewModel.class);
        TestServer.idleUntil(() -> model.getInstructionData().getValue() != null);
        screen.start(); // the screen takes the first answer: topics, levels and the year list
        int[] loads = {0}, asked = {1}; // instruction answers arrived / asked for (the screen's own first one)
        // LiveData hands an observer the current value when it registers, so loads becomes 1 at
        // once. That matches asked starting at 1; later values count the reloads.
        model.getInstructionData().observeForever(m -> loads[0]++);
        Spinner year = ins.findViewById(R.id.spinner_year);
        AdapterView.OnItemSelectedListener screens = year.getOnItemSelectedListener();
        // Wraps the screen's own year listener: each selection bumps asked and then forwards, so
        // the screen still reloads as usual.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { // counts the reloads the year list asks for
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                asked[0]++;
                screens.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                screens.onNothingSelected(parent);
            }
        });
        // resume and visible can fire a selection callback, which the wrapper counts like any
        // other.
        screen.resume().visible();
        // Index 2 must be 2025, which the assertion below confirms.
        year.setSelection(2);
        until(() -> loads[0] == asked[0]); // every reload is in: none will reset the choices below
        assertEquals("2025", year.getSelectedItem());
        tap(ins.findViewById(R.id.recycler), "Budgeting");
        tap(ins.findViewById(R.id.recycler), "Costing");
        tap(ins.findViewById(R.id.recycler2), "5 Questions");
        tap(ins.findViewById(R.id.level_recycler), "Medium");
        assertEquals("Start Practice", ((Spinner) ins.findViewById(R.id.spinner)).getSelectedItem());
        // Equal counts after the taps show no reload came in during them, so the chosen topics,
        // count and level stand.
        assertEquals(asked[0], loads[0]);
        ins.findViewById(R.id.proceed_button).performClick();
        // Proceed starts the practice screen, which start builds from the recorded intent. The
        // first page appears only after its questions load.
        PracticeAssessmentActivity practice = start(next(ins));
        until(() -> page(practice) != null);
        return practice;
    }

    /** Q1 (fill in the blank) answered wrong, Q2 (subjective) left empty, Q3 (mcq) right; Finish leads to the result. */
    static ResultActivity answerAndFinish(PracticeAssessmentActivity practice) throws Exception {
        assertEquals("1/3", text(practice.findViewById(R.id.current)));
        WebView question = page(practice).findViewById(R.id.questionWebView);
        // The first name="digits" attribute in the question's HTML is the blank's field name. The
        // bridge call needs it to say which blank was filled.
        Matcher blank = Pattern.compile("name=\"(\\d+)\"").matcher(shadowOf(question).getLastLoadDataWithBaseURL().data);
        blank.find();
        // Calls the page's blank bridge by reflection with the field name and the text, as the
        // page script would while typing. setAccessible allows the call even if the bridge class
        // is not public.
        Object bridge = shadowOf(question).getJavascriptInterface("blank");
        Method typed = bridge.getClass().getMethod("performClick", String.class, String.class);
        typed.setAccessible(true);
        typed.invoke(bridge, blank.group(1), "incremental"); // what the page's script sends as the user types
        // Moving to index 1 and then 2 leaves the subjective question empty.
        nextQuestion(practice, 1);
        nextQuestion(practice, 2);
        child(page(practice).findViewById(R.id.recycler), 0).findViewById(R.id.button).performClick(); // "Period costs"
        // Next on the last question finishes the attempt and starts the result screen.
        practice.findViewById(R.id.next_button).performClick();
        return start(next(practice));
    }

    @Test
    public void practiceOnTwoChosenTopicsRunsToTheServersResult() throws Exception {
        ResultActivity result = answerAndFinish(startPractice());
        // the subjective question is of level Medium: it is there only because the chosen level was sent
        assertTabs(result, "3\nAll", "1\nCorrect", "1\nWrong", "1\nUnattempted");
    }

    @Test
    public void reviewGridJumpsToTheTappedQuestion() throws Exception {
        PracticeAssessmentActivity practice = startPractice();
        // Moves to the third question first, so the review grid must report 3 as current.
        nextQuestion(practice, 1);
        nextQuestion(practice, 2);
        practice.findViewById(R.id.floating_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(practice).getNextStartedActivityForResult();
        AssessmentQuestionReview review = start(asked.intent);
        assertEquals("3", text(review.findViewById(R.id.current_question)));
        child(review.findViewById(R.id.recycler), 0).performClick();
        // Robolectric does not pass results between activities, so the review's result code and
        // intent are delivered to the practice screen by hand.
        shadowOf(practice).receiveResult(asked.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        // Tapping the first cell must bring the pager back to index 0, shown as 1/3.
        until(() -> ((ViewPager2) practice.findViewById(R.id.pager)).getCurrentItem() == 0);
        assertEquals("1/3", text(practice.findViewById(R.id.current)));
    }

    @Test
    public void historyListsTheAttemptAndOpensItsResult() throws Exception {
        // The attempt is made first, so history has a latest row. Then a fresh instruction screen
        // is fully set up.
        answerAndFinish(startPractice());
        PracticeInstructionActivity ins = instruction().setup().get();
        ins.findViewById(R.id.history).performClick();
        Intent history = next(ins);
        assertEquals(ViewHistoryActivity.class.getName(), history.getComponent().getClassName());
        View latest = child(((ViewHistoryActivity) start(history)).findViewById(R.id.recycler), 0);
        assertEquals("Budgeting, Costing", text(latest.findViewById(R.id.topic)));
        assertEquals("3", text(latest.findViewById(R.id.totalQuestion)));
        // Attempted counts the correct and the wrong answers, 1 + 1 = 2; the empty subjective
        // answer is left out.
        assertEquals("2", text(latest.findViewById(R.id.totalAttempted)));
        assertEquals("1", text(latest.findViewById(R.id.totalWrong)));
        latest.findViewById(R.id.history_button).performClick();
        // The history row starts the result from outside an activity, so its intent is read from
        // the application's queue.
        ResultActivity result = start(nextFromApp());
        assertTabs(result, "3\nAll", "1\nCorrect", "1\nWrong", "1\nUnattempted");
        // A result opened from history hides its continue button.
        assertEquals(View.GONE, result.findViewById(R.id.continue_button).getVisibility());
    }

    @Test
    public void aiMenuShowsTheServersAnswer() throws Exception {
        // The AI menu item at row 0 must load an address ending with the EvalAnswer instruction.
        assertTrue(aiMenu(answerAndFinish(startPractice()), 0, "Evaluate Answer").endsWith("&instruction=EvalAnswer"));
    }
}
