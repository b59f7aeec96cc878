package com.ralronia.aegis.player.internal.util;

/**
 * Told the stored position a media resumes from; the player is left paused there.
 */
public interface AutoResumeCallback {
    void autoResumeVideo(long positionMs);
}
