/*
 * Robolectric tests that sign a test user in against the local test server, start Home and drive
 * its dashboard and the screens it leads to, checking both what is shown and the intents each
 * click starts. Helpers in the class do the waiting. until pumps the main looper in 50 ms steps
 * inside TestServer.idleUntil, so layout and server answers both move on. next and nextFromApp
 * consume the recorded start from the activity or the application. child, row and section find
 * list rows only once they are laid out. The server is started once per class, and each test first
 * clears the JVM-wide MyPref session so no test depends on another's sign-in.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rajat.pdfviewer.PdfRendererView;
import com.ralvitix.vgld.ActivityClass.Assessment.Assessment_Instruction.AssessmentInstructionActivity;
import com.ralvitix.vgld.ActivityClass.AuditAce.AuditAceActivity;
import com.ralvitix.vgld.ActivityClass.CourseDetail.CourseDetailActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeViewModel;
import com.ralvitix.vgld.ActivityClass.PdfViewer.PdfViewerActivity;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.PracticeInstructionActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.GetOtp.SignUpActivity;
import com.ralvitix.vgld.ActivityClass.upcoming.UpcomingBatchActivity;
import com.ralvitix.vgld.DialogActivities.UpgradeActivities;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Dashboard and courses: my courses, banners, tabs, recently viewed, exam tracker, course detail, batches, Audit Ace. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Credentials of the user most tests sign in with. Per the assertions below, the server gives
     * this account two enrolled courses shown as a single stream tile, a practice course and saved
     * exam dates.
     */
    static final String ASHA = "asha@learnapp.example", ASHA_PW = "Asha@123";

    /**
     * Runs once before any test of the class, because every activity under test sends its requests
     * to this server from its first start.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** MyPref keeps one instance for the whole JVM: each test starts signed out, as after a logout. */
    @Before
    public void signedOut() {
        // Clearing before each test, rather than after, means a test that fails midway still
        // leaves the next one starting signed out.
        MyPref.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    /** Drives the looper with frame time (views lay out, answers arrive) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // idleUntil repeats the lambda until it returns true. Each round first advances the
        // looper, then reads the condition, so a condition that depends on a posted callback sees
        // its effect in the same round.
        TestServer.idleUntil(() -> {
            // Idling for a duration moves the paused looper's clock forward and runs anything due
            // within those 50 ms, such as frame callbacks and delayed posts, which a plain idle
            // would leave queued.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /**
     * Loads the class named in the intent's component and takes the activity through create, start
     * and resume with that intent. The unchecked cast lets callers assign it to the concrete type
     * they expect. It throws if the intent has no component, as with an implicit intent.
     */
    static <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static Intent next(Activity from) throws InterruptedException {
        // Peeking waits without consuming. The get below then removes the start from the shadow's
        // queue, so a second call returns the following start rather than the same one.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next activity started through the application context (adapters that start with NEW_TASK). */
    static Intent nextFromApp() throws InterruptedException {
        // Starts made with the application context are recorded on the application's shadow, which
        // is why lesson rows started this way are read here rather than through next(activity).
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View child(RecyclerView list, int i) throws InterruptedException {
        // findViewByPosition returns null until that position is laid out and bound. A position
        // beyond what the layout manager has placed only appears once the caller scrolls to it, as
        // row does.
        until(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View v, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView, and
        // NullPointerException when no such descendant exists.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string exactly, or null. contentEquals compares with any CharSequence, so styled text
     * matches too.
     */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static void assertStarts(Class<?> screen, Intent intent) {
        // Compares names because the intent's component carries only the class name, and the first
        // argument makes the failure message name the expected screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The dashboard of the Home screen once its course tiles are shown. */
    static View dashboard(HomeActivity home) throws InterruptedException {
        // requireView throws if the container's fragment has no view yet, so this is only called
        // after Home's setup.
        View dash = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        RecyclerView courses = dash.findViewById(R.id.recycler);
        // A non-empty adapter means the enrolled-course answer has arrived and been bound. The
        // tests read the other dashboard parts after this point.
        until(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        return dash;
    }

    static HomeActivity home(String email, String password) throws Exception {
        // Goes through the sign-in screen via AppStartTest's helper and hands its resulting intent
        // to the overload below.
        return home(AppStartTest.signIn(email, password));
    }

    /** Starts Home (sign-in's intent, or null for a next start) and sets aside its notification-permission request. */
    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Home records its notification-permission request as a started activity with this action.
        // Consuming it here makes the caller's next(home) return the start the test caused, and
        // the assertion fails early if Home's first start is anything else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    /** The list's row whose text view shows the title, scrolled into view. */
    static View row(RecyclerView list, int textId, String title) throws InterruptedException {
        // Rows are tried in order, and each position is scrolled to before child waits for it, so
        // rows beyond the first screen are bound too. With no match it throws AssertionError
        // naming the title.
        until(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            if (text(child(list, i), textId).equals(title)) {
                return child(list, i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static View drawerItem(HomeActivity home, String title) throws InterruptedException {
        // The dashboard holds a list with the same id, so the search starts from the parent of the
        // drawer's name view and stays inside the drawer header's container.
        RecyclerView drawer = ((View) home.findViewById(R.id.person_name).getParent()).findViewById(R.id.recycler);
        // The click listener sits on the row's inner layout, so the click goes there and not to
        // the row view.
        return row(drawer, R.id.text, title).findViewById(R.id.layout);
    }

    /** Taps the first course tile (a stream with several courses) and the session-year chip of the sheet it opens. */
    static Intent pickFromSheet(HomeActivity home, View dash, int chip) throws InterruptedException {
        // The first tile stands for a stream of several courses, so it opens a sheet of entries
        // rather than a screen, and the sheet is taken as the latest dialog shown.
        child(dash.findViewById(R.id.recycler), 0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView years = sheet.findViewById(R.id.recycler);
        // The sheet must offer exactly two entries, and the chosen chip must show the expected
        // year before it is clicked.
        assertEquals(2, years.getAdapter().getItemCount());
        assertEquals("2026", text(child(years, chip), R.id.date));
        child(years, chip).performClick();
        // Picking an entry must close the sheet. The intent returned is the start that the pick
        // caused.
        assertFalse(sheet.isShowing());
        return next(home);
    }

    static View tab(View dash, String title) {
        // Null until the segmented control has built a tab with that title, which is why callers
        // wrap the first lookup in until.
        return byText(dash.findViewById(R.id.segmented), title);
    }

    /** Expands the section at the index of the course detail and returns its lessons (or, resources, its notes) list. */
    static RecyclerView section(CourseDetailActivity detail, int index, int list) throws InterruptedException {
        RecyclerView sections = detail.findViewById(R.id.recycler);
        // A click on the header expands the section. The wait below covers the later frames in
        // which the inner list turns visible and binds its rows. Pass recycler for lessons and
        // recycler2 for notes.
        child(sections, index).findViewById(R.id.header).performClick();
        RecyclerView rows = child(sections, index).findViewById(list);
        until(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void dashboardListsEnrolledCoursesWithBannersAndSeveralOpenTheSessionYearSheet() throws Exception {
        HomeActivity home = home(ASHA, ASHA_PW);
        View dash = dashboard(home);
        // The count is of courses, while the list below has one tile, because both courses belong
        // to one stream.
        assertEquals("2 Courses Enrolled", text(dash, R.id.course_enrolled));
        // The welcome line depends on a different answer from the course list, so it is waited for
        // separately.
        until(() -> text(dash, R.id.name_field).equals("Welcome, Asha Verma!"));
        RecyclerView courses = dash.findViewById(R.id.recycler);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("US CMA", text(child(courses, 0), R.id.title));

        // carousel and the three placed banners, with their in-app and outside links
        RecyclerView carousel = dash.findViewById(R.id.carouselRecyclerview);
        // The wait covers the carousel and the bottom banner. The top and centre banners are
        // asserted right after without waiting, so they must be visible by then.
        until(() -> carousel.getAdapter() != null && dash.findViewById(R.id.BannerBottomImage).getVisibility() == View.VISIBLE);
        assertEquals(3, carousel.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.constraint_top_layout).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.constraintCenterLayout).getVisibility());
        // In-app banner targets start course registration. The centre banner opens an outside
        // link, so it is checked by its data string rather than by a component.
        child(carousel, 0).performClick();
        assertStarts(RegisterInCourse.class, next(home));
        dash.findViewById(R.id.bannerTopImage).performClick();
        assertStarts(RegisterInCourse.class, next(home));
        dash.findViewById(R.id.BannerCenterImage).performClick();
        assertEquals("https://www.learnapp.example/practice", next(home).getDataString());

        // Choosing the first chip starts the course detail with the course slug under "url" and
        // CourseSelect true, the Lectures case. It also saves the same slug as the current course
        // in MyPref.
        Intent detail = pickFromSheet(home, dash, 0);
        assertStarts(CourseDetailActivity.class, detail);
        assertEquals("cma-part-1", detail.getStringExtra("url"));
        assertTrue(detail.getBooleanExtra("CourseSelect", false));
        assertEquals("cma-part-1", MyPref.getInstance(home).fetchCourseUrl());
    }

    @Test
    public void courseOpensItsCurriculumWithVideoQuizAndSummary() throws Exception {
        HomeActivity home = home(ASHA, ASHA_PW);
        CourseDetailActivity detail = start(pickFromSheet(home, dashboard(home), 0));
        assertEquals("CMA Part 1", text(detail.getWindow().getDecorView(), R.id.title));
        // This course's detail keeps its practice button hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.practice).getVisibility());
        RecyclerView sections = detail.findViewById(R.id.recycler);
        until(() -> sections.getAdapter() != null);
        assertEquals(2, sections.getAdapter().getItemCount());
        assertEquals("Planning and Budgeting", text(child(sections, 0), R.id.textlesson));

        // Expanding the first section returns its lesson list. Its first row is a watched video
        // with a completion tick.
        RecyclerView lessons = section(detail, 0, R.id.recycler);
        View video = child(lessons, 0);
        assertEquals("Introduction to Budgeting", text(video, R.id.name));
        // The duration is shown as hours, minutes and seconds, so 95 seconds reads 0:01:35.
        assertEquals("0:01:35", text(video, R.id.duration));
        assertEquals(View.VISIBLE, video.findViewById(R.id.image_complete).getVisibility());
        // The description button opens a dialog with the lesson's summary. The text is trimmed
        // before comparing because the dialog's content may carry surrounding whitespace.
        video.findViewById(R.id.aiDescription).performClick();
        TextView summary = ShadowDialog.getLatestDialog().findViewById(R.id.lessonContent);
        assertEquals("Budgets turn a plan into numbers.", summary.getText().toString().trim());
        // Lesson rows start from the application context, so the video start is read with
        // nextFromApp. It carries the lesson's curriculum id as an int extra.
        video.performClick();
        Intent play = nextFromApp();
        assertStarts(PlayCourseVideoActivity.class, play);
        assertEquals(111, play.getIntExtra("curriculumId", 0));

        // The second lesson is a quiz. It opens the assessment instructions and leaves its id in
        // MyPref as a string.
        child(lessons, 1).performClick();
        assertStarts(AssessmentInstructionActivity.class, nextFromApp());
        assertEquals("112", MyPref.getInstance(detail).getLessonId());
    }

    @Test
    public void oneCourseOpensItsDetailAndALockedLessonTheUpgradeScreen() throws Exception {
        // Neha's only course, CMA Part 2, ran out at the end of 2025: the server marks it locked, its preview lesson stays open
        HomeActivity home = home("neha@learnapp.example", "Neha@123");
        // A user with a single course gets no sheet: the tile starts the course detail directly.
        View dash = dashboard(home);
        assertEquals("1 Courses Enrolled", text(dash, R.id.course_enrolled));
        child(dash.findViewById(R.id.recycler), 0).performClick();
        Intent intent = next(home);
        assertStarts(CourseDetailActivity.class, intent);
        CourseDetailActivity detail = start(intent);
        assertEquals("CMA Part 2", text(detail.getWindow().getDecorView(), R.id.title));

        RecyclerView preview = section(detail, 0, R.id.recycler);
        // The preview lesson in the first section shows no lock and still plays, even though the
        // course itself is marked locked.
        assertEquals(View.GONE, child(preview, 0).findViewById(R.id.image_lock).getVisibility());
        child(preview, 0).performClick();
        assertStarts(PlayCourseVideoActivity.class, nextFromApp());

        // Lessons in the second section carry the lock icon. Tapping one starts the upgrade screen
        // instead of the video, and that screen's card leads to course registration.
        View locked = child(section(detail, 1, R.id.recycler), 0);
        assertEquals("Activity-Based Costing", text(locked, R.id.name));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.image_lock).getVisibility());
        locked.performClick();
        Intent upgrade = nextFromApp();
        assertStarts(UpgradeActivities.class, upgrade);
        Activity screen = start(upgrade);
        screen.findViewById(R.id.card).performClick();
        assertStarts(RegisterInCourse.class, next(screen));
    }

    @Test
    @Config(shadows = SupportNotificationsBooksTest.ShadowPdfium.class)
    public void classNotesTabOpensTheNotesOfACourseInThePdfViewer() throws Exception {
        // With the Class Notes tab selected, the same sheet pick starts the detail with
        // CourseSelect false. The default of true below makes a missing extra fail.
        HomeActivity home = home(ASHA, ASHA_PW);
        View dash = dashboard(home);
        until(() -> tab(dash, "Class Notes") != null);
        // The segmented control must hold exactly three tabs.
        assertEquals(3, ((ViewGroup) dash.findViewById(R.id.segmented)).getChildCount()); // Lectures, Class Notes, Live Class
        tab(dash, "Class Notes").performClick();
        Intent intent = pickFromSheet(home, dash, 0);
        assertFalse(intent.getBooleanExtra("CourseSelect", true));

        CourseDetailActivity detail = start(intent);
        RecyclerView sections = detail.findViewById(R.id.recycler);
        until(() -> sections.getAdapter() != null);
        // In notes mode the detail lists only sections that have notes, so one of the two sections
        // remains.
        assertEquals(1, sections.getAdapter().getItemCount()); // Section B has no notes
        // Notes sit in the section's second list, recycler2. A tap starts the PDF viewer with the
        // file's address under pdfUrl.
        View notes = child(section(detail, 0, R.id.recycler2), 0);
        assertEquals("Budgeting Notes", text(notes, R.id.name));
        notes.performClick();
        Intent pdf = nextFromApp();
        assertStarts(PdfViewerActivity.class, pdf);
        assertEquals("https://www.course-host.example/Content/Resource/11/budgeting-notes.pdf", pdf.getStringExtra("pdfUrl"));
        Activity viewer = start(pdf);
        // Loading is taken as finished once the progress bar is gone. Then the renderer must
        // report a one-page document.
        until(() -> viewer.findViewById(R.id.linear_progress).getVisibility() == View.GONE);
        assertEquals(1, ((PdfRendererView) viewer.findViewById(R.id.pdfView)).getTotalPageCount());
    }

    @Test
    public void liveClassTabJoinsOnlyAnActiveClassAndAddsItToTheCalendar() throws Exception {
        HomeActivity home = home(ASHA, ASHA_PW);
        View dash = dashboard(home);
        until(() -> tab(dash, "Live Class") != null);
        tab(dash, "Live Class").performClick();
        assertEquals(View.GONE, dash.findViewById(R.id.exam_tracker).getVisibility());
        View row = child(dash.findViewById(R.id.recycler), 0);
        assertEquals("Budgeting doubt session", text(row, R.id.titleLabel));
        assertEquals("60 Min", text(row, R.id.timeTitle));
        row.findViewById(R.id.joinButton).performClick();
        assertEquals("https://meet.learnapp.example/cma-budgeting", next(home).getDataString());
        // Adding to the calendar sends an edit intent with the session title. Its end minus begin
        // equals the duration: 60 min is 60 × 60 × 1000 = 3,600,000 ms.
        row.findViewById(R.id.addToCalendar).performClick();
        Intent calendar = next(home);
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Budgeting doubt session", calendar.getStringExtra("title"));
        assertEquals(60 * 60 * 1000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
        // An inactive session's join button is tinted grey and starts nothing. Idling the looper
        // before the null check gives any start time to be recorded.
        View inactive = row(dash.findViewById(R.id.recycler), R.id.titleLabel, "Variance analysis workshop").findViewById(R.id.joinButton);
        assertEquals(home.getColor(R.color.grey), inactive.getBackgroundTintList().getDefaultColor());
        inactive.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());

        tab(dash, "Lectures").performClick();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.exam_tracker).getVisibility());
        assertEquals("US CMA", text(child(dash.findViewById(R.id.recycler), 0), R.id.title));
    }

    @Test
    public void recentlyViewedOpensTheLessonVideo() throws Exception {
        HomeActivity home = home(ASHA, ASHA_PW);
        View dash = dashboard(home);
        // Recently viewed is the dashboard's second list, found by its row title. Unlike lesson
        // rows, it starts the video from the activity, with the curriculum id and isTrue set.
        row(dash.findViewById(R.id.recycler2), R.id.tittle, "Introduction to Budgeting").performClick();
        Intent play = next(home);
        assertStarts(PlayCourseVideoActivity.class, play);
        assertEquals(111, play.getIntExtra("curriculumId", 0));
        assertTrue(play.getBooleanExtra("isTrue", false));
    }

    @Test
    public void examTrackerSavesADateOnTheServerAndTheCountdownFollowsIt() throws Exception {
        HomeActivity home = home(ASHA, ASHA_PW);
        View dash = dashboard(home);
        until(() -> text(dash, R.id.startText).equals("CMA Part 1")); // exam on 15 Jun 2030

        dash.findViewById(R.id.editExamTracker).performClick();
        Dialog tracker = ShadowDialog.getLatestDialog();
        RecyclerView rows = tracker.findViewById(R.id.recycler);
        assertEquals("15 Jun 2030", text(child(rows, 0), R.id.date_picker));
        View practice = child(rows, 1);
        assertEquals("CMA Practice Bank", text(practice, R.id.course_text));
        practice.findViewById(R.id.date_select).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 selects the third month of the year.
        picker.updateDate(2029, 2, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> text(practice, R.id.date_picker).equals("10 Mar 2029"));
        // Rebinding the row checks that the picked date is kept in the adapter's data and not only
        // in the row's text view.
        rows.getAdapter().notifyItemChanged(1); // bound again, as after a scroll away and back
        assertEquals("10 Mar 2029", text(child(rows, 1), R.id.date_picker));
        tracker.findViewById(R.id.save_button).performClick();

        until(() -> text(dash, R.id.startText).equals("CMA Practice Bank"));
        long exam = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2029-03-10").getTime();
        // Days left are (exam − now) / 86,400,000 ms, compared with the number after removing "D".
        // The tolerance of one absorbs rounding and the running clock. For example, 1000.6 days
        // passes whether the label reads 1000D or 1001D.
        assertEquals((exam - System.currentTimeMillis()) / 86400000.0, Long.parseLong(text(dash, R.id.day).replace("D", "")), 1.0);

        // the next start reads the date back from the server
        View again = dashboard(home((Intent) null));
        until(() -> text(again, R.id.startText).equals("CMA Practice Bank"));
    }

    @Test
    public void upcomingBatchEnrolmentIsRecordedOnTheServer() throws Exception {
        // a new user through sign-up: enrolling changes the server's state
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.name_field)).setText("Kiran");
        ((EditText) signUp.findViewById(R.id.email_text)).setText("kiran.batch@learnapp.example");
        ((EditText) signUp.findViewById(R.id.password_field)).setText("Kiran@123");
        ((EditText) signUp.findViewById(R.id.confirm_password)).setText("Kiran@123");
        ((EditText) signUp.findViewById(R.id.number_field)).setText("9876512006");
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        signUp.findViewById(R.id.signup_button).performClick();
        Activity otp = start(next(signUp));
        ((EditText) otp.findViewById(R.id.pin_view)).setText(TestServer.lastLog("OTP 9876512006 ").split(" ")[2]);
        otp.findViewById(R.id.verify).performClick();
        // A verified new user is sent to course registration. Home is then started from the saved
        // session.
        assertStarts(RegisterInCourse.class, next(otp));

        HomeActivity home = home((Intent) null);
        drawerItem(home, "Upcoming Batch").performClick();
        UpcomingBatchActivity batches = start(next(home));
        View batch = child(batches.findViewById(R.id.recycler), 0);
        assertEquals("CMA Part 1 - Weekend Batch", text(batch, R.id.title));
        assertEquals("Online Live", text(batch, R.id.classType));
        batch.findViewById(R.id.btn_enroll).performClick();
        // A successful enrolment returns to Home.
        assertStarts(HomeActivity.class, next(batches));

        // the server now counts the batch as the user's and refuses a second enrolment
        UpcomingBatchActivity reopened = start(new Intent(RuntimeEnvironment.getApplication(), UpcomingBatchActivity.class));
        // Counting toasts before the click lets the wait detect a new toast rather than one shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        child(reopened.findViewById(R.id.recycler), 0).findViewById(R.id.btn_enroll).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("You are already enrolled in this batch", AppStartTest.toastText());
        assertNull(shadowOf(reopened).getNextStartedActivity());
        // The view model is scoped to the activity, so the provider returns the instance the
        // screen filled. The first batch must turn to enrolled while the second stays not
        // enrolled.
        HomeViewModel model = new ViewModelProvider(reopened).get(HomeViewModel.class);
        until(() -> model.getData().getValue().getUpcomingBatch().get(0).getIsuserincourse());
        assertFalse(model.getData().getValue().getUpcomingBatch().get(1).getIsuserincourse());
    }

    @Test
    public void auditAceListsThePracticeCoursesAndOpensThePracticeInstruction() throws Exception {
        HomeActivity first = home(ASHA, ASHA_PW);
        // Only the profile this first Home saves matters here. The second start below builds its
        // drawer from it.
        until(() -> MyPref.getInstance(first).getUserProfile() != null);
        // the drawer is built from the saved profile: Audit Ace (a practice user's item) shows from the next start
        HomeActivity home = home((Intent) null);
        // Waits for the course tiles so Home has finished its first loads before the drawer is
        // used.
        dashboard(home);
        drawerItem(home, "AUDIT ACE").performClick();
        Intent intent = next(home);
        assertStarts(AuditAceActivity.class, intent);

        AuditAceActivity audit = start(intent);
        RecyclerView grid = audit.findViewById(R.id.recycler);
        // The grid shows the user's single practice course. Tapping it starts the practice
        // instructions with the course id 3 and its url slug.
        assertEquals(1, grid.getAdapter().getItemCount());
        View course = child(grid, 0);
        assertEquals("CMA Practice Bank", text(course, R.id.title));
        course.performClick();
        Intent practice = next(audit);
        assertStarts(PracticeInstructionActivity.class, practice);
        assertEquals(3, practice.getIntExtra("id", 0));
        assertEquals("cma-practice", practice.getStringExtra("url"));
    }
}
