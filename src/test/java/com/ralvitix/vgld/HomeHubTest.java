/*
 * Robolectric tests of Home's shell: the drawer and bottom tabs, contact buttons, the unread
 * badge, push-token upload, the exam survey and score sheets, and the update prompt. Outcomes are
 * checked in the UI and on the server. The server side is read through the test's own HTTP calls,
 * made with the stored bearer token, and through a listener on the app's shared request queue.
 * Helpers find the last bottom sheet or alert among all dialogs shown, and started skips Home's
 * permission-request starts. The tall screen size lets every drawer row be attached at once, so
 * helpers read rows from getChildCount without scrolling. Each test signs in or creates its user
 * itself.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvitix.vgld.ActivityClass.AuditAce.AuditAceActivity;
import com.ralvitix.vgld.ActivityClass.EBook.EBookActivity;
import com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.SupportActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.ActivityClass.download.DownloadedVideosActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.ActivityClass.upcoming.UpcomingBatchActivity;
import com.ralvitix.vgld.Fragment.Dashboard.DashBoardFragment;
import com.ralvitix.vgld.Fragment.OrderList.OrderListFragment;
import com.ralvitix.vgld.Fragment.Profile.ProfileFragment;
import com.ralvitix.vgld.Fragment.RegisterCourse.RegisterInCourseFragment;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The home hub: drawer, bottom navigation, badge, push token, exam survey, exam score, version check, contact actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeHubTest {

    /**
     * Started once per class, before any Home or API call reaches it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Urls of the app's shared-queue (ApiRequest) requests answered from now on. */
    static List<String> answered() {
        // The listener may run on a Volley thread while the test reads the list, so the list is
        // one that allows concurrent adds and reads.
        List<String> urls = new CopyOnWriteArrayList<>();
        AppController.getInstance().getNetworkManager().getRequestQueue(RuntimeEnvironment.getApplication())
                .addRequestEventListener((request, event) -> {
                    // Only finished requests are recorded, and only those that finish after this
                    // call. A url appears once for each request that finishes.
                    if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) urls.add(request.getUrl());
                });
        return urls;
    }

    /** The test's own call to the app's API as the signed-in user. */
    static JSONObject api(String method, String name) throws Exception {
        // The endpoint name is appended to the app's base url. Sending the stored login token as a
        // bearer header makes the call act as the signed-in user, and this throws if no login is
        // stored.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiDataUrl.BASE_URL + name).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + MyPref.getInstance(RuntimeEnvironment.getApplication()).getLoginData().getTokenkey());
        // For POST, output is enabled and the stream closed at once, so the request goes out with
        // an empty body.
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        StringBuilder b = new StringBuilder();
        // getInputStream throws IOException for an error status, so a failed call fails the test.
        // Lines are joined without newlines, which still parses as JSON.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
            for (String line; (line = in.readLine()) != null; ) b.append(line);
        }
        return new JSONObject(b.toString());
    }

    /** Starts Home and waits for the profile it fetches. */
    static HomeActivity home() throws Exception {
        // Clearing the saved profile first makes the wait below see the profile of this start
        // rather than one left from an earlier test.
        MyPref.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.idleUntil(() -> MyPref.getInstance(home).getUserProfile() != null);
        return home;
    }

    /** The drawer's list (the dashboard has a list with the same id). */
    static RecyclerView drawer(Activity home) {
        return ((View) home.findViewById(R.id.person_name).getParent()).findViewById(R.id.recycler);
    }

    static void clickDrawer(Activity home, String name) {
        RecyclerView drawer = drawer(home);
        // Idling lets pending layout attach the rows. Only attached rows are searched, which is
        // why the class uses a tall screen.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View item = drawer.getChildAt(i);
            if (((TextView) item.findViewById(R.id.text)).getText().toString().equals(name)) {
                item.findViewById(R.id.layout).performClick();
                // The second idle runs the fragment transaction or activity start that the click
                // posted, before the caller checks it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    static List<String> drawerNames(Activity home) {
        RecyclerView drawer = drawer(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++)
            names.add(((TextView) drawer.getChildAt(i).findViewById(R.id.text)).getText().toString());
        return names;
    }

    static BottomSheetDialog lastSheet() {
        BottomSheetDialog sheet = null;
        // Keeps the last bottom sheet in shown order, or null when none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BottomSheetDialog) sheet = (BottomSheetDialog) d;
        return sheet;
    }

    /** The last alert shown (progress dialogs aside), or null. */
    static AlertDialog lastAlert() {
        AlertDialog alert = null;
        // ProgressDialog extends AlertDialog, so it is excluded explicitly to reach the last real
        // alert.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) alert = (AlertDialog) d;
        return alert;
    }

    /** The next activity the app started, past Home's notification-permission requests. */
    static Intent started() {
        Intent next;
        // Home can record several permission requests when started more than once in a test, so
        // all of them are skipped. Null means nothing else is queued.
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    static void opensScreen(Activity home, String item, Class<? extends Activity> screen) {
        clickDrawer(home, item);
        Intent intent = started();
        // The drawer item's name is the failure message, so a mismatch says which item went wrong.
        assertEquals(item, screen.getName(), intent.getComponent().getClassName());
        // Starting the opened screen with its intent checks that it creates and resumes without
        // throwing.
        Robolectric.buildActivity(screen, intent).setup();
    }

    static Class<?> shownFragment(HomeActivity home) {
        // The idle commits pending fragment transactions before the container's fragment is read.
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void drawerItemsTabsAndContactActionsOpenTheirScreens() throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        HomeActivity home = home(); // the first Home after signing in: its drawer follows the profile it fetches
        // Waits for the app-wide course list kept in AppController, as well as the profile, before
        // the drawer is read.
        TestServer.idleUntil(() -> AppController.getInstance().getCourses() != null);
        // The full drawer, in order, for this signed-in user, thirteen items from Home to Logout.
        assertEquals(Arrays.asList("Home", "Profile", "EA Navigator", "AUDIT ACE", "E-Book", "Order & Payment", "Downloads",
                "Upcoming Batch", "Exam Score", "Help Desk", "Share", "Rate Us", "Logout"), drawerNames(home));

        clickDrawer(home, "Profile");
        assertEquals(ProfileFragment.class, shownFragment(home));
        clickDrawer(home, "Home");
        assertEquals(DashBoardFragment.class, shownFragment(home));
        clickDrawer(home, "EA Navigator");
        // EA Navigator opens nothing. It only shows a toast.
        assertEquals("Not supported in App, Please check in Desktop", AppStartTest.toastText());
        opensScreen(home, "AUDIT ACE", AuditAceActivity.class);
        opensScreen(home, "E-Book", EBookActivity.class);
        opensScreen(home, "Order & Payment", OrderActivity.class);
        opensScreen(home, "Downloads", DownloadedVideosActivity.class);
        opensScreen(home, "Upcoming Batch", UpcomingBatchActivity.class);
        opensScreen(home, "Help Desk", SupportActivity.class);

        // Share goes through a chooser wrapping a send intent whose text is the app's store
        // listing.
        clickDrawer(home, "Share");
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.ralvitix.vgld", text.getStringExtra(Intent.EXTRA_TEXT));
        clickDrawer(home, "Rate Us");
        assertEquals("market://details?id=com.ralvitix.vgld", started().getDataString());

        // The three contact buttons start a dial intent, a chat link, and an email chooser whose
        // inner intent is a mailto with the support address.
        home.findViewById(R.id.makePhoneCall).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertTrue(call.getDataString().startsWith("tel:"));
        home.findViewById(R.id.whatsappMe).performClick();
        assertTrue(started().getDataString().startsWith("https://wa.me/"));
        home.findViewById(R.id.sendEmail).performClick();
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@learning-portal.example", email.getData().getSchemeSpecificPart());

        BottomNavigationView tabs = home.findViewById(R.id.bottomNavigationView);
        // setSelectedItemId calls the selection listener as a tap would, so each tab swaps the
        // fragment in the container.
        tabs.setSelectedItemId(R.id.order);
        assertEquals(OrderListFragment.class, shownFragment(home));
        tabs.setSelectedItemId(R.id.add_course);
        assertEquals(RegisterInCourseFragment.class, shownFragment(home));
        tabs.setSelectedItemId(R.id.account);
        assertEquals(ProfileFragment.class, shownFragment(home));
        tabs.setSelectedItemId(R.id.home);
        assertEquals(DashBoardFragment.class, shownFragment(home));

        // Logout asks for confirmation. Its positive button clears the login data and starts the
        // login screen.
        clickDrawer(home, "Logout");
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertNull(MyPref.getInstance(home).getLoginData());
    }

    @Test
    public void badgeShowsTheServersUnreadCountOnStartAndResume() throws Exception {
        // A freshly signed-up user has exactly one unread notification. The server's count is read
        // directly and the badge must reach it.
        SignUpTest.freshUser();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView badge = c.get().findViewById(R.id.notification_count);
        int unread = api("GET", "getNotificationCount").getInt("Data");
        assertEquals(1, unread); // the welcome notification
        TestServer.idleUntil(() -> badge.getText().toString().equals(String.valueOf(unread)));

        // After all notifications are marked read on the server, a pause and resume must refresh
        // the badge to 0 without restarting Home.
        api("POST", "markAllReadNotification");
        c.pause().resume();
        TestServer.idleUntil(() -> badge.getText().toString().equals("0"));
    }

    /** Starts Home with the token FCM would hand it (FCM is an outside service, absent here); waits for the stored token. */
    static void homeWithPushToken(String token) throws Exception {
        MyPref pref = MyPref.getInstance(RuntimeEnvironment.getApplication());
        String before = pref.getToken();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        // buildActivity only constructs the activity. Setting the private field by reflection
        // before setup means the token is in place when onCreate runs.
        Field f = HomeActivity.class.getDeclaredField("firebaseToken");
        f.setAccessible(true);
        f.set(c.get(), token);
        c.setup();
        // Waits for the stored token to differ from the one before. A call with the token already
        // stored never meets this wait.
        TestServer.idleUntil(() -> pref.getToken() != null && !pref.getToken().equals(before));
    }

    static String serverPushToken() throws Exception {
        // Reads the push token the server holds for the user's device from the profile endpoint.
        return api("GET", "profile_url").getJSONObject("Data").getJSONObject("device").getString("tokenkey");
    }

    @Test
    public void pushTokenIsPostedOnlyWhenItChanged() throws Exception {
        SignUpTest.freshUser();
        // Clearing the stored token makes the first start see a change and post it.
        MyPref.getInstance(RuntimeEnvironment.getApplication()).setFireBaseToken(null);
        homeWithPushToken("fcm-token-1");
        assertEquals("fcm-token-1", serverPushToken());
        // kept as the raw token, so the next start with the same token does not post it again
        assertEquals("fcm-token-1", MyPref.getInstance(RuntimeEnvironment.getApplication()).getToken());

        homeWithPushToken("fcm-token-2");
        assertEquals("fcm-token-2", serverPushToken());
        assertEquals("fcm-token-2", MyPref.getInstance(RuntimeEnvironment.getApplication()).getToken());
    }

    @Test
    public void examSurveyAnswerIsStoredByTheServer() throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        home();
        // The survey sheet is ready once its three answer rows are attached.
        TestServer.idleUntil(() -> lastSheet() != null && ((RecyclerView) lastSheet().findViewById(R.id.recycler)).getChildCount() == 3);
        BottomSheetDialog survey = lastSheet();
        assertEquals("Which exam are you taking next?", ((TextView) survey.findViewById(R.id.questionText)).getText().toString());
        // The second option is chosen. A single click sends the answer and closes the sheet, with
        // no separate submit step.
        View option = ((RecyclerView) survey.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.radioBtn);
        assertEquals("CMA-Part-2", ((TextView) option).getText().toString());
        option.performClick();
        TestServer.idleUntil(() -> !survey.isShowing());
        assertEquals("Success", AppStartTest.toastText());

        JSONObject profile = api("GET", "profile_url").getJSONObject("Data");
        assertEquals("CMA-Part-2", profile.getString("confirmedexam"));
        // After an answer, the server keeps the chosen exam and clears its confirmation flag. That
        // flag is why the next start shows no survey.
        assertFalse(profile.getBoolean("isexamconirmation"));
        home();
        // The same sheet object is still the last bottom sheet, so the second start showed none.
        assertEquals(survey, lastSheet()); // no survey on the next start
    }

    @Test
    public void savedExamScoresComeBackOnTheNextOpen() throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        HomeActivity home = home();
        clickDrawer(home, "Exam Score");
        TestServer.idleUntil(() -> lastSheet() != null && lastSheet().findViewById(R.id.save_button) != null
                && ((RecyclerView) lastSheet().findViewById(R.id.recycler)).getChildCount() > 0);
        BottomSheetDialog sheet = lastSheet();
        View row = ((RecyclerView) sheet.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("US CMA", ((TextView) row.findViewById(R.id.course_text)).getText().toString());
        // Marks can be edited before a score is saved, and the reopened sheet later shows them
        // disabled.
        assertTrue(row.findViewById(R.id.markText).isEnabled());
        ((TextView) row.findViewById(R.id.markText)).setText("172");
        ((TextView) row.findViewById(R.id.remarkText)).setText("First attempt");
        row.findViewById(R.id.resultButton).performClick();
        PopupMenu result = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the Passed item, which has the same effect
        // as tapping it in the menu.
        shadowOf(result).getOnMenuItemClickListener().onMenuItemClick(result.getMenu().findItem(R.id.passed));
        row.findViewById(R.id.date_select).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 10 is zero-based, so it selects the eleventh month.
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The shown date is captured as text, so the reopened sheet is compared without assuming a
        // date format.
        String date = ((TextView) row.findViewById(R.id.date_picker)).getText().toString();
        sheet.findViewById(R.id.save_button).performClick();
        TestServer.idleUntil(() -> !sheet.isShowing());
        assertEquals("Exam Score Saved", AppStartTest.toastText());

        clickDrawer(home, "Exam Score");
        // Waits for a new sheet object, not the closed one, whose list has bound its rows.
        TestServer.idleUntil(() -> lastSheet() != sheet && ((RecyclerView) lastSheet().findViewById(R.id.recycler)).getChildCount() > 0);
        View saved = ((RecyclerView) lastSheet().findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("172", ((TextView) saved.findViewById(R.id.markText)).getText().toString());
        assertEquals("First attempt", ((TextView) saved.findViewById(R.id.remarkText)).getText().toString());
        assertEquals("Passed", ((TextView) saved.findViewById(R.id.resultText)).getText().toString());
        assertEquals(date, ((TextView) saved.findViewById(R.id.date_picker)).getText().toString());
        assertFalse(saved.findViewById(R.id.markText).isEnabled());

        // the save request's array reply reaches the caller's listener
        AtomicReference<JSONArray> reply = new AtomicReference<>();
        // Method 1 is Volley's POST. Sending an empty array must reach the listener with the
        // server's empty array reply.
        ApiRequest.createArrayRequest(1, ApiDataUrl.POST_EXAM_SCORE, new JSONArray(), null, reply::set);
        TestServer.idleUntil(() -> reply.get() != null);
        assertEquals(0, reply.get().length());
    }

    @Test
    public void updateDialogShowsOnlyWhenTheServersVersionIsNewer() throws Exception {
        AppStartTest.signIn("ravi@learnapp.example", "Ravi@123");
        // The listener is added before Home starts, so the version request cannot finish
        // unrecorded.
        List<String> answered = answered();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With the server's version not newer, no alert follows once the version answer has
        // arrived.
        TestServer.idleUntil(() -> answered.contains(ApiDataUrl.GET_APP_VERSION));
        assertNull(lastAlert());

        // A test endpoint raises the server's version. The finally block restores it even if the
        // wait fails, so later tests see the usual version.
        TestServer.call("POST", "https://www.learnapp.example/__test/appVersion?v=1.2");
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            TestServer.idleUntil(() -> lastAlert() != null);
        } finally {
            TestServer.call("POST", "https://www.learnapp.example/__test/appVersion?v=1.1");
        }
        AlertDialog update = lastAlert();
        assertEquals("A new version of app is available. Please update it to continue.", shadowOf(update).getMessage().toString());
        // The prompt cannot be dismissed. Its positive button opens the store page.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = started();
        // The whole intent is the failure message, so a wrong start shows what was started.
        assertEquals(String.valueOf(view), "https://play.google.com/store/apps/details?id=com.ralvitix.vgld", view.getDataString());
    }
}
