/*
 * Hosts a VdoPlayer inside a child VdoPlayerSupportFragment and, when controls are enabled, wires
 * a VdoPlayerControlView, a cast view, the download manager and audio focus around it. Controls
 * are switched on or off from fragment arguments or layout attributes before the view exists. The
 * host then calls initialize, and the init listener attaches the control view, loads any saved
 * init params and forwards each callback to the host's listener. For fullscreen and
 * picture-in-picture, rootLayout is moved out of videoLayout into a black LinearLayout added to
 * the activity content view, and restoreVideoLayout moves it back. Cast session callbacks swap
 * currentPlayer between the local player and CastVdoPlayer through switchPlayer, carrying position
 * and play state in initParams, while download queries and events toggle the save button between
 * saved and not-saved looks.
 */
package com.ralronia.aegis.ui.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralronia.aegis.R;
import com.ralronia.aegis.cast.CastSessionAvailabilityListener;
import com.ralronia.aegis.cast.CastVdoPlayer;
import com.ralronia.aegis.cast.internal.CastConnectView;
import com.ralronia.aegis.core.guard.ThreadChecker;
import com.ralronia.aegis.core.dialog.AudioFocusHelper;
import com.ralronia.aegis.core.dialog.DownloadSelectionDialog;
import com.ralronia.aegis.core.dialog.MenuListener;
import com.ralronia.aegis.core.dialog.OfflineStorageDialog;
import com.ralronia.aegis.core.dialog.SeekTouchListener;
import com.ralronia.aegis.core.dialog.SelectionListener;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.session.SessionManager2;
import com.ralronia.aegis.core.ui.NetworkLiveData;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.Chapter;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.offline.DownloadOptions;
import com.ralronia.aegis.offline.DownloadRequest;
import com.ralronia.aegis.offline.DownloadSelections;
import com.ralronia.aegis.offline.DownloadStatus;
import com.ralronia.aegis.offline.VdoDownloadManager;
import com.ralronia.aegis.player.PlayerHost;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoPlayerSupportFragment;
import com.ralronia.aegis.player.VdoTimeLine;
import com.ralronia.aegis.ui.view.internal.BaseControlView;
import com.ralronia.aegis.ui.view.internal.OptionsDialogFragment;
import com.ralronia.aegis.ui.view.internal.VdoPlayerControlView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * A fragment that implements a ready-to-use default player UI for VdoPlayer, making it easy to
 * integrate VdoPlayer in your app with full VdoPlayer experience.
 *
 * No need to add UI components separately, just add this fragment to your layout.
 *
 * The controls can be turned off with the {@code showControls} argument or layout attribute.
 */
public class VdoPlayerUIFragment extends Fragment {
  private final String logTag = "VdoPlayerUIFragment";

  /**
   * Created lazily in onCreate or setShowControls, whichever runs first. Public methods such as
   * initialize, the resize setters and the listener setters call check() on it, so one of those
   * two must have run before them.
   */
  private ThreadChecker sdkGuard;

  /**
   * Only looked up when controls are enabled, and set to null in onDestroy. Many callbacks
   * dereference it, so they rely on controls being enabled.
   */
  private VdoPlayerControlView controlView;

  /**
   * Child fragment declared in the inflated layout and found in onViewCreated. It owns the video
   * surface and the player initialization.
   */
  private VdoPlayerSupportFragment playerFragment;

  /**
   * Session opened in onLoaded for the current media id. trackEvent records event keys into it and
   * does nothing while it is null.
   */
  private Session2 offlineTracker = null;
  /**
   * Created on demand by createFullScreenContainer. While fullscreen or in PiP it is attached to
   * the activity content view and holds rootLayout; otherwise it is GONE and detached.
   */
  LinearLayout fullScreenContainer;

  /*
   * Set when the player layout was moved into the full screen container on entering PiP mode;
   * the layout is restored once PiP mode ends.
   */
  private boolean restoreFullscreenPending = false;

  /**
   * Shown instead of controlView while a cast session is connected.
   */
  private CastConnectView castConnectView;

  /**
   * Parent that normally holds rootLayout; restoreVideoLayout puts rootLayout back here.
   */
  private RelativeLayout videoLayout;
  /**
   * The player subtree that is moved between videoLayout and fullScreenContainer.
   */
  private RelativeLayout rootLayout;

  /*
   * whether the current media is saved offline; true until the offline record says otherwise
   */
  private volatile boolean isSavedOffline = true;
  /**
   * Token, playback info and custom player id of the loaded media. They are set in onLoaded or
   * restored from saved state, and passed to the save-offline and feedback dialogs.
   */
  private volatile String token;
  private volatile String playbackInfo;
  private volatile String customPlayerId;
  /**
   * Last parameters the player loaded. switchPlayer rebuilds it with a resume time and autoplay
   * flag before changing players, and the init and cast paths load it.
   */
  private VdoInitParams initParams = null;
  /**
   * Overlay and texts handed to SeekTouchListener to show seek feedback; all start hidden.
   */
  private RelativeLayout fastForwardLayout;
  private TextView rightSeekText;
  private TextView leftSeekText;
  /**
   * Package-visible hook for an extra playback listener. It is added to the player before this
   * fragment's own listener on init success and removed in onStop.
   */
  VdoPlayer.PlaybackEventListener externalPlaybackListener;

  /**
   * Host callbacks passed to DownloadSelectionDialog for fetching a persistable token; set through
   * the addOnSavedOffline methods.
   */
  private OnSaveOfflineListenerV2 offlineListenerV2 = null;
  private OnSaveOfflineListener offlineListener = null;

  /**
   * Last playWhenReady reported by the player, or read from currentPlayer in switchPlayer.
   */
  private boolean playWhenReady = false;
  /**
   * True between setFullscreen(true) and setFullscreen(false); it drives the system UI flags and
   * the player layout params.
   */
  private boolean fullscreen = false;
  /**
   * Last action name handled by setFullscreen. A repeated enter or exit returns early, and the
   * empty start value lets the first call through.
   */
  private String lastFullscreenAction = "";
  /**
   * Read from the handleBackPress layout attribute in onInflate. When false, the back callback
   * hands presses straight to the activity.
   */
  private boolean handleBackPress = true;
  /**
   * Must be settled before onViewCreated, which only finds controlView, the cast view and the seek
   * views when it is true.
   */
  private boolean controlsEnabled = true;
  /**
   * Used in onConfigurationChanged to choose layout params when returning to portrait outside
   * fullscreen.
   */
  private boolean isPortraitVideo = false;
  /**
   * Set on init failure and deinit, cleared on init success. While it is true, seek gestures,
   * audio focus changes and player state callbacks leave the player alone.
   */
  private boolean playerDeinitialized = false;
  /**
   * Dialog returned by the about or feedback helpers, kept so dismissAllDialogs can close it on
   * entering PiP.
   */
  private Dialog aboutDialog = null;

  /**
   * Decor view flags captured in onCreate; applySystemUiForFullscreen restores them when leaving
   * fullscreen.
   */
  private int originalSystemUiVisibility = 0;

  /**
   * Set when the save dialog opens and cleared after the queued event for the current media shows
   * its toast, so the toast appears once per dialog.
   */
  private boolean pendingSaveOffline = false;

  /**
   * Created only when controls are enabled; every use checks it for null.
   */
  private AudioFocusHelper audioFocusHelper;

  /**
   * Interface definition for a callback to be invoked when the user clicks on save for offline.
   * The developer is expected to retrieve otp & playbackInfo from their backend.
   */
  public interface OnSaveOfflineListener {
    /**
     * Called when user clicks on save offline button.
     * @param videoId
     *    RalroNia video id (a.k.a clientPlaybackId or simply id) corresponding to the video being
     *    played.
     * @return valid otp (one time password/playback token) string.
     */
    String retrievePersistableOtp(String videoId);
  }

