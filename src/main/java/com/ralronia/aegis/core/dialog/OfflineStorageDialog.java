/*
 * Shows a bottom sheet that reports how much space saved videos use and lets the user delete them
 * all, or only those last played more than 7 or 30 days ago. On view creation it sets translated
 * labels and loads downloads through the download manager. The results go to updateView, which
 * drops ids already queued for deletion, builds a StorageStats and fills the size and count
 * fields. The delete icons act on the lists held by that StorageStats, so they are wired only once
 * loading has finished. The item named by the current_playing_media_id argument is not removed at
 * once: it is recorded in the database and handed to a delayed background worker instead.
 */
package com.ralronia.aegis.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralronia.aegis.R;
import com.ralronia.aegis.core.binding.ClearStorageBinding;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.workers.DeleteOfflineMediaWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OfflineStorageDialog extends BottomSheetDialogFragment {

    private ClearStorageBinding binding;
    private VdoDownloadManager downloadManager;
    private String currentMediaId;
    private StorageStats stats;
    /**
     * Ids still listed in the sheet, refilled by every updateView and pruned after each deletion.
     */
    private final List remainingIds = new ArrayList();
    /**
     * Despite its name, this holds the DownloadStatus objects passed to updateView, not ids, so
     * deleteSelected can recompute stats without querying again.
     */
    private final List allIds = new ArrayList();

    /**
     * Runs two nested asynchronous queries with empty Query objects, then merges their ids in
     * order and appends the second result to the first list before updating the view. Delete
     * listeners are set only here, so the icons do nothing until data has arrived.
     */
    public void loadDownloads() {
        VdoDownloadManager.Query query = new VdoDownloadManager.Query();

        final VdoDownloadManager.Query allDownloadsQuery = new VdoDownloadManager.Query();
        downloadManager.getSavedMediaItems(query, savedMediaItems -> downloadManager.query(allDownloadsQuery, (queriedItems) -> {
            List idsFiltered = new ArrayList();
            for (DownloadStatus item : savedMediaItems) {
                idsFiltered.add(item.mediaInfo.mediaId);
            }
            for (DownloadStatus item : queriedItems) {
                idsFiltered.add(item.mediaInfo.mediaId);
            }
            savedMediaItems.addAll(queriedItems);
            updateView(idsFiltered, savedMediaItems);
            setDeleteListeners();
        }));
    }

    @Override
    public int getTheme() {
        return R.style.NoBackgroundDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        // Opens the sheet fully expanded instead of peeking.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = ClearStorageBinding.inflate(inflater, container, false);

        int direction = requireActivity().getWindow().getDecorView().getLayoutDirection();

        binding.getRoot().setBackgroundResource(R.drawable.vdo_rounded_dialog);
        // Mirrors the activity's layout direction so right-to-left locales lay out the sheet the
        // same way.
        binding.getRoot().setLayoutDirection(direction);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        downloadManager = VdoDownloadManager.getInstance(requireContext());

        binding.closeIcon.setOnClickListener(v -> dismiss());

        // requireArguments throws if the fragment has no arguments. A missing key gives null, and
        // then no item is held back from immediate deletion.
        currentMediaId = requireArguments().getString("current_playing_media_id");

        // Apply translated strings
        String clearOfflineVideos = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "CLEAR_OFFLINE_VIDEOS", R.string.vdo_clear_storage);
        binding.titleView.setText(clearOfflineVideos);

        String manageYourSavedVideoFiles = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "MANAGE_YOUR_SAVED_VIDEO_FILES", R.string.vdo_manage_your_saved_video_files);
        binding.subtitleView.setText(manageYourSavedVideoFiles);

        String deleteVideosUnusedFromLast7Days = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "DELETE_VIDEOS_UNUSED_FROM_LAST_7_DAYS", R.string.vdo_delete_videos_unused_from_last_7_days);
        binding.lastSevenDaysView.setText(deleteVideosUnusedFromLast7Days);

        String savedFiles = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "SAVED_FILES", R.string.vdo_saved_file_s);
        binding.savedVideoView.setText(savedFiles);

        String usedSpace = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "USED_SPACE", R.string.vdo_used_space);
        binding.usedSpaceView.setText(usedSpace);

        String deleteVideosUnusedFromLastOneMonth = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "DELETE_VIDEOS_UNUSED_FROM_LAST_ONE_MONTH", R.string.vdo_delete_videos_unused_from_last_one_month);
        binding.deleteUnusedMonthView.setText(deleteVideosUnusedFromLastOneMonth);

        String deleteAllSavedVideos = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "DELETE_ALL_SAVED_VIDEOS", R.string.vdo_delete_all_saved_videos);
        binding.deleteAllVideosView.setText(deleteAllSavedVideos);

        // Called last, because updateView writes into the binding set up above.
        loadDownloads();
    }

    private List getPlayingMediaIds() {
        // Ids that already have a deletion entry, meaning they are scheduled for delayed removal.
        return DbAdapter.getInstance(requireContext()).getDeletionEntryIds();
    }

    /**
     * The deletion entry is written first, so the next updateView already hides the item. The
     * worker starts after a 30-minute delay and, if retried, backs off linearly in 30-minute
     * steps. Its tag includes the media id, so each item's job can be found separately.
     */
    public void scheduleDeletion(String mediaId) {
        markMediaDeleted(mediaId);

        Constraints constraints = new Constraints.Builder()
                .build();

        Data inputData = new Data.Builder()
                .putString("media_id", mediaId)
                .build();

        OneTimeWorkRequest deleteMediaWork = new OneTimeWorkRequest.Builder(DeleteOfflineMediaWorker.class)
                .addTag(String.format("deletingSavedMedia_%s", mediaId))
                .setConstraints(constraints)
                .setInputData(inputData)
                .setInitialDelay(30, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(requireContext())
                .enqueue(deleteMediaWork);
    }

    public void markMediaDeleted(String mediaId) {
        DbAdapter.getInstance(requireContext()).insertDeletionEntry(mediaId, true);
    }

    public void setDeleteListeners() {
        binding.deleteLast7Icon.setOnClickListener(view -> {
            // stats stays null until the first updateView, so taps made before loading finishes
            // are ignored.
            if (stats != null) {
                deleteSelected(stats.getIdsOlderThan7());
            }
        });

        binding.deleteLastMonthIcon.setOnClickListener(view -> {
            if (stats != null) {
                deleteSelected(stats.getIdsOlderThan30());
            }
        });

        binding.deleteAllIcon.setOnClickListener(view -> {
            if (stats != null) {
                deleteSelected(stats.getAllIds());
            }
        });
    }

    public void deleteSelected(List ids) {
        // intercept for current playing item
        if (currentMediaId != null && ids.contains(currentMediaId)) {
            ids.remove(currentMediaId);
            scheduleDeletion(currentMediaId);
        }

        downloadManager.remove((String[]) ids.toArray(new String[0]));
        remainingIds.removeAll(ids);
        // Copies are passed because updateView clears remainingIds and allIds before refilling
        // them from its arguments; passing the fields themselves would empty the data first.
        updateView(new ArrayList(remainingIds), new ArrayList(allIds));
    }

    public void updateView(List idsFiltered, List savedMediaItems) {
        // The list passed in is changed in place.
        idsFiltered.removeAll(getPlayingMediaIds()); // hide items already scheduled for deletion
        remainingIds.clear();
        remainingIds.addAll(idsFiltered);

        allIds.clear();
        allIds.addAll(savedMediaItems);

        // Last-played times are fetched only for the ids that remain visible; computeStats looks
        // up each item in this map.
        Map lastPlayedTimes = downloadManager.getMediaIdLastPlayedTimeMap((String[]) remainingIds.toArray(new String[0]));

        // A new StorageStats is built on every update, so its counters and lists start from zero.
        stats = new StorageStats(lastPlayedTimes);
        stats.computeStats(savedMediaItems, remainingIds); // on savedMediaItems which is all items

        binding.sevenDaySizeView.setText(stats.getSizeOlderThan7Text());
        binding.oneMonthSizeView.setText(stats.getSizeOlderThan30Text());
        binding.allSizeView.setText(stats.getTotalSizeText());
        binding.totalSizeView.setText(stats.getTotalSizeText());

        // Apply translated strings dynamically
        String video = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "VIDEO", R.string.vdo_video);
        String videos = PlayerUtils.INSTANCE.getTranslatedString(requireContext(), "VIDEOS", R.string.vdo_videos);

        binding.savedFilesCountView.setText(String.format("%s", stats.allMediaIds.size()));

        int numLastSevenDays = stats.olderThan7Ids.size();
        // Uses the singular word only for exactly one; zero gets the plural.
        binding.lastSevenDaysCountView.setText(String.format("%s %s", numLastSevenDays, numLastSevenDays == 1 ? video : videos));

        int numLastMonth = stats.olderThan30Ids.size();
        binding.lastMonthCountView.setText(String.format("%s %s", numLastMonth, numLastMonth == 1 ? video : videos));

        int numAll = stats.allMediaIds.size();
        binding.filesCountView.setText(String.format("%s %s", numAll, numAll == 1 ? video : videos));
    }

    // helper class to compute and display storage stats
    private static class StorageStats {

        /**
         * Maps media id to a Date, read in computeStats; ids without an entry count toward the
         * total but never toward an age bucket.
         */
        private final Map lastPlayedTimes;
        private final List allMediaIds = new ArrayList();
        private final List olderThan7Ids = new ArrayList();
        private final List olderThan30Ids = new ArrayList();
        private long totalBytes = 0;
        private long bytesOlderThan7 = 0;
        private long bytesOlderThan30 = 0;

        public StorageStats(Map lastPlayedTimes) {
            this.lastPlayedTimes = lastPlayedTimes;
        }

        public String getTotalSizeText() {
            return formatBytes(totalBytes);
        }

        public String getSizeOlderThan7Text() {
            return formatBytes(bytesOlderThan7);
        }

        public String getSizeOlderThan30Text() {
            return formatBytes(bytesOlderThan30);
        }

        /**
         * Only items whose id is in remainingIds are counted. An item last played 40 days ago
         * counts in both age buckets, so the 30-day bucket is always a subset of the 7-day one. An
         * item played 7 days and 20 hours ago gives days = 7, which is not greater than 7, so it
         * counts only in the total.
         */
        public void computeStats(List downloadStatuses, List remainingIds) {
            for (DownloadStatus ds : (List<DownloadStatus>) downloadStatuses) {
                if (!remainingIds.contains(ds.mediaInfo.mediaId)) { // use remaining ids
                    continue;
                }
                Date lastPlayed = (Date) this.lastPlayedTimes.get(ds.mediaInfo.mediaId);
                if (lastPlayed != null) {
                    long days = daysSince(lastPlayed);
                    if (days > 7) {
                        bytesOlderThan7 += ds.bytesDownloaded;
                        olderThan7Ids.add(ds.mediaInfo.mediaId);
                    }
                    if (days > 30) {
                        bytesOlderThan30 += ds.bytesDownloaded;
                        olderThan30Ids.add(ds.mediaInfo.mediaId);
                    }
                }

                totalBytes += ds.bytesDownloaded;
                allMediaIds.add(ds.mediaInfo.mediaId);
            }
        }

        /**
         * Returns the live list, so callers that remove from it change this object.
         */
        public List getIdsOlderThan7() {
            return olderThan7Ids;
        }

        public List getIdsOlderThan30() {
            return olderThan30Ids;
        }

        // Method to calculate the number of days since a given date
        private long daysSince(Date date) {
            // Get the current date
            Calendar calendar = Calendar.getInstance();
            // The current time is formatted and parsed back at second precision, which drops its
            // milliseconds before the difference is taken.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date now = null;
            try {
                now = dateFormat.parse(dateFormat.format(calendar.getTime()));
            } catch (ParseException e) {
                VdoUtils.logDebugMessage("csbsf", Log.getStackTraceString(e));
            }
            if (now == null) {
                // On a parse failure the age is taken as huge, so the item lands in both the 7-day
                // and 30-day buckets.
                return Integer.MAX_VALUE;
            }

            // Calculate the difference in milliseconds
            long diffInMillis = now.getTime() - date.getTime();

            // Convert milliseconds to days
            long diffInSeconds = diffInMillis / 1000;
            long diffInMinutes = diffInSeconds / 60;
            long diffInHours = diffInMinutes / 60;
            // Each step uses integer division, so partial days are dropped: 190 hours gives 7
            // days.
            return diffInHours / 24;
        }

        /**
         * Each unit is rounded from the already-rounded smaller one. For example, 5,000,000 bytes
         * gives 4883 KB, then round(4.77) = 5, so the result is "5.0 MB". The values are doubles,
         * so a ".0" suffix always appears.
         */
        public String formatBytes(long bytes) {
            double kB_rounded = Math.round(bytes / 1024.0);
            double mB_rounded = Math.round(kB_rounded / 1024.0);
            double gB_rounded = Math.round(mB_rounded / 1024.0);
            // Thresholds are binary: 1 GB means 1024^3 bytes, so anything under 1024^2 bytes is
            // shown in KB.
            if (bytes >= 1024L * 1024 * 1024) {
                return gB_rounded + " GB";
            }
            if (bytes >= 1024L * 1024) {
                return mB_rounded + " MB";
            } else {
                return kB_rounded + " KB";
            }
        }

        public List getAllIds() {
            return allMediaIds;
        }
    }
}
