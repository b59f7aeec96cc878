/*
 * Reports a row's download request to its host as a url and a file name.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail;

public interface DownloadCallback {
        void onDownloadClick(String url, String fileName);
}
