/*
 * Keeps the list of downloaded videos as one JSON document in app preferences and keeps it in step
 * with the download managers. Each static method reads that JSON, parses it with Gson into a
 * DownloadData wrapper, works on its downloadModelList and writes the whole wrapper back; nothing
 * is cached between calls. Removal also deletes the video from the app's DownloadManager and from
 * VdoDownloadManager.
 */
package com.ralvitix.vgld.Model.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.download.DownloadManager;
import com.ralronia.aegis.offline.VdoDownloadManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadData implements Serializable {

    /**
     * Preference key for the serialized list; every method reads and writes through it, so data
     * stored under an older key would no longer be found.
     */
    public static String contentKey = "videos_content";

    /**
     * Starts empty, so a new wrapper serializes with an empty array; a parsed wrapper can still
     * hold null here, which is why the methods check it.
     */
    public List<DownloadModel> downloadModelList = new ArrayList<>();


    public static void setDownloadedList(DownloadModel downloadModel, Context cntx) {
        DownloadData saveData = new DownloadData();
        String savedContent = MyPref.getInstance(cntx).getPreferences(DownloadData.contentKey);
        // Gson returns null for a null or empty string, which sends a first save to the
        // fresh-wrapper branch at the end.
        DownloadData savedList = new Gson().fromJson(savedContent, DownloadData.class);
        if (savedList != null) {
            if (savedList.downloadModelList != null) {
                boolean isPresent = false;
                for (DownloadModel d : savedList.downloadModelList) {
                    // The duplicate check ignores case, so ids that differ only in letter case
                    // count as the same video and the new entry is not added.
                    if (d.videoId.equalsIgnoreCase(downloadModel.videoId)) {
                        isPresent = true;
                        break;
                    }
                }
                if (!isPresent) {
                    savedList.downloadModelList.add(downloadModel);
                    MyPref.getInstance(cntx).addToPreferences(DownloadData.contentKey, new Gson().toJson(savedList));
                }

                // Returns whether or not an entry was added; the write below runs only when no
                // usable list was stored, and it replaces the stored value with a one-item list.
                return;
            }
        }
        saveData.downloadModelList.add(downloadModel);
        MyPref.getInstance(cntx).addToPreferences(DownloadData.contentKey, new Gson().toJson(saveData));
    }

    public static List<DownloadModel> getDownloadedList(Context ctx) {
        List<DownloadModel> downloadModelList = new ArrayList<>();
        String savedContent = MyPref.getInstance(ctx).getPreferences(contentKey);
        if (savedContent != null) {
            DownloadData savedList = new Gson().fromJson(savedContent, DownloadData.class);
            if (savedList != null) {
                if (savedList.downloadModelList != null) {
                    // Returns the freshly parsed list itself, so edits to it are not saved unless
                    // written back; with nothing stored the result is a new empty list, never
                    // null.
                    downloadModelList = savedList.downloadModelList;
                }
            }
        }
        return downloadModelList;
    }

    public static List<DownloadModel> removeDownloadedItem(Activity ctx, String videoId) {
        String savedContent = MyPref.getInstance(ctx).getPreferences(contentKey);
        DownloadData savedList = new Gson().fromJson(savedContent, DownloadData.class);
        if (savedList != null) {
            if (savedList.downloadModelList != null) {
                savedList.downloadModelList.removeIf(d -> videoId.equalsIgnoreCase(d.videoId));
                String retSavedContent = new Gson().toJson(savedList);
                MyPref.getInstance(ctx).addToPreferences(contentKey, retSavedContent);
            }
        }

        // Runs even when the id was absent from the stored list, so the download manager entry is
        // removed regardless.
        AppController.getInstance().getDownloadManager(ctx).deleteFromDownload(videoId);

        // Failures from VdoDownloadManager are only logged, so the method still returns the list
        // re-read from preferences.
        try {
            VdoDownloadManager vdoDownloadManager = VdoDownloadManager.getInstance(ctx.getApplicationContext());
            vdoDownloadManager.remove(videoId);

        } catch (Exception e) {
            Log.e("TAG", "deleteData: ", e);
        }
        return getDownloadedList(ctx);
    }


    public static void removeAllDownloadedItem() {
        // Depends on AppController holding a current activity, whose context supplies both
        // managers and the preferences.
        Activity ctx = AppController.getInstance().getActivity();

        VdoDownloadManager vdoDownloadManager = VdoDownloadManager.getInstance(ctx.getApplicationContext());

        String savedContent = MyPref.getInstance(ctx).getPreferences(contentKey);
        DownloadManager downloadManager = AppController.getInstance().getDownloadManager(ctx);

        DownloadData savedList = new Gson().fromJson(savedContent, DownloadData.class);
        if (savedList != null) {
            if (savedList.downloadModelList != null) {

                for (DownloadModel d : savedList.downloadModelList) {
                    downloadManager.deleteFromDownload(d.videoId);
                    try {

                        vdoDownloadManager.remove(d.videoId);

                    } catch (Exception e) {
                        Log.e("TAG", "deleteData: ", e);
                    }
                }
            }
        }
        // Cleared only after the loop, because the stored list is the only source of ids to
        // delete; an exception from deleteFromDownload ends the method before this line runs.
        MyPref.getInstance(ctx).addToPreferences(contentKey, null);
    }
}
