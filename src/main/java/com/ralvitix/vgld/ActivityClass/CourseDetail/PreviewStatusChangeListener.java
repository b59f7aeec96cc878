/*
 * Single-method listener that receives one boolean, isAllPreview, when the preview status changes.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail;

public interface PreviewStatusChangeListener {
    void onPreviewStatusChanged(boolean isAllPreview);
}
