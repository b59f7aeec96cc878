/*
 * Drives sign-up end to end under Robolectric against the server process that TestServer starts
 * once for the class. The login screen opens the sign-up form, a valid submission opens the OTP
 * screen, and the test reads the code back from the server's log output, not from the app. The
 * helpers chain in order: submit, then otpScreen, then code, then verify. freshUser runs the whole
 * chain for other tests. Each test takes its own mobile number from newMobile so it does not reuse
 * server-side state, and every wait goes through TestServer.idleUntil because network answers
 * arrive off the main thread.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.ForgotPassword.ForgetPasswordActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.GetOtp.SignUpActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.OTPActivity.OTPActivity;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Sign-up with the OTP the server's SMS stand-in logs, the register-in-course screen it leads to, and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Counter added to each generated number so two numbers made in the same millisecond still
     * differ; it is static, so every call in the JVM draws from one sequence.
     */
    private static final AtomicInteger seq = new AtomicInteger();

    @BeforeClass
    public static void server() throws Exception {
        // start returns at once when the server process already runs, so each test class can call
        // it safely in any order.
        TestServer.start();
    }

    /** A mobile number no other test uses. */
    static String newMobile() {
        // Ten digits: an 8, the clock's last five milliseconds digits, then the counter padded to
        // four. For example, millis ending 12345 with counter 7 give 8123450007; counters above
        // 9999 make the number longer.
        return String.format("8%05d%04d", System.currentTimeMillis() % 100000, seq.incrementAndGet());
    }

    /** Fills the sign-up form (reached from the login screen) and taps Sign Up. */
    static SignUpActivity submit(String mobile, String password, String confirm, boolean terms) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up screen is reached the way a user reaches it, so the intent carries whatever
        // the login screen puts in it.
        login.findViewById(R.id.signup_button).performClick();
        // Building from the started intent, not a bare one, gives the form the same extras the app
        // would pass.
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((TextView) a.findViewById(R.id.name_field)).setText("Neha");
        ((TextView) a.findViewById(R.id.email_text)).setText("neha" + mobile + "@learnapp.example");
        ((TextView) a.findViewById(R.id.password_field)).setText(password);
        ((TextView) a.findViewById(R.id.confirm_password)).setText(confirm);
        ((TextView) a.findViewById(R.id.number_field)).setText(mobile);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(terms);
        // The tap comes only after every field and the checkbox are set; nothing here waits, so
        // callers idle the looper themselves.
        a.findViewById(R.id.signup_button).performClick();
        return a;
    }

    /** Valid form -> the OTP screen the app opens. */
    static OTPActivity otpScreen(String mobile) throws Exception {
        SignUpActivity a = submit(mobile, "Neha@123", "Neha@123", true);
        // Waits for both signs, because the OTP screen is started from the server's answer while
        // the code line reaches the log on TestServer's reader thread, and either can come first.
        TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null && code(mobile) != null);
        return Robolectric.buildActivity(OTPActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** The last code the server's SMS stand-in wrote to its log for the number (the log is read as it arrives). */
    static String code(String mobile) {
        String line = TestServer.lastLog("OTP " + mobile + " ");
        // The code is whatever follows the last space. For a line "OTP 8123450007 123456" that is
        // 123456. The trailing space in the prefix keeps one number from matching a longer one
        // that starts with it.
        return line == null ? null : line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Enters the code, taps Verify, returns the intent the app starts (null if it shows a toast instead). */
    static Intent verify(OTPActivity otp, String code) throws Exception {
        ((TextView) otp.findViewById(R.id.pin_view)).setText(code);
        otp.findViewById(R.id.verify).performClick();
        // Either outcome ends the wait: a started screen means the code was accepted, a toast
        // means it was refused.
        TestServer.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        // getNextStartedActivity gives null when nothing was started, which the wrong-code test
        // relies on.
        return shadowOf(otp).getNextStartedActivity();
    }

    /** A new user signed up end to end; its login data is saved. */
    static void freshUser() throws Exception {
        String mobile = newMobile();
        // Landing on RegisterInCourse marks a completed sign-up; the chain is newMobile,
        // otpScreen, code, then verify.
        assertEquals(RegisterInCourse.class.getName(), verify(otpScreen(mobile), code(mobile)).getComponent().getClassName());
    }

    @Test
    public void newUserSignsUpLandsOnRegisterInCourseAndNextStartGoesHome() throws Exception {
        // Clears any saved profile first, so the later profile check can only pass if this sign-up
        // saved one.
        MyPref.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(null);
        String mobile = newMobile();
        OTPActivity otp = otpScreen(mobile);
        assertEquals(mobile, ((TextView) otp.findViewById(R.id.phone_number)).getText().toString());

        Intent next = verify(otp, code(mobile));
        assertEquals(RegisterInCourse.class.getName(), next.getComponent().getClassName());
        RegisterInCourse screen = Robolectric.buildActivity(RegisterInCourse.class, next).setup().get();
        RecyclerView courses = screen.findViewById(R.id.recycler);
        // Waits on the course list and the saved profile together, since both come from separate
        // answers.
        TestServer.idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0
                && MyPref.getInstance(screen).getUserProfile() != null);
        // One more idle lets the recycler lay out rows for the items its adapter now has, before
        // child views are read.
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // Only laid-out rows are read, so the expected title has to be among the first visible
        // ones.
        for (int i = 0; i < courses.getChildCount(); i++)
            titles.add(((TextView) courses.getChildAt(i).findViewById(R.id.title)).getText().toString());
        assertTrue(titles.toString(), titles.contains("CMA Part 1"));
        assertEquals("Neha", MyPref.getInstance(screen).getUserProfile().getFirstname());

        // With login data now saved, a fresh start through the splash is expected to skip login
        // and reach home.
        assertEquals(HomeActivity.class.getName(), AppStartTest.splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsServerMessageAndResendWaitsForTheCountdown() throws Exception {
        String mobile = newMobile();
        OTPActivity otp = otpScreen(mobile);
        String first = code(mobile);
        // Changes only the sixth character, wrapping 9 to 0. For example, 123456 becomes 123457
        // and 123459 becomes 123450, so the code is always wrong by one digit.
        String wrong = first.substring(0, 5) + (first.charAt(5) == '9' ? '0' : (char) (first.charAt(5) + 1));
        assertNull(verify(otp, wrong));
        assertEquals("Invalid OTP", AppStartTest.toastText());

        TextView timer = otp.findViewById(R.id.timerTextView);
        // Moves the clock 30 seconds so the first countdown runs out and the label turns into the
        // resend action.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(otp.getString(R.string.resend_otp), timer.getText().toString());
        timer.performClick();
        // A new code is sent once the newest logged code for the number differs from the first.
        TestServer.idleUntil(() -> !first.equals(code(mobile)));
        // Ten seconds into the new countdown, so the label still shows time left.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String left = timer.getText().toString();
        timer.performClick(); // the countdown runs again, so a second tap is ignored and does not restart it
        ShadowLooper.idleMainLooper();
        assertEquals(left, timer.getText().toString());
        assertTrue(left, left.startsWith("Resend in 00:"));
        assertNotEquals(first, code(mobile));
    }

    @Test
    public void mismatchedPasswordsAreRefusedByTheServerAndUntickedTermsAreNotSent() throws Exception {
        String mobile = newMobile();
        SignUpActivity a = submit(mobile, "Neha@123", "Neha@124", true);
        // The first form has ticked terms, so it does reach the server, which refuses the
        // mismatched passwords.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0); // the server's refusal

        SignUpActivity b = submit(mobile, "Neha@123", "Neha@123", false);
        // The unticked-terms toast is read with no idling, so the check runs inside the click
        // without a network call.
        assertEquals("Select all the terms and condition", AppStartTest.toastText());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(b).getNextStartedActivity());
        // No code was ever logged for the number, so neither submission got as far as an OTP.
        assertNull(code(mobile));
    }

    @Test
    public void forgotPasswordSendsTheRequestAndShowsTheAnswer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        TextView answer = a.findViewById(R.id.waytoforget);

        ((TextView) a.findViewById(R.id.email_text)).setText("nobody@learnapp.example");
        a.findViewById(R.id.continue_button).performClick();
        // An unknown address gets a toast naming it, not an answer in the view.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("No account found for nobody@learnapp.example", AppStartTest.toastText());

        ((TextView) a.findViewById(R.id.email_text)).setText("ravi@learnapp.example");
        a.findViewById(R.id.continue_button).performClick();
        // For a known address the answer is written into the screen's text view.
        TestServer.idleUntil(() -> answer.getText().toString().contains("ravi@learnapp.example")); // the server's answer
        // The server logs a reset line for the address, showing the request went all the way
        // through.
        TestServer.idleUntil(() -> TestServer.lastLog("RESET ravi@learnapp.example ") != null); // the mail stand-in's
    }
}
