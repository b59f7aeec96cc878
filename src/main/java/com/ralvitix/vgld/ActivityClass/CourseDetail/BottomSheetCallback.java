/*
 * Hands a lesson description from a row to the host screen for display.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail;

public interface BottomSheetCallback {
    void showBottomSheet(String description);
}
