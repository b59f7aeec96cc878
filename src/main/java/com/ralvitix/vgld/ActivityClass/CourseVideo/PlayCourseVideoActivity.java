/*
 * Plays a course lesson in the VdoPlayerUIFragment and, when online, lists the other lessons and
 * lets the user download the current one. Online, the lesson response supplies the title, the OTP
 * params and the media id. Offline, the params come from the stored id in the intent, and the list
 * and download controls are hidden. Playback starts only once both the player (from
 * onInitializationSuccess) and the params exist, and whichever arrives second calls play. Download
 * events from VdoDownloadManager drive the download icon and progress bar through showStatus,
 * which ignores any media other than downloadId.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Adapter.VideoAdapter;
import com.ralvitix.vgld.Model.Activity.CourseVideo.PlayCourseModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.UserInCourseCurriculumVM;
import com.ralvitix.vgld.Model.download.DownloadModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.databinding.ActivityPlayCourseVideoBinding;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.offline.DownloadSelections;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.OptionsDownloader;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.player.PlayerHost;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.ui.view.VdoPlayerUIFragment;

import java.util.Arrays;
import java.util.List;

public class PlayCourseVideoActivity extends AppCompatActivity implements PlayerHost.InitializationListener,
        onVideoClick, OptionsDownloader.Callback, VdoDownloadManager.EventListener {

    ActivityPlayCourseVideoBinding binding;
    VideoViewModel videoViewModel;
    VdoPlayerUIFragment playerFragment;
    VdoPlayer player;
    VdoInitParams params;
    String title, downloadId;
    int curriculumId;
    boolean isOffline, initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlayCourseVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        playerFragment = (VdoPlayerUIFragment) getSupportFragmentManager().findFragmentById(R.id.vdo_player_fragment);
        curriculumId = getIntent().getIntExtra("curriculumId", 0);
        isOffline = getIntent().getBooleanExtra("isOffline", false);
        binding.back.setOnClickListener(view -> onBackPressed());
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));

        // The offline path returns before the view model, download button and download listener
        // are set up, which is why onDestroy removes the listener only when online.
        if (isOffline) {
            binding.videoTitle.setText(getIntent().getStringExtra("title"));
            binding.relativeLayout.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.GONE);
            params = VdoInitParams.createParamsForOffline(getIntent().getStringExtra("ralroNiaId"));
            return;
        }

        videoViewModel = new ViewModelProvider(this).get(VideoViewModel.class);
        // Runs for the first lesson and again after each clickedId fetch, so the title, params and
        // download state are replaced with each new lesson.
        videoViewModel.getData().observe(this, response -> {
            PlayCourseModel model = new Gson().fromJson(response.toString(), PlayCourseModel.class);
            title = model.getLecturename();
            binding.videoTitle.setText(title);
            params = VdoInitParams.createParamsWithOtp(model.getOtp(), model.getPlaybackInfo());
            // play does nothing if the player is not initialized yet; onInitializationSuccess then
            // loads these params.
            play();
            setList();
            showDownloadState(model.getVdocipherid());
        });
        videoViewModel.getDownloadData().observe(this, data -> {
            if (data != null) {
                // The download OTP response starts an options fetch, and onOptionsReceived then
                // picks the tracks and enqueues the download.
                new OptionsDownloader(this).downloadOptionsWithOtp(data.getOtp(), data.getPlaybackInfo(), null, this);
            }
        });
        binding.downloadBtn.setOnClickListener(view -> {
            // A non-null downloadId means this lesson already has a known download, so the tap is
            // ignored. showStatus clears the id on failure, which lets the user try again.
            if (downloadId == null) {
                AppController.getInstance().getDownloadManager(this); // it lists the completed download and toasts how it ends
                videoViewModel.getDownloadOtp(this, curriculumId);
            }
        });
        VdoDownloadManager.getInstance(this).addEventListener(this);
        fetchLesson();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag limits initialize to the first start; later starts after onStop do not
        // initialize the fragment again.
        if (!initialized) { // the player fragment's views exist from here on
            initialized = true;
            playerFragment.initialize(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (!isOffline) {
            VdoDownloadManager.getInstance(this).removeEventListener(this);
        }
        super.onDestroy();
    }

    private void fetchLesson() {
        // The result arrives through the getData observer set up in onCreate.
        videoViewModel.fetchData(0, ApiDataUrl.videoCipher + curriculumId, null, this);
    }

    private void play() {
        // The player comes from fragment initialization and the params from the lesson response or
        // the intent; the two can arrive in either order.
        if (player != null && params != null) {
            player.load(params);
        }
    }

    private void setList() {
        List<UserInCourseCurriculumVM> lessons = AppController.getInstance().getCourseCurriculum();
        // from recently viewed the stored lessons belong to no known section
        boolean empty = getIntent().getBooleanExtra("isTrue", false) || lessons == null || lessons.isEmpty();
        // With isTrue set, or with no stored lessons, the no-record text replaces the list.
        binding.noRecord.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            binding.recycler.setAdapter(new VideoAdapter(curriculumId, lessons,
                    AppController.getInstance().getCourseSelections(), this, this, this));
        }
    }

    private void showDownloadState(String mediaId) {
        // The reset comes first, so the button is usable for the new lesson until the query finds
        // an existing download. A null or empty id stops here, which is how onDeleted and a failed
        // enqueue clear the state.
        downloadId = null;
        binding.downloadIcon.setImageResource(R.drawable.ic_download);
        binding.progressBarDownload.setVisibility(View.GONE);
        if (mediaId == null || mediaId.isEmpty()) {
            return;
        }
        VdoDownloadManager.getInstance(this).query(new VdoDownloadManager.Query().setFilterByMediaId(mediaId), result -> {
            // A query with no results leaves downloadId null. For each result, the id is taken
            // from the status itself before showStatus is called, so the id check in showStatus
            // passes.
            for (DownloadStatus status : result) {
                downloadId = status.mediaInfo.mediaId;
                showStatus(downloadId, status);
            }
        });
    }

    private void showStatus(String mediaId, DownloadStatus status) {
        // Events for other media, or events that arrive after the state was reset, are ignored.
        if (!mediaId.equals(downloadId)) {
            return;
        }
        boolean done = status.status == VdoDownloadManager.STATUS_COMPLETED;
        boolean failed = status.status == VdoDownloadManager.STATUS_FAILED;
        // The bar shows only while the download is neither completed nor failed, for example while
        // it is queued or downloading at its current percent.
        binding.progressBarDownload.setVisibility(done || failed ? View.GONE : View.VISIBLE);
        binding.progressBarDownload.setProgress(status.downloadPercent);
        binding.downloadIcon.setImageResource(done ? R.drawable.downloaded_ic : R.drawable.ic_download);
        if (failed) {
            // Clearing the id lets the download button start a new attempt.
            downloadId = null;
        }
    }

    @Override
    public void clickedId(int id) {
        curriculumId = id;
        fetchLesson();
    }

    @Override
    public void onInitializationSuccess(PlayerHost playerHost, VdoPlayer vdoPlayer, boolean playbackRestored) {
        player = vdoPlayer;
        // When the fragment restored an earlier session, the params are not loaded again; they are
        // loaded only when nothing was restored.
        if (!playbackRestored) {
            play();
        }
    }

    @Override
    public void onInitializationFailure(PlayerHost playerHost, ErrorDescription errorDescription) {
        CustomToastHelper.showCustomToast(this, errorDescription.getDisplayErrorMessage());
    }

    @Override
    public void onDeInitializationSuccess() {
        player = null;
    }

    @Override
    public void onOptionsReceived(DownloadOptions options) {
        // Walking backwards leaves each slot at the lowest matching index. For tracks [audio,
        // video, video], the loop sets video to 2 and then 1, and audio to 0, giving {1, 0}. Slots
        // still at -1 are filtered out, so media without audio selects only its video track.
        int[] first = {-1, -1}; // the first video and the first audio track
        for (int i = options.availableTracks.length - 1; i >= 0; i--) {
            int type = options.availableTracks[i].type;
            if (type == Track.TYPE_VIDEO) first[0] = i;
            if (type == Track.TYPE_AUDIO) first[1] = i;
        }
        DownloadSelections selections = new DownloadSelections(options, Arrays.stream(first).filter(i -> i >= 0).toArray());
        AppController.getInstance().getDownloadManager(this).addPending(new DownloadModel(options.mediaId, title, curriculumId));
        // Set before enqueueing, so onQueued and the later events for this media pass the id check
        // in showStatus.
        downloadId = options.mediaId;
        binding.progressBarDownload.setVisibility(View.VISIBLE);
        try {
            VdoDownloadManager.getInstance(this).enqueueV2(new DownloadRequest.Builder(selections).setNotificationTitle(title).build());
        } catch (IllegalArgumentException | IllegalStateException e) {
            // Resets downloadId and hides the progress bar, so the button works again.
            showDownloadState(null);
            CustomToastHelper.showCustomToast(this, getString(R.string.download_failed));
        }
    }

    @Override
    public void onOptionsNotReceived(ErrorDescription error) {
        CustomToastHelper.showCustomToast(this, error.getDisplayErrorMessage());
    }

    @Override
    public void onQueued(String mediaId, DownloadStatus downloadStatus) {
        showStatus(mediaId, downloadStatus);
    }

    @Override
    public void onChanged(String mediaId, DownloadStatus downloadStatus) {
        showStatus(mediaId, downloadStatus);
    }

    @Override
    public void onCompleted(String mediaId, DownloadStatus downloadStatus) {
        showStatus(mediaId, downloadStatus);
    }

    @Override
    public void onFailed(String mediaId, DownloadStatus downloadStatus) {
        showStatus(mediaId, downloadStatus);
    }

    @Override
    public void onDeleted(String mediaId) {
        // Only the deletion of the shown lesson's download resets the icon.
        if (mediaId.equals(downloadId)) {
            showDownloadState(null);
        }
    }
}
