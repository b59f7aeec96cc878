package com.ralronia.aegis.cast;

/**
 * Told when a cast session with a receiver becomes available or goes away.
 */
public interface CastSessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
