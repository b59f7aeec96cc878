/*
 * Robolectric tests drive offline downloads end to end against a test server started once per
 * class. A lesson screen opens on a faked validated network. Its download button, or the SDK's
 * download manager called directly, enqueues media. A download service built by Robolectric then
 * performs the transfer. A shared listener turns each SDK callback into a string in events, and
 * tests poll that list to wait for queued, changed, completed, failed and deleted states. Helpers
 * read the SDK's download lists and the files under its offline directory to check what was kept
 * or removed. Activities opened through shown are torn down after each test.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronia.aegis.core.download.DownloadUtil;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.offline.DownloadSelections;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.OptionsDownloader;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.offline.exoplayer.VdoDownloadService;
import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.ActivityClass.CourseVideo.VideoViewModel;
import com.ralvitix.vgld.ActivityClass.download.DownloadedVideosActivity;
import com.ralvitix.vgld.Model.download.DownloadData;
import com.ralvitix.vgld.Utilities.AppController;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Offline downloads: the lesson's download button, the downloads screen, offline playback, delete, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlaybackTest.ShadowWidevine.class)
public class OfflineDownloadTest {
    /**
     * These are curriculum ids: openLesson passes them as the "curriculumId" extra, and options
     * also passes them when asking the view model for a download OTP.
     */
    static final int CLEAR_LESSON = 111, DRM_LESSON = 122; // vid-cma-101 (clear), vid-cma-103 (Widevine) of CMA Part 1

    /** What the SDK tells its listeners, in order. */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each entry starts with the event name and media id, so has can match on a prefix. Changed
     * entries add the status and percent, and failed entries add the reason code and description.
     */
    final VdoDownloadManager.EventListener recorder = new VdoDownloadManager.EventListener() {
        public void onQueued(String id, DownloadStatus s) { events.add("queued " + id); }
        public void onChanged(String id, DownloadStatus s) { events.add("changed " + id + " " + s.status + " " + s.downloadPercent); }
        public void onCompleted(String id, DownloadStatus s) { events.add("completed " + id); }
        public void onFailed(String id, DownloadStatus s) { events.add("failed " + id + " " + s.reason + " " + s.reasonDescription); }
        public void onDeleted(String id) { events.add("deleted " + id); }
    };

    /** The screens a test opened: closed after it (their player views and listeners outlive a test otherwise). */
    final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The server is static and started before any test, so every test in the class shares it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy in lifecycle order. downloadClearLesson
        // clears the list after calling this early, so a screen is not destroyed twice.
        screens.forEach(c -> c.pause().stop().destroy());
    }

    <T extends Activity> T shown(ActivityController<T> screen) {
        // The controller is recorded first, then setup takes the activity through create, start
        // and resume before it is returned.
        screens.add(screen);
        return screen.setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This is a prefix match. For example, "failed vid-cma-103 " plus the licence error code
     * matches a failure line whatever its description says.
     */
    boolean has(String prefix) {
        return events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /** Asha, signed in on a validated network (media3 downloads wait for one), on the lesson's screen. */
    PlayCourseVideoActivity openLesson(int lesson) throws Exception {
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        VideoPlaybackTest.decoders();
        // The active network gets the internet and validated capabilities. Without them the
        // downloader would keep waiting and the transfer would never start.
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        // The manager is a singleton, so the recorder is added to it on each open.
        VdoDownloadManager.getInstance(app()).addEventListener(recorder);
        // the SDK's download manager lives as long as the JVM, its network watcher may belong to an earlier test: it looks again
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(DownloadUtil.getDownloadManager(app()), "requirementsWatcher"), "checkRequirements");
        PlayCourseVideoActivity screen = shown(Robolectric.buildActivity(PlayCourseVideoActivity.class,
                new Intent(app(), PlayCourseVideoActivity.class).putExtra("curriculumId", lesson)));
        // Text in the title shows the lesson details have loaded, so the download button has
        // something to act on.
        VideoPlaybackTest.run(() -> ((TextView) screen.findViewById(R.id.video_title)).length() > 0);
        return screen;
    }

    /** Asha taps the lesson's download button. */
    PlayCourseVideoActivity tapDownload(int lesson) throws Exception {
        PlayCourseVideoActivity screen = openLesson(lesson);
        screen.findViewById(R.id.downloadBtn).performClick();
        return screen;
    }

    /** The lesson's download options, from the OTP the app's own call gets (the screen's own enqueue left out). */
    DownloadOptions options(int lesson) throws Exception {
        PlayCourseVideoActivity screen = openLesson(lesson);
        // The screen's own observer is removed before the OTP request. That way the arriving
        // download data does not also start the screen's enqueue.
        VideoViewModel vm = new ViewModelProvider(screen).get(VideoViewModel.class);
        vm.getDownloadData().removeObservers(screen);
        vm.getDownloadOtp(screen, lesson);
        VideoPlaybackTest.run(() -> vm.getDownloadData().getValue() != null);
        // The one-element array gives the anonymous callback a slot it can write. The test thread
        // polls that slot until it is filled.
        DownloadOptions[] got = {null};
        new OptionsDownloader(app()).downloadOptionsWithOtp(vm.getDownloadData().getValue().getOtp(),
                vm.getDownloadData().getValue().getPlaybackInfo(), null, new OptionsDownloader.Callback() {
                    public void onOptionsReceived(DownloadOptions o) { got[0] = o; }
                    public void onOptionsNotReceived(ErrorDescription e) { throw new AssertionError(e.getDisplayErrorMessage()); }
                });
        VideoPlaybackTest.run(() -> got[0] != null);
        return got[0];
    }

    /** A request for the first video and the first audio track of the options. */
    static DownloadRequest request(DownloadOptions o) {
        // The loop walks backwards, so the lowest index of each type wins. For example, tracks
        // typed [audio, video, video] give video = 1 and audio = 0. A type with no track leaves
        // -1.
        int video = -1, audio = -1;
        for (int i = o.availableTracks.length - 1; i >= 0; i--) {
            if (o.availableTracks[i].type == Track.TYPE_VIDEO) video = i;
            if (o.availableTracks[i].type == Track.TYPE_AUDIO) audio = i;
        }
        return new DownloadRequest.Builder(new DownloadSelections(o, new int[] {video, audio})).build();
    }

    /** The SDK's licensed downloads (query) or its saved-offline ones (getSavedMediaItems). */
    static List<DownloadStatus> list(boolean savedOffline) throws InterruptedException {
        // Both SDK calls answer through a callback. The first list delivered is collected here and
        // returned once run sees it.
        List<List<DownloadStatus>> out = new ArrayList<>();
        VdoDownloadManager.Query all = new VdoDownloadManager.Query();
        if (savedOffline) {
            VdoDownloadManager.getInstance(app()).getSavedMediaItems(all, out::add);
        } else {
            VdoDownloadManager.getInstance(app()).query(all, out::add);
        }
        VideoPlaybackTest.run(() -> !out.isEmpty());
        return out.get(0);
    }

    /** Downloads the clear lesson from its screen (left before it completes, or not); the download service runs as the system would start it. */
    PlayCourseVideoActivity downloadClearLesson(boolean leave) throws Exception {
        PlayCourseVideoActivity screen = tapDownload(CLEAR_LESSON);
        // The download button does not run the service itself. The test waits until the app has
        // asked for a service start, then takes that intent.
        VideoPlaybackTest.run(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent start = shadowOf(app()).getNextStartedService();
        // When leave is set, every screen is closed before the service runs, so the completion
        // arrives with no lesson screen open. Clearing the list stops the @After hook from closing
        // them again.
        if (leave) {
            closeScreens();
            screens.clear();
        }
        assertEquals(VdoDownloadService.class.getName(), start.getComponent().getClassName());
        // The service is built from the very intent the app sent, then created and given one start
        // command with flags 0 and start id 1.
        ServiceController<VdoDownloadService> service = Robolectric.buildService(VdoDownloadService.class, start).create().startCommand(0, 1);
        VideoPlaybackTest.run(() -> has("completed vid-cma-101"));
        service.destroy(); // idle: the service stops itself
        return screen;
    }

    /** The files the SDK keeps for its downloads (media segments, poster, captions; not the playback cache beside them). */
    static List<String> offlineFiles() throws IOException {
        File dir = DownloadUtil.getOfflineDir(app());
        // A missing offline directory yields an empty list. Tests can then compare against an
        // empty list even when nothing was ever saved.
        if (!dir.exists()) {
            return Collections.emptyList();
        }
        try (Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
            // && binds tighter than ||, so only the exoplayer entries must end in .exo. Any path
            // containing /posters/ or /captions/ counts. The directories themselves lack the
            // trailing slash and are left out.
            return walk.map(java.nio.file.Path::toString)
                    .filter(p -> p.contains("/exoplayer/") && p.endsWith(".exo") || p.contains("/posters/") || p.contains("/captions/")).collect(Collectors.toList());
        }
    }

    /** Every connection of this JVM goes to a closed port: the servers are unreachable until the returned selector is put back. */
    static ProxySelector serversUnreachable() {
        // The previous selector is returned so the caller can put it back in a finally block.
        // Otherwise every later test would stay offline.
        ProxySelector was = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its scheme or host, is sent through an HTTP proxy on a local
                // port, so no request reaches a real server.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        return was;
    }

    @Test
    public void clearLessonDownloadsIsListedPlaysOfflineAndIsDeleted() throws Exception {
        PlayCourseVideoActivity lesson = downloadClearLesson(false);
        // Only events before the completion are searched. This requires at least one changed entry
        // with status 3 for this media before it completed.
        int done = events.indexOf("completed vid-cma-101");
        assertTrue(events.toString(), events.subList(0, done).stream().anyMatch(e -> e.startsWith("changed vid-cma-101 3 ")));
        assertEquals(View.GONE, lesson.findViewById(R.id.progressBarDownload).getVisibility());
        // Robolectric's shadow records which resource the drawable came from. This shows the icon
        // was switched to the downloaded one.
        assertEquals(R.drawable.downloaded_ic, shadowOf(((ImageView) lesson.findViewById(R.id.downloadIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("Downloading completed", AppStartTest.toastText());
        assertFalse(offlineFiles().isEmpty());

        // A new downloads screen reads the stored list, so the finished lesson must appear as its
        // first row.
        DownloadedVideosActivity downloads = shown(Robolectric.buildActivity(DownloadedVideosActivity.class));
        RecyclerView list = downloads.findViewById(R.id.downloadedList);
        VideoPlaybackTest.run(() -> list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Introduction to Budgeting", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("isOffline", false));
        ProxySelector online = serversUnreachable();
        try {
            // Checking first that the manifest cannot be fetched shows the playback that follows
            // works without the servers.
            assertThrows(IOException.class, () -> TestServer.call("GET", "https://dev.ralronia.com/media/vid-cma-101/manifest.mpd"));
            // This controller is not added to screens. It is destroyed inside the try, before the
            // real selector is put back.
            ActivityController<PlayCourseVideoActivity> offline = Robolectric.buildActivity(PlayCourseVideoActivity.class, play).setup();
            VideoPlaybackTest.surfaceCreated(offline.get());
            SdkJobsTest.playing();
            assertTrue(VideoPlaybackTest.exo().getCurrentMediaItem().mediaId.contains("vid-cma-101"));
            offline.pause().stop().destroy();
        } finally {
            ProxySelector.setDefault(online);
        }

        // Deleting goes through a confirmation dialog, and only its positive button removes the
        // download.
        row.findViewById(R.id.deleteIcon).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VideoPlaybackTest.run(() -> has("deleted vid-cma-101"));
        // After the delete, the adapter, the empty-state text, the app's stored list, the media3
        // index and the files on disk must all agree that nothing is left.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.recordText).getVisibility());
        assertTrue(DownloadData.getDownloadedList(app()).isEmpty());
        assertNull(DownloadUtil.getDownloadManager(app()).getDownloadIndex().getDownload("vid-cma-101"));
        assertEquals(Collections.emptyList(), offlineFiles());
    }

    @Test
    public void drmLessonDownloadFailsWithTheLicenceRefusalShown() throws Exception {
        // Licence requests are counted first, so the later assertion proves this download made at
        // least one new one.
        long asked = SdkJobsTest.records().stream().filter(r -> r.startsWith("licence ")).count();
        PlayCourseVideoActivity lesson = tapDownload(DRM_LESSON);
        VideoPlaybackTest.run(() -> has("failed vid-cma-103"));
        assertTrue(SdkJobsTest.records().stream().filter(r -> r.startsWith("licence ")).count() > asked);
        String failed = events.stream().filter(e -> e.startsWith("failed")).findFirst().get();
        assertTrue(failed, failed.startsWith("failed vid-cma-103 " + VdoDownloadManager.ERROR_LICENSE + " "));
        assertEquals("Download failed", AppStartTest.toastText());
        assertEquals(View.GONE, lesson.findViewById(R.id.progressBarDownload).getVisibility());
        // A failed DRM download must never reach the download service.
        assertNull(shadowOf(app()).peekNextStartedService());
        assertTrue(DownloadData.getDownloadedList(app()).isEmpty());
    }

    @Test
    public void aSecondDownloadWhileTheFirstIsPreparedKeepsEachOnesLicenceMode() throws Exception {
        // Both sets of options are fetched before anything is enqueued, and the DRM screen is
        // closed between the two fetches.
        DownloadOptions drm = options(DRM_LESSON);
        closeScreens();
        screens.clear();
        DownloadOptions clear = options(CLEAR_LESSON);
        VdoDownloadManager sdk = VdoDownloadManager.getInstance(app());
        // The DRM request uses enqueueV2 and the clear one uses saveOffline. The clear one is
        // queued while the first is still being prepared.
        sdk.enqueueV2(request(drm));
        sdk.saveOffline(request(clear)); // while the first is still being prepared
        // The test waits for both outcomes: the DRM download failing and a service start requested
        // for the clear one.
        VideoPlaybackTest.run(() -> has("failed vid-cma-103") && shadowOf(app()).peekNextStartedService() != null);
        ServiceController<VdoDownloadService> service =
                Robolectric.buildService(VdoDownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        VideoPlaybackTest.run(() -> has("completed vid-cma-101"));
        service.destroy();
        assertTrue(events.toString(), has("failed vid-cma-103 " + VdoDownloadManager.ERROR_LICENSE + " "));
        List<DownloadStatus> saved = list(true);
        assertEquals(1, saved.size());
        assertEquals("vid-cma-101", saved.get(0).mediaInfo.mediaId);
        // The saved-offline item shows only in getSavedMediaItems and not in the licensed query
        // list. This shows each request kept its own mode.
        assertTrue(list(false).isEmpty());
        assertFalse(saved.get(0).isExpired(app())); // no offline licence: nothing to expire

        // Removing by media id must delete the saved item's entry and its files, just as the
        // screen's delete does.
        sdk.remove("vid-cma-101");
        VideoPlaybackTest.run(() -> has("deleted vid-cma-101"));
        assertTrue(list(true).isEmpty());
        assertEquals(Collections.emptyList(), offlineFiles());
    }

    @Test
    public void aDownloadCompletedAfterItsScreenIsLeftIsListedAndLogoutRemovesIt() throws Exception {
        // The download finishes after the lesson screen is gone. The downloads screen must still
        // list it.
        downloadClearLesson(true);
        DownloadedVideosActivity downloads = shown(Robolectric.buildActivity(DownloadedVideosActivity.class));
        RecyclerView list = downloads.findViewById(R.id.downloadedList);
        VideoPlaybackTest.run(() -> list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Introduction to Budgeting", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.title)).getText().toString());
        // Logging out must remove downloads too. The test waits for the SDK's deleted event, then
        // checks the stored list and the files.
        AppController.getInstance().invalidateUser();
        VideoPlaybackTest.run(() -> has("deleted vid-cma-101"));
        assertTrue(DownloadData.getDownloadedList(app()).isEmpty());
        assertEquals(Collections.emptyList(), offlineFiles());
    }
}
