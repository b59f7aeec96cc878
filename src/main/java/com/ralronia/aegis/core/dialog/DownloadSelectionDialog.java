/*
 * Bottom sheet that, once its view exists, asks the app's save-offline listener for a persistable
 * credential on a worker thread. Back on the main thread it fetches the download options with that
 * credential or with the playback token. showOptions adds one radio button per video or audio
 * track, tagged with the track's index, and the Download button passes the checked indices, the
 * options and the enqueue flag to OptionSelectedListener. A null binding marks a destroyed view,
 * and each later UI step checks for it.
 */
package com.ralronia.aegis.core.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralronia.aegis.R;
import com.ralronia.aegis.core.binding.BottomSheetOptionSelectorBinding;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.OptionsDownloader;
import com.ralronia.aegis.ui.view.VdoPlayerUIFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet that loads the download options of the playing video and lets the user pick a video and an
 * audio track. With a persistable credential from the app's save-offline listener the download is
 * licensed ({@code enqueue} true), else it is saved offline with the current credential.
 */
public class DownloadSelectionDialog extends BottomSheetDialogFragment {
    private static final String TAG = "DownloadSelection";

    /**
     * Called once per Download click with the availableTracks indices of the checked buttons,
     * video first.
     */
    public interface OptionSelectedListener {
        void onOptionSelected(DownloadOptions options, int[] selectedIndices, boolean enqueue);
    }

    /**
     * These values are held only in fields and not in a Bundle, so a fragment recreated by the
     * system has them all null. onViewCreated dismisses the sheet in that case.
     */
    private String token;
    private String playbackInfo;
    private String customPlayerId;
    private OptionSelectedListener listener;
    private VdoPlayerUIFragment.OnSaveOfflineListenerV2 offlineListenerV2;
    private VdoPlayerUIFragment.OnSaveOfflineListener offlineListener;

    private BottomSheetOptionSelectorBinding binding;
    private OptionsDownloader optionsDownloader;
    private DownloadOptions options;
    /**
     * True when the options were fetched with a persistable credential from the app. It is handed
     * on with the selection.
     */
    private boolean enqueue;

    public DownloadSelectionDialog() {
    }

    public DownloadSelectionDialog(String token, String playbackInfo, String customPlayerId,
                                   OptionSelectedListener listener,
                                   VdoPlayerUIFragment.OnSaveOfflineListenerV2 offlineListenerV2,
                                   VdoPlayerUIFragment.OnSaveOfflineListener offlineListener) {
        this.token = token;
        this.playbackInfo = playbackInfo;
        this.customPlayerId = customPlayerId;
        this.listener = listener;
        this.offlineListenerV2 = offlineListenerV2;
        this.offlineListener = offlineListener;
    }

