/*
 * Shows a short toast that uses the custom_toast_layout view with the given message, and does
 * nothing if the context is null.
 */
package com.ralvitix.vgld.Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.vgld.R;

public class CustomToastHelper {
    public static void showCustomToast(Context ctx, String msg) {
        if (ctx == null) return;
        // Uses the application context so the toast does not keep the caller's activity alive.
        Context context = ctx.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast_layout, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
