/*
 * Callback through which VideoAdapter passes a tapped non-quiz lecture's id to its host.
 */
package com.ralvitix.vgld.ActivityClass.CourseVideo;

public interface onVideoClick {
    void clickedId(int id);
}
