/*
 * Serializable record of one downloadable video: its video id, its title and the curriculum id it
 * belongs to. Being Serializable, it can be carried through Java serialization, for example as an
 * Intent extra.
 */
package com.ralvitix.vgld.Model.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {

    public String videoId;
    String title;
    int curriculumId;

    public DownloadModel(String videoId, String title, int curriculumId) {
        this.videoId = videoId;
        this.title = title;
        this.curriculumId = curriculumId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public int getCurriculumId() {
        return curriculumId;
    }

}
