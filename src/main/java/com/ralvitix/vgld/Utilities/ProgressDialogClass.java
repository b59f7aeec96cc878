/*
 * Shows a single non-cancelable progress dialog over an activity and dismisses it on request.
 */
package com.ralvitix.vgld.Utilities;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogClass {
    private final Activity activity;
    private ProgressDialog dialog;

    public ProgressDialogClass(Activity activity) {
        this.activity = activity;
    }

    public void buildDialog() {
        buildDialog(null, "Please wait...");
    }

    public void buildDialog(String title, String message) {
        // Skips building when the activity is missing or finishing, or when a dialog is already
        // showing, so repeated calls do not stack dialogs.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) return;
        dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        // Dismissing after the activity is destroyed would touch a window that no longer exists,
        // so that case is skipped.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
