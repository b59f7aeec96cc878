/*
 * Plays lesson videos through the SDK's player inside PlayCourseVideoActivity. Robolectric is
 * given what a device would supply: ShadowWidevine acts as the DRM module, decoders registers
 * pass-through codecs before each test, and surfaceCreated hands the player a surface. Tests reach
 * a lesson from the course detail screen with lessonRow and open it with open, which keeps the
 * controller in the static screen so tearDown destroys it. Waiting goes through run, which moves
 * the looper's clock so playback progresses. Results are read from the ExoPlayer the SDK's
 * PlayerHolder holds, and from records the server returns.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronia.aegis.core.playback.PlayerHolder;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.player.PlayerHost;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.ui.view.VdoPlayerUIFragment;
import com.ralvitix.vgld.ActivityClass.CourseDetail.CourseDetailActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Lesson video: a lesson plays in PlayCourseVideoActivity through the SDK against the video platform's replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlaybackTest.ShadowWidevine.class)
public class VideoPlaybackTest {

    /** The device's Widevine CDM (Robolectric has none): an L3 device that makes key requests. */
    @Implements(MediaDrm.class)
    public static class ShadowWidevine {
        /**
         * The MediaDrm this shadow backs, needed to build a PlaybackComponent for it.
         */
        @RealObject
        MediaDrm drm;

        /**
         * Skips native initialisation, so any scheme UUID is accepted.
         */
        @Implementation
        protected void native_setup(Object drm, byte[] uuid, String packageName) {
        }

        @Implementation
        protected String getPropertyString(String name) {
            // Reports only the security level; every other property comes back empty.
            return "securityLevel".equals(name) ? "L3" : "";
        }

        @Implementation
        protected byte[] openSession() {
            // Every session gets the same one-byte id.
            return new byte[] {1};
        }

        @Implementation
        protected MediaDrm.PlaybackComponent getPlaybackComponent(byte[] sessionId) {
            // PlaybackComponent has no public constructor, so it is built by reflection from the
            // drm and the session id.
            return ReflectionHelpers.callConstructor(MediaDrm.PlaybackComponent.class,
                    ReflectionHelpers.ClassParameter.from(MediaDrm.class, drm), ReflectionHelpers.ClassParameter.from(byte[].class, sessionId));
        }

        @Implementation
        protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType, HashMap<String, String> params) {
            // Builds a KeyRequest by reflection with fixed data and an empty default URL, so the
            // player has to send the request to its own licence URL.
            MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
            ReflectionHelpers.setField(request, "mData", new byte[] {8, 4});
            ReflectionHelpers.setField(request, "mDefaultUrl", "");
            return request;
        }
    }

    /** The host's decoders, as media3's ShadowMediaCodecConfig sets them up (its test-utils artifact is not served): pass-through codecs. */
    static void decoders() {
        // Registers one AVC video decoder and one AAC audio decoder.
        for (String mime : new String[] {MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            // The name carries the MIME type, so each registered codec's name is unique.
            String name = "test.decoder." + mime;
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(format).setIsEncoder(false);
            boolean video = mime.startsWith("video");
            if (video) {
                // Video declares the High profile at level 6.2 with flexible YUV 420 output, so
                // the player's capability checks accept the streams.
                MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
                level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel62;
                caps.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level});
            }
            // The codec has to be listed in the codec list for the player to find it, and
            // registered as a decoder for it to run.
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                    .setCapabilities(caps.build()).build());
            // video frames pass through; an AAC frame becomes 1024 silent mono 16-bit samples
            ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(100_000, 100_000, video ? (in, out) -> out.put(in)
                    : (in, out) -> {
                        // Marks the whole AAC frame consumed, then writes 2048 zero bytes: 1024
                        // samples of 2 bytes each, one channel.
                        in.position(in.limit());
                        out.put(new byte[2048]);
                    }));
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The one screen a test has open; static so tearDown can destroy it after any test.
     */
    static ActivityController<? extends Activity> screen;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void setUp() {
        // Codecs are registered before each test, ahead of any player being created.
        decoders();
    }

    @After
    public void tearDown() {
        // Closing after every test, even a failing one, stops the process-wide player from
        // carrying into the next test.
        close();
    }

    /** Closes the screen a test opened (the SDK keeps one player for the process). */
    static void close() {
        if (screen != null) {
            // Runs the lifecycle down in order, pause then stop then destroy, then clears the
            // field so a second close does nothing.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** Runs the main looper with its clock moving (the player's progress and buffering run on it) until the condition holds. */
    static void run(BooleanSupplier condition) throws InterruptedException {
        // Thirty seconds of wall time, longer than TestServer's wait, since playback needs
        // buffering too.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each step moves the looper's clock 50 ms, which the player's progress and buffering
            // need; a plain idle would leave the clock still. Unlike TestServer.idleUntil there is
            // no final idle once the condition holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static ExoPlayer exo() {
        // Null until the SDK has made a player, so conditions that check it guard against null
        // first.
        return PlayerHolder.getInstance() == null ? null : PlayerHolder.getInstance().getPlayer();
    }

    static View child(RecyclerView list, int i) throws InterruptedException {
        // Idles first so a layout pass already queued runs before polling.
        shadowOf(Looper.getMainLooper()).idle();
        run(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static SurfaceView surface(View v) {
        // Depth-first search that returns the first SurfaceView under the view, or null when there
        // is none.
        if (v instanceof SurfaceView) {
            return (SurfaceView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SurfaceView s = surface(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** Asha opens CMA Part 1 and taps a video row of a section: the intent the course detail screen starts. */
    static Intent lessonRow(int section, int row) throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        // Selects the course the way the app stores it, so the detail screen loads this course's
        // content.
        MyPref.getInstance(app()).setCourseSelectedId(1);
        MyPref.getInstance(app()).saveCourseUrl("cma-part-1");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, new Intent(app(), CourseDetailActivity.class)
                .putExtra("CourseName", "CMA Part 1").putExtra("url", "cma-part-1").putExtra("id", 1)).setup().get();
        // The section's header is tapped to expand it, and that expansion lays out the nested list
        // of lessons.
        child(detail.findViewById(R.id.recycler), section).findViewById(R.id.header).performClick();
        // Fetches the section row again after the tap, since expanding it may re-bind the row.
        child(child(detail.findViewById(R.id.recycler), section).findViewById(R.id.recycler), row).performClick();
        // Watches the application-level record of started activities, where the tap's intent is
        // recorded.
        run(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the lesson screen and gives its player fragment a surface, as the window would. */
    static PlayCourseVideoActivity open(Intent intent) {
        // Fails early when the tap led anywhere other than the lesson screen.
        assertEquals(PlayCourseVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayCourseVideoActivity> c = Robolectric.buildActivity(PlayCourseVideoActivity.class, intent).setup();
        // Recorded before anything else can fail, so tearDown still destroys the screen.
        screen = c;
        surfaceCreated(c.get());
        return c.get();
    }

    static void surfaceCreated(Activity activity) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(activity.getWindow().getDecorView())).getFakeSurfaceHolder();
        // Iterates over a copy so callbacks that register or unregister others while handling the
        // call don't disturb the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
    }

    static void ready() throws InterruptedException {
        // Ready means the player has buffered enough to play.
        run(() -> exo() != null && exo().getPlaybackState() == ExoPlayer.STATE_READY);
    }

    /** The position moves on by more than a second as the clock runs. */
    static void advances() throws InterruptedException {
        long before = exo().getCurrentPosition();
        // Needs more than a second of progress so a single frame's jump does not count.
        run(() -> exo().getCurrentPosition() > before + 1000);
    }

    /** The id of the video the player plays (its media item carries the platform's video id). */
    static String playing() {
        return exo().getCurrentMediaItem().mediaId;
    }

    /** How many posts of a kind the video platform's replacement recorded. */
    static int records(String what) throws Exception {
        // Counts how often the kind's "what" entry appears in the records body. For example, two
        // licence records split the body into three pieces, giving 2.
        return TestServer.call("GET", "https://www.learnapp.example/__test/records").split("\"what\":\"" + what + "\"", -1).length - 1;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clearLessonPlaysAndItsPositionAdvances() throws Exception {
        PlayCourseVideoActivity lesson = open(lessonRow(0, 0));
        ready();
        assertEquals("Introduction to Budgeting", text(lesson, R.id.video_title));
        assertTrue(playing(), playing().contains("vid-cma-101"));
        advances();
    }

    @Test
    public void drmOnlyLessonShowsTheLicenceErrorAndAnotherTappedLessonPlays() throws Exception {
        // Counts licence requests before opening, so the later check only sees the ones this
        // lesson caused.
        int refused = records("licence");
        PlayCourseVideoActivity lesson = open(lessonRow(1, 1));
        View error = lesson.findViewById(com.ralronia.aegis.R.id.rl_error_layout);
        run(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Standard Costing", text(lesson, R.id.video_title));
        String shown = text(lesson, com.ralronia.aegis.R.id.vdo_error_text);
        // The error text carries the SDK's code for this failure.
        assertTrue(shown, shown.contains("2005"));
        // The server recorded at least one more licence request, showing the player did ask for a
        // licence before failing.
        assertTrue(records("licence") > refused);

        RecyclerView lessons = lesson.findViewById(R.id.recycler);
        run(() -> lessons.getAdapter() != null);
        // The player leaves the list no height on the default screen, so the test measures and
        // lays it out itself to get a row it can tap.
        lessons.measure(1000, 2000); // the player takes the small default screen's height
        lessons.layout(0, 0, 1000, 2000);
        lessons.getChildAt(0).performClick();
        // The title changes once the tapped lesson takes over.
        run(() -> text(lesson, R.id.video_title).equals("Variance Analysis"));
        ready();
        assertTrue(playing(), playing().contains("vid-cma-102"));
        // Playing the new lesson clears the earlier error view.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(!lesson.isFinishing());
    }

    @Test
    public void externalClearUrlPlaysThroughConfigureMediaSource() throws Exception {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        screen = c;
        // The theme is set before setup so the SDK's fragment inflates its views under a Material
        // theme.
        c.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        AppCompatActivity host = c.setup().get();
        FrameLayout root = new FrameLayout(host);
        root.setId(View.generateViewId());
        host.setContentView(root);
        VdoPlayerUIFragment ui = new VdoPlayerUIFragment();
        // commitNow attaches the fragment at once, so it can be initialized right away.
        host.getSupportFragmentManager().beginTransaction().add(root.getId(), ui).commitNow();
        VdoPlayer[] player = new VdoPlayer[1];
        // The player arrives through the success callback; the one-element array lets the callback
        // hand it out.
        ui.initialize(new PlayerHost.InitializationListener() {
            public void onInitializationSuccess(PlayerHost h, VdoPlayer p, boolean restored) {
                player[0] = p;
            }

            public void onInitializationFailure(PlayerHost h, ErrorDescription e) {
            }

            public void onDeInitializationSuccess() {
            }
        });
        // The player only starts once it has a surface.
        surfaceCreated(host);
        run(() -> player[0] != null);
        String url = "https://dev.ralronia.com/media/vid-cma-202/manifest.mpd";
        // configureMediaSource points the player straight at a manifest URL, with no lesson
        // lookup.
        player[0].load(new VdoInitParams.Builder().configureMediaSource(url).build());
        ready();
        // The media item's URI is the URL that was passed in, unchanged.
        assertEquals(url, exo().getCurrentMediaItem().localConfiguration.uri.toString());
        advances();
    }
}