  /**
   * Last orientation seen by onViewCreated or onConfigurationChanged; onBackPressed and PiP entry
   * branch on it.
   */
  private int orientation;
  /**
   * Layout params of the player view as inflated; reused when the orientation is neither portrait
   * nor landscape.
   */
  private ViewGroup.LayoutParams defaultLayoutParams;
  /**
   * Activity's requested orientation at view creation. setFullscreen(false) restores it after
   * fullscreen forced a sensor orientation.
   */
  private int savedOrientation;
  /**
   * Whether the support action bar was showing in onCreate. Leaving fullscreen shows it again only
   * if this is true.
   */
  private boolean actionBarWasShowing;

  /**
   * Held only when cast is available on the device; every use checks both the reference and its
   * target for null.
   */
  private WeakReference<CastContext> castContextRef;
  /**
   * Recreated in onResume and released in onPause or onStop, depending on SDK level.
   */
  private CastVdoPlayer castPlayer;
  private VdoPlayer localPlayer;

  /**
   * The player driving playback, either localPlayer or castPlayer. switchPlayer does nothing when
   * asked for the player that is already current.
   */
  private VdoPlayer currentPlayer;

  /**
   * Registered for the view lifecycle in onViewCreated. On TV with controls visible it only hides
   * the controls. When handleBackPress is true and fullscreen is on, with the container shown or
   * not yet created, it leaves fullscreen and consumes the press. In every other case it disables
   * itself before calling onBackPressed, since an enabled callback would receive the same press
   * again.
   */
  OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
    @Override public void handleOnBackPressed() {
      if(isTvMode() && controlView.controllerVisible()){
        controlView.hide();
      }
      else if(!handleBackPress){
        setEnabled(false);
        requireActivity().onBackPressed();
      }
      else if(!isTvMode()){
        if(fullscreen){
          if(fullScreenContainer == null || fullScreenContainer.getVisibility() == View.VISIBLE){
            setFullscreen(false);
             // Keeps the control view's fullscreen button in step, then returns so the press is
             // consumed.
             controlView.setFullscreenState(false);
            //do not propagate
            return;
          }
        }
        setEnabled(false);
        requireActivity().onBackPressed();
      }else{
        setEnabled(false);
        requireActivity().onBackPressed();
      }
    }
  };
  /**
   * Added to the cast context in onResume and removed in onPause or onStop. Each cast state change
   * passes the state to PlayerUtils and rechecks whether the route button should show.
   */
  CastStateListener castStateListener = new CastStateListener() {
    @Override public void onCastStateChanged(int state) {
      PlayerUtils.INSTANCE.setPlaybackSpeedIndex(state);
      controlView.setMRButtonIfDeviceInNetwork();
    }
  };

  /**
   * Host listener set in initialize. playerInitListener forwards every callback to it, so
   * initialize must run before the player reports anything.
   */
  private PlayerHost.InitializationListener initListener;

  /**
   * Reads the fields at click time, so it uses whatever media onLoaded last stored.
   */
  private final View.OnClickListener saveOfflineClickListener =
      view -> showSaveOfflineDialog(token, playbackInfo, customPlayerId);

  /**
   * Receives the user's picks from DownloadSelectionDialog; enqueue selects enqueueV2 over
   * saveOffline in downloadSelected.
   */
  private final DownloadSelectionDialog.OptionSelectedListener optionSelectedListener =
      (options, selectedIndices, enqueue) -> {
        Log.i(logTag, selectedIndices.length + " options selected: " + Arrays.toString(selectedIndices));
        downloadSelected(options, selectedIndices, enqueue);
      };

  /**
   * Passed to playerFragment.initialize. Its callbacks keep playerDeinitialized in step and
   * forward to initListener.
   */
  PlayerHost.InitializationListener playerInitListener = new PlayerHost.InitializationListener() {
    @Override public void onInitializationSuccess(PlayerHost playerHost, final VdoPlayer player, boolean pb) {
      Log.i(logTag, "onInitializationSuccess");
      playerDeinitialized = false;
      localPlayer = player;
      // pass on event first
      if(externalPlaybackListener != null){
        player.addPlaybackEventListener(externalPlaybackListener);
      }
      // then initiate our event duties
      if(controlView != null){
        Log.i(logTag, "onInitializationSuccess addPlaybackEventListener");
        player.addPlaybackEventListener(playbackEventListener);
        controlView.setPlayer(player);
        controlView.setPipRequestListener(pipRequestListener);
        controlView.setFullscreenActionListener(fullScreenActionListener);
        controlView.setControllerVisibilityListener(controllerVisibilityListener);
        controlView.setMenuListener(menuListener);

        // Gesture handler for the control view. Seek gestures call seekBy, the resize gestures set
        // resize mode 0 or 4 on the player fragment, and unlock releases the loader lock set by
        // seekBy. Each callback does nothing after deinit.
        SeekTouchListener seekTouchListener = new SeekTouchListener(requireActivity(), controlView, fastForwardLayout, rightSeekText, leftSeekText, new SeekTouchListener.Callback() {
          @Override
          public void onSeek(int seconds) {
            if (playerDeinitialized)return;
            seekBy(seconds);
          }

          @Override
          public void onResizeFit() {
            if (playerDeinitialized)return;
            // fit
            playerFragment.setResizeMode(0);
          }

          @Override
          public void onResizeZoom() {
            if (playerDeinitialized)return;

            // zoom
            if (playerFragment != null)
              playerFragment.setResizeMode(4);
          }

          @Override
          public void onLoaderUnlock() {
            if (playerDeinitialized)return;
            // Undoes the lockLoader(true) set by seekBy.
            controlView.lockLoader(false);

          }
        });

        //add the on touch listener
        controlView.setOnTouchListener(seekTouchListener);
      }
      // Reloads the last known params, such as those restored from saved state, only when pb is
      // true.
      if (pb && initParams != null) {
        player.load(initParams);
      }

      // Forwarded after the control wiring, so the host gets a player whose listeners are already
      // attached.
      initListener.onInitializationSuccess(playerHost, player, pb);

      // With a cast player present but no cast session, playback falls back to this local player.
      // switchPlayer skips the change if it is already current or no params are loaded.
      if((castPlayer != null) && !castPlayer.isCastSessionAvailable()) {
        switchPlayer(player, pb);
      }
    }

    @Override public void onInitializationFailure(PlayerHost playerHost, ErrorDescription errorDescription) {
      playerDeinitialized = true;
      Log.e(logTag, "onInitializationFailure: errorCode = " + errorDescription.errorCode + ": " + errorDescription.errorMsg);
      initListener.onInitializationFailure(playerHost, errorDescription);
    }

    @Override public void onDeInitializationSuccess() {
      playerDeinitialized = true;
      if(controlView != null){
        // Passes the control view a callback that runs initPlayer again, leading back to
        // onInitializationSuccess with a new player.
        controlView.stallPlayerControls(() -> {
          // Player Release
          initPlayer();
        });
      }
      // Releases audio focus, since the player that held it is gone.
      if(audioFocusHelper!=null)audioFocusHelper.abandonFocus();
      initListener.onDeInitializationSuccess();
    }
  };


  /**
   * Set on the control view at init success. It opens dialogs as children of this fragment, tagged
   * by class name, so dismissAllDialogs can find them.
   */
  MenuListener menuListener = new MenuListener() {
    @Override
    public void onOpenOfflineStorage() {
      // Passes the current media id so the storage dialog can filter by it; this needs localPlayer
      // to have loaded media.
      String idToFilterBy = localPlayer.getCurrentMedia().mediaId;
      Bundle arguments = new Bundle();
      arguments.putString("current_playing_media_id", idToFilterBy);
      BottomSheetDialogFragment dialog = new OfflineStorageDialog();
      dialog.setArguments(arguments);
      dialog.show(getChildFragmentManager(), OfflineStorageDialog.class.getName());
    }

    @Override
    public void onOpenOptions(
        int type, String title, List list
    ) {
      // Copies the list into a new ArrayList for the factory; selections come back through
      // controlActionListener.
      OptionsDialogFragment optionMenu =
          OptionsDialogFragment.FACTORY.create(type, title, new ArrayList(list));
      optionMenu.setSelectionListener(controlActionListener);
      optionMenu.show(getChildFragmentManager(), OptionsDialogFragment.class.getName());
    }
  };

  /**
   * Dispatches option picks by menu item id: 1 sets speed, 3 and 6 choose a track, 2 seeks to a
   * chapter and 4 runs a named action. Nothing happens until a local player exists.
   */
  SelectionListener controlActionListener = new SelectionListener() {
    @Override public void onSelection(Object selection, int title, Integer menuItemId) {
      if (localPlayer != null) {
        if (1 == menuItemId.intValue()) {
          // The control view maps the int title to a speed value.
          float speed = controlView.getSpeed(title);
          localPlayer.setPlaybackSpeed(speed);
        } else if (3 == menuItemId.intValue() && selection instanceof BaseControlView.TrackOption) {
          BaseControlView.TrackOption option = (BaseControlView.TrackOption) selection;
          Track track = option.getTrack();
          // Replaces the selection with just this one track.
          localPlayer.setSelectedTracks(new Track[]{track});
        } else if (6 == menuItemId.intValue() && selection instanceof BaseControlView.TrackOption) {
          BaseControlView.TrackOption option = (BaseControlView.TrackOption) selection;
          Track track = option.getTrack();
          localPlayer.setSelectedTracks(new Track[]{track});
        } else if (2 == menuItemId.intValue() && selection instanceof Chapter) {
          Chapter chapter = (Chapter) selection;
          // Chapter start time is a string of whole seconds, so a start of "90" seeks to 90000 ms.
          // A non-numeric start throws NumberFormatException.
          localPlayer.seekTo(Integer.parseInt(chapter.getStartTime()) * 1000L);
        } else if (4 == menuItemId.intValue() && selection instanceof String) {
          String data = selection.toString();

          // Each branch tests whether the literal contains the selected string, checked top to
          // bottom, so the first literal containing it wins.
          if ("captions".contains(data)) {
            controlView.openCaptionMenu();
          } else if ("aboutPlayer".contains(data)) {
            // Stored so it can be dismissed on entering PiP.
            aboutDialog = PlayerUtils.INSTANCE.showAboutPlayerDialog(requireContext());
          } else if ("speed".contains(data)) {
            controlView.openSpeedControl();
          } else if ("quality".contains(data)) {
            controlView.openVideoMenu();
          } else if ("chapters".contains(data)) {
            controlView.openChapterMenu();
          } else if ("clearOfflineVideos".contains(data)) {
            controlView.openClearStorageBottomSheetFragment();
          } else if ("feedback".contains(data)) {
            aboutDialog =  PlayerUtils.INSTANCE.showFeedbackDialog(requireContext(),token,playbackInfo);
          } else if ("captionSearch".contains(data)) {
            controlView.openSubtitleSearchDialog();
          } else if ("saveOffline".contains(data)) {
            showSaveOfflineDialog(token,playbackInfo,customPlayerId);
          }
        }
      }
    }
  };

  /**
   * Registered in onStart and removed in onStop when controls are enabled. mediaId is set in
   * onQueued, and the other events compare against it, so events arriving before any queued event
   * are ignored.
   */
  private final VdoDownloadManager.EventListener downloadEventListener = new VdoDownloadManager.EventListener() {
    String mediaId = null;

    @Override public void onQueued(String downloadId, DownloadStatus status) {
      try {
        if (playbackInfo != null) {
          // Prefers the id decoded from playbackInfo and falls back to initParams.mediaId. Decode
          // or null failures are logged and leave mediaId as it was.
          mediaId = VdoUtils.decodeVideoId(playbackInfo);
        } else {
          mediaId = initParams.mediaId;
        }
      } catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException | JSONException e) {
        VdoUtils.logDebugMessage(logTag, Log.getStackTraceString(e));
      }
      // Toasts only for the media now playing, and only once per opened save dialog.
      if (mediaId != null && mediaId.equals(downloadId) && pendingSaveOffline) {
        Toast.makeText(requireContext(), "Saving offline...", Toast.LENGTH_SHORT).show();
        pendingSaveOffline = false;
      }
    }

    @Override public void onChanged(String downloadId, DownloadStatus status) {
      // For the current media, only a status value of 5 switches to the saved state; other status
      // changes are ignored.
      if (mediaId != null && mediaId.equals(downloadId) && status.status == 5) {
        showSavedState();
      }
    }

    @Override public void onCompleted(String downloadId, DownloadStatus status) {
      if (mediaId != null && mediaId.equals(downloadId)) {
        showSavedState();
      }
    }

    @Override public void onFailed(String downloadId, DownloadStatus status) {
      if (mediaId != null && mediaId.equals(downloadId)) {
        showNotSavedState();
      }
    }

    @Override public void onDeleted(String downloadId) {
      if (mediaId != null && mediaId.equals(downloadId)) {
        showNotSavedState();
      }
    }
  };

  /**
   * This fragment's own listener, added on init success when the control view exists and removed
   * in onStop.
   */
  private final VdoPlayer.PlaybackEventListener playbackEventListener = new VdoPlayer.PlaybackEventListener() {
    @Override public void onPlaybackSpeedChanged(float speed) {
      Log.i(logTag, "onPlaybackSpeedChanged " + speed);
    }

    @Override public void onLoading(VdoInitParams videoParameters) {
      Log.i(logTag, "onLoading");
    }

    @Override public void onLoaded(VdoInitParams params) {
      // Captures the loaded params, so saving, feedback, state saving and player switching all use
      // the media now playing.
      initParams = params;
      token = initParams.token;
      playbackInfo = initParams.playbackInfo;
      customPlayerId = initParams.customPlayerId;

      // Runs before the early return below, so the offline state is refreshed on every load.
      refreshOfflineState(initParams);

      Log.i(logTag, "onLoaded");

      String id = null;
      // Media with a valid source per VdoUtils gets no session, no cast join and no usingPlayerUI
      // event.
      if (VdoUtils.hasValidSource(params)) {
        return;
      }
      else if (params.mediaId != null && !params.mediaId.isEmpty()) {
        id = params.mediaId;
      } else {
        try {
          id = VdoUtils.decodeVideoId(playbackInfo);
        } catch (UnsupportedEncodingException | JSONException e) {
          id = null;
        }
      }
      if (id != null) {
        SessionManager2 sm = SessionManager2.getInstance();
        offlineTracker = sm.getSession(id, params.offlinePlayback);
      }
      // If a cast session already exists, local playback is paused and the cast player joins it
      // with these params, becoming currentPlayer.
      if (castContextRef != null && castContextRef.get() != null && castContextRef.get().getSessionManager().getCurrentCastSession() != null) {
        localPlayer.setPlayWhenReady(false);
        if (castPlayer != null) {
          castConnectView.updateCastInfo(true, playbackInfo, castPlayer.getTitle());
          currentPlayer = castPlayer;
          castPlayer.joinSession(params);
        }
      }
      // trackEvent ignores this while no session exists.
      if(controlsEnabled)trackEvent("usingPlayerUI");
    }

    @Override public void onLoadError(VdoInitParams videoParameters, ErrorDescription errorDescription) {
      Log.e(logTag, "onLoadError code: " + errorDescription.errorCode + ": " + errorDescription.errorMsg);
    }

    @Override public void onMetaDataLoaded(PlayerOption playerOptions) {
    }

    @Override public void onMediaEnded(VdoInitParams videoParameters) {
      Log.i(logTag, "onMediaEnded");
    }

    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Playing means set to play and not idle, ended or buffering. For example, READY with
      // playWhenReady true counts, while BUFFERING with true does not.
      boolean isPlaying =
          playbackState != Player.STATE_IDLE
              && playbackState != Player.STATE_ENDED
              && playbackState != Player.STATE_BUFFERING
              && playWhenReady;
      // After deinit nothing below runs, so the stored playWhenReady keeps its previous value.
      if (playerDeinitialized) return;
      if (isPlaying) {
        // Focus is requested on each callback that reports playing. A missing helper and a refused
        // request both just log.
        if (audioFocusHelper == null || !audioFocusHelper.requestFocus()) {
          Log.i(logTag, "Audio focus not granted");
        }
      } else if (playbackState == Player.STATE_ENDED && audioFocusHelper != null) {
        audioFocusHelper.abandonFocus();
      }
      VdoPlayerUIFragment.this.playWhenReady = playWhenReady;

    }

    @Override public void onProgress(long millis) {
    }

    @Override public void onBufferUpdate(long millis) {
    }

    @Override public void onSeekTo(long newPosition) {
      Log.i(logTag, "onSeekTo: " + newPosition);
    }

    @Override public void onError(VdoInitParams videoParameters, ErrorDescription errorDescription) {
      Log.e(logTag, "onError code " + errorDescription.errorCode + ": " + errorDescription.errorMsg);
    }

    @Override public void onTimelineChanged(VdoTimeLine timeline, int reason) {
    }

    @Override public void onTracksChanged(Track[] availableTracks, Track[] selectedTracks) {
      Log.i(logTag, "onTracksChanged");

      // track type 2 is video
      StringBuilder sb = new StringBuilder("available video bitrates: ");
      for (Track track: availableTracks) {
        if (track.type == 2) {
          // Integer division drops the remainder, so a bitrate of 1,499,999 logs as 1499 kbps.
          sb.append(track.bitrate / 1000).append(" kbps, ");
        }
      }
      Log.i(logTag, sb.toString());

      sb = new StringBuilder("selected video bitrate: ");
      for (Track track: selectedTracks) {
        if (track.type == 2) {
          sb.append(track.bitrate / 1000).append(" kbps");
        }
      }
      Log.i(logTag, sb.toString());
    }
  };

  /**
   * Registered on the activity in onStart and removed in onStop. It calls setControlsVisible with
   * the PiP flag, informs the control view and then hides the controls, so they end hidden either
   * way. It also schedules a layout restore and, on entry, dismisses every dialog.
   */
  Consumer pipModeListener = (Consumer<PictureInPictureModeChangedInfo>) info -> {
    setControlsVisible(info.isInPictureInPictureMode());
    controlView.setPictureInPictureMode(info.isInPictureInPictureMode());
    controlView.hide();
    scheduleLayoutRestore();
    if (info.isInPictureInPictureMode()) {
      dismissAllDialogs();
    }
  };

  /**
   * Enters PiP only when not on TV, the device has the PiP feature and the app op allows it. Any
   * exception from the request is logged instead of thrown.
   */
  private final BaseControlView.PipRequestListener pipRequestListener = () -> {
    try {
      if (canEnterPip()) {
        requireActivity().enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
      }
    } catch (Exception e) {
      VdoUtils.logDebugMessage(logTag, Log.getStackTraceString(e));
    }
  };

  /**
   * The control view's fullscreen button goes through setFullscreen, which also notifies
   * fullScreenListener.
   */
  private final FullScreenActionListener fullScreenActionListener = enter -> {
    setFullscreen(enter);
    return true;
  };
  /**
   * Host listener set by setFullscreenActionListener. It is told the new fullscreen state after
   * each change that setFullscreen applies.
   */
  private FullScreenActionListener fullScreenListener;

  /**
   * Handed to the cast player by weak reference in onResume and set to null in onDestroy. With
   * controls enabled, a session start moves playback to the cast player at the local position and
   * swaps the visible views, and a session end switches back. Both record an event either way.
   */
  private CastSessionAvailabilityListener castSessionListener = new CastSessionAvailabilityListener() {
    @Override public void onCastSessionAvailable() {
      if(controlsEnabled) {
        if (castPlayer == null) return;
        switchPlayer(castPlayer, false);
        if (localPlayer != null) castPlayer.seekTo(localPlayer.getCurrentTime());
        castConnectView.setVisibility(View.VISIBLE);
        castConnectView.updateCastInfo(true,playbackInfo,castPlayer.getTitle());
        controlView.setVisibility(View.GONE);
      }
      trackEvent("chromecastStarted");
    }

    @Override public void onCastSessionUnavailable() {
      if(controlsEnabled) {
        switchPlayer(localPlayer, false);
        castConnectView.updateCastInfo(false,playbackInfo,null);
        castConnectView.setVisibility(View.GONE);
        controlView.setVisibility(View.VISIBLE);
      }
      trackEvent("chromecastEnded");
    }
  };

  /**
   * Outside Flutter builds, hiding the controls reapplies the fullscreen system UI flags, so bars
   * that appeared with the controls are hidden again.
   */
  private final BaseControlView.ControllerVisibilityListener controllerVisibilityListener = new BaseControlView.ControllerVisibilityListener() {
    @Override public void onVisibilityChanged(int visibility) {
      Log.i(logTag, "controller visibility " + visibility);
      if(Boolean.FALSE.equals(PlayerUtils.INSTANCE.isFlutterBuild())) {
        if (visibility != View.VISIBLE) {
          applySystemUiForFullscreen();
        }
      }
    }
  };

  /**
   * Set on the decor view in onViewCreated and cleared in onDestroyView. When the FULLSCREEN flag
   * is clear, meaning the status bar shows, the controls are shown too.
   */
  private final View.OnSystemUiVisibilityChangeListener systemUiListener = visibility -> {
    Log.v(logTag, "onSystemUiVisibilityChange");
    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      Log.v(logTag, "system ui visible, making controls visible");
      setControlsVisible(true);
    }
  };

  /**
   * Reads showControls from the arguments and records the original system UI flags and action bar
   * visibility for later restore.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onInflate may already have created it through setShowControls.
    if(sdkGuard == null) sdkGuard = ThreadChecker.create(requireContext());
    Bundle args = getArguments();
    if (args != null) {
      // Only an explicit key overrides; without it, controlsEnabled keeps its default or the
      // layout attribute's value.
      if (args.containsKey("showControls")) {
        setShowControls(args.getBoolean("showControls", true));
      }
    }
    Activity activity = requireActivity();
    originalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

    ActionBar actionBar = null;
    if (activity instanceof AppCompatActivity) {
      actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
    }
    if (actionBar != null) {
      actionBarWasShowing = actionBar.isShowing();
    }
  }

  /**
   * Inflates the player layout. With controls on, the network observer toggles the cast button and
   * dereferences controlView. LiveData delivers only once the view lifecycle has started, which is
   * after onViewCreated assigns controlView.
   */
  @Override public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
  ) {
    if(controlsEnabled) {
      // Show the cast button only while a network is available
      new NetworkLiveData(new WeakReference<>(requireContext().getApplicationContext())).observe(getViewLifecycleOwner(), isAvailable -> {
        controlView.setCastVisibility(isAvailable);
      });
    }
    return inflater.inflate(R.layout.vdo_sample_player, container, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.v(logTag, "onCreate called");
    // Captured before any fullscreen change forces an orientation.
    savedOrientation = requireActivity().getRequestedOrientation();

    playerFragment =
        (VdoPlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.online_vdo_player_fragment);

    // Kept for restoring the player view's original size.
    if (playerFragment != null) {
      defaultLayoutParams = playerFragment.getView().getLayoutParams();
    }

    rootLayout = (RelativeLayout) view.findViewById(R.id.rlView);
    videoLayout = (RelativeLayout) view.findViewById(R.id.rlVideo);


    if(controlsEnabled) {
      // Restores the media identity saved by onSaveInstanceState; initParams is then reused by
      // onResume and the init path.
      if (savedInstanceState != null) {
        token = savedInstanceState.getString("otp");
        playbackInfo = savedInstanceState.getString("playbackInfo");
        customPlayerId = savedInstanceState.getString("customPlayerId");
        initParams = savedInstanceState.getParcelable("vdoInitParams");
      }
      if (PlayerUtils.INSTANCE.isCastAvailable(requireContext())) {
        castContextRef = new WeakReference<>(CastContext.getSharedInstance());
      }

      // Tied to the view lifecycle, so the callback is removed with the view and also in
      // onDestroyView.
      requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),backPressCallback);
      //Prevent device from going to sleep if player is selected
      requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);

      // Focus changes pause or resume the local player through audioFocusListener.
      audioFocusHelper = new AudioFocusHelper(requireContext(), audioFocusListener);

      fastForwardLayout = (RelativeLayout) view.findViewById(R.id.rlfastForward);
      fastForwardLayout.setVisibility(View.GONE);

      rightSeekText = (TextView) view.findViewById(R.id.tvRight);
      rightSeekText.setVisibility(View.GONE);

      leftSeekText = (TextView) view.findViewById(R.id.tvLeft);
      leftSeekText.setVisibility(View.GONE);

      controlView = view.findViewById(R.id.vdo_player_control_view);
      // The save button starts with the not-saved behaviour; showSavedState later clears its
      // listener.
      ImageButton saveOffline = controlView.findViewById(R.id.vdo_save_offline);
      saveOffline.setOnClickListener(saveOfflineClickListener);

      castConnectView = (CastConnectView) view.findViewById(R.id.player_cast_view);
      castConnectView.setCastVideoPlayerListener(castConnectListener);

      if (castContextRef != null && castContextRef.get() != null) {
        CastContext castContext = castContextRef.get();
        castConnectView.setCastContext(castContext);
        // A connected cast session hides the local controls in favour of the cast view.
        if (castContext.getSessionManager().getCurrentCastSession() != null && castContext.getSessionManager().getCurrentCastSession().isConnected()) {
          castConnectView.setVisibility(View.VISIBLE);
          controlView.setVisibility(View.GONE);
        } else {
          castConnectView.setVisibility(View.GONE);
          controlView.setVisibility(View.VISIBLE);
        }
      } else {
        castConnectView.setVisibility(View.GONE);
        controlView.setVisibility(View.VISIBLE);
      }

      // Controls start hidden.
      setControlsVisible(false);

      orientation = getResources().getConfiguration().orientation;
      // Starting in landscape sets isPortraitVideo, which changes the layout chosen in
      // onConfigurationChanged when rotating back to portrait.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        isPortraitVideo = true;
      }

      // Display cutout mode exists only from API 28; failures are logged.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        try {
          controlView.setDisplayCutoutMode(requireActivity().getWindow().getAttributes().layoutInDisplayCutoutMode);
        } catch (Exception e) {
          VdoUtils.logDebugMessage(logTag, Log.getStackTraceString(e));
        }
      }
    }
  }

  /**
   * Runs when the fragment is declared in XML, before onCreate, so setShowControls creates the
   * guard itself. handleBackPress defaults to true, showControls applies only if the attribute is
   * present, and the TypedArray is recycled after reading.
   */
  public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    super.onInflate(context, attrs, savedInstanceState);
    TypedArray attribs = context.obtainStyledAttributes(attrs, R.styleable.VdoPlayerUIFragment);
    handleBackPress = attribs.getBoolean(R.styleable.VdoPlayerUIFragment_handleBackPress, true);

    if (attribs.hasValue(R.styleable.VdoPlayerUIFragment_showControls)) {
      setShowControls(attribs.getBoolean(R.styleable.VdoPlayerUIFragment_showControls, true));
    }
    attribs.recycle();
  }

  /**
   * Registers the download and PiP listeners only with controls enabled; onStop undoes both.
   */
  @Override public void onStart() {
    sdkGuard.check();
    Log.d(logTag, "onStart called");
    super.onStart();
    if (controlsEnabled) {
      VdoDownloadManager.getInstance(requireContext()).addEventListener(downloadEventListener);
      if (getActivity() != null) {
        getActivity().addOnPictureInPictureModeChangedListener(pipModeListener);
      }
    }
  }

  /**
   * Resumes the child player. With cast available, it builds a fresh CastVdoPlayer, since the
   * previous one was released in onPause or onStop. With a session present, it switches to the
   * cast player if that player's session is available, otherwise to the local one. With no session
   * but loaded params, it still asks the cast player to join.
   */
  @Override public void onResume() {
    super.onResume();
    playerFragment.onResume();
    if (controlsEnabled){
      if (PlayerUtils.INSTANCE.isCastAvailable(requireContext())) {
        if (castContextRef != null && castContextRef.get() != null) {
          CastContext castContext = castContextRef.get();
          castPlayer = new CastVdoPlayer(castContext);
          castPlayer.setSessionAvailabilityListenerWeakRef(castSessionListener);
          if (castContext.getSessionManager().getCurrentCastSession() != null) {
            switchPlayer(castPlayer.isCastSessionAvailable() ? castPlayer : localPlayer,false);
          } else if (initParams != null) {
            castPlayer.joinSession(initParams);
          }
          castContext.addCastStateListener(castStateListener);
        }
      }
    }
  }

  /**
   * Reapplies the player view size after rotation. Landscape always fills the parent. In portrait,
   * a video flagged as portrait outside fullscreen wraps its height; otherwise the height matches
   * the parent in fullscreen and wraps outside it. Without controls, only the plain landscape and
   * portrait sizing applies.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    sdkGuard.check();
    orientation = getResources().getConfiguration().orientation;
    // Marks a portrait video when the resources report landscape and the player aspect ratio is
    // below 1, for example 0.5625 for a 9:16 video.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
        (localPlayer != null && localPlayer.getPlayerOptions() != null && localPlayer.getPlayerOptions().getAspectRatio() < 1.0)) {
      isPortraitVideo = true;
    }
    // From here on, the new configuration's orientation is the one used.
    orientation = newConfig.orientation;
    if(controlsEnabled) {
      Log.i(logTag, "new orientation " + (orientation == Configuration.ORIENTATION_LANDSCAPE ?
          "LANDSCAPE" : (orientation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : "UNKNOWN")));

      super.onConfigurationChanged(newConfig);
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        controlView.setFitsSystemWindows(false);
      }
      else {
        if (isPortraitVideo && !fullscreen) {
          // Reads the resources' orientation; when it is not portrait, the inflated params are
          // restored.
          if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
          } else {
            playerFragment.requireView().setLayoutParams(defaultLayoutParams);
          }
        } else {
          playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fullscreen ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        controlView.setFitsSystemWindows(false);
        controlView.setPadding(0, 0, 0, 0);
      }
      // Reasserts the system UI flags for the current fullscreen state after the layout change.
      applySystemUiForFullscreen();
    } else {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }
      else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      }
    }
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Saves the media identity only when controls are on and both token and playbackInfo are known;
   * onViewCreated reads these keys back.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    Log.v(logTag, "onSaveInstanceState called");
    super.onSaveInstanceState(outState);
    if (controlsEnabled && token != null && playbackInfo != null) {
      outState.putString("otp", token);
      outState.putString("playbackInfo", playbackInfo);
      outState.putString("customPlayerId", customPlayerId);
      outState.putParcelable("vdoInitParams", initParams);
    }
  }

  /**
   * Repaints the save button from isSavedOffline, which starts true, so the saved look shows until
   * a query says otherwise.
   */
  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // state of current offline record
    if(controlsEnabled) {
      if (isSavedOffline) showSavedState();
      else showNotSavedState();
    }
  }

  /**
   * On API 23 and below, the scrub player and cast player are released here; above that, onStop
   * does the same work.
   */
  @Override public void onPause() {
    super.onPause();
    if (controlsEnabled && Util.SDK_INT <= 23) {
        controlView.releaseScrubPlayer();
        if (castPlayer != null) {
          castPlayer.setSessionAvailabilityListenerWeakRef(null);
          castPlayer.release();
        }
        castPlayer = null;
        if (castContextRef != null && castContextRef.get() != null) {
          castContextRef.get().removeCastStateListener(castStateListener);
        }
    }
  }

  @Override public void onStop() {
    sdkGuard.check();
    Log.d(logTag, "onStop called");
    if (controlsEnabled) {
        VdoDownloadManager.getInstance(requireContext()).removeEventListener(downloadEventListener);
        if (Util.SDK_INT > 23) {
          controlView.releaseScrubPlayer();
          if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListenerWeakRef(null);
            castPlayer.release();
          }
          castPlayer = null;
          if (castContextRef != null && castContextRef.get() != null) {
            castContextRef.get().removeCastStateListener(castStateListener);
          }
        }
        if (getActivity() != null) {
          getActivity().removeOnPictureInPictureModeChangedListener(pipModeListener);
        }
        // Removes both listeners added on init success; the next init success adds them again.
        if (localPlayer != null && playbackEventListener != null) {
          localPlayer.removePlaybackEventListener(playbackEventListener);
        }
        if(localPlayer != null && externalPlaybackListener != null) {
          localPlayer.removePlaybackEventListener(externalPlaybackListener);
        }
        if(audioFocusHelper!=null)audioFocusHelper.abandonFocus();
    }
    super.onStop();
  }

  /**
   * Detaches the init listener from the child fragment and drops the control view and the cast
   * session listener.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    playerFragment.removeInitializationListener(playerInitListener);
    controlView = null;
    castSessionListener = null;
  }

  /**
   * Stored for the next save dialog, which receives both listener versions.
   */
  public void addOnSavedOfflineListenerV2(OnSaveOfflineListenerV2 offlineListenerV2) {
    sdkGuard.check();
    this.offlineListenerV2 = offlineListenerV2;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (backPressCallback != null) {
      backPressCallback.remove();
    }
    // Clears the decor view listener so the window stops calling into this fragment once its view
    // is gone.
    requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
  }

  /**
   * The cast view's play button loads the current params on the cast player, but only while a
   * session is available and params exist.
   */
  CastConnectView.CastVideoPlayerListener castConnectListener = new CastConnectView.CastVideoPlayerListener() {
    @Override
    public void onPlayOnCast() {
        if(castPlayer.isCastSessionAvailable()) {
            if(initParams != null) {
                castPlayer.load(initParams);
                castConnectView.updateCastInfo(true,initParams.playbackInfo,castPlayer.getTitle());
            }
        }
    }
  };

    /**
     * Records pipEnter or pipExit first, even without controls. On entry, the player layout moves
     * into the fullscreen container unless it is already fullscreen in landscape, and
     * restoreFullscreenPending notes the move. On exit, the delayed restore puts the layout back.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode) {
        super.onPictureInPictureModeChanged(isInPipMode);
        trackEvent(isInPipMode ? "pipEnter":"pipExit");
        if(!controlsEnabled)return;
        if (fullScreenContainer == null) createFullScreenContainer();
        if (isInPipMode) {
          // entering pip
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && fullScreenContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            attachToFullScreenContainer();
            restoreFullscreenPending = true;
        } else {
            // exiting pip
            scheduleLayoutRestore();
        }
      // finish the activity if it was stopped while in PiP mode
      if (getLifecycle().getCurrentState().equals(
          Lifecycle.State.CREATED)) {
        getActivity().finish();
      }
    }

    /**
     * used to enter fullscreen mode. During Fullscreen mode, the player takes entire screen
     * space without the need for rotating device to landscape mode. This method will hide action
     * bar, switch to landscape mode, hide system ui etc
     */
    public void enterFullScreen(){
      // Without controls, nothing changes and only an error is logged.
      if (!controlsEnabled) {
          Log.e(VdoPlayerUIFragment.class.getName(), "Please manage fullscreen mode within your custom implementation.");
      } else {
          setFullscreen(true);
      }
    }

    /**
     * used to exit fullscreen mode. During Fullscreen mode, the player takes entire screen
     * space without the need for rotating device to landscape mode. This method will restore
     * action bar, change mode to portrait or use original layout etc
     */
    public void exitFullScreen(){
      if (!controlsEnabled) {
        Log.e(VdoPlayerUIFragment.class.getName(), "Please manage exit fullscreen mode within your custom implementation.");
      }else {
        setFullscreen(false);
      }
    }

    /**
     * Checks the PiP app op for this uid and package. API 29 and up use unsafeCheckOpNoThrow,
     * older versions checkOpNoThrow. Only MODE_ALLOWED counts; ignored and default modes return
     * false.
     */
    private boolean isPipPermissionGranted() {
      AppOpsManager appOps = ((AppOpsManager) requireContext().getSystemService(Context.APP_OPS_SERVICE));
      int mode;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), requireActivity().getPackageName());
      } else {
        mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), requireActivity().getPackageName());
      }
      return (mode == AppOpsManager.MODE_ALLOWED);

    }

    /**
     * Entry point for the host: stores the listener, then starts the child player's
     * initialization. It must come after onViewCreated, where playerFragment is found.
     */
    public void initialize(PlayerHost.InitializationListener listener) {
        sdkGuard.check();
        initListener = listener;
       initPlayer();
    }

    /**
     * Exits fullscreen mode when the device is in landscape.
     * needs to be called when app propagates back press
     * @see {@link Activity#onBackPressed()}
     * if {@code handleBackPress} attribute from the XML declaration is false.
     * no need to call this method if {@code handleBackPress} attribute is true (default or if
     * set explicitly).
     */
    @Deprecated
    public void onBackPressed() {
      sdkGuard.check();
      if(!controlsEnabled)return;
        // Only landscape triggers the exit; a portrait fullscreen stays as it is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(false);
            controlView.setFullscreenState(false);
        }
    }

    /**
     * Makes the same decisions as backPressCallback, but never passes the press to the activity
     * and ignores handleBackPress.
     */
    public void setBackPressCalled() {
      if (isTvMode() && controlView.controllerVisible()) {
        controlView.hide();
      } else if (!isTvMode() && fullscreen) {
        if (fullScreenContainer == null || fullScreenContainer.getVisibility() == View.VISIBLE) {
          setFullscreen(false);
          controlView.setFullscreenState(false);
        }
      }
    }

    public void setFullscreenActionListener(FullScreenActionListener fullScreenListener) {
      this.fullScreenListener = fullScreenListener;
    }

    /**
     * Every initialization, first or after deinit, goes through here with playerInitListener.
     */
    private void initPlayer() {
      playerFragment.initialize(playerInitListener);
    }

    /**
     * Compares the current UI mode type with television.
     */
    private boolean isTvMode() {
        UiModeManager uiModeManager = (UiModeManager) requireContext().getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    private boolean canEnterPip() {
      return !isTvMode() &&
          hasPipFeature() &&
          isPipPermissionGranted();
    }

    /**
     * Detaches the container from any previous parent first, since a view can have only one parent
     * and addView would throw. The container is then emptied, rootLayout is moved from videoLayout
     * into it, and it is shown over the activity content.
     */
    private void attachToFullScreenContainer() {
      ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
      if (fullScreenContainer.getParent() != null) {
        ((ViewGroup) fullScreenContainer.getParent()).removeView(fullScreenContainer);
      }
      contentView.addView(fullScreenContainer);
      fullScreenContainer.removeAllViews();
      // rootLayout must leave videoLayout before joining the container, for the same single-parent
      // reason.
      videoLayout.removeView(rootLayout);
      fullScreenContainer.addView(rootLayout);
      fullScreenContainer.setVisibility(View.VISIBLE);
    }

    /**
     * In fullscreen, sets sticky immersive flags that hide both bars and lay content under them,
     * and hides the support action bar. Leaving fullscreen restores the flags from onCreate and
     * shows the action bar only if it was showing before. Either way the control view's fullscreen
     * state follows the flag.
     */
    @SuppressWarnings("deprecation")
    private void applySystemUiForFullscreen() {
      if(getActivity() == null)return;
        if (fullscreen) {
          requireActivity().getWindow().getDecorView().setSystemUiVisibility(
             View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Hide the nav bar and status bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Lay out the content under the system bars
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          );
            if (requireActivity() instanceof AppCompatActivity &&
                ((AppCompatActivity) requireActivity()).getSupportActionBar() != null) {
              Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).hide();
            }

        } else {
          requireActivity().getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
          if (requireActivity() instanceof AppCompatActivity &&
              ((AppCompatActivity) requireActivity()).getSupportActionBar() != null &&
              actionBarWasShowing) {
            Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).show();
          }
        }
        if(controlView != null) {
          controlView.setFullscreenState(fullscreen);
        }
    }

  /**
   * After 200 ms, landscape only marks the controls as fullscreen. In other orientations, a
   * pending PiP move is undone once: in fullscreen the layout is re-attached to the container,
   * otherwise it goes back to videoLayout. If the fragment has lost its activity by then, nothing
   * runs.
   */
  private void scheduleLayoutRestore() {
    // The no-argument Handler binds to the calling thread's looper; the callers here run on the
    // main thread.
    new Handler().postDelayed(() -> {
      if (getActivity() == null) {
        return;
      }
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        controlView.setFullscreenState(true);
      } else if (restoreFullscreenPending) {
        restoreFullscreenPending = false;
        if (fullscreen) {
          controlView.setFullscreenState(true);
          attachToFullScreenContainer();
        } else {
          controlView.setFullscreenState(false);
          restoreVideoLayout();
        }
      }
    }, 200);
  }

  private boolean hasPipFeature() {
        return requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Needs controlView, so it is only reached with controls enabled.
     */
    private void setControlsVisible(boolean visible) {
        Log.v(logTag, (visible ? "show" : "hide") + " controls");
        if (visible) {
            controlView.show();
        }
        else {
            controlView.hide();
        }
    }

    /**
     * Returns the video stretch mode
     * @return the video stretch mode
     * @deprecated Use {@link #getResizeMode()}
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public int getVideoStretchMode() {
      sdkGuard.check();
      // Returns 0 when the child player fragment was not found.
      int videoStretchMode = 0;

      if (playerFragment != null) {
          videoStretchMode = playerFragment.getVideoStretchMode();
      }
      return videoStretchMode;
    }

  /**
   * Returns the {@code resizeMode}
   * @return the current {@code resizeMode} of the player
   */
  public int getResizeMode() {
    // Unlike the deprecated getter, a missing player fragment throws here instead of returning a
    // default.
    sdkGuard.check();
    if (playerFragment != null) {
      return playerFragment.getResizeMode();
    } else {
      throw new IllegalStateException("Player is not initialized yet");
    }
  }

  /**
     * Set video stretch mode
     * @param videoStretchMode video stretch mode
     * @deprecated Use {@link #setAspectRatio(float)}
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public void setVideoStretchMode(int videoStretchMode) {
        sdkGuard.check();
        if (playerFragment != null) {
            playerFragment.setVideoStretchMode(videoStretchMode);
        }
    }

  /**
   * Set the aspect ratio to be used for video
   * @param aspectRatio the aspect ratio value
   */
  public void setAspectRatio(float aspectRatio) {
    // Ignored until the player fragment exists, as with the other resize setters.
    sdkGuard.check();
    if (playerFragment != null) {
      playerFragment.setAspectRatio(aspectRatio);
    }
  }

  /**
   * Set the {@code resizeMode} to be used for video playback.
   * @param resizeMode the {@code resizeMode} value
   */
  public void setResizeMode(int resizeMode) {
    sdkGuard.check();
    if (playerFragment != null) {
      playerFragment.setResizeMode(resizeMode);
    }
  }

  /**
   * Can run from onInflate before onCreate, so it creates the guard if needed.
   */
  private void setShowControls(boolean show) {
    if(sdkGuard == null) sdkGuard = ThreadChecker.create(requireContext());
    sdkGuard.check();
    controlsEnabled = show;
  }

  /**
   * Shows the save icon with its click listener, marks the controls as not saved and allows the
   * cast button. showSavedState mirrors this: it removes the click listener and hides the cast
   * button.
   */
  private void showNotSavedState() {
        isSavedOffline = false;
        ImageButton saveOffline = controlView.findViewById(R.id.vdo_save_offline);
        saveOffline.setImageResource(R.drawable.vdo_ic_outline_save_offline_24);
        saveOffline.setOnClickListener(saveOfflineClickListener);
        controlView.setSavedOffline(false);
        controlView.setCastVisibility(true);
    }

    private void showSavedState() {
        isSavedOffline = true;
        ImageButton saveOffline = controlView.findViewById(R.id.vdo_save_offline);
        saveOffline.setImageResource(R.drawable.vdo_ic_outline_cloud_done_24);
        saveOffline.setOnClickListener(null);
        controlView.setSavedOffline(true);
        controlView.setCastVisibility(false);
    }

  /**
   * Returns early when the action repeats the last one, so each real change does its work and is
   * tracked once. Entering may request a sensor orientation, fills the parent and moves the layout
   * into the container. Exiting restores the saved orientation, sizes the view by the current
   * orientation and moves the layout back. The system UI and the host listener are then updated.
   */
  private void setFullscreen(boolean enter) {

    Log.v(logTag, (enter ? "enter" : "exit") + " fullscreen");
    String action = enter ? "fullScreenEnter" : "fullScreenExit";
    if (!action.equals(lastFullscreenAction)) {
      trackEvent(action);
      lastFullscreenAction = action;
    } else {
      return;
    }

    if (fullScreenContainer == null) {
      createFullScreenContainer();
    }
    if (enter) {
      // Skipped when PlayerUtils.isInStack reports onConfigurationChanged, so no orientation is
      // requested from within that path.
      if(!PlayerUtils.INSTANCE.isInStack("onConfigurationChanged")) {
        if (localPlayer != null) {
          // A nonzero ratio below 1 means taller than wide, so 0.5625 locks to sensor portrait;
          // 1.78 or an unknown 0 goes to landscape.
          if (localPlayer.getPlayerOptions().getAspectRatio() < 1.0 && localPlayer.getPlayerOptions().getAspectRatio() != 0.0) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
          } else {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
          }
        } else {
          // Without a player there is no aspect ratio, so landscape is used.
          requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
      }
      playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      fullscreen = true;
      attachToFullScreenContainer();
    } else {
      // Gives back the orientation captured in onViewCreated.
      requireActivity().setRequestedOrientation(savedOrientation);
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        playerFragment.requireView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      }else playerFragment.requireView().setLayoutParams(defaultLayoutParams);
      fullscreen = false;
      restoreVideoLayout();
    }
    if (controlView != null) {
      controlView.setFitsSystemWindows(false);
      playerFragment.getView().setFitsSystemWindows(false);
    }
    applySystemUiForFullscreen();
    if (fullScreenListener != null) {
      fullScreenListener.onFullscreenAction(fullscreen);
    }
  }

    /**
     * Marks a pending save so the first queued event for this media shows a toast. The dialog gets
     * both listener versions and reports picks to optionSelectedListener.
     */
    private void showSaveOfflineDialog(String token,String playbackInfo, String customPlayerId) {
        pendingSaveOffline = true;
        DownloadSelectionDialog dialogFragment = new DownloadSelectionDialog(token, playbackInfo,customPlayerId, optionSelectedListener,offlineListenerV2,offlineListener);
        dialogFragment.show(getChildFragmentManager(), DownloadSelectionDialog.class.getName());
    }

    /**
     * Resolves the media id the same way as onQueued, then asks the download manager twice, once
     * for saved items and once through the download query. A result from either marks the media
     * saved. An empty result marks it not saved only when the params carry playbackInfo and a
     * token; otherwise the saved look is kept. Without a context nothing happens.
     */
    private void refreshOfflineState(VdoInitParams params) {
      if (getContext() == null)
        return;
      Context context = requireContext();
      VdoDownloadManager downloadManager = VdoDownloadManager.getInstance(context);
      String mediaId = null;

      try {
        if (playbackInfo != null) {
          mediaId = VdoUtils.decodeVideoId(playbackInfo);
        } else {
          mediaId = params.mediaId;
        }
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        VdoUtils.logDebugMessage(logTag, Log.getStackTraceString(e));
      } catch (JSONException e) {
        VdoUtils.logDebugMessage(logTag, Log.getStackTraceString(e));
      }
      if (mediaId != null) {
        VdoDownloadManager.Query query = new VdoDownloadManager.Query();
        // A filter rejected by the query ends the refresh with only a log.
        try {
          query.setFilterByMediaId(mediaId);
        } catch (Exception exception) {
          VdoUtils.logDebugMessage(logTag, exception.getMessage());
          return;
        }
        downloadManager.getSavedMediaItems(query, medias -> {
          if(!medias.isEmpty()){
            showSavedState();
          }else if (params.playbackInfo != null && params.token != null) {
            showNotSavedState();
          } else showSavedState();
        });
        downloadManager.query(query, cursor -> {
          // Does nothing if the state is already saved, whichever lookup set it.
          if(isSavedOffline) return;
          if (!cursor.isEmpty()) {
            showSavedState();
          } else if (params.playbackInfo != null && params.token != null) {
            showNotSavedState();
          } else {
            showSavedState();
          }
        });
      }
    }


  /**
   * Moves the seek bar and the player by whole seconds from the current time; for example, -10 at
   * 65000 ms targets 55000 ms. The loader stays locked until the gesture's unlock callback. The
   * seek bar value is cast to int, while the player gets the long value.
   */
  void seekBy(int skipTime) {
    sdkGuard.check();
    if (localPlayer != null) {
      controlView.lockLoader(true);
      controlView.setSeekbarProgress((int) (localPlayer.getCurrentTime() + skipTime * 1000));
      localPlayer.seekTo(localPlayer.getCurrentTime() + skipTime * 1000L);
    }
  }

  /**
   * Returns early if rootLayout is not in the container, so a second call does nothing. Otherwise
   * it moves rootLayout back into videoLayout, hides the container and removes it from the content
   * view.
   */
  private void restoreVideoLayout() {
    if (fullScreenContainer.findViewById(R.id.rlView) == null)
      return;
    rootLayout = fullScreenContainer.findViewById(R.id.rlView);
    fullScreenContainer.removeView(rootLayout);
    videoLayout.addView(rootLayout);
    fullScreenContainer.setVisibility(View.GONE);
    ViewGroup contentView = (ViewGroup) requireActivity().findViewById(android.R.id.content);
    contentView.removeView(fullScreenContainer);
  }

    /**
     * Does nothing if the target is already current or no params are loaded. First it snapshots
     * the current player's play state and position into initParams. A position of 0 falls back to
     * the stored auto-resume value for the media id, and any failure there leaves 0. It then stops
     * the side being left: it pauses local when moving to cast, stops cast when moving local, and
     * stops the current player for a null target. Finally it hands the new player to
     * loadOrJoinCast.
     */
    private void switchPlayer(
        VdoPlayer player,
        boolean playWhenReady
    ) {
        if((currentPlayer != player) && (initParams != null)) {
            if(currentPlayer != null) {
                this.playWhenReady = currentPlayer.getPlayWhenReady();

                long resumeTime = currentPlayer.getCurrentTime();
                if(resumeTime == 0) {
                    try {
                        (resumeTime) =
                            Integer.parseInt((String) DbAdapter.getInstance(getContext())
                                .getAutoResume(initParams.mediaId)
                                .first);
                    }
                    catch(Exception e) {
                        resumeTime = 0;
                    }
                }

                // The position is narrowed to int milliseconds for the builder.
                initParams = initParams.getBuilder().setResumeTime((int) resumeTime).setAutoplay(this.playWhenReady).build();
            }

            if (player == null) {
                if (currentPlayer != null) currentPlayer.stop();
            }
            else if (player == castPlayer) {
                if(localPlayer != null ) localPlayer.setPlayWhenReady(false);
            }
            else {
                if (castPlayer != null ) castPlayer.stop();
            }
            currentPlayer = player;

            // The playWhenReady argument, not the field, decides whether loadOrJoinCast seeks the
            // local player.
            loadOrJoinCast(currentPlayer, playWhenReady);
        }
    }

    /**
     * Closes each dialog this fragment opened, found by its class-name tag, along with the control
     * view's dialogs and the about or feedback dialog; called on PiP entry.
     */
    private void dismissAllDialogs() {
      Fragment dialogFragment = getChildFragmentManager()
              .findFragmentByTag(OptionsDialogFragment.class.getName());
      if (dialogFragment != null) {
          OptionsDialogFragment optionsDialogFragment = (OptionsDialogFragment) dialogFragment;
          optionsDialogFragment.dismiss();
      }

      dialogFragment = getChildFragmentManager()
              .findFragmentByTag(OfflineStorageDialog.class.getName());
      if (dialogFragment != null) {
        OfflineStorageDialog dialog = (OfflineStorageDialog) dialogFragment;
        dialog.dismiss();
      }

      dialogFragment = getChildFragmentManager()
              .findFragmentByTag(DownloadSelectionDialog.class.getName());
      if (dialogFragment != null) {
        DownloadSelectionDialog dialog = (DownloadSelectionDialog) dialogFragment;
        dialog.dismiss();
      }

      if(controlView != null)controlView.closeAllDialogs();
      if(aboutDialog != null){
        aboutDialog.dismiss();
        aboutDialog = null;
      }
    }

  /**
   * Builds a request from the chosen option indices; enqueue true calls enqueueV2 and false calls
   * saveOffline. Argument and state errors are logged and toasted instead of thrown.
   */
  private void downloadSelected(
      DownloadOptions options, int[] choices, boolean enqueue
  ) {
    DownloadSelections selections = new DownloadSelections(options, choices);
    DownloadRequest request = new DownloadRequest.Builder(selections).build();
    VdoDownloadManager vdoManager = VdoDownloadManager.getInstance(requireContext());
    try {
      if (enqueue) {
        vdoManager.enqueueV2(request);
      } else {
        vdoManager.saveOffline(request);
      }
    } catch (IllegalArgumentException | IllegalStateException e) {
      String errorMessage = "enqueue failed: " + e.getMessage();
      Log.e(logTag, errorMessage);
      Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Stored and passed to the next save dialog together with the V2 listener.
   */
  public void addOnSavedOfflineListener(OnSaveOfflineListener offlineListener) {
      sdkGuard.check();
      this.offlineListener = offlineListener;
  }

  /**
   * A listener to be used for retrieving the persistable token for offline playback.
   */
  public interface OnSaveOfflineListenerV2 {
    String retrievePersistableToken(String playbackInfo);
  }

  /**
   * Builds a full-size, black, vertical LinearLayout that centres its child. It starts GONE and
   * unattached; attachToFullScreenContainer adds it to the content view.
   */
  void createFullScreenContainer() {
    fullScreenContainer = new LinearLayout(getActivity());
    fullScreenContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    fullScreenContainer.setGravity(Gravity.CENTER);
    fullScreenContainer.setBackgroundColor(Color.BLACK);
    fullScreenContainer.setOrientation(LinearLayout.VERTICAL);
    fullScreenContainer.setVisibility(View.GONE);
  }

  /**
   * Records the event name with an empty value; without a session nothing is recorded.
   */
  private void trackEvent(String event) {
    if (offlineTracker != null) {
      offlineTracker.recordKeyValue(event, "");
    }
  }

  /**
   * Passed to AudioFocusHelper in onViewCreated.
   */
  private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();
  // Event listener that responds to changes in audio focus.
  private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Full gain resumes the local player and permanent loss pauses it, both skipped after deinit;
     * transient losses leave playback as it is.
     */
    @Override public void onAudioFocusChange(int focusChange) {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
          if (localPlayer != null && !playerDeinitialized) {
            localPlayer.setPlayWhenReady(true);
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS:
          if (localPlayer != null && !playerDeinitialized) {
            localPlayer.setPlayWhenReady(false);
          }
          break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        default:
          break;
      }
    }
  }

  /**
   * If the cast player is already playing, it only rejoins with the params, whatever the target.
   * Moving to cast, it tries to join an existing session and loads the params if that fails.
   * Moving local with playWhenReady false, it seeks to the resume time and applies the autoplay
   * flag from initParams; with true, the local player is left as it is.
   */
  private void loadOrJoinCast(VdoPlayer player, boolean playWhenReady) {
    if(castPlayer != null && castPlayer.isVideoPlaying()) {
        if(initParams != null) {
            castPlayer.joinSession(initParams);
        }
    }
    else if(player != null) {
        if(initParams != null) {
            if (player == castPlayer) {
                if (!castPlayer.joinSession(initParams)) {
                    castPlayer.load(initParams);
                }
            } else if (!playWhenReady) {
                player.seekTo(initParams.resumeTimeMs);
                player.setPlayWhenReady(initParams.autoplay);
            }
        }
    }
  }
  /**
   * Has no effect; PiP entry is decided by canEnterPip alone.
   */
  @Deprecated
  public void setPictureInPictureSupport(boolean enabled) {
    // no-op
  }

  }
