/*
 * Shows a two-button alert with a caller-supplied title, message and button labels; the positive
 * button runs the given listener, while the negative button only dismisses the dialog.
 */
package com.ralvitix.vgld.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogClass {
    public static void showLogoutDialog(Context ctx, DialogInterface.OnClickListener onPositive, String message,
                                        String title, String positiveText, String negativeText) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
