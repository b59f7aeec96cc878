/*
 * Tests drive the player UI fragment inside the lesson video screen and check the media3 player
 * returned by exo(). Each test opens a lesson with VideoPlaybackTest's helpers and uses run to
 * poll until a condition holds. play must come first, because it stores the activity and fragment
 * in fields that control and pick read. setUp installs decoders before each test, and tearDown
 * calls VideoPlaybackTest.close after it. Assertions check player state where they can: speed,
 * track overrides, selected groups, position and playback state. The caption-parser test alone
 * needs no player.
 */
package com.ralvitix.vgld;

import static com.ralvitix.vgld.VideoPlaybackTest.exo;
import static com.ralvitix.vgld.VideoPlaybackTest.lessonRow;
import static com.ralvitix.vgld.VideoPlaybackTest.open;
import static com.ralvitix.vgld.VideoPlaybackTest.ready;
import static com.ralvitix.vgld.VideoPlaybackTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronia.aegis.R;
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;
import com.ralronia.aegis.player.internal.subtitle.SubtitleParser;
import com.ralronia.aegis.ui.view.VdoPlayerUIFragment;
import com.ralronia.aegis.ui.view.internal.CustomAppCompatSeekbar;
import com.ralronia.aegis.ui.view.internal.OptionsDialogFragment;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The SDK's player UI in the lesson video screen: menus, seek, fullscreen, caption search, feedback, error retry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlaybackTest.ShadowWidevine.class)
public class PlayerControlsTest {
    /**
     * Set by play, or directly by the error test. They point at the screen and fragment of the
     * lesson the current test opened.
     */
    PlayCourseVideoActivity lesson;
    VdoPlayerUIFragment ui;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Runs before each test, because each test opens a fresh lesson that needs the decoders.
     */
    @Before
    public void setUp() {
        VideoPlaybackTest.decoders();
    }

    @After
    public void tearDown() {
        VideoPlaybackTest.close();
    }

    /** Opens a lesson from course detail and waits until it plays. */
    void play(int section, int row) throws Exception {
        lesson = open(lessonRow(section, row));
        // R in this file is the SDK's resource class, so the app's fragment id has to be written
        // in full.
        ui = (VdoPlayerUIFragment) lesson.getSupportFragmentManager().findFragmentById(com.ralvitix.vgld.R.id.vdo_player_fragment);
        // Blocks until the lesson plays, so later controls act on a ready player.
        ready();
    }

    /**
     * requireView throws if the fragment has no view yet, which fails a test early instead of
     * returning null.
     */
    View control(int id) {
        return ui.requireView().findViewById(id);
    }

    /** Taps the row of the open options menu whose title starts with the text. */
    void pick(String text) throws InterruptedException {
        // The options menu is a child fragment tagged with its class name. Tapping a control only
        // asks for it, so the test waits until it is added.
        run(() -> ui.getChildFragmentManager().findFragmentByTag(OptionsDialogFragment.class.getName()) != null);
        Fragment menu = ui.getChildFragmentManager().findFragmentByTag(OptionsDialogFragment.class.getName());
        RecyclerView list = menu.requireView().findViewById(R.id.list);
        // A raw 1000 or 2000 is a spec with mode UNSPECIFIED. The layout call then bounds the list
        // to 1000 by 2000. Only rows inside those bounds become children, so only they are
        // searched.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Collects every title seen, so a failed lookup reports the rows that were there.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.textTitle)).getText().toString();
            titles.append(title).append('|');
            // A prefix match lets an empty string pick the first row, which the quality test
            // relies on.
            if (title.startsWith(text)) {
                list.getChildAt(i).performClick();
                // Waits until the menu closes, so the next control tap cannot find the old menu
                // under the same tag.
                run(() -> ui.getChildFragmentManager().findFragmentByTag(OptionsDialogFragment.class.getName()) == null);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + titles);
    }

