/*
 * Profile tests each sign up a new user through the sign-up and OTP screens, sign in through Home,
 * then drive the profile tab: address edit, photo upload and password change. The server is the
 * judge. The stored profile in MyPref is polled with TestServer.idleUntil until the server's
 * answer shows the change. Screens the app starts are read from the application's started-intent
 * queue. drainStarted empties that queue after Home opens, so open() reads the screen the test
 * itself triggered. Toasts are reset before reads, so toastText sees the latest message.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.ChangePassword.ChangedPassword;
import com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.EditProfile.EditProfileActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.GetOtp.SignUpActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.OTPActivity.OTPActivity;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.Utilities.MyPref;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: edit address, change photo, change password, each on a user signed up for the test. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Used both when signing up and when signing in, so every fresh user shares this password.
     */
    static final String PASSWORD = "Fresh@123";

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Null until Home's profile fetch has been stored, so callers poll on it.
     */
    static UserDataModel profile() {
        return MyPref.getInstance(RuntimeEnvironment.getApplication()).getUserProfile();
    }

    /** Signs a new user up through the sign-up and OTP screens; returns its email (password PASSWORD). */
    static String freshUser() throws Exception {
        // "7" plus nine zero-padded digits from nanoTime modulo 1e9 makes a 10-digit number. For
        // example, a remainder of 12345 gives 7000012345, which also becomes the email's local
        // part.
        String mobile = String.format("7%09d", System.nanoTime() % 1000000000L);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.name_field, "Neha");
        type(signUp, R.id.email_text, mobile + "@learnapp.example");
        type(signUp, R.id.password_field, PASSWORD);
        type(signUp, R.id.confirm_password, PASSWORD);
        type(signUp, R.id.number_field, mobile);
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        signUp.findViewById(R.id.signup_button).performClick();
        // Waits for both the started OTP screen and the server's log line for this number, since
        // either can come first.
        TestServer.idleUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null && TestServer.lastLog("OTP " + mobile) != null);
        OTPActivity otp = open(OTPActivity.class);
        // The log line starts with "OTP" and the number, so the code is its third space-separated
        // word.
        type(otp, R.id.pin_view, TestServer.lastLog("OTP " + mobile).split(" ")[2]);
        otp.findViewById(R.id.verify).performClick();
        // Verification is done once the OTP screen starts its next activity; its email is the one
        // built above.
        TestServer.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null);
        return mobile + "@learnapp.example";
    }

    /** Signs in and opens Home, waiting for the profile it fetches. */
    static ActivityController<HomeActivity> home(String email, String password) throws Exception {
        ShadowToast.reset();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, AppStartTest.signIn(email, password)).setup();
        // Polls until the stored profile is this user's, not one left from an earlier test.
        TestServer.idleUntil(() -> profile() != null && email.equals(profile().getEmailid()));
        drainStarted();
        return home;
    }

    /** Forgets the activities started so far (Home's permission request), so the next one read is the screen's own. */
    static void drainStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Both calls remove an entry when one is there, so the empty body is enough: the loop
        // stops once neither queue returns anything.
        while (app.getNextStartedActivityForResult() != null || app.getNextStartedActivity() != null) {
        }
    }

    /** Opens the next screen the app started, which must be the given one. */
    static <T extends Activity> T open(Class<T> screen) {
        // Asserts the target class before building, so an unexpected screen fails here instead of
        // later.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A small PNG in the app's cache, as a picked image. */
    static Uri picture() throws Exception {
        // Writes a 64 by 48 PNG into the cache directory and returns its file URI, which the test
        // hands back as the picked image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Fragment profileTab(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.account);
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void changedAddressComesBackFromServer() throws Exception {
        ActivityController<HomeActivity> home = home(freshUser(), PASSWORD);
        Fragment profile = profileTab(home.get());
        profile.requireView().findViewById(R.id.edit_profile).performClick();
        EditProfileActivity edit = open(EditProfileActivity.class);
        type(edit, R.id.address_text, "7 Lake Road");
        type(edit, R.id.cityText, "Nagpur");
        edit.findViewById(R.id.save).performClick();
        // Waits for the screen to close and for the server's city to reach the stored profile, so
        // the address can be checked at once.
        TestServer.idleUntil(() -> edit.isFinishing() && "Nagpur".equals(profile().getCity()));
        assertEquals("7 Lake Road", profile().getAddress());

        // Pausing and resuming Home makes the profile tab show the saved address and city.
        home.pause().resume();
        assertEquals("7 Lake Road", ((TextView) profile.requireView().findViewById(R.id.address_text)).getText().toString());
        assertEquals("Nagpur", ((TextView) profile.requireView().findViewById(R.id.cityText)).getText().toString());
    }

    @Test
    public void galleryPhotoIsCroppedPostedAndServedBack() throws Exception {
        ActivityController<HomeActivity> home = home(freshUser(), PASSWORD);
        ShadowActivity shadow = shadowOf(home.get());
        // Upload opens a dialog; its gallery option starts ACTION_PICK for a result. The test
        // answers it with the cached PNG.
        profileTab(home.get()).requireView().findViewById(R.id.Upload_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));

        // The picked image leads to a crop request, run here as its own activity.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestServer.idleUntil(() -> profile().getPhoto() != null);

        assertEquals("Successfully Updated", AppStartTest.toastText());
        // The image address is built from the user id and the stored photo name. A non-empty body
        // shows the server serves the upload.
        assertFalse(TestServer.call("GET", "https://www.learning-portal.example/content/images/Profile/"
                + profile().getId() + "/" + profile().getPhoto()).isEmpty());
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndTheNewOneLogsIn() throws Exception {
        String email = freshUser();
        ActivityController<HomeActivity> home = home(email, PASSWORD);
        profileTab(home.get()).requireView().findViewById(R.id.changedPassword).performClick();
        ChangedPassword change = open(ChangedPassword.class);
        type(change, R.id.current_password, "Wrong@123");
        type(change, R.id.new_password, "Newer@123");
        type(change, R.id.confirm_password, "Newer@123");
        change.findViewById(R.id.changedPassword).performClick();
        // Waits for the first toast, which carries the server's refusal.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Current password is incorrect", AppStartTest.toastText());
        assertFalse(change.isFinishing());

        // Only the current password is retyped; the new and confirm fields keep their earlier
        // text.
        type(change, R.id.current_password, PASSWORD);
        change.findViewById(R.id.changedPassword).performClick();
        TestServer.idleUntil(change::isFinishing);
        assertEquals("Your password has been successfully updated.", AppStartTest.toastText());

        ShadowToast.reset();
        // Queues are emptied and toasts cleared, so each sign-in check reads only its own outcome.
        drainStarted();
        // signIn returns null for the old password and a non-null intent for the new one, showing
        // the change reached the server.
        assertNull(AppStartTest.signIn(email, PASSWORD));
        ShadowToast.reset();
        assertNotNull(AppStartTest.signIn(email, "Newer@123"));
    }
}
