/*
 * Starts the test server once for the class and clears the stored session before each test. The
 * static helpers splashLeadsTo, signIn and toastText read Robolectric's record of started
 * activities and toasts, and CartOrderPaymentTest reuses them. Each test drives the real
 * activities and waits with TestServer.idleUntil for an asynchronous result instead of a fixed
 * delay.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.ActivityClass.SplashActivity;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** App start: Splash -> Login -> Home against the replacement server, logout and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void signedOut() {
        // MyPref is a process-wide singleton: a session another test class left behind would send Splash to Home
        MyPref.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    static Intent splashLeadsTo() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock by 2.1 seconds so the splash screen's timed navigation has run; the
        // intent it started, or null, is returned.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Signs in through the login screen and returns the intent it starts. */
    static Intent signIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email_text)).setText(email);
        ((TextView) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // The wait ends on either an activity start or a toast, so a rejected sign-in, which only
        // shows a toast, yields null.
        TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(login).getNextStartedActivity();
    }

    static String toastText() {
        // The app's toasts use a custom view, so the message is read from its toast_text TextView
        // rather than from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void newUserSignsInAndNextStartGoesHome() throws Exception {
        // With the session cleared beforehand, the splash routes to the login screen.
        assertEquals(LoginActivity.class.getName(), splashLeadsTo().getComponent().getClassName());

        Intent home = signIn("asha@learnapp.example", "Asha@123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The profile arrives asynchronously, so the name and package labels are checked only
        // after it is stored.
        TestServer.idleUntil(() -> MyPref.getInstance(activity).getUserProfile() != null);
        assertTrue(((TextView) activity.findViewById(R.id.person_name)).getText().toString().endsWith("Asha Verma"));
        assertEquals("US CMA", ((TextView) activity.findViewById(R.id.package_name)).getText().toString());

        // The sign-in left a session stored, so a second splash run now routes straight to home.
        assertEquals(HomeActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldTheAppsOwn() throws Exception {
        // A wrong password produces only a toast, so signIn returns null; the message is checked
        // loosely for the word password.
        assertNull(signIn("asha@learnapp.example", "wrong"));
        assertTrue(toastText().toLowerCase().contains("password"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // With both fields empty, the failure is reported as an error set on the email field
        // rather than as a toast.
        assertEquals("Email field can not be empty", ((TextView) login.findViewById(R.id.email_text)).getError().toString());
    }

    @Test
    public void logoutAndExpiredSessionEndOnLogin() throws Exception {
        signIn("ravi@learnapp.example", "Ravi@123");
        // invalidateUser is expected to start the login screen from the application context and
        // drop the stored login data.
        AppController.getInstance().invalidateUser();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(MyPref.getInstance(RuntimeEnvironment.getApplication()).getLoginData());

        // a token the server does not know: the next call answers 401 and the app clears the session
        MyPref.getInstance(RuntimeEnvironment.getApplication()).setLoginData("{\"tokenkey\":\"stale\"}");
        MyPref.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile("{\"id\":101,\"firstname\":\"Asha\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait succeeds only once the server's 401 has made the app clear the login data; the
        // assertion after it only checks that some activity was started.
        TestServer.idleUntil(() -> MyPref.getInstance(home).getLoginData() == null);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
