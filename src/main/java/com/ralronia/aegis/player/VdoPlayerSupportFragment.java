/*
 * Hosts a VdoPlayerView as a support fragment and hands all PlayerHost calls and display settings
 * to it. Once initialize has been called, onStop saves the view's last playback state and packs
 * the player up. onStart restores from that saved state when the player is no longer active, and
 * onDestroy releases the player. The view exists only from onCreateView on, and getPlayer throws
 * PlayerHostNotReadyException before then.
 */
package com.ralronia.aegis.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment holding a {@link VdoPlayerView}: it packs the player up when stopped, restores it
 * when started again and releases it when destroyed.
 */
public class VdoPlayerSupportFragment extends Fragment implements PlayerHost {
    private VdoPlayerView playerView;
    /**
     * Set by initialize, so a fragment that was never initialized is never packed up or restored.
     */
    private boolean initRequested = false;
    /**
     * Written in onStop and read in the next onStart; it stays null until a stop has saved a
     * state.
     */
    private PlaybackState lastPlaybackState;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        playerView = new VdoPlayerView(requireContext());
        return playerView;
    }

    @Override
    public void initialize(InitializationListener listener) {
        initRequested = true;
        playerView.initialize(listener);
    }

    @Override
    public void addInitializationListener(InitializationListener listener) {
        playerView.addInitializationListener(listener);
    }

    @Override
    public void removeInitializationListener(InitializationListener listener) {
        playerView.removeInitializationListener(listener);
    }

    @Override
    public VdoPlayer getPlayer() throws PlayerHostNotReadyException {
        if (playerView == null) {
            throw new PlayerHostNotReadyException();
        }
        return playerView.getPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores only when the view reports no active player; lastPlaybackState may still be
        // null if no stop has saved one.
        if (initRequested && !playerView.isPlayerActive()) {
            playerView.restore(lastPlaybackState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // During a configuration change such as rotation, the state is not saved and the player is
        // not packed up.
        if (initRequested && !requireActivity().isChangingConfigurations()) {
            // Taken before packUp so that it reflects the player as it was when stopped.
            lastPlaybackState = playerView.getLastPlaybackState();
            playerView.packUp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed without its view ever having been created.
        if (playerView != null) {
            playerView.releasePlayer();
        }
    }

    public void setResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    public int getResizeMode() {
        return playerView.getResizeMode();
    }

    /** @deprecated use {@link #setResizeMode(int)} */
    @Deprecated
    public void setVideoStretchMode(int stretchMode) {
        playerView.setVideoStretchMode(stretchMode);
    }

    /** @deprecated use {@link #getResizeMode()} */
    @Deprecated
    public int getVideoStretchMode() {
        return playerView.getVideoStretchMode();
    }

    public void setAspectRatio(float aspectRatio) {
        playerView.setAspectRatio(aspectRatio);
    }
}
