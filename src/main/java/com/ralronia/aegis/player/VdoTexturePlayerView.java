/*
 * Renders a media3 Player's video on a TextureView that fills this layout, and keeps the layout's
 * aspect ratio in step with the video size. setPlayer moves both the texture view and the size
 * listener from the old player to the new one, so only the current player draws here or changes
 * the ratio.
 */
package com.ralronia.aegis.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.ralronia.aegis.core.playback.PlayerFrameLayout;

/**
 * Shows a player's video on a (non-secure) TextureView, e.g. the seekbar's scrubbing preview.
 */
public class VdoTexturePlayerView extends PlayerFrameLayout {
    private final TextureView textureView;
    private Player player;

    private final Player.Listener sizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            // A zero width or height, as media3 reports before the size is known, is skipped; this
            // also avoids dividing by zero.
            if (videoSize.width > 0 && videoSize.height > 0) {
                // The pixel ratio corrects for non-square pixels: 1920x1080 at ratio 1 gives about
                // 1.78.
                setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
            }
        }
    };

    public VdoTexturePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // Setting the same player again does nothing, so the listener is never added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(sizeListener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addListener(sizeListener);
        }
    }
}
