/*
 * Renders the screen shown during a cast session: the title of the media on the receiver, the
 * receiver's name, a play-on-cast button and a disconnect button. The host must supply a
 * CastContext and a CastVideoPlayerListener through the setters before updateCastInfo or any
 * click, because both are dereferenced directly. updateCastInfo compares the caller's playbackInfo
 * with the one in the remote media's custom data to decide between showing the current title and
 * showing the play button. Otherwise it follows a LiveData title until the next call.
 */
package com.ralronia.aegis.cast.internal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.ralronia.aegis.R;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.ui.PlayerUtils;

import org.json.JSONObject;

public class CastConnectView extends FrameLayout {

    private final View playOnCastButton;
    private final Button disconnectButton;
    private final TextView titleView;
    private final TextView deviceInfoView;
    private final Context context;
    private final LinearLayout container;

    private CastContext castContext;
    private CastVideoPlayerListener videoPlayerListener;
    /**
     * Holds the LiveData and observer registered by the last updateCastInfo call so the next call
     * can detach them; both are null when nothing is observed.
     */
    private MutableLiveData<String> observedTitleLive;
    private Observer<String> titleObserver;


    public interface CastVideoPlayerListener {

        void onPlayOnCast();
    }
    public CastConnectView(Context context) {
        this(context, null);
    }

    public CastConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CastConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One handler instance serves every clickable view and tells them apart by reference in
        // onClick.
        ClickHandler clickHandler = new ClickHandler();

        // inflate the screen
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.vdo_cast_connect_screen, this);

        container = findViewById(R.id.container_all);
        container.setVisibility(VISIBLE);
        container.setOnClickListener(clickHandler);

        // set button handlers
        playOnCastButton = findViewById(R.id.playOnCast);
        playOnCastButton.setOnClickListener(clickHandler);

        disconnectButton = (Button) findViewById(R.id.btn_disconnect);
        disconnectButton.setText(PlayerUtils.INSTANCE.getTranslatedString(context,
                "DISCONNECT",
                R.string.cast_disconnect));
        disconnectButton.setOnClickListener(clickHandler);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setVisibility(VISIBLE);

        deviceInfoView = (TextView) findViewById(R.id.deviceInfo);
        deviceInfoView.setVisibility(VISIBLE);
        deviceInfoView.setOnClickListener(clickHandler);

        // The view itself gets a listener but matches no branch in onClick, so taps on it are
        // consumed with no effect.
        this.setOnClickListener(clickHandler);
        this.context = context;
    }

    /**
     * Shows the translated prefix followed directly by the receiver's friendly name, with no
     * separator added; a null session or device leaves the previous text in place.
     */
    private void setDeviceInfo(CastSession session) {
        CastDevice device = session != null ? session.getCastDevice() : null;

        if(device != null) {
            String connectWith = PlayerUtils.INSTANCE.getTranslatedString(context,
                    "CONNECT_WITH",
                    R.string.vdo_now_playing_on);

            String info = String.format("%s%s", connectWith, device.getFriendlyName());
            deviceInfoView.setText(info);
        }
    }

    /**
     * Sets the {@code CastContext} instance required to control the video playback.
     * This must be called before this view can be used.
     *
     * @param castContext the {@code CastContext} instance used for controlling the playback remotely from cast device.
     */
    public void setCastContext(CastContext castContext) {
        this.castContext = castContext;
    }

    /**
     * Sets the {@code CastVideoPlayerListener} instance required to notify when user starts a cast video.
     * This must be called before this view can be used.
     *
     * @param videoPlayerListener the {@code CastVideoPlayerListener} instance notified when the user chooses to play the video on the connected cast device.
     */
    public void setCastVideoPlayerListener(CastVideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    public void updateCastInfo(boolean replayEnabled, String playbackInfo, MutableLiveData<String> currTitleLive) {
        container.setVisibility(replayEnabled ? VISIBLE : View.GONE);
        // Detaches the observer from any earlier call first, so this view registers at most one
        // forever-observer.
        if (observedTitleLive != null && titleObserver != null) {
            observedTitleLive.removeObserver(titleObserver);
        }
        observedTitleLive = null;
        titleObserver = null;
        // update playback information
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        try {
            // The receiver's media decides the layout: if its playbackInfo equals the caller's,
            // the title is shown and the play button hidden; otherwise the play button appears so
            // the user can cast this video.
            if(castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().getMediaInfo() != null) {
                JSONObject customData = castSession.getRemoteMediaClient().getMediaInfo().getCustomData();

                // With no custom data both values are null, and a null currentPlaybackInfo never
                // equals the caller's string.
                String currentPlaybackInfo = customData != null ? customData.optString("playbackInfo") : null;
                String meta = customData != null ? customData.optString("meta") : null;
                MetaParser metaParser = new MetaParser(meta);
                titleView.setText(metaParser.getTitle());

                // A null playbackInfo throws here; the catch below only logs it, so the title text
                // is already set but visibility stays unchanged.
                boolean isCurrentPlaying = playbackInfo.equals(currentPlaybackInfo);
                titleView.setVisibility(isCurrentPlaying ? VISIBLE : GONE);
                playOnCastButton.setVisibility(isCurrentPlaying ? GONE : VISIBLE);
                setDeviceInfo(castContext.getSessionManager().getCurrentCastSession());
            }else{
                // With neither remote media nor a LiveData, the title and button keep their
                // current state.
                if(currTitleLive == null)
                    return;

                // Each emitted title is shown with the play button hidden; the device name comes
                // from the session captured at call time, which may be null.
                titleObserver = s -> {
                    titleView.setText(s);
                    titleView.setVisibility(VISIBLE);
                    playOnCastButton.setVisibility(GONE);
                    setDeviceInfo(castSession);
                };
                observedTitleLive = currTitleLive;
                // observeForever needs no lifecycle owner, so the observer stays registered until
                // the next updateCastInfo call removes it.
                currTitleLive.observeForever(titleObserver);
            }

        }catch (Exception exception) {
            VdoUtils.logDebugMessage(CastConnectView.class.getSimpleName(), Log.getStackTraceString(exception));
        }
    }

    // handles clicks on the disconnect button, the play on cast button, the device info and the container
    private final class ClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {

            if (v == disconnectButton) {
                endCastSession();
            } else if (v == playOnCastButton) {
                notifyPlayerIfConnected();
            } else if(v == deviceInfoView || v== container) {
                // Opens expanded controls only when a session with remote media, custom data and a
                // meta key exists; any missing link throws and is swallowed.
                try {
                    CastSession castSession = castContext.
                            getSessionManager().
                            getCurrentCastSession();

                    JSONObject customData = castSession.getRemoteMediaClient().
                            getMediaInfo().
                            getCustomData();

                    MetaParser metaParser = new MetaParser(customData.getString("meta"));

                    Intent intent = new Intent(context, CustomExpandedControlsActivity.class);
                    context.startActivity(intent);
                }catch (Exception e) {
                    // no media info available, expanded controls are not opened
                }
            }
        }
    }

    private void notifyPlayerIfConnected() {
        // Forwards to the listener only when a session exists and is connected; otherwise the tap
        // does nothing.
        if (castContext.getSessionManager().getCurrentCastSession() != null && castContext.getSessionManager().getCurrentCastSession().isConnected()) {
            videoPlayerListener.onPlayOnCast();
        }
    }

    private void endCastSession() {
        // Passing true asks the Cast framework to also stop playback on the receiver when it ends
        // the session.
        castContext.getSessionManager().endCurrentSession(true);
    }
}
