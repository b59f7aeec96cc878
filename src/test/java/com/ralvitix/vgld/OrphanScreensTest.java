/*
 * Robolectric tests that open screens directly by their own intents, then check the rows their
 * lists show and how their controls react. The server starts once for the class. The row helper
 * forces a layout pass so view holders exist before they are read. The setting and live-class
 * tests sign in first. They then poll TestServer.idleUntil until fetched data lands: the stored
 * profile in MyPref, or the live-class adapter. The setting test depends on order: Home must store
 * the profile before SettingActivity is built, because that screen reads it when it is created.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.AllClassesActivity;
import com.ralvitix.vgld.ActivityClass.CartActivity;
import com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.EditProfile.EditProfileActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.LiveClass.LiveClassActivity;
import com.ralvitix.vgld.ActivityClass.RecordActivity;
import com.ralvitix.vgld.ActivityClass.ReportCardActivity;
import com.ralvitix.vgld.ActivityClass.Setting.SettingActivity;
import com.ralvitix.vgld.ActivityClass.Snackbar.snack;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Screens nothing in the app starts, each opened by its own intent: its list shows and its controls respond. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    /**
     * Runs once, before any test of the class, so screens that fetch data on creation find the
     * server already up.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Robolectric lays nothing out on its own, and findViewHolderForAdapterPosition returns null
     * for rows never laid out. The helper therefore measures and lays out the screen's recycler at
     * exactly 1080 by 4000 px first. Only positions whose rows fit in that height can be read. A
     * position outside them gives a null holder, and .itemView then throws.
     */
    private static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws instead of
     * returning text.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void staticScreensShowTheirContent() {
        // setup() runs create, start, resume and visible, so the adapter is bound before its item
        // count is read.
        Activity classes = Robolectric.buildActivity(AllClassesActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) classes.findViewById(R.id.recycler)).getAdapter().getItemCount());
        View first = row(classes, 0);
        assertEquals("SST", text(first, R.id.text));
        assertEquals(classes.getString(R.string.Heading), text(first, R.id.heading));

        Activity snackScreen = Robolectric.buildActivity(snack.class).setup().get();
        // This screen has no list, so the test only checks that its window is shown.
        assertTrue(snackScreen.getWindow().getDecorView().isShown());
    }

    @Test
    public void cartRowTogglesBetweenAddAndRemoveAndBackCloses() {
        Activity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The first tap shows row 1's add layout and hides its remove layout. The second tap swaps
        // them back. Row 2's add layout stays hidden, which shows each row keeps its own state.
        cart.findViewById(R.id.layout1).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.add_layout1).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.remove_layout1).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.add_layout2).getVisibility());
        cart.findViewById(R.id.layout1).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.add_layout1).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.remove_layout1).getVisibility());

        cart.findViewById(R.id.back).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void calendarMovesByMonthAndPicksADay() {
        Activity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        LocalDate now = LocalDate.now();
        assertEquals(now.format(DateTimeFormatter.ofPattern("MM-yyyy")), text(record.getWindow().getDecorView(), R.id.date));

        // The label starts at the current month as MM-yyyy. Each arrow moves it by one month.
        record.findViewById(R.id.before_month).performClick();
        LocalDate before = now.minusMonths(1);
        assertEquals(before.format(DateTimeFormatter.ofPattern("MM-yyyy")), text(record.getWindow().getDecorView(), R.id.date));
        // Two forward taps from one month back land one month ahead: -1 + 2 = +1.
        record.findViewById(R.id.after_month).performClick();
        record.findViewById(R.id.after_month).performClick();
        assertEquals(now.plusMonths(1).format(DateTimeFormatter.ofPattern("MM-yyyy")), text(record.getWindow().getDecorView(), R.id.date));

        // the grid leaves the first weekday cells empty: cell (first weekday + 9) is the 10th
        int firstCell = now.plusMonths(1).withDayOfMonth(1).getDayOfWeek().getValue();
        // For example, if the first of next month is a Wednesday, getValue() is 3, so cells 0 to 2
        // are blank, day 1 is cell 3 and the 10th is cell 12. A Monday (value 1) puts the 10th at
        // cell 10.
        row(record, firstCell + 9).performClick();
        assertEquals("SelectedDate 10", ShadowToast.getTextOfLatestToast());
        // Picking a day writes it as day, dash, then the shown month and year.
        assertEquals("10-" + now.plusMonths(1).format(DateTimeFormatter.ofPattern("MM-yyyy")), text(record.getWindow().getDecorView(), R.id.today_date));
    }

    @Test
    public void reportCardDatePickerSetsDateAndRowsShowPercentage() {
        Activity report = Robolectric.buildActivity(ReportCardActivity.class).setup().get();
        View first = row(report, 0);
        assertEquals("11%", text(first, R.id.percentage));
        assertEquals("Video", text(first, R.id.video));

        report.findViewById(R.id.date1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 0 here is January, which the label shows
        // as 15 Jan 2024.
        dialog.updateDate(2024, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the positive button posted, so the label is updated before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("15 Jan 2024", text(report.getWindow().getDecorView(), R.id.date_text1));
        // Only the first date field was set, so the second must still be empty.
        assertEquals("", text(report.getWindow().getDecorView(), R.id.date_text2));

        // reopening starts from the chosen date
        report.findViewById(R.id.date1).performClick();
        assertEquals(2024, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    @Test
    public void settingShowsSignedInProfileAndOpensEditProfile() throws Exception {
        // Home is built with the sign-in result as its intent. It fetches the profile and stores
        // it in MyPref, which SettingActivity reads for its name field.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppStartTest.signIn("asha@learnapp.example", "Asha@123")).setup().get();
        TestServer.idleUntil(() -> MyPref.getInstance(home).getUserProfile() != null);

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Asha Verma", text(setting.getWindow().getDecorView(), R.id.name_field));
        setting.findViewById(R.id.edit_profile).performClick();
        // getNextStartedActivity removes and returns the latest recorded start, so only the tap's
        // own intent is checked here.
        assertEquals(EditProfileActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveClassListsEnrolledClassesAndJoinOpensClassUrl() throws Exception {
        // The returned intent is not used; only the sign-in's effect on the app matters.
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        Activity live = Robolectric.buildActivity(LiveClassActivity.class).setup().get();
        RecyclerView recycler = live.findViewById(R.id.recycler);
        // The adapter is set only after the server's reply arrives, so the count cannot be read
        // before this poll ends.
        TestServer.idleUntil(() -> recycler.getAdapter() != null);
        assertEquals(2, recycler.getAdapter().getItemCount());
        View first = row(live, 0);
        assertEquals("Budgeting doubt session", text(first, R.id.titleLabel));

        // Join starts an ACTION_VIEW intent whose data is the class URL taken from the server's
        // list.
        first.findViewById(R.id.joinButton).performClick();
        Intent join = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://meet.learnapp.example/cma-budgeting", join.getDataString());
    }
}
