/*
 * Robolectric tests that walk a lesson quiz end to end against the test server: sign in, open the
 * course screen, tap the quiz row, start an attempt on the instruction screen, answer three
 * questions and reach the result screen. Each screen is built by start from the Intent the
 * previous one fired, which next or nextFromApp take once until has pumped the main looper far
 * enough for it to appear. quizRow, startQuiz and answerAndFinish build on one another, so tests
 * chain them and then check the result tabs, the review grid, the history list and the per-row AI
 * menu. Two further tests cover a user without a subscription and adapter row recycling.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.AssessementsHistory.ViewHistoryActivity;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.AssessmentActivity;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.ReviewActivity;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment.Adapter.AssessmentAdapter.AssessmentPagerAdapter;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction.AssessmentInstructionActivity;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction.AssessmentViewModel;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Result.AssessmentResultActivity;
import com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter.ChildExpandList;
import com.ralvitix.vgld.ActivityClass.CourseDetail.CourseDetailActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Adapter.VideoAdapter;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Assessment.QuizModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Lesson quiz: instruction, attempt, review grid, result with the AI menu, history. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Typed into the subjective third question by answerAndFinish; the result screen then counts
     * that question as attempted and wrong.
     */
    static final String TYPED = "It compares costs at the actual level of activity.";

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class, since the sign-in and the screens' data calls go to
        // it.
        TestServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drives the looper (with frame time, so views lay out) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Each poll advances the main looper by 50 ms of clock time before testing the condition,
        // so posted callbacks and frame-driven layout run between checks; the polling loop itself
        // belongs to TestServer.idleUntil.
        TestServer.idleUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // Builds the activity named by the intent's component, so intents captured from other
        // screens can be replayed, and runs it through setup. The intent must name an explicit
        // component, or getComponent returns null and this throws. The cast to T is unchecked, so
        // a wrong target type fails only where the caller assigns it.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    static Intent next(Activity from) throws InterruptedException {
        // getNextStartedActivity consumes the intent it returns, so a second call sees the
        // following start, not the same one again.
        ShadowActivity s = shadowOf(from);
        until(() -> s.peekNextStartedActivity() != null);
        return s.getNextStartedActivity();
    }

    static Intent nextFromApp() throws InterruptedException {
        // Used where the start is recorded on the application rather than on an activity, as after
        // the lesson row and history button taps.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    static View child(RecyclerView list, int i) throws InterruptedException {
        // Waits until the adapter holds more than i items, since a list filled from a server call
        // starts empty.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        // Off-screen positions have no view until scrolled to, so findViewByPosition would stay
        // null without this step. The returned view is the live row, so clicks on it reach the
        // adapter's listeners.
        list.scrollToPosition(i);
        until(() -> list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static View byText(View root, String text) {
        // Depth-first search for the first TextView, buttons included, whose text equals the
        // string exactly; contentEquals compares against any CharSequence, so styled text also
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // No match gives null, so a caller that clicks the result throws NullPointerException.
        return null;
    }

    static String text(View v) {
        // Throws ClassCastException when v is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** Signs in as Asha, opens CMA Part 1 as its dashboard card does and taps the quiz row: the instruction screen's intent. */
    static Intent quizRow() throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        // Stores course id 1 and its url in preferences before the screen opens, matching the
        // extras passed below.
        MyPref.getInstance(app()).setCourseSelectedId(1);
        MyPref.getInstance(app()).saveCourseUrl("cma-part-1");
        CourseDetailActivity detail = start(new Intent(app(), CourseDetailActivity.class)
                .putExtra("CourseName", "CMA Part 1").putExtra("url", "cma-part-1").putExtra("id", 1));
        // Taps the first section's header, then looks that row up again and takes its nested
        // lessons list; position 1 in that list is the quiz row.
        child(detail.findViewById(R.id.recycler), 0).findViewById(R.id.header).performClick();
        RecyclerView lessons = child(detail.findViewById(R.id.recycler), 0).findViewById(R.id.recycler);
        child(lessons, 1).performClick();
        Intent instruction = nextFromApp();
        // Guards the chain: a wrong row would open some other screen and the later steps would
        // fail far from the cause.
        assertEquals(AssessmentInstructionActivity.class.getName(), instruction.getComponent().getClassName());
        return instruction;
    }

    /** The instruction screen loads, Start begins an attempt and the quiz screen shows its questions. */
    static AssessmentActivity startQuiz(Intent row) throws Exception {
        AssessmentInstructionActivity instruction = start(row);
        // Waits until the question count reads 3, so the instruction data has been applied before
        // Start is pressed.
        until(() -> text(instruction.findViewById(R.id.question_number)).equals("Total 3 Question"));
        instruction.findViewById(R.id.start_button).performClick();
        AssessmentActivity quiz = start(next(instruction));
        // The pager lays out its first page later, so the quiz is returned only once page can find
        // a holder.
        until(() -> page(quiz) != null);
        return quiz;
    }

    static View page(Activity quiz) {
        ViewPager2 pager = quiz.findViewById(R.id.pager);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The current item's
        // holder is looked up there and stays null until that page is laid out, which callers wait
        // out with until.
        RecyclerView.ViewHolder h = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        return h == null ? null : h.itemView;
    }

    static void nextQuestion(Activity quiz, int expected) throws InterruptedException {
        ViewPager2 pager = quiz.findViewById(R.id.pager);
        quiz.findViewById(R.id.next_button).performClick();
        // Waits for both the index and the bound page. expected is 0-based, so 1 is the second
        // question.
        until(() -> pager.getCurrentItem() == expected && page(quiz) != null);
    }

    /** Q1 (mcq) a wrong option, Q2 (fill in the blank) left empty, Q3 (subjective) typed; Finish leads to the result. */
    static AssessmentResultActivity answerAndFinish(AssessmentActivity quiz) throws Exception {
        // Option row 1 of the first question is the wrong answer the expected score relies on: 0
        // correct, 2 wrong and 1 unattempted.
        child(page(quiz).findViewById(R.id.recycler), 1).findViewById(R.id.button).performClick(); // "Cash budget"
        // Two Next presses without typing leave the fill-in-the-blank question unattempted.
        nextQuestion(quiz, 1);
        nextQuestion(quiz, 2);
        ((EditText) page(quiz).findViewById(R.id.multiSubjectiveTextView)).setText(TYPED);
        // On the last page the Next button reads Finish, and its click starts the result screen
        // instead of paging.
        assertEquals("Finish", text(quiz.findViewById(R.id.next_button)));
        quiz.findViewById(R.id.next_button).performClick();
        return start(next(quiz));
    }

    static void assertTabs(Activity result, String... tabs) throws InterruptedException {
        TabLayout layout = result.findViewById(R.id.tab_layout);
        // Labels carry the count and the name on two lines, for example "2\nWrong". The tab count
        // is awaited first since tabs may be added later; then each label is compared in order.
        until(() -> layout.getTabCount() == tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], layout.getTabAt(i).getText().toString());
        }
    }

    /**
     * Opens a result row's "⋮" menu and picks the item: only that item leaves the menu, and the row shows what the server
     * answers to the AI request it made. Returns that request's url.
     */
    static String aiMenu(Activity result, int row, String item) throws Exception {
        // Taken before the tap and searched after it for the request that the pick makes.
        List<String> answered = HomeHubTest.answered();
        View v = child(result.findViewById(R.id.recyclerView), row);
        v.findViewById(R.id.dropdown_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Visible titles before the pick, to compare with the titles after it.
        List<String> shown = shown(popup);
        MenuItem pick = null;
        // If several items share the title, the last one wins. A missing title leaves pick null
        // and fails the assertion that follows.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(item)) {
                pick = popup.getMenu().getItem(i);
            }
        }
        assertNotNull(item + " in the menu", pick);
        // Calls the popup's click listener with the chosen item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(pick);
        // The expected list after the pick is the same visible list minus that title; remove drops
        // only the first equal entry.
        shown.remove(item);
        assertEquals(shown, shown(popup));
        TextView ai = v.findViewById(R.id.aiSolTextView);
        until(() -> ai.getText().length() > 0);
        // reduce keeps the last matching url, so the newest AI request is chosen. get throws
        // NoSuchElementException if none was answered.
        String url = answered.stream().filter(u -> u.contains("GET_GEM_SOLUTION")).reduce((first, last) -> last).get();
        // Stripping BASE_URL leaves the path and query, which are asked of the server again by
        // POST. Its Data field must equal the row's text.
        assertEquals(HomeHubTest.api("POST", url.substring(ApiDataUrl.BASE_URL.length())).getString("Data"), ai.getText().toString());
        return url;
    }

    static List<String> shown(PopupMenu popup) {
        // Titles of visible items in menu order; hidden items are skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).isVisible()) {
                titles.add(popup.getMenu().getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    @Test
    public void quizAnsweredFromInstructionShowsTheServersScore() throws Exception {
        AssessmentResultActivity result = answerAndFinish(startQuiz(quizRow()));
        // Of 3 questions, 0 are correct, 2 are wrong (the option and the typed text) and 1 is
        // unattempted (the empty blank).
        assertTabs(result, "3\nAll", "0\nCorrect", "2\nWrong", "1\nUnattempted");
        // Continue is shown right after an attempt; the history path expects it gone.
        assertEquals(View.VISIBLE, result.findViewById(R.id.continue_button).getVisibility());
        RecyclerView rows = result.findViewById(R.id.recyclerView);
        // The All tab lists all three questions before the filter is applied.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        ((TabLayout) result.findViewById(R.id.tab_layout)).getTabAt(2).select(); // Wrong: the typed subjective answer too
        until(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void reviewGridJumpsToTheTappedQuestion() throws Exception {
        AssessmentActivity quiz = startQuiz(quizRow());
        // Paging from Q1 to Q3 without answering leaves Q1 skipped and makes Q3 current.
        nextQuestion(quiz, 1);
        nextQuestion(quiz, 2);
        quiz.findViewById(R.id.floating_button).performClick();
        // The grid is opened for a result, so this request carries the intent the review screen is
        // built from.
        ShadowActivity.IntentForResult asked = shadowOf(quiz).getNextStartedActivityForResult();
        ReviewActivity review = start(asked.intent);
        // The text is 1-based, so the third question shows "3".
        assertEquals("3", text(review.findViewById(R.id.current_question)));
        // the skipped Q1 and the current Q3 keep their own colours
        GradientDrawable skipped = (GradientDrawable) child(review.findViewById(R.id.recycler), 0).findViewById(R.id.card).getBackground();
        GradientDrawable current = (GradientDrawable) child(review.findViewById(R.id.recycler), 2).findViewById(R.id.card).getBackground();
        assertNotEquals(skipped.getColor().getDefaultColor(), current.getColor().getDefaultColor());
        // Tapping row 0 makes the review finish with a result. receiveResult hands that result
        // back to the quiz as the system would, and the pager moves to item 0, shown as "1".
        child(review.findViewById(R.id.recycler), 0).performClick();
        assertTrue(review.isFinishing());
        shadowOf(quiz).receiveResult(asked.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        until(() -> ((ViewPager2) quiz.findViewById(R.id.pager)).getCurrentItem() == 0);
        assertEquals("1", text(quiz.findViewById(R.id.current)));
    }

    @Test
    public void historyListsTheAttemptAndOpensItsResult() throws Exception {
        // The same row intent is reused, so the instruction screen opened after the attempt
        // belongs to the same quiz.
        Intent row = quizRow();
        answerAndFinish(startQuiz(row));
        AssessmentInstructionActivity instruction = start(row);
        // Found by its label text.
        byText(instruction.getWindow().getDecorView(), "History").performClick();
        Intent history = next(instruction);
        assertEquals(ViewHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Row 0 must be the attempt just made. Attempted equals wrong here, 2 and 2, because
        // nothing was correct.
        View latest = child(((Activity) start(history)).findViewById(R.id.recycler), 0);
        assertEquals("3", text(latest.findViewById(R.id.totalQuestion)));
        assertEquals("2", text(latest.findViewById(R.id.totalAttempted)));
        assertEquals("1", text(latest.findViewById(R.id.totalUnattempted)));
        assertEquals("2", text(latest.findViewById(R.id.totalWrong)));
        latest.findViewById(R.id.history_button).performClick();
        AssessmentResultActivity result = start(nextFromApp());
        assertTabs(result, "3\nAll", "0\nCorrect", "2\nWrong", "1\nUnattempted");
        // Opened from history, the result hides Continue.
        assertEquals(View.GONE, result.findViewById(R.id.continue_button).getVisibility());
    }

    @Test
    public void aiMenuShowsTheServersAnswerForEachPickedItem() throws Exception {
        AssessmentResultActivity result = answerAndFinish(startQuiz(quizRow()));
        // Row 0 is the multiple-choice question and row 2 the subjective one. Each pick's request
        // is told apart by its instruction parameter.
        assertTrue(aiMenu(result, 0, "Explain Question").endsWith("&instruction=Explain"));
        assertTrue(aiMenu(result, 2, "Evaluate").endsWith("&instruction=EvalArticle"));
        child(result.findViewById(R.id.recyclerView), 2).findViewById(R.id.thumbs_up).performClick();
        // Polls until a toast reading Liked has been shown.
        until(() -> ShadowToast.shownToastCount() > 0 && AppStartTest.toastText().equals("Liked"));
    }

    @Test
    public void noInstructionMeansNoQuizUntilStartAndThenTheExpiryMessage() throws Exception {
        // Ravi has no subscription to CMA Part 1: the server answers the instruction call with no Data
        AppStartTest.signIn("ravi@learnapp.example", "Ravi@123");
        // Only the course url and lesson id are stored; the instruction screen is opened without
        // extras.
        MyPref.getInstance(app()).saveCourseUrl("cma-part-1");
        MyPref.getInstance(app()).setLessonId("112");
        AssessmentInstructionActivity instruction = start(new Intent(app(), AssessmentInstructionActivity.class));
        // ViewModelProvider on the activity returns the view model instance scoped to it, so these
        // observers see the screen's own calls.
        AssessmentViewModel model = new ViewModelProvider(instruction).get(AssessmentViewModel.class);
        boolean[] answered = {false};
        // An answer to either call sets the flag. The test only needs one of them back before
        // checking that nothing was started.
        model.getInstruction().observeForever(m -> answered[0] = true);
        model.postInstruction().observeForever(m -> answered[0] = true);
        until(() -> answered[0]);
        // With no Data, the screen must not move on by itself.
        assertNull(shadowOf(instruction).getNextStartedActivity());
        instruction.findViewById(R.id.start_button).performClick();
        assertTrue(AppStartTest.toastText().startsWith("Your yearly subscription has expired"));
        // The click only shows the message and starts nothing.
        assertNull(shadowOf(instruction).getNextStartedActivity());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        RecyclerView parent = new RecyclerView(app());
        parent.setLayoutManager(new LinearLayoutManager(app()));
        // A fresh RecyclerView with a linear layout manager serves as the parent for
        // createViewHolder with view type 0. Passing an existing holder reuses it instead, as a
        // recycled row would be.
        RecyclerView.ViewHolder h = holder != null ? holder : adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(h, position);
        return h;
    }

    @Test
    public void recycledRowsDoNotKeepAnotherRowsAnswerLockOrResources() {
        // a quiz page bound to one subjective question and then to another
        List<QuizModel> two = new Gson().fromJson("[{\"id\":1,\"type\":\"subjective\",\"questiontext\":\"<p>A</p>\",\"CurriculumQuestionOptionData\":"
                + "[{\"id\":11,\"isselected\":false}]},{\"id\":2,\"type\":\"subjective\",\"questiontext\":\"<p>B</p>\","
                + "\"CurriculumQuestionOptionData\":[{\"id\":21,\"isselected\":false}]}]", new TypeToken<List<QuizModel>>() {
        }.getType());
        // The adapter gets the same list the test inspects later, so answers the page writes back
        // are visible in the models.
        AssessmentPagerAdapter pages = new AssessmentPagerAdapter(app(), two);
        RecyclerView.ViewHolder page = bind(pages, null, 0);
        EditText answer = page.itemView.findViewById(R.id.multiSubjectiveTextView);
        answer.setText("first");
        // Rebinding the same holder to question 2 must clear the field instead of keeping "first".
        bind(pages, page, 1);
        assertEquals("", answer.getText().toString());
        answer.setText("second");
        // Typing after the rebind goes to question 2, so question 1's stored answer is still
        // "first".
        assertEquals("first", two.get(0).getCurriculumQuestionOptionData().get(0).getAnswertext());
        bind(pages, page, 0);
        // Binding back to question 1 restores its stored answer into the field.
        assertEquals("first", answer.getText().toString());

        // a locked lesson's row reused for a preview lesson; the last video row (with resources) reused for another
        List<UserInCourseCurriculumVM> lessons = new Gson().fromJson("[{\"id\":1,\"contenttypeid\":\"V\",\"lecturename\":\"A\",\"ispreview\":false,"
                + "\"iscompleted\":false},{\"id\":2,\"contenttypeid\":\"V\",\"lecturename\":\"B\",\"ispreview\":true,\"iscompleted\":false}]",
                new TypeToken<List<UserInCourseCurriculumVM>>() {
                }.getType());
        ChildExpandList rows = new ChildExpandList(lessons, app(), new ArrayList<>(), true, d -> {
        });
        RecyclerView.ViewHolder row = bind(rows, null, 0);
        // Lesson 1 is not a preview, so its row shows the lock; the preview lesson 2 bound into
        // the same holder must hide it.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image_lock).getVisibility());
        bind(rows, row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.image_lock).getVisibility());
        VideoAdapter next = new VideoAdapter(1, lessons, new ArrayList<>(), app(), null, id -> {
        });
        // Position 1 is the last lesson, whose row shows its nested resources list; rebound to
        // position 0, the same holder must hide it again.
        RecyclerView.ViewHolder video = bind(next, null, 1);
        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.recycler).getVisibility());
        bind(next, video, 0);
        assertEquals(View.GONE, video.itemView.findViewById(R.id.recycler).getVisibility());
    }
}
