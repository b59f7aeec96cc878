/*
 * Opens contact channels for one fixed support number: the phone dialer with the number filled in,
 * or a wa.me chat link.
 */
package com.ralvitix.vgld.Utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Support {
    private static final String SUPPORT_NUMBER = "910000000000";

    public static void makeCall(Context context) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + SUPPORT_NUMBER));
        // NEW_TASK allows a non-activity context to start the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void whatsappMe(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + SUPPORT_NUMBER));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app can open the link, a toast is shown instead of letting
            // ActivityNotFoundException escape.
            CustomToastHelper.showCustomToast(context, "WhatsApp is not available");
        }
    }
}
