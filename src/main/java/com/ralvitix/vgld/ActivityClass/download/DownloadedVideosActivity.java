/*
 * Lists videos stored for offline viewing and lets the user play or delete them. The list comes
 * from DownloadData and is shared by the downloadedList field and the adapter. Play opens
 * PlayCourseVideoActivity in offline mode. Delete asks for confirmation, then stores and shows the
 * reduced list. playGif switches between the list and an empty-state text, and onResume reloads
 * everything.
 */
package com.ralvitix.vgld.ActivityClass.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.ActivityClass.CourseVideo.PlayCourseVideoActivity;
import com.ralvitix.vgld.AdapterClass.downlaod.DownloadedAdapter;
import com.ralvitix.vgld.Interface.DownloadItemCallBack;
import com.ralvitix.vgld.Model.download.DownloadData;
import com.ralvitix.vgld.Model.download.DownloadModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.databinding.ActivityDownloadedVideosBinding;

import java.util.List;

public class DownloadedVideosActivity extends AppCompatActivity {
    ActivityDownloadedVideosBinding binding;
    /**
     * Positions from the adapter callbacks index into this field, so it must be the same list last
     * passed to updateList.
     */
    List<DownloadModel> downloadedList;

    DownloadedAdapter downloadedListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDownloadedVideosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        downloadedList = DownloadData.getDownloadedList(this);
        binding.back.setOnClickListener(v -> onBackPressed());
        AppController.getInstance().getDownloadManager(this);
        setupAdapter();
        playGif(downloadedList.isEmpty());
    }

    /**
     * true means nothing to show: the text is shown and the list hidden; false does the reverse.
     */
    void playGif(boolean play) {
        if (play) {
            binding.recordText.setVisibility(View.VISIBLE);
            binding.downloadedList.setVisibility(View.GONE);
        } else {
            binding.downloadedList.setVisibility(View.VISIBLE);
            binding.recordText.setVisibility(View.GONE);
        }

    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        downloadedListAdapter = new DownloadedAdapter(this, downloadedList, new DownloadItemCallBack() {

            @Override
            public void onPlay(int position) {
                DownloadModel downloadModel = downloadedList.get(position);
                Intent intent = new Intent(DownloadedVideosActivity.this, PlayCourseVideoActivity.class);
                // The player receives the video id, the offline flag, the title and the curriculum
                // id under these extra keys.
                intent.putExtra("ralroNiaId", downloadModel.getVideoId());
                intent.putExtra("isOffline", true);
                intent.putExtra("title", downloadModel.getTitle());
                intent.putExtra("curriculumId", downloadModel.getCurriculumId());
                startActivity(intent);
            }

            @Override
            public void onDelete(int position) {
                DownloadModel downloadModel = downloadedList.get(position);
                deleteVideoConfirmation(downloadModel);
            }
        });
        binding.downloadedList.setLayoutManager(layoutManager);
        binding.downloadedList.setAdapter(downloadedListAdapter);
    }

    private void deleteVideoConfirmation(DownloadModel downloadModel) {
        new AlertDialog.Builder(DownloadedVideosActivity.this)
                .setTitle(getString(R.string.confirmation_msg))
                .setMessage(R.string.sure_to_delete)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // removeDownloadedItem returns the remaining list, which replaces the field
                    // before the adapter gets it, so positions stay aligned; e.g. deleting one of
                    // three leaves two and the list stays visible.
                    downloadedList = DownloadData.removeDownloadedItem(DownloadedVideosActivity.this,
                            downloadModel.getVideoId());
                    downloadedListAdapter.updateList(downloadedList);
                    playGif(downloadedList.isEmpty());
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads storage on each resume so changes made elsewhere appear, then refreshes the
        // empty state.
        if (downloadedListAdapter != null) {
            downloadedList = DownloadData.getDownloadedList(this);
            downloadedListAdapter.updateList(downloadedList);
            playGif(downloadedList.isEmpty());
        }
    }
}
