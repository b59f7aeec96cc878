/*
 * Declares what a view or fragment hosting a VdoPlayer offers: start-up with a listener, extra
 * listeners, and the player itself. getPlayer throws PlayerHostNotReadyException while the host is
 * not ready. InitializationListener reports success with the player, failure with an
 * ErrorDescription, and de-initialization.
 */
package com.ralronia.aegis.player;

import com.ralronia.aegis.media.ErrorDescription;

/**
 * A view or fragment that hosts a {@link VdoPlayer}.
 */
public interface PlayerHost {

    void initialize(InitializationListener listener);

    void addInitializationListener(InitializationListener listener);

    void removeInitializationListener(InitializationListener listener);

    VdoPlayer getPlayer() throws PlayerHostNotReadyException;

    interface InitializationListener {
        void onInitializationSuccess(PlayerHost playerHost, VdoPlayer player, boolean playbackRestored);

        void onInitializationFailure(PlayerHost playerHost, ErrorDescription errorDescription);

        void onDeInitializationSuccess();
    }

    class PlayerHostNotReadyException extends Exception {
        public PlayerHostNotReadyException() {
            super("player host is not initialized yet");
        }
    }
}
