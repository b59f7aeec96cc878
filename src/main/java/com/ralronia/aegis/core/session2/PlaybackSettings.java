/*
 * Reads and writes the player's speed, quality and caption code in the private preference file
 * com_ralronia_aegis_session, fetched from the passed Context on each call. The shared instance
 * holds no state of its own.
 */
package com.ralronia.aegis.core.session2;

import android.content.Context;
import android.content.SharedPreferences;

public class PlaybackSettings {

    private static PlaybackSettings instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static PlaybackSettings getInstance() {
        if(instance == null) {
            instance = new PlaybackSettings(); // lazy instantiation
        }
        return  instance;
    }

    public float getSpeed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        // Defaults to speed 1.0 until setSpeed stores a value; quality defaults to 0 and caption
        // to null.
        return prefs.getFloat("speed", 1.0f);
    }

    public int getQuality(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        return prefs.getInt("quality", 0);
    }

    public String getCaption(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        return prefs.getString("caption", null);
    }

    public void setSpeed(Context context, float speed) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        // apply updates the in-memory values at once, so getSpeed sees the new value immediately,
        // while the write to disk happens in the background.
        prefs.edit().putFloat("speed", speed).apply();
    }

    public void setQuality(Context context, int quality) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        prefs.edit().putInt("quality", quality).apply();
    }

    public void setCaption(Context context, String code) {
        SharedPreferences prefs = context.getSharedPreferences("com_ralronia_aegis_session", Context.MODE_PRIVATE);
        prefs.edit().putString("caption", code).apply();
    }
}
