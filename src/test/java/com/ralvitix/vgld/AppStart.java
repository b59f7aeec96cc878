/*
 * Works as a runnable probe rather than a check: it asserts nothing and reports by printing the
 * final activity class and the texts gathered by a depth-first walk of its window. Both follow and
 * the sign-in branch read the next started intent from Robolectric's shadows, and the sign-in
 * branch waits on the test server's idling helper before following the screen it opens.
 */
package com.ralvitix.vgld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the replacement server, launches the manifest's launcher activity under
 * Robolectric, follows the screens it opens and prints the screen reached. With -Dstart.user and -Dstart.password
 * it signs in on the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = follow(launch);
        String user = System.getProperty("start.user");
        // Sign-in happens only when start.user is set and the screen reached is the login
        // activity; otherwise the screen reached from the launch is the one reported.
        if (user != null && screen instanceof com.ralvitix.vgld.ActivityClass.Login.LoginActivity) {
            ((TextView) screen.findViewById(R.id.email_text)).setText(user);
            ((TextView) screen.findViewById(R.id.password_field)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.login_button).performClick();
            Activity login = screen;
            // login is an effectively final copy for the lambda; the wait ends once the login
            // screen starts another activity or finishes.
            TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = follow(next);
            }
        }
        // Runs queued and delayed main-thread tasks for up to three seconds, so work posted by the
        // final screen runs before its views are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("SCREEN: " + screen.getClass().getName());
        System.out.println("TEXTS: " + texts);
    }

    /** Starts the activity and then every activity it starts at once (the splash's hand-over), returning the last. */
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Advances the main looper clock by 2.1 seconds, so delayed hand-overs posted during setup
        // run before the check for a started activity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Recursion stops at the first activity that starts nothing, or whose next intent has no
        // component.
        return next == null || next.getComponent() == null ? activity : follow(next);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
