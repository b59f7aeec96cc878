/*
 * Robolectric tests for the video SDK's work around the lesson player: buffer settings, playback
 * that outlives the screen in a bound service, pre-caching through WorkManager, the debugging
 * guard, and the session, usage and crash records the SDK uploads. setUp gives each test a
 * synchronous WorkManager, decoders and a signed-in enrolled user. Tests open a lesson screen with
 * open and wait for playback with playing. tearDown destroys that screen and applies a default
 * settings object, so a changed playback mode or buffer does not carry into the next test.
 * Server-side effects are checked through the test server's records and a recording ProxySelector.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.media3.session.MediaLibraryService;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ralronia.aegis.VdoCrashlytics;
import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.playback.PlayerHolder;
import com.ralronia.aegis.core.threading.ThreadChecker;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoPlayerSetting;
import com.ralronia.aegis.player.cache.VdoPreCacheManager;
import com.ralronia.aegis.player.internal.VdoPlaybackService;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's remaining public jobs: settings, background playback, pre-caching, telemetry and logs, cast off. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlaybackTest.ShadowWidevine.class)
public class SdkJobsTest {
    static final int LESSON = 111, PRECACHED_LESSON = 411; // vid-cma-101 (CMA Part 1, Asha is enrolled), vid-cia-101 (a preview no other test plays)

    /**
     * Set by open; tests that destroy the screen themselves null it, so tearDown does not destroy
     * it a second time.
     */
    ActivityController<PlayCourseVideoActivity> screen;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        // A synchronous executor runs enqueued work without background threads. DEBUG logging
        // makes the work runtime log its steps.
        WorkManagerTestInitHelper.initializeTestWorkManager(app(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).setMinimumLoggingLevel(Log.DEBUG).build());
        VideoPlaybackTest.decoders();
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Applied after each test, so buffer sizes and playback modes set by one test do not leak
        // into the next.
        new VdoPlayerSetting.Builder().build().applySettings(app());
    }

    /** Opens the lesson screen and gives its player a surface, as the window would. */
    PlayCourseVideoActivity open(int lesson) {
        screen = Robolectric.buildActivity(PlayCourseVideoActivity.class,
                new Intent(app(), PlayCourseVideoActivity.class).putExtra("curriculumId", lesson)).setup();
        // The player is given its surface here, before any test waits for playback.
        VideoPlaybackTest.surfaceCreated(screen.get());
        return screen.get();
    }

    static void playing() throws InterruptedException {
        // Both waits must pass, in this order, before a test reads player state.
        VideoPlaybackTest.ready();
        VideoPlaybackTest.advances();
    }

    /** The records the stats hosts keep (sessions, usage and crash logs), as "what body" lines. */
    static List<String> records() throws Exception {
        List<String> out = new ArrayList<>();
        // Each record's what and body are joined with one space, which the prefix checks below
        // rely on, for example "/api/crash/log " followed by the body.
        com.google.gson.JsonArray all = com.google.gson.JsonParser.parseString(TestServer.call("GET", "https://www.learnapp.example/__test/records"))
                .getAsJsonObject().getAsJsonArray("Data");
        for (com.google.gson.JsonElement e : all) {
            out.add(e.getAsJsonObject().get("what").getAsString() + " " + e.getAsJsonObject().get("body").getAsString());
        }
        return out;
    }

    static List<WorkInfo> preloads() {
        try {
            // Work is found by the worker's class-name tag. A failed or interrupted get becomes an
            // AssertionError, so this can be called inside lambdas that cannot throw checked
            // exceptions.
            return WorkManager.getInstance(app()).getWorkInfosByTag("com.ralronia.aegis.player.internal.cache.VideoPreloadWorker").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsSetTheBufferOfThePlayer() throws Exception {
        new VdoPlayerSetting.Builder().setPlaybackBehavior(VdoPlayerSetting.VdoPlaybackMode.DEFAULT).setMaxBufferMs(30000).build().applySettings(app());
        open(LESSON);
        playing();
        Object loadControl = ReflectionHelpers.getField(ReflectionHelpers.getField(VideoPlaybackTest.exo(), "internalPlayer"), "loadControl");
        // 30000 ms set above equals 30,000,000 µs, read from the player's internal load control.
        assertEquals(30_000_000L, (long) ReflectionHelpers.getField(loadControl, "maxBufferUs"));
        assertEquals("DEFAULT", PlayerHolder.getInstance().getPlaybackMode());
    }

    @Test
    public void aBufferBelowThePlaybackThresholdsStillPlays() throws Exception {
        // 3000 ms is set as the maximum buffer; the test passes as soon as playing completes.
        new VdoPlayerSetting.Builder().setPlaybackBehavior(VdoPlayerSetting.VdoPlaybackMode.DEFAULT).setMaxBufferMs(3000).build().applySettings(app());
        open(LESSON);
        playing();
    }

    /** The playback service the player binds to: created on the first bind, as the system would. */
    static List<ServiceController<VdoPlaybackService>> playbackService() {
        List<ServiceController<VdoPlaybackService>> service = new ArrayList<>();
        // Any bind to the service's component receives this binder. The returned list starts empty
        // and is filled on the first interface query, so the service is created lazily, and all
        // later queries reuse the same one.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), VdoPlaybackService.class), new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (service.isEmpty()) {
                    service.add(Robolectric.buildService(VdoPlaybackService.class).create());
                }
                // Delegates to the real service's binder for the media library interface, so the
                // session connection runs through the service's own code.
                return service.get(0).get().onBind(new Intent(MediaLibraryService.SERVICE_INTERFACE)).queryLocalInterface(descriptor);
            }
        });
        return service;
    }

    @Test
    public void continueOnBackKeepsPlayingInTheServiceAfterTheScreenIsGone() throws Exception {
        new VdoPlayerSetting.Builder().setPlaybackBehavior(VdoPlayerSetting.VdoPlaybackMode.CONTINUE_PLAYBACK_ON_BACK_PRESS).build().applySettings(app());
        List<ServiceController<VdoPlaybackService>> service = playbackService();
        open(LESSON);
        playing();
        assertEquals("CONTINUE_PLAYBACK_ON_BACK_PRESS", PlayerHolder.getInstance().getPlaybackMode());

        // Back is pressed before the screen is torn down so the mode applies. screen is then
        // nulled so tearDown skips it.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        screen = null;
        VideoPlaybackTest.advances();
        assertTrue(VideoPlaybackTest.exo().isPlaying());
        // Exactly one session remains, and its player is the same instance the screen used.
        assertEquals(1, service.get(0).get().getSessions().size());
        assertSame(VideoPlaybackTest.exo(), service.get(0).get().getSessions().get(0).getPlayer());
        service.get(0).destroy();
    }

    @Test
    public void continueOnAppExitKeepsPlayingWhenTheTaskIsRemoved() throws Exception {
        new VdoPlayerSetting.Builder().setPlaybackBehavior(VdoPlayerSetting.VdoPlaybackMode.CONTINUE_PLAYBACK_ON_APP_EXIT).build().applySettings(app());
        List<ServiceController<VdoPlaybackService>> service = playbackService();
        open(LESSON);
        playing();
        screen.pause().stop().destroy(); // the app exits
        screen = null;
        service.get(0).get().onTaskRemoved(new Intent()); // and its task is swiped away
        VideoPlaybackTest.advances();
        // The service has not stopped itself after the task was removed.
        assertFalse(shadowOf(service.get(0).get()).isStoppedBySelf());
        assertEquals(1, service.get(0).get().getSessions().size());
        service.get(0).destroy();
    }

    @Test
    public void preCachedVideoLoadsWithoutAskingTheServerForItsMeta() throws Exception {
        List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector direct = ProxySelector.getDefault();
        // Every connection opened through the default selector is recorded by URI and routed
        // directly, so requests still reach the server.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            VdoPreCacheManager.getInstance(app()).cacheVideo("vid-cia-101");
            VideoPlaybackTest.run(() -> preloads().stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED));
            // Caching must have fetched the video's meta at least once.
            assertTrue(asked.toString(), asked.stream().anyMatch(u -> u.getPath().equals("/api/meta/vid-cia-101")));
            // Cleared so that only requests made during playback are checked below.
            asked.clear();

            open(PRECACHED_LESSON);
            playing();
            assertFalse(asked.toString(), asked.stream().anyMatch(u -> u.getPath().startsWith("/api/meta/vid-cia-101")));
        } finally {
            // Restored even when an assertion fails, since the default selector is process-wide.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void clearedPreCacheCachesAgain() throws Exception {
        VdoPreCacheManager cache = VdoPreCacheManager.getInstance(app());
        cache.cacheVideo("vid-cia-101");
        VideoPlaybackTest.run(() -> preloads().stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED));
        cache.clearCache();
        // Clearing empties both the byte cache and the stored album art count.
        assertEquals(0, DownloadUtil.getCache(app()).getCacheSpace());
        assertEquals(0, DbAdapter.getInstance(app()).getPreCachedAlbumArtCount());

        // Without pruning, the second wait could be met by the first preload's SUCCEEDED record.
        WorkManager.getInstance(app()).pruneWork(); // the first preload's record
        cache.cacheVideo("vid-cia-101");
        VideoPlaybackTest.run(() -> preloads().stream().anyMatch(w -> w.getState() == WorkInfo.State.SUCCEEDED));
        assertTrue(DownloadUtil.getCache(app()).getCacheSpace() > 0);
    }

    @Test
    public void adbGuardStopsALoadThatDisallowsDebugging() throws Exception {
        PlayCourseVideoActivity lesson = open(LESSON);
        playing();
        // ADB is reported as enabled, then the same params are reloaded with debugging disallowed;
        // the error layout must appear and the player must stop wanting to play.
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        VdoInitParams params = ReflectionHelpers.getField(lesson, "params");
        ((VdoPlayer) ReflectionHelpers.getField(lesson, "player")).load(params.getBuilder().setAllowAdbDebugging(false).build());
        View error = lesson.findViewById(com.ralronia.aegis.R.id.rl_error_layout);
        VideoPlaybackTest.run(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(VideoPlaybackTest.text(lesson, com.ralronia.aegis.R.id.vdo_error_text).contains("1202"));
        assertFalse(VideoPlaybackTest.exo().getPlayWhenReady());
    }

    @Test
    public void playedLessonLeavesASessionAndTheWorkersUploadUsageAndCrashLogs() throws Exception {
        // as in a fresh process: the SDK's one-time start-up (which schedules the workers) runs again
        ReflectionHelpers.setStaticField(VdoCrashlytics.class, "initialized", false);
        ReflectionHelpers.setStaticField(VdoDownloadManager.class, "instance", null);
        ((Set<?>) ReflectionHelpers.getStaticField(ThreadChecker.class, "counted")).clear();
        // Records before this index came from earlier tests; only the ones added after it are
        // checked.
        int before = records().size();
        // The session record is expected to contain this JSON in Base64, so the check compares the
        // encoded text.
        String playbackInfo = Base64.getEncoder().encodeToString("{\"videoId\":\"vid-cma-101\"}".getBytes(StandardCharsets.UTF_8));
        open(LESSON);
        playing();
        // A thread that dies with an uncaught exception; its message must turn up in the uploaded
        // crash log.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash in a player thread");
        });
        crashing.start();
        crashing.join();
        screen.pause().stop().destroy();
        screen = null;

        // Both sync workers are unique work scheduled by the start-up above. Marking all their
        // constraints met runs them on the synchronous executor, after which each must report
        // SUCCEEDED.
        for (String work : new String[] {"vdo_crash_log_sync", "vdo_usage_log_sync"}) {
            WorkInfo info = WorkManager.getInstance(app()).getWorkInfosForUniqueWork(work).get().get(0);
            WorkManagerTestInitHelper.getTestDriver(app()).setAllConstraintsMet(info.getId());
            assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app()).getWorkInfoById(info.getId()).get().getState());
        }
        // records is called twice; each call asks the server afresh, and sublist bounds come from
        // those calls.
        List<String> added = records().subList(before, records().size());
        assertTrue(added.toString(), added.stream().anyMatch(r -> r.startsWith("session ") && r.contains(playbackInfo)));
        assertTrue(added.toString(), added.stream().anyMatch(r -> r.startsWith("/api/crash/log ") && r.contains("crash in a player thread")));
        // The usage log must name the player's load call that played the lesson.
        assertTrue(added.toString(), added.stream().anyMatch(r -> r.startsWith("/api/usage/log/ ") && r.contains("PlayerDelegate.load")));
    }
}