    @Override
    public int getTheme() {
        return R.style.NoBackgroundDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = BottomSheetOptionSelectorBinding.inflate(inflater, container, false);
        binding.getRoot().setBackgroundResource(R.drawable.vdo_rounded_dialog);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.closeButton.setOnClickListener(v -> dismiss());
        binding.downloadButton.setOnClickListener(v -> onDownloadClicked());
        if (listener == null) {
            // restored by the fragment manager without its arguments
            dismiss();
            return;
        }
        // Hides the content and disables Download until either options or an error arrive.
        showProgress(true);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // the app's listener may ask its server: off the main thread
        new Thread(() -> {
            String persistable = retrievePersistableCredential();
            // Posting to the main looper runs loadOptions on the UI thread. The view may be gone
            // by then, which loadOptions checks.
            mainHandler.post(() -> loadOptions(persistable));
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a pending options request so that its result does not arrive for a
        // destroyed view. The callbacks also check binding.
        if (optionsDownloader != null) {
            optionsDownloader.cancel();
        }
        // Null marks the view as gone for the checks in loadOptions, showOptions and showError.
        binding = null;
    }

    /**
     * Runs on the worker thread. The V2 listener takes precedence and receives the raw
     * playbackInfo, while the older listener receives the video id decoded from it. Exceptions
     * from either are logged and treated as no credential, so the result is null.
     */
    private String retrievePersistableCredential() {
        try {
            if (offlineListenerV2 != null) {
                return offlineListenerV2.retrievePersistableToken(playbackInfo);
            }
            if (offlineListener != null) {
                return offlineListener.retrievePersistableOtp(VdoUtils.decodeVideoId(playbackInfo));
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    private void loadOptions(String persistable) {
        if (binding == null) {
            return;
        }
        // A null or empty credential means the app offers none. The options are then fetched with
        // the playback token, and enqueue stays false.
        enqueue = !VdoUtils.isNullOrEmpty(persistable);
        String credential = enqueue ? persistable : token;
        optionsDownloader = new OptionsDownloader(requireContext());
        OptionsDownloader.Callback callback = new OptionsDownloader.Callback() {
            @Override
            public void onOptionsReceived(DownloadOptions downloadOptions) {
                showOptions(downloadOptions);
            }

            @Override
            public void onOptionsNotReceived(ErrorDescription error) {
                showError(error.errorMsg);
            }
        };
        try {
            // A JWT-shaped credential goes to the token call with the video id decoded from
            // playbackInfo. Any other credential is sent as an OTP together with the whole
            // playbackInfo.
            if (VdoUtils.isJwtFormat(credential)) {
                optionsDownloader.downloadOptionsWithToken(credential, VdoUtils.decodeVideoId(playbackInfo),
                        customPlayerId, callback);
            } else {
                optionsDownloader.downloadOptionsWithOtp(credential, playbackInfo, customPlayerId, callback);
            }
        } catch (Exception e) {
            // Errors thrown while the request is being started show in the message view, just like
            // a failed response.
            showError(e.getMessage());
        }
    }

    private void showOptions(DownloadOptions downloadOptions) {
        if (binding == null) {
            return;
        }
        options = downloadOptions;
        showProgress(false);
        // Bitrate of the first audio track, or 0 when there is none. It is passed to
        // formatTrackLabel for video labels only, and audio labels get 0.
        int audioBitrate = 0;
        for (Track track : downloadOptions.availableTracks) {
            if (track.type == Track.TYPE_AUDIO) {
                audioBitrate = track.bitrate;
                break;
            }
        }
        // Tracks of other types are skipped. The tag still stores i, the position in the full
        // availableTracks array, so the indices sent later point into that array and not into
        // either group.
        for (int i = 0; i < downloadOptions.availableTracks.length; i++) {
            Track track = downloadOptions.availableTracks[i];
            RadioGroup group = track.type == Track.TYPE_VIDEO ? binding.videoGroup
                    : track.type == Track.TYPE_AUDIO ? binding.audioGroup : null;
            if (group == null) {
                continue;
            }
            RadioButton button = new RadioButton(requireContext());
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(PlayerUtils.formatTrackLabel(track,
                    track.type == Track.TYPE_VIDEO ? audioBitrate : 0, downloadOptions.mediaInfo.duration));
            group.addView(button);
            // The first button added to each group is checked, so every non-empty group starts
            // with a selection.
            if (group.getCheckedRadioButtonId() == View.NO_ID) {
                group.check(button.getId());
            }
        }
        binding.videoTracksText.setVisibility(binding.videoGroup.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        binding.audioTracksText.setVisibility(binding.audioGroup.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // Download is enabled only when at least one track button exists. showProgress disabled it
        // beforehand.
        binding.downloadButton.setEnabled(binding.videoGroup.getChildCount() + binding.audioGroup.getChildCount() > 0);
    }

    private void onDownloadClicked() {
        // Clicks before the options arrive do nothing.
        if (options == null) {
            return;
        }
        List<Integer> picked = new ArrayList<>();
        // The video group is read before the audio group, so the array holds at most two indices
        // in that order. For example, [2, 5] stands for the third and sixth tracks.
        for (RadioGroup group : new RadioGroup[]{binding.videoGroup, binding.audioGroup}) {
            int checked = group.getCheckedRadioButtonId();
            if (checked != View.NO_ID) {
                picked.add((Integer) group.findViewById(checked).getTag());
            }
        }
        int[] indices = new int[picked.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = picked.get(i);
        }
        listener.onOptionSelected(options, indices, enqueue);
        dismiss();
    }

    private void showError(String message) {
        if (binding == null) {
            return;
        }
        showProgress(false);
        binding.messageText.setText(message);
        binding.messageText.setVisibility(View.VISIBLE);
    }

    private void showProgress(boolean loading) {
        binding.progressLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.contentLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Download is disabled in both states. showOptions enables it again once buttons exist,
        // while an error leaves it disabled.
        binding.downloadButton.setEnabled(false);
    }
}