    /**
     * True when any track group of the type is currently selected, so it reports whether captions
     * are on.
     */
    static boolean selected(int trackType) {
        for (Tracks.Group g : exo().getCurrentTracks().getGroups()) {
            if (g.getType() == trackType && g.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void speedQualityAndCaptionChoicesReachThePlayer() throws Exception {
        play(0, 0);
        control(R.id.vdo_speed).performClick();
        pick("1.5");
        // Passes only once the player's own playback speed is 1.5, not just the menu's label.
        run(() -> exo().getPlaybackParameters().speed == 1.5f);

        control(R.id.vdo_quality).performClick();
        pick(""); // the first fixed quality
        // A video override with exactly one track index means one fixed quality was forced,
        // instead of automatic choice.
        run(() -> exo().getTrackSelectionParameters().overrides.values().stream()
                .anyMatch(o -> o.getType() == C.TRACK_TYPE_VIDEO && o.trackIndices.size() == 1));

        control(R.id.vdo_captions).performClick();
        // Turns captions off first, then back on, so the check covers both directions of the
        // text-track selection.
        pick("Turn off");
        run(() -> !selected(C.TRACK_TYPE_TEXT));
        control(R.id.vdo_captions).performClick();
        pick("English");
        run(() -> selected(C.TRACK_TYPE_TEXT));
    }

    @Test
    public void seekBarMovesThePosition() throws Exception {
        play(0, 0);
        // Pausing keeps the position still, so the later comparison is not spoiled by playback
        // moving on.
        exo().pause();
        CustomAppCompatSeekbar bar = (CustomAppCompatSeekbar) control(R.id.vdo_seekbar);
        // Wraps setProgress in start and stop tracking, as a drag does, so the fragment seeks on
        // release. The check expects progress 4000 to land within 100 of position 4000.
        bar.onStartTrackingTouch(bar);
        bar.setProgress(4000);
        bar.onStopTrackingTouch(bar);
        run(() -> Math.abs(exo().getCurrentPosition() - 4000) < 100);
    }

    @Test
    public void playAfterTheEndPlaysFromTheStart() throws Exception {
        play(0, 0);
        // Seeking 300 ms before the end lets the player reach STATE_ENDED quickly.
        exo().seekTo(exo().getDuration() - 300);
        run(() -> exo().getPlaybackState() == Player.STATE_ENDED);
        // After the end, the play button must restart from the beginning: ready, playing, and
        // under 1000 into the media.
        control(R.id.vdo_play_pause_btn).performClick();
        run(() -> exo().getPlaybackState() == Player.STATE_READY);
        assertTrue(exo().getPlayWhenReady());
        assertTrue(exo().getCurrentPosition() < 1000);
    }

    @Test
    public void fullscreenEntersAndLeaves() throws Exception {
        play(0, 0);
        View controls = control(R.id.vdo_player_control_view);
        // Saved so the test can check that leaving fullscreen restores the orientation the screen
        // had.
        int before = lesson.getRequestedOrientation();
        controls.findViewById(R.id.vdo_enter_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, lesson.getRequestedOrientation());
        assertEquals(null, control(R.id.vdo_player_control_view)); // moved to the window's full-screen container
        assertEquals(View.VISIBLE, controls.findViewById(R.id.vdo_exit_fullscreen).getVisibility());
        controls.findViewById(R.id.vdo_exit_fullscreen).performClick();
        assertEquals(before, lesson.getRequestedOrientation());
        // The same control view object must return to the fragment, not a new one.
        assertEquals(controls, control(R.id.vdo_player_control_view));
        assertEquals(View.VISIBLE, controls.findViewById(R.id.vdo_enter_fullscreen).getVisibility());
    }

    @Test
    public void captionSearchFindsACueOfTheServedCaptionsAndSeeksToIt() throws Exception {
        play(0, 0);
        // Paused so the position stays at the cue's time long enough to be compared.
        exo().pause();
        control(R.id.vdo_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SearchView) dialog.findViewById(R.id.et_search)).setQuery("variance", false);
        RecyclerView results = dialog.findViewById(R.id.rv_search_result);
        // Results come from the served caption file asynchronously, so each poll lays the list out
        // again before counting rows. It expects exactly one match.
        run(() -> {
            results.measure(1000, 2000);
            results.layout(0, 0, 1000, 2000);
            return results.getChildCount() == 1;
        });
        results.getChildAt(0).performClick();
        // Tapping the match seeks to that cue's start, 2500 within 100, and closes the dialog.
        run(() -> Math.abs(exo().getCurrentPosition() - 2500) < 100);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void captionFileWithATitleAndAClassSpanParses() throws Exception {
        // Checks the parser alone. A header with text after WEBVTT must not stop the parse. The
        // class span tags are dropped from "A <c.key>variance</c> here", leaving "A variance
        // here".
        List<SubtitleCue> cues = new SubtitleParser().parse(new ByteArrayInputStream(
                "WEBVTT Budgeting\n\n00:01.000 --> 00:02.000\nA <c.key>variance</c> here\n".getBytes(StandardCharsets.UTF_8))).getCues();
        assertEquals(1, cues.size());
        assertEquals("A variance here", cues.get(0).getText());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        play(0, 0);
        control(R.id.settings).performClick();
        pick("Feedback");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The nanosecond suffix makes the note unique, so a record left by an earlier run cannot
        // satisfy the check.
        String note = "Audio is silent " + System.nanoTime();
        ((TextView) findEditText(dialog.getWindow().getDecorView())).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(() -> {
            try {
                // Polls the server's record list until it contains this note. The lambda cannot
                // throw checked exceptions, so failures are wrapped in AssertionError.
                return TestServer.call("GET", "https://www.learnapp.example/__test/records").contains(note);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The feedback box (the reason picker has an EditText of its own). */
    static View findEditText(View v) {
        // Searches depth first and returns the first EditText in child order. It skips any
        // EditText whose parent is a NumberPicker, and returns null when nothing else matches.
        if (v instanceof android.widget.EditText && !(v.getParent() instanceof android.widget.NumberPicker)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void serverErrorShowsWithRetryThatLoadsAgain() throws Exception {
        // Turns on a forced failure for this media path before opening the lesson. The finally
        // block turns it off again even if an assertion fails, so the retry below and later tests
        // get normal replies.
        String fail = "https://dev.ralronia.com/__test/fail?path=/media/vid-cma-102/&on=";
        TestServer.call("GET", fail + true);
        try {
            lesson = open(lessonRow(1, 0));
            ui = (VdoPlayerUIFragment) lesson.getSupportFragmentManager().findFragmentById(com.ralvitix.vgld.R.id.vdo_player_fragment);
            run(() -> control(R.id.rl_error_layout).getVisibility() == View.VISIBLE);
            String shown = ((TextView) control(R.id.vdo_error_text)).getText().toString();
            // The shown text is passed as the assertion message, so a mismatch prints what the
            // fragment displayed.
            assertTrue(shown, shown.contains("5133"));
        } finally {
            TestServer.call("GET", fail + false);
        }
        // The failure is already off, so the retry loads normally, and ready waits for playback
        // before the error layout is checked.
        control(R.id.vdo_error).performClick();
        ready();
        assertEquals(View.GONE, control(R.id.rl_error_layout).getVisibility());
    }
}
