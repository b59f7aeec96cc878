/*
 * Single no-argument callback, onBroadcast, for notifying a listener of a broadcast.
 */
package com.ralvitix.vgld.Interface;

public interface AlaramCompleteListener {
    void onBroadcast();
}
