/*
 * Wraps a media3 Player for the LoadRequest interface and turns player callbacks and local
 * broadcasts into events for client listeners. Player.Listener callbacks and two broadcast
 * receivers post numbered messages to mainHandler, and handleMessage fans them out to the
 * registered PlaybackEventListeners on the main thread; resume-position writes made on seek run on
 * a private HandlerThread. A load goes from attachSource to the subclass's loadMedia; handling
 * MSG_START runs startPlayback and prepareMedia, and the first READY state sends MSG_LOAD once.
 * stop clears per-source state and unregisters the receivers, attachSource registers them again,
 * and dispose tears down the handlers and thread for good.
 */
package com.ralronia.aegis.core.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import androidx.collection.ArraySet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.session.MediaController;

import com.google.common.collect.ImmutableList;
import com.ralronia.aegis.core.adb.AdbChecker;
import com.ralronia.aegis.core.adb.AdbMonitor;
import com.ralronia.aegis.core.language.VdoUtils;
import com.ralronia.aegis.core.meta.ErrorCodes2;
import com.ralronia.aegis.core.meta.ErrorEntry;
import com.ralronia.aegis.core.meta.MetaParser;
import com.ralronia.aegis.core.offline.DbAdapter;
import com.ralronia.aegis.core.subtitle.SubtitleData;
import com.ralronia.aegis.core.session.Session2;
import com.ralronia.aegis.core.session2.PlaybackSettings;
import com.ralronia.aegis.core.ui.DictionaryProvider;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.core.watermark.TextWatermark;
import com.ralronia.aegis.media.Caption;
import com.ralronia.aegis.media.ErrorCodes;
import com.ralronia.aegis.media.ErrorDescription;
import com.ralronia.aegis.media.MediaInfo;
import com.ralronia.aegis.media.PlayerOption;
import com.ralronia.aegis.media.Track;
import com.ralronia.aegis.player.VdoInitParams;
import com.ralronia.aegis.player.VdoMediaMetadata;
import com.ralronia.aegis.player.VdoPlayer;
import com.ralronia.aegis.player.VdoTimeLine;
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;
import com.ralronia.aegis.player.internal.subtitle.SubtitleParser;
import com.ralronia.aegis.player.internal.subtitle.SubtitleSearchListener;
import com.ralronia.aegis.player.internal.util.AutoResumeCallback;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExoPlayerBase implements LoadRequest, Handler.Callback, AdbMonitor.Listener {

  /**
   * Used as the log tag, the HandlerThread name and the input to buildUserAgent.
   */
  private static final String TAG = "VdoExo";

  /**
   * Values carried in Message.what on mainHandler; each case in handleMessage consumes one.
   * MSG_ERROR_EARLY carries errors raised before the load is reported, MSG_ERROR those raised
   * after it.
   */
  private static final int MSG_ERROR_EARLY = 1;
  private static final int MSG_START = 2;
  private static final int MSG_LOAD = 101;
  private static final int MSG_BUFFERING = 102;
  private static final int MSG_ERROR = 103;
  private static final int MSG_TRACKS_CHANGED = 104;
  private static final int MSG_STATE_CHANGED = 105;
  private static final int MSG_MEDIA_ENDED = 106;
  private static final int MSG_SPEED_CHANGED = 107;
  private static final int MSG_ERROR_GENERATED = 108;
  private static final int MSG_TIMELINE_CHANGED = 109;

  /**
   * Action and extra names for LocalBroadcastManager traffic. The two receivers listen for the
   * three tc actions and the playback exception action; the retry and playback-data actions are
   * only sent from this class.
   */
  private static final String ACTION_VDO_TC_TRACK = "action_vdo_tc_tp";
  private static final String SERVER_RESUME_SETTING_ACTION = "server_resume_setting_action";
  private static final String SERVER_RESUME_SETTING = "server_resume_setting";
  private static final String ENFORCEMENT_BLOCKED_ACTION = "enf_blocked_action";
  private static final String ENFORCEMENT_BLOCKED = "enf_blocked";
  private static final String ACTION_VDO_PLAYBACK_EXCEPTION = "action_vdo_playback_exception";
  private static final String EXTRA_VDO_EXO_ERROR = "vdo_playback_exception";
  private static final String ACTION_RETRY_PLAYBACK = "vdo-action-retry-playback";
  private static final String ERROR_KEY = "error";
  private static final String ACTION_PLAYBACK_DATA = "action_playback_data";
  private static final String IS_ADAPTIVE_PLAYBACK = "is_adaptive_playback";

  protected Context context;

  /**
   * Caption list that prepareMedia uses to pick a default caption language and
   * searchInSelectedSubtitle indexes into; stop and dispose clear it.
   */
  final ArrayList<Caption> captions;
  /**
   * Media length in ms, used for the clipping check in prepareMedia, resume validity in seekTo and
   * the near-end check in restorePosition; stop resets it to 0.
   */
  int durationMs;
  MediaInfo currentMedia;
  protected String mediaId, title, description;
  PlayerOption playerOption;

  /**
   * Weak reference, so the listener is not kept alive by this player; notifyVideoSize reads it on
   * every size change.
   */
  private WeakReference<SizeListener> sizeListener;
  /**
   * Source of the current load; null before attachSource and after stop. stop clears it under
   * stateLock, and restorePosition and the seek task read it under the same lock.
   */
  LoadParams playerSource;
  private SurfaceView surfaceView;
  private WeakReference<TextOutput> textOutput;
  /**
   * Main-looper handler with this object as its callback, so every MSG_ code is handled in
   * handleMessage on the main thread.
   */
  Handler mainHandler;

  /**
   * Copy-on-write lets listeners be added or removed while a notify loop is iterating, and the set
   * ignores a listener registered twice.
   */
  private final CopyOnWriteArraySet<VdoPlayer.PlaybackEventListener> eventListeners;
  private final Player player;
  private final HandlerThread playerThread;
  /**
   * Handler on playerThread; seekTo posts its database writes here so they stay off the caller's
   * thread.
   */
  private Handler playerHandler;
  /**
   * Key of the auto-resume database row, set by restorePosition from the decoded playbackInfo or,
   * when that is absent, from the mediaId.
   */
  String playbackInfo;
  /**
   * Keyed by caption url; searchSubtitles adds an entry only after a successful parse.
   */
  private final ConcurrentHashMap<String, SubtitleData> subtitleCache = new ConcurrentHashMap<>(); //caches parsed subtitles
  /**
   * Receives decoded watermarks from deliverBitrateData on the main thread.
   */
  @SuppressWarnings("deprecation") WeakReference<TrackListener> trackListener;
  /**
   * Local copy of the player's TrackSelectionParameters. Each change rebuilds it with buildUpon
   * and pushes it back to the player; captureTrackParams must fill it before prepareMedia runs,
   * and applyTrackSelection does nothing while it is null.
   */
  private TrackSelectionParameters trackSelectionParams;
  private final DbAdapter resumeDatabase;
  /**
   * When set, restorePosition hands it an auto-resume position above 2000 ms instead of starting
   * playback.
   */
  private AutoResumeCallback autoResumeCallback;
  /**
   * Guards playerSource between stop, restorePosition and the seek task running on playerThread.
   */
  private final Object stateLock = new Object();
  /**
   * State seen on the previous onPlaybackStateChanged call, used to tell the start of buffering
   * from its end.
   */
  private volatile int lastPlaybackState = Player.STATE_IDLE;
  /**
   * Lets requestStart run once per source; stop sets it back to false.
   */
  private volatile boolean startRequested = false; // whether to start playback
  /**
   * Set once MSG_LOAD or the first MSG_ERROR_EARLY is handled. Until then generated errors become
   * load errors, and only the first one reaches listeners.
   */
  private volatile boolean prepared = false;
  volatile boolean stopped = false;
  /**
   * Set only by release; afterwards a 6121 error broadcast is dropped and MSG_START is skipped.
   */
  private boolean released = false;
  /**
   * Playback totals pushed by the tc broadcast and read through getPlaybackProperty. A totalPlayed
   * of 0 means nothing has been counted as played yet, which changes how errors are handled in
   * playbackErrorReceiver.
   */
  private long totalPlayed = 0;
  private long totalCovered = 0;
  private boolean captionsVisible = false;
  /**
   * Watches for ADB being enabled during playback; replaced on each attachSource and stopped on
   * stop.
   */
  private AdbMonitor adbDetector;
  String mediaIdCache;
  String sessionToken;
  /**
   * Track choices to reapply on the next onTracksChanged for an online source; cleared after that
   * one use.
   */
  Track[] pendingTracks;

  /**
   * Allows one automatic retry of a retryable error; onPlaybackStateChanged sets it back to true
   * each time the player reaches READY.
   */
  private boolean retryAllowed = true;
  /**
   * Security level passed to buildMediaItem; playbackErrorReceiver may switch it from L1 to L3 and
   * prepare the media again.
   */
  protected PlayerUtils.SecurityLevel playerMode = PlayerUtils.SecurityLevel.L1;

  /**
   * Set by the enforcement broadcast; while true, the L1 to L3 fallback is not tried.
   */
  private boolean enforcementBlocked = false;

  /**
   * Session that receives seek, error, track, caption and resume reports; several paths check it
   * for null before use.
   */
  final Session2 eventLogger;

  /**
   * Handles three actions: playback totals, a server resume setting that triggers restorePosition,
   * and the enforcement-blocked flag.
   */
  private final BroadcastReceiver tcReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      if (intent == null) {
        return;
      }

      String action = intent.getAction();
      if (ACTION_VDO_TC_TRACK.equals(action)) {
        // Missing extras give 0, which playbackErrorReceiver treats as nothing played yet.
        totalPlayed = intent.getLongExtra("vdo_total_played", 0);
        totalCovered = intent.getLongExtra("vdo_total_covered", 0);
      } else if (SERVER_RESUME_SETTING_ACTION.equals(action)) {
        ResumeSetting resumeSetting = intent.getParcelableExtra(SERVER_RESUME_SETTING);
        // For online sources this is the path that seeks to a resume position; prepareMedia calls
        // restorePosition itself only for local-only, offline or "h6" sources.
        restorePosition(resumeSetting);
      } else if (ENFORCEMENT_BLOCKED_ACTION.equals(action)) {
        enforcementBlocked = intent.getBooleanExtra(ENFORCEMENT_BLOCKED, false);
      }
    }
  };

  /**
   * Decides what to do with each player exception broadcast: forward it as a retry request, fall
   * back from L1 to L3, retry once in place, or report it as an error.
   */
  private final BroadcastReceiver playbackErrorReceiver = new BroadcastReceiver() {

    // Same rule as for MSG_START failures: an UnsupportedDrmException with
    // REASON_UNSUPPORTED_SCHEME gives 1251, any other UnsupportedDrmException 6151, and any other
    // exception 6101.
    private int mapDrmErrorCode(Exception e){
      return e instanceof UnsupportedDrmException ?
              (((UnsupportedDrmException) e).reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ?
                      1251 : 6151) : 6101;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      if (intent == null) {
        return;
      }

      ExoPlaybackException exception = (ExoPlaybackException) intent.getSerializableExtra(EXTRA_VDO_EXO_ERROR);
      // mapPlaybackError is the subclass's mapping; the codes compared below are values it
      // returns.
      PlaybackError playbackError = mapPlaybackError(exception);
      // After release, code 6121 is dropped and nothing is reported or retried.
      if(released && playbackError.code == 6121)
        return;

      // Codes 2036 and 2039 are not handled here: they are rebroadcast as ACTION_RETRY_PLAYBACK
      // with the error attached, and the retry budget is not spent.
      if(playbackError.code == 2036 || playbackError.code == 2039){
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        Intent triggerIntent = new Intent(ACTION_RETRY_PLAYBACK);
        triggerIntent.putExtra(ERROR_KEY, playbackError);
        broadcastManager.sendBroadcast(triggerIntent);
        return;
      }

      // Codes listed in the source metadata. If parsing fails the list stays empty, so no fallback
      // happens and none of the retryable codes is removed below.
      List<Integer> mpdErrors = new ArrayList<>();
      try {
        mpdErrors = new MetaParser(playerSource.metaData).getErrorCodes();
      } catch (Exception e){
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }

      // Fallback needs nothing played, no enforcement block, a code listed in the metadata and the
      // mode still at L1. Example: code listed, totalPlayed 0, mode L1, so the error is reported,
      // the mode becomes L3 and the media is prepared again. A repeat at L3 falls through, and
      // since listed codes are then removed from the retryable set it is reported as an error.
      boolean shouldTriggerFB = totalPlayed == 0 && !enforcementBlocked && mpdErrors.contains(playbackError.code);
      if(shouldTriggerFB && playerMode == PlayerUtils.SecurityLevel.L1){
        reportPlaybackError(playbackError);
        playerMode = PlayerUtils.SecurityLevel.L3;
        try {
          // prepareMedia rebuilds the media item at the new level; if it throws, the failure
          // becomes an early error so the client still gets onLoadError.
          prepareMedia();
        } catch (Exception e) {
          String stackTrace = Log.getStackTraceString(e);
          VdoUtils.logDebugMessage(TAG, stackTrace);
          ErrorDetail detail = new ErrorDetail("retryfail", -1, null, stackTrace);
          int code = mapDrmErrorCode(e);
          PlaybackError error = new PlaybackError(code, ErrorCodes2.getErrorMessage(code), detail);
          mainHandler.obtainMessage(MSG_ERROR_EARLY, error).sendToTarget();
        }
        return;
      }

      // Copy of the retryable codes. Before any playback the metadata codes are taken out, so
      // those go to the L3 fallback rather than an in-place retry.
      List<Integer> retryableErrors = new ArrayList<>(Arrays.asList(ErrorCodes.RETRYABLE_ERROR_CODES));
      if(totalPlayed == 0){
        retryableErrors.removeAll(mpdErrors);
      }
      // One retry until the player reaches READY again; a second retryable error before that is
      // reported instead.
      if(retryAllowed && retryableErrors.contains(playbackError.code)){
        retryAllowed = false;
        reportPlaybackError(playbackError);
        retry();
      } else {
        // handleMessage turns MSG_ERROR_GENERATED into a load error or a playback error, depending
        // on prepared.
        mainHandler.obtainMessage(MSG_ERROR_GENERATED, playbackError).sendToTarget();
      }
    }
  };

  protected abstract PlaybackError mapPlaybackError(PlaybackException exoException);

  /**
   * Prepares the current media item again and resumes playing; playbackErrorReceiver calls it
   * after spending retryAllowed.
   */
  @Override
  public void retry() {
    if(player != null){
      player.prepare();
      player.setPlayWhenReady(true);
    }
  }

  /**
   * Starts playerThread at once and registers both receivers, so dispose is needed to quit the
   * thread and stop to unregister the receivers.
   */
  ExoPlayerBase(Context context, Player player, SurfaceView surfaceView, Session2 session) {
    this.context = context;
    this.surfaceView = surfaceView;
    this.player = player;
    this.mainHandler = new Handler(Looper.getMainLooper(), this);

    this.playerThread = new HandlerThread(TAG);
    this.playerThread.start();
    this.playerHandler = new Handler(this.playerThread.getLooper());

    eventListeners = new CopyOnWriteArraySet<>();
    captions = new ArrayList<>();
    this.eventLogger = session;

    // persistent resume store
    resumeDatabase = DbAdapter.getInstance(context);

    registerReceivers();
  }

  /**
   * After stop the receivers are registered again before the new source loads.
   */
  @Override
  public void attachSource(LoadParams source) {

    if (stopped) {
      registerReceivers();
    }
    stopped = false;

    playerSource = source;

    // A monitor left from an earlier source is stopped before a new one may be created.
    if(adbDetector != null){
      adbDetector.stopMonitoring();
    }

    // When the init params allow ADB debugging or the app is a debug build, the media loads
    // without ADB checks; otherwise ADB must be off at load time and is watched for the rest of
    // playback.
    boolean isProd = source.initParams.allowAdbDebugging || VdoUtils.isPackageDebug(context);

    if(isProd) {
      loadMedia(source);
    } else {
      //monitor for enabled Developer Options
      adbDetector = new AdbMonitor(context);
      if(AdbChecker.isEnabled(context)){
        // With ADB already on, the media is not loaded and onAdbEnabled reports error 1202 and
        // stops; monitoring still starts below.
        onAdbEnabled();
      } else {
        loadMedia(source);
      }
      adbDetector.startMonitoring(this);
    }
  }

  /**
   * Registers both receivers with LocalBroadcastManager. The constructor calls it, stop
   * unregisters, and attachSource calls it again only when stopped is set, so a receiver is not
   * registered twice.
   */
  private void registerReceivers() {
    //playback error receiver
    IntentFilter intentFilter = new IntentFilter(ACTION_VDO_PLAYBACK_EXCEPTION);
    LocalBroadcastManager.getInstance(context).registerReceiver(playbackErrorReceiver, intentFilter);

    //track/timeCovered info receiver
    IntentFilter tcIntentFilter = new IntentFilter();
    tcIntentFilter.addAction(ACTION_VDO_TC_TRACK);
    tcIntentFilter.addAction(SERVER_RESUME_SETTING_ACTION);
    tcIntentFilter.addAction(ENFORCEMENT_BLOCKED_ACTION);
    LocalBroadcastManager.getInstance(context).registerReceiver(tcReceiver, tcIntentFilter);
  }

  /**
   * Subclass hook that starts the actual load for the source given to attachSource.
   */
  protected abstract void loadMedia(LoadParams source);

  @Override
  public void load(VdoInitParams initParameters) {
    //to be implemented by derived classes
  }

  @Override
  public void addPlaybackEventListener(VdoPlayer.PlaybackEventListener listener) {
    if (listener != null) {
      eventListeners.add(listener);
    }
  }

  /**
   * Polls position and buffered position every 500 ms on the main thread and calls listeners only
   * when a value changed, e.g. a position still at 12000 on the next tick gives no onProgress. It
   * reposts itself until its callbacks are removed, which is why scheduleProgress removes a
   * pending run before posting.
   */
  private Runnable progressTicker = new Runnable() {
    // Last reported values, kept on the runnable across ticks and sources.
    private long currentTime = 0;
    private long timeBuffered = 0;

    @Override
    public void run() {

      long ct = getCurrentTime();
      long tb = getBufferedTime();

      if (ct != currentTime) {
        currentTime = ct;
        for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
          listener.onProgress(currentTime);
        }
      }

      if (tb != timeBuffered) {
        timeBuffered = tb;
        for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
          listener.onBufferUpdate(timeBuffered);
        }
      }

      mainHandler.postDelayed(this, 500L);
    }
  };

  /**
   * note: real track availability information comes from onTracksChanged
   * this method provides information that is reported to client
   *
   * @return merged list of all tracks available
   */
  @Override
  public Track[] getAvailableTracks() {
    return collectAvailableTracks();
  }

  @Override
  public long getBufferedTime() {
    // With no player the time getters return 0.
    return player != null ? player.getBufferedPosition() : 0;
  }

  @Override
  public long getCurrentLiveOffset() {
    return player.getCurrentLiveOffset();
  }

  @Override
  public MediaInfo getCurrentMedia() {
    return currentMedia;
  }

  @Override
  public int getCurrentMediaItemIndex() {
    return player.getCurrentMediaItemIndex();
  }

  @Override
  public long getCurrentTime() {
    return player != null ? player.getCurrentPosition() : 0;
  }

  @Override
  public VdoTimeLine getCurrentTimeline() {
    // Wraps the player's current Timeline in a new PlayerTimeline on each call.
    return new PlayerTimeline(player.getCurrentTimeline());
  }

  @Override
  public long getDuration() {
    return player != null ? player.getDuration() : 0;
  }

  @Override
  public Object getPlaybackProperty(String name) {
    return readProperty(name);
  }

  @Override
  public boolean getPlayWhenReady() {
    // Without a player, the source's autoplay flag is returned, or false when there is no source.
    boolean playWhenReady;
    if (this.player != null) {
      playWhenReady = this.player.getPlayWhenReady();
    } else {
      playWhenReady = playerSource != null && playerSource.initParams.autoplay;
    }
    return playWhenReady;
  }

  @Override
  public float getPlaybackSpeed() {
    return player != null ? player.getPlaybackParameters().speed : 1f;
  }

  @Override
  public int getPlaybackState() {
    // Maps media3 states to this API's numbers: BUFFERING 2, READY 3, ENDED 4; IDLE, any other
    // value and a null player give 1.
    if (player != null) {
      int playerState = player.getPlaybackState();
      switch (playerState) {
        case Player.STATE_BUFFERING:
          return 2;
        case Player.STATE_READY:
          return 3;
        case Player.STATE_ENDED:
          return 4;
      }
    }
    return 1;
  }

  @Override
  public Track[] getSelectedTracks() {
    return collectSelectedTracks();
  }

  @Override
  public boolean isAdaptive() {
    return isAdaptiveSelection();
  }

  @Override
  public boolean isCurrentMediaItemLive() {
    return player.isCurrentMediaItemLive();
  }

  @Override
  public boolean isCurrentMediaItemSeekable() {
    return player.isCurrentMediaItemSeekable();
  }

  @Override
  public boolean isCurrentWindowDynamic() {
    return player.isCurrentMediaItemDynamic();
  }

  @Override
  public boolean isSpeedControlSupported() {
    return true;
  }

  /**
   * Runs on the main thread for every message sent to mainHandler; returns true for the known
   * codes and false for others so the message can be handled elsewhere.
   */
  @Override
  public boolean handleMessage(Message msg) {

    switch (msg.what){
      case MSG_LOAD:
        // A load message that arrives after stop is dropped; stop has already cleared
        // playerSource, which this case reads.
        if(stopped){
          //not loading since stop has been called
          return true;
        }

        // From here on generated errors go the MSG_ERROR path instead of becoming load errors.
        prepared = true;
        notifyLoaded(playerSource.flags.isOffline()); // msg.obj is playWhenReady, not the offline flag
        if (playerSource.flags.isOffline()) {
          // Offline sources also report licence validity through the subclass hook.
          updateLicenseExpiry();
        }

        // Watermark data, when present, is decoded and handed to the track listener; decode
        // failures are only logged.
        String wd = null;
        if((wd = playerSource.watermarkData) != null){
          try {
            deliverBitrateData(wd);
          } catch (JSONException | UnsupportedEncodingException e){
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
          }
        }

        return true;

      case MSG_BUFFERING:
        return true;

      case MSG_ERROR:
        if(stopped){
          //not loading since stop has been called
          return true;
        }
        // Delivered as onError to listeners with a message that the error dictionary may override.
        notifyError((PlaybackError) msg.obj);
        return true;

      case MSG_ERROR_EARLY:
        if(stopped){
          //not loading since stop has been called
          return true;
        }
        // Only the first early error of a load is reported, and none after MSG_LOAD, since both
        // set prepared.
        if(!prepared) {
          prepared = true;
          notifyLoadError((PlaybackError) msg.obj);
        }
        return true;

      case MSG_START:
        // A start requested after stop or release is only logged.
        if(stopped || released){
          VdoUtils.logTrace(TAG, "stopped or released, skip start");
          return true;
        }
        try {
          // Any exception or a NoClassDefFoundError from starting becomes an early error tagged
          // "startFail", with the same code rule as mapDrmErrorCode.
          startPlayback();
        } catch (Exception|NoClassDefFoundError e){
          String stackTrace = Log.getStackTraceString(e);
          VdoUtils.logDebugMessage(TAG, stackTrace);
          ErrorDetail detail = new ErrorDetail("startFail", -1, null, stackTrace);
          int code = (e instanceof UnsupportedDrmException) ?
                  (((UnsupportedDrmException) e).reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? 1251 : 6151) : 6101;
          PlaybackError error = new PlaybackError(code, ErrorCodes2.getErrorMessage(code), detail);
          mainHandler.obtainMessage(MSG_ERROR_EARLY, error).sendToTarget();
        }
        return true;

      case MSG_TRACKS_CHANGED:

        try {
          // msg.obj is the pair of available and selected tracks built in onTracksChanged.
          Pair<Track[], Track[]> result = (Pair<Track[], Track[]> ) msg.obj;
          notifyTracksChanged(result.first, result.second);
        } catch (ClassCastException e) {
          VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
        }
        return true;

      case MSG_STATE_CHANGED:
        // arg1 carries playWhenReady as 1 or 0 and arg2 the raw media3 state.
        notifyPlayerState(msg.arg1 != 0, msg.arg2);
        return true;

      case MSG_MEDIA_ENDED:
        if(stopped){
          return true;
        }
        notifyMediaEnded();
        return true;

      case MSG_SPEED_CHANGED:
        // msg.obj is the boxed Float posted by onPlaybackParametersChanged.
        notifySpeedChanged((float) msg.obj);
        return true;

      case MSG_ERROR_GENERATED:
        VdoUtils.logDebugMessage(TAG, "exo error");
        // Errors take a second hop through the queue, so the stopped checks in MSG_ERROR and
        // MSG_ERROR_EARLY apply at delivery time.
        if(!prepared){
          mainHandler.obtainMessage(MSG_ERROR_EARLY, msg.obj).sendToTarget();
          return true;
        }

        mainHandler.obtainMessage(MSG_ERROR, msg.obj).sendToTarget();
        return true;

      case MSG_TIMELINE_CHANGED:

        // Pair of the wrapped timeline and the media3 change reason.
        Pair<VdoTimeLine, Integer> timelineInfo = (Pair<VdoTimeLine, Integer>) msg.obj;
        notifyTimeline(timelineInfo.first, timelineInfo.second);
        return true;

      default:
        return false;
    }
  }

  /**
   * Reports error 1202 and then stops. Both go through mainHandler in order, so the error reaches
   * listeners before stop clears playerSource, which notifyError needs.
   */
  @Override
  public void onAdbEnabled() {
    ErrorDetail detail = new ErrorDetail("adb", -1, null, null);
    PlaybackError error = new PlaybackError(1202, ErrorCodes2.getErrorMessage(1202), detail);
    mainHandler.obtainMessage(MSG_ERROR, error).sendToTarget(); //report
    mainHandler.post(this::stop);
  }

  /**
   * Only sets the flag; the player itself is not released in this method.
   */
  @Override
  public void release() {
    // mark as released, do not expect listener of event
    released = true;
  }

  /**
   * Final teardown: drops references, removes all pending messages and callbacks including the
   * progress ticker, and quits playerThread after its queued tasks. The instance can't be used
   * again afterwards, since handlers and context are null.
   */
  @Override
  public void dispose() {
    context = null;
    eventListeners.clear();
    captions.clear();
    trackListener = null;
    surfaceView = null;
    sizeListener = null;
    textOutput = null;
    playerListener = null;
    mainHandler.removeCallbacksAndMessages(null);
    progressTicker = null;
    mainHandler = null;
    playerHandler.removeCallbacksAndMessages(null);
    playerThread.quitSafely();
    playerHandler = null;
  }

  @Override
  public void removePlaybackEventListener(VdoPlayer.PlaybackEventListener listener) {
    if (listener != null) {
      eventListeners.remove(listener);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public void setTrackListener(WeakReference<TrackListener> listener) {
    this.trackListener = listener;
  }

  @Override
  public void setTextOutput(WeakReference<TextOutput> textOutput){
    this.textOutput = textOutput;
  }

  /**
   * Finds which available text track is selected and searches the entry at the same index in
   * captions. With no caption selected the listener gets CAPTION_NOT_SELECTED; with an index past
   * the end of captions no listener method is called.
   */
  @Override
  public void searchInSelectedSubtitle(final String queryText, SubtitleSearchListener listener) {
    int selectedCaptionIndex = findSelectedCaptionIndex();
    if(selectedCaptionIndex < 0){
      listener.onError(SubtitleSearchListener.Error.CAPTION_NOT_SELECTED);
    } else if (selectedCaptionIndex < captions.size()){
      Caption caption = captions.get(selectedCaptionIndex);
      searchSubtitles(caption.getUrl(), queryText, listener);
    }
  }

  @Override
  public void seekTo(long positionMillis) {
    try {
      // The seconds value casts to int before dividing: 125000 ms is reported as 125.
      if (eventLogger != null) {
        PlaybackEvents.reportSeek(eventLogger, true, (int) positionMillis / 1000);
      }
    } catch (Exception e) {
      VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    }

    if (player != null) {
      // Without a mediaId the seek is not persisted.
      player.seekTo(positionMillis);
      if (VdoUtils.isNullOrEmpty(playerSource.initParams.mediaId)) {
        return;
      }
      // The position is read right after the seek call and written later on playerThread, keeping
      // database work off the caller's thread.
      final long curPos = player.getCurrentPosition();
      playerHandler.post(() -> {
        long positionSeeked = curPos;
        // Holding stateLock keeps stop from clearing playerSource mid-task; a task that runs after
        // stop does nothing.
        synchronized (stateLock) {
          if(playerSource == null){
            return;
          }

          // With clipping, player positions count from the clip start, so startTimeMs is added
          // back to store a position in the full media. Example: clip from 30000, player at 5000,
          // stored 35000.
          if (playerSource.initParams.showClipping) {
            positionSeeked += playerSource.initParams.startTimeMs;
          }

          // Only positions that isResumePositionValid accepts for durationMs are stored.
          if (VdoUtils.isResumePositionValid(positionSeeked, durationMs)) {
            // on seeking, update persistent database entry
            resumeDatabase.updateAutoResumePosition(playerSource.initParams.mediaId,
                    String.format("%s", positionSeeked));
          }

          // Offline items also get updateDeletionEntry with false on every persisted seek.
          if(playerSource.flags != null && playerSource.flags.isOffline()){
            resumeDatabase.updateDeletionEntry(playerSource.initParams.mediaId, false);
          }
        }
      });
    }
  }

  @Override
  public void seekToDefaultPosition() {
    player.seekToDefaultPosition();
  }

  @Override
  public void setAutoResumeCallback(AutoResumeCallback cb) {
    autoResumeCallback = cb;
  }

  /**
   * A connected MediaController in IDLE is prepared first, since an idle media3 player does not
   * play until prepared.
   */
  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.player == null) {
      return;
    }

    if(this.player instanceof MediaController){
      MediaController mediaController = (MediaController) this.player;
      if(mediaController.isConnected() && (mediaController.getPlaybackState() == Player.STATE_IDLE)){
        this.player.prepare();
      }
    }

    this.player.setPlayWhenReady(playWhenReady);
  }

  @Override
  public void setPlaybackSpeed(float speed) {
    if (player != null) {
      // Zero or negative speed resets to PlaybackParameters.DEFAULT; otherwise pitch stays at 1.
      PlaybackParameters params = speed > 0f ? new PlaybackParameters(speed, 1.0f) : PlaybackParameters.DEFAULT;
      player.setPlaybackParameters(params);
    }
  }

  /**
   * Empty or null arrays are ignored.
   */
  @Override
  public void setSelectedTracks(final Track[] tracks) {

    if (tracks == null || tracks.length == 0) {
      return;
    }

    // Only the first text track in the array drives caption logging: DISABLE_CAPTIONS logs false
    // every time, any other caption logs true only when captions were hidden. Without an
    // eventLogger nothing is logged and captionsVisible is left as it was.
    for (Track t : tracks) {
      if (t.type == C.TRACK_TYPE_TEXT) {
        if(eventLogger != null){
          if(t == Track.DISABLE_CAPTIONS){
            eventLogger.recordKeyValue("captionVisibilityFalse", "");
            captionsVisible = false;
          } else {
            if(!captionsVisible){
              eventLogger.recordKeyValue("captionVisibilityTrue", "");
              captionsVisible = true;
            }
          }
        }
        break;
      }
    }

    // Each track is applied on its own; a NullPointerException from one is logged and the rest are
    // still applied.
    for (final Track t : tracks) {
      try {
        applyTrackSelection(t);
      } catch (NullPointerException e) {
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }
    }
  }

  @Override
  public void stop() {

    stopped = true; // not to load any more media/tracks etc
    // Only an ExoPlayer is paused; a MediaController keeps its play state.
    if (player != null && player instanceof ExoPlayer) {
      setPlayWhenReady(false); // ExoPlayer needs pause
    }

    if(adbDetector != null){
      adbDetector.stopMonitoring();
    }

    if(player != null) {
      // After removal, READY, track and timeline callbacks no longer reach this instance.
      player.removeListener(playerListener);
    }

    LocalBroadcastManager.getInstance(context).unregisterReceiver(this.playbackErrorReceiver);
    LocalBroadcastManager.getInstance(context).unregisterReceiver(this.tcReceiver);

    // Cleared under the lock so a pending seek task or restorePosition sees either the old source
    // or null.
    synchronized (stateLock) {
      playerSource = null;
    }
    this.playbackInfo = null;
    this.mediaIdCache = null;
    this.sessionToken = null;
    durationMs = 0;
    currentMedia = null;
    captions.clear();

    totalPlayed = 0;
    totalCovered = 0;

    // Clearing these lets the next source send MSG_LOAD and start the ticker again, and routes its
    // first errors as load errors.
    startRequested = false;
    prepared = false;
  }

  /**
   * Subclass hook called by prepareMedia for offline non-local sources before the media item is
   * rebuilt.
   */
  protected void releaseResources() {
  }

  /** Hooks the engines may extend; nothing to do here. */
  public void reset() {
  }

  public void prepare() {
  }

  public void start2() {
  }

  /** Reports how long the offline licence stays valid; engines with offline licences override it. */
  protected void updateLicenseExpiry() {
  }

  /**
   * Builds the client's track list from the player's current groups. Only supported tracks are
   * kept; text tracks need a label, and video tracks need a positive bitrate and a format
   * canDecode accepts. validIndex counts every group, so a track's group index matches its group's
   * position in getGroups even when earlier groups add nothing.
   */
  private Track[] collectAvailableTracks() {

    if(player == null){
      return new Track[0];
    }

    List<Track> availableTracks = new ArrayList<>();
    Tracks tracks = player.getCurrentTracks();
    ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
    int validIndex = 0;
    for(Tracks.Group trackGroup: trackGroups) {
      TrackGroup mediaTrackGroup = trackGroup.getMediaTrackGroup();
      int type = trackGroup.getType();
      String groupId = mediaTrackGroup.id;
      for (int i = 0; i < mediaTrackGroup.length; i++) {
        if (trackGroup.isTrackSupported(i, true)) {
          Format format = mediaTrackGroup.getFormat(i);
          if (type == C.TRACK_TYPE_TEXT && format.label == null){
            continue;
          } else if (type == C.TRACK_TYPE_VIDEO && format.bitrate <= 0){
            continue;
          }
          Track t = VdoUtils.createTrack(validIndex, groupId, i, type, format);
          // do we know (a priori) if this track is supported?
          if (type == C.TRACK_TYPE_VIDEO && !(PlayerUtils.INSTANCE.canDecode(
                  context, format))) {
            continue;
          }
          availableTracks.add(t);
        }
      }
      validIndex++;
    }
    return availableTracks.toArray(new Track[0]);
  }

  /**
   * Returns the position of the first selected text track among the available text tracks,
   * compared with equals, or -1 when none is selected or it is not found.
   */
  private int findSelectedCaptionIndex(){
    Track[] tracks = getAvailableTracks();
    Log.i(TAG, tracks.length + " tracks available");

    // This local list shadows the captions field.
    List<Track> captions = new ArrayList<>();
    for(Track track: tracks) {
      if(track.type == C.TRACK_TYPE_TEXT) {
        captions.add(track);
      }
    }

    Track selected = null;
    for(Track track: getSelectedTracks()) {
      if(track.type == C.TRACK_TYPE_TEXT) {
        selected = track;
        break;
      }
    }

    if(selected != null) {
      for (int i = 0; i < captions.size(); i++) {
        if (captions.get(i).equals(selected)) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Same filtering as collectAvailableTracks but over selected tracks only and without the decoder
   * check. Group indexes are positions in getGroups; output order follows the HashMap.
   */
  private Track[] collectSelectedTracks() {

    if(player == null){
      return new Track[0];
    }

    Tracks tracks = player.getCurrentTracks();
    ImmutableList<Tracks.Group> trackGroupInfos = tracks.getGroups();
    Map<Integer, Tracks.Group> enabledMappedTrackInfos = new HashMap<>();
    int validIndex = 0;
    for (Tracks.Group trackGroupInfo : trackGroupInfos) {
      if (trackGroupInfo.isSelected()) {
        enabledMappedTrackInfos.put(validIndex, trackGroupInfo);
      }
      validIndex++;
    }

    List<Track> selectedTracks = new ArrayList<>();
    for (Map.Entry<Integer, Tracks.Group> trackGroupInfoEntry : enabledMappedTrackInfos.entrySet()) {
      TrackGroup trackGroup = trackGroupInfoEntry.getValue().getMediaTrackGroup();
      int type = trackGroupInfoEntry.getValue().getType();
      String groupId = trackGroup.id;
      for (int i = 0; i < trackGroup.length; i++) {
        if (trackGroupInfoEntry.getValue().isTrackSelected(i)) {
          Format format = trackGroup.getFormat(i);
          if (type == C.TRACK_TYPE_TEXT && format.label == null) {
            continue;
          } else if (type == C.TRACK_TYPE_VIDEO && format.bitrate <= 0){
            continue;
          }
          Track t = VdoUtils.createTrack(trackGroupInfoEntry.getKey(), groupId, i, type, format);
          selectedTracks.add(t);
        }
      }
    }

    return selectedTracks.toArray(new Track[0]);
  }

  /**
   * Adaptive means captured params, no forced bitrate, a source that is not offline, and more than
   * one selected video track.
   */
  private boolean isAdaptiveSelection(){

    if(trackSelectionParams == null){
      return false;
    }

    if(trackSelectionParams.forceHighestSupportedBitrate || trackSelectionParams.forceLowestBitrate){
      return false;
    }

    if(playerSource != null && playerSource.flags != null && playerSource.flags.isOffline()){
      return false;
    }

    Track[] tracks = getSelectedTracks();
    int videoTracks = 0;
    for (Track t : tracks) {
      if (t.type == C.TRACK_TYPE_VIDEO) {
        videoTracks += 1;
      }
    }
    // adaptive if more than 1 video track selected
    return videoTracks > 1;
  }

  /**
   * Runs for MSG_START. Track params are captured first because prepareMedia builds on them. A
   * resumeOnly source keeps its current media item, reattaches the listener and requests start
   * with playWhenReady false; other sources wait for READY in onPlaybackStateChanged.
   */
  private void startPlayback() {

    if (playerSource == null) {
      return;
    }

    captureTrackParams();

    if(!playerSource.resumeOnly) {
      // Surface and items are cleared so the new item doesn't start on top of the previous one.
      player.clearVideoSurface();
      player.clearMediaItems();
      prepareMedia();
    }

    attachListeners();

    if(playerSource.resumeOnly) {
      requestStart(false); //start without playing
    }
  }

  private void notifyMediaEnded() {
    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      if(playerSource != null) {
        listener.onMediaEnded(playerSource.initParams);
      }
    }
  }

  private void captureTrackParams() {
    trackSelectionParams = player.getTrackSelectionParameters();
  }

  /**
   * Removing first keeps a single ticker chain even when called again.
   */
  private void scheduleProgress() {
    mainHandler.removeCallbacks(progressTicker);
    mainHandler.post(progressTicker);
  }

  /**
   * The flag rides in msg.obj, but the MSG_LOAD case doesn't read it.
   */
  private void sendLoadMessage(boolean positionRestored) {
    mainHandler.obtainMessage(MSG_LOAD, positionRestored).sendToTarget();
  }

  /**
   * Reports a copy of the error whose detail is rebuilt with an extra true argument; used for
   * errors that lead to a retry or fallback. Reporting failures are only logged.
   */
  private void reportPlaybackError(PlaybackError playbackError){
    try {
      ErrorDetail detail0 = playbackError.detail;
      ErrorDetail detail = new ErrorDetail(
              detail0.tag, detail0.code, detail0.cause, detail0.stackTrace, true);

      PlaybackError copy = new PlaybackError(
              playbackError.code, playbackError.message, detail);

      if (eventLogger != null) {
        PlaybackEvents.reportMutableError(eventLogger, TAG, VdoUtils.getNetworkTypeName(context), copy);
      }
    } catch (Exception e) {
      VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    }
  }

  /**
   * Subclass builds the MediaItem for the given security level; prepareMedia then adds metadata
   * and clipping to it.
   */
  protected abstract MediaItem buildMediaItem(Handler notificationHandler, String userAgent, PlayerUtils.SecurityLevel mode);

  /**
   * Applies caption and bitrate preferences to trackSelectionParams, pushing each change to the
   * player at once, then builds, configures and prepares the media item. Local-only, offline and
   * "h6" sources also restore their resume position right away.
   */
  private void prepareMedia() {
    if (playerSource == null) {
      return;
    }

    // For non-local sources: offline ones release held resources first, and only online ones keep
    // initialTracks as pendingTracks.
    if(!playerSource.localOnly){
      if(playerSource.flags.isOffline()){
        releaseResources();
      }

      // restore track selections from memory, unless stalled
      pendingTracks = playerSource.flags.isOffline() ? null : playerSource.initialTracks;
    }

    Caption defaultCaption = VdoUtils.findDefaultCaption(context, captions);
    final String preferredLang = playerSource.initParams.preferredCaptionsLanguage;
    final String captionLang = playerSource.captionLanguage;
    String langPersistedInPref = PlaybackSettings.getInstance().getCaption(context);
    boolean hasCaptionLangPersistedInPref = VdoUtils.hasCaptionLang(langPersistedInPref, captions);

    // Caption language, first match wins: the persisted preference (non-local, persistence on, and
    // present in captions), then the source's captionLanguage, then preferredCaptionsLanguage,
    // then the default caption's language.
    if(!playerSource.localOnly && playerOption.getPlayerConfig().getPersistenceSettings().isCaptionLanguagePersisted()
            && hasCaptionLangPersistedInPref) {
      trackSelectionParams = trackSelectionParams.buildUpon().setPreferredTextLanguage(langPersistedInPref).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    } else if (captionLang != null) {
      trackSelectionParams = trackSelectionParams.buildUpon().setPreferredTextLanguage(captionLang).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    } else if(!VdoUtils.isNullOrEmpty(preferredLang)) {
      trackSelectionParams = trackSelectionParams.buildUpon().setPreferredTextLanguage(preferredLang).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    } else if(defaultCaption != null && !VdoUtils.isNullOrEmpty(defaultCaption.getLang())) {
      trackSelectionParams = trackSelectionParams.buildUpon().setPreferredTextLanguage(defaultCaption.getLang()).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    }

    // Bitrate cap, only for online non-local sources.
    if (!playerSource.localOnly && playerSource.flags.isOnline()) {
      int desiredBpsVideo = playerSource.initParams.maxVideoBitrateKbps;
      boolean bitrateFromPref = false;
      // With quality persistence on, only a stored positive value is used and it also forces the
      // highest supported bitrate under that cap; a stored 0 leaves the cap unset without trying
      // the client or metadata values.
      if(Boolean.TRUE.equals(playerOption.getPlayerConfig().getPersistenceSettings().isQualityPersisted())) {
        int bitrateFromPrefBps = PlaybackSettings.getInstance().getQuality(context);
        if (bitrateFromPrefBps > 0) {
          trackSelectionParams = trackSelectionParams.buildUpon().setMaxVideoBitrate(bitrateFromPrefBps).build();
          player.setTrackSelectionParameters(trackSelectionParams);
          bitrateFromPref = true;
        }
      } else {
        // The client value is in kbps: 1500 becomes a 1,500,000 bps cap. Integer.MAX_VALUE counts
        // as no value.
        if(desiredBpsVideo > 0 && desiredBpsVideo < Integer.MAX_VALUE) {
          trackSelectionParams = trackSelectionParams.buildUpon().setMaxVideoBitrate(desiredBpsVideo * 1000).build(); //kb -> b
          player.setTrackSelectionParameters(trackSelectionParams);
        } else {
          //no desired bitrate from client, query metaData
          try {
            // The metadata's desired bitrate, also in kbps, is the last choice; a parse error
            // leaves the cap unset.
            MetaParser parser = new MetaParser(playerSource.metaData);
            int dbkbps = parser.getDesiredBitrate();
            VdoUtils.logTrace(TAG, "dbkbps " + dbkbps);
            if(dbkbps > 0) {
              trackSelectionParams = trackSelectionParams.buildUpon().setMaxVideoBitrate(dbkbps * 1000).build();
              player.setTrackSelectionParameters(trackSelectionParams);
            }
          } catch (Exception e) { // MetaParser throws JSONException unchecked
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
          }
        }
      }

      // Both force flags are rewritten on every online preparation from the init params, plus the
      // persisted-quality case.
      trackSelectionParams = trackSelectionParams.buildUpon()
              .setForceLowestBitrate(playerSource.initParams.forceLowestBitrate)
              .setForceHighestSupportedBitrate(playerSource.initParams.forceHighestSupportedBitrate ||
                      bitrateFromPref).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    }

    final String userAgent = VdoUtils.buildUserAgent(context, TAG);
    MediaItem mediaItem = buildMediaItem(new Handler(Looper.getMainLooper()), userAgent, playerMode);
    MediaMetadata mediaMetadata = null;
    Bundle extras = new Bundle();
    // isOffline goes into the extras only for non-local sources.
    if (!playerSource.localOnly) {
      extras.putBoolean("isOffline", playerSource.flags.isOffline());
    }
    extras.putString("metaData", playerSource.metaData);
    extras.putString("mediaId", playerSource.initParams.mediaId);
    extras.putString("vdoInitParams", PlayerUtils.encodeParams(playerSource.initParams));
    extras.putBoolean("isAudio", playerOption.getAudioOnly());
    try {
      MetaParser metaParser = new MetaParser(playerSource.metaData);
      VdoMediaMetadata vdoMediaMetadata = playerSource.initParams.vdoMediaMetadata;
      // Client VdoMediaMetadata takes priority over metadata for title, description and poster;
      // only the first poster URL is used. A JSONException leaves mediaMetadata null and the item
      // keeps none.
      String title = vdoMediaMetadata != null ? vdoMediaMetadata.getTitle() : metaParser.getTitle();
      String description = vdoMediaMetadata != null ? vdoMediaMetadata.getDescription() : metaParser.getDescription();
      Uri poster = null;
      if(vdoMediaMetadata != null){
        poster = vdoMediaMetadata.getPoster();
      } else if(metaParser.getPosterUrls() != null && metaParser.getPosterUrls().length >= 1){
        poster = Uri.parse(metaParser.getPosterUrls()[0]);
      }
      mediaMetadata = new MediaMetadata.Builder().setArtworkUri(poster).setTitle(title).setDisplayTitle(title)
              .setDescription(description).setExtras(extras).build();
    } catch (JSONException e) {
      VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    }
    if(mediaMetadata != null) {
      mediaItem = mediaItem.buildUpon().setMediaMetadata(mediaMetadata).build();
    }
    // Clipping needs startTimeMs below durationMs and a positive start or end, and is applied only
    // with showClipping. Long.MIN_VALUE is media3's C.TIME_END_OF_SOURCE, so an unset end clips to
    // the end of the media. Example: start 30000, end 0, duration 600000 gives a clip from 30 s to
    // the end.
    if((playerSource.initParams.startTimeMs < durationMs) && (playerSource.initParams.startTimeMs > 0
            || playerSource.initParams.endTimeMs > 0)) {
      final long startMs = Math.max(playerSource.initParams.startTimeMs, 0);
      final long endMs = playerSource.initParams.endTimeMs > 0 && playerSource.initParams.endTimeMs < Integer.MAX_VALUE ? playerSource.initParams.endTimeMs : Long.MIN_VALUE;
      if (playerSource.initParams.showClipping) {
        mediaItem = mediaItem.buildUpon().setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startMs).setEndPositionMs(endMs).build()).build();
      }
    }
    // Speed and playWhenReady are set before the item is prepared.
    player.setPlaybackSpeed(playerSource.speed);
    player.setPlayWhenReady(playerSource.initParams.autoplay);
    player.setMediaItem(mediaItem);
    player.prepare();

    // The first tech entry from the metadata; any failure leaves it null.
    String tech = null;
    try {
      MetaParser parser = new MetaParser(playerSource.metaData);
      tech = parser.getTech()[0];
    }catch (Exception e){
      tech = null;
    }
    // These sources do not wait for a server resume broadcast and use a default-constructed
    // ResumeSetting instead.
    if (playerSource.localOnly || "h6".equalsIgnoreCase(tech) || (playerSource.flags != null && playerSource.flags.isOffline())) {
      ResumeSetting resumeSetting = new ResumeSetting();
      restorePosition(resumeSetting);
    }
  }

  /**
   * Reports the load error to the session, then to each listener while a source is attached.
   */
  @SuppressWarnings("deprecation")
  private void notifyLoadError(PlaybackError playbackError) {

    if (eventLogger != null) {
      try {
        PlaybackEvents.reportLoadError(eventLogger, TAG, VdoUtils.getNetworkTypeName(context), playbackError);
      } catch (JSONException | NullPointerException e) {
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }
    }

    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      if(playerSource != null) {
        listener.onLoadError(playerSource.initParams, new ErrorDescription(
                playbackError.code, playbackError.message, playbackError.detail.code));
      }
    }
  }

  /**
   * Reports the load and tells listeners; online sources then get their bitrate cap from
   * selectBestBitrate.
   */
  private void notifyLoaded(boolean isOfflineSource) {

    if (eventLogger != null) {
      try {
        PlaybackEvents.reportLoaded(eventLogger, isOfflineSource);
      } catch (Exception e) {
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }
    }

    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      if(playerSource != null) {
        listener.onLoaded(playerSource.initParams);
      }
    }

    if (!isOfflineSource) {
      selectBestBitrate();
    }
  }

  @SuppressWarnings("deprecated")
  private void notifyTracksChanged(Track[] availableTracks, Track[] selectedTracks) {
    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      listener.onTracksChanged(availableTracks, selectedTracks);
    }
  }

  private void notifySpeedChanged(float speedMultiplier){
    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      listener.onPlaybackSpeedChanged(speedMultiplier);
    }
  }

  private void notifyTimeline(VdoTimeLine timeline, int reason) {
    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      listener.onTimelineChanged(timeline, reason);
    }
  }

  /**
   * A player already READY gets its size reported and surface attached now, since
   * onPlaybackStateChanged won't fire for a state it has already reached.
   */
  private void attachListeners() {

    player.addListener(playerListener);

    if(player.getPlaybackState() == Player.STATE_READY){
      notifyVideoSize(player.getVideoSize());
      player.setVideoSurfaceView(surfaceView);
    }
  }

  /**
   * Most callbacks only post messages to mainHandler, so client listeners always run in
   * handleMessage on the main thread.
   */
  private Player.Listener playerListener = new Player.Listener() {

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
      VdoUtils.logTrace(TAG, "loading " + isLoading);
    }


    @Override
    public void onCues(CueGroup cueGroup) {
      // Cues are dropped once the client's TextOutput has been collected.
      TextOutput textOutput = ExoPlayerBase.this.textOutput.get();
      if(textOutput != null){
        textOutput.onCues(cueGroup);
      }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      // Sends the player's current state along with the new playWhenReady.
      mainHandler.obtainMessage(MSG_STATE_CHANGED, playWhenReady ? 1 : 0, player.getPlaybackState()).sendToTarget();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      VdoUtils.logTrace(TAG, "params changed");
      mainHandler.obtainMessage(MSG_SPEED_CHANGED, playbackParameters.speed).sendToTarget();
      // The speed preference is read and written on a new thread; rateChange is logged only when
      // the new speed differs from the stored one.
      new Thread(() -> {
        float newSpeed = playbackParameters.speed;
        float saveSpeed = PlaybackSettings.getInstance().getSpeed(context);
        if(newSpeed != saveSpeed) {
          logEvent("rateChange");
        }
        PlaybackSettings.getInstance().setSpeed(context, newSpeed);
      }).start();
    }

    @Override
    public void onPlaybackStateChanged(int state) {

      VdoUtils.logTrace(TAG,
              "state changed: " + player.getPlayWhenReady() + " " + VdoUtils.getStateName(state));

      // The surface is attached again on every READY.
      if(state == Player.STATE_READY){
        player.setVideoSurfaceView(surfaceView);
      }

      // Swapped before the switch so buffering start is sent once per entry into BUFFERING and
      // buffering end only on BUFFERING to READY. Example: BUFFERING then READY sends
      // MSG_BUFFERING with arg1 0; handleMessage only acknowledges it.
      int lastState = lastPlaybackState;
      lastPlaybackState = state;

      // state in {buffering, ready, idle, ended}
      switch (state) {
        case Player.STATE_BUFFERING:
          if (lastState != Player.STATE_BUFFERING) {
            mainHandler.obtainMessage(MSG_BUFFERING, 1, 0).sendToTarget();
          }
          break;

        case Player.STATE_IDLE:
          VdoUtils.logTrace(TAG, "unexpected state : " + VdoUtils.getStateName(state));
          break;

        case Player.STATE_READY:
          // READY restores the retry budget and triggers the one-time load notification; later
          // READY states hit the startRequested guard.
          retryAllowed = true;
          requestStart(true); // prepared! start
          if (lastState == Player.STATE_BUFFERING) {
            mainHandler.obtainMessage(MSG_BUFFERING, 0, 0).sendToTarget();
          }
          break;

        case Player.STATE_ENDED:
          mainHandler.obtainMessage(MSG_MEDIA_ENDED).sendToTarget();
          break;
      }

      // A state message follows every change, after any specific message above.
      mainHandler.obtainMessage(MSG_STATE_CHANGED, player.getPlayWhenReady() ? 1 : 0, state).sendToTarget();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
      Player.Listener.super.onTimelineChanged(timeline, reason);
      // The timeline is wrapped here and delivered through MSG_TIMELINE_CHANGED.
      PlayerTimeline playerTimeline = new PlayerTimeline(timeline);
      mainHandler.obtainMessage(MSG_TIMELINE_CHANGED, Pair.create(playerTimeline, reason)).sendToTarget();
    }

    @Override
    public void onTracksChanged(Tracks tracks) {

      // Local-only sources send no track events, restore no selections and broadcast no adaptive
      // flag.
      if(playerSource.localOnly){
        //no need to relay track change events when playing offline
        return;
      }

      // Both lists are built here and sent together in one message.
      Track[] available = collectAvailableTracks();
      Track[] selected = collectSelectedTracks();
      mainHandler.obtainMessage(MSG_TRACKS_CHANGED, Pair.create(available, selected)).sendToTarget();

      // log the selected tracks to exo event logger
      try {
        PlaybackEvents.reportTracks(eventLogger, selected);
      } catch (JSONException e) {
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }

      if(context != null) {
        // Caption preference writes run on a new thread; captionLanguageChange is logged only when
        // a stored language exists and differs.
        new Thread(() -> {
          for (Track track : selected) {
            if (track.type == C.TRACK_TYPE_TEXT) {
              String langPersistedInPref = PlaybackSettings.getInstance().getCaption(context);
              if (langPersistedInPref != null && !langPersistedInPref.equals(track.language)) {
                //log event when user selects new language
                logEvent("captionLanguageChange");
              }
              PlaybackSettings.getInstance().setCaption(context, track.language);
            }
          }
        }).start();
      }

      // apply restored track selections (if any)
      if(playerSource.flags.isOnline() && pendingTracks != null && pendingTracks.length > 0) {
        // Restored choices are applied once, after the player has real groups to match them
        // against; choices that don't match are skipped.
        VdoUtils.logTrace(TAG, "restore selections");
        // selection may fail if track not available now, but skip
        for (Track t : pendingTracks) {
          try{
            applyTrackSelection(t);
          } catch (NullPointerException e) {
            VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
          }
        }
        pendingTracks = null;
      }

      // The adaptive flag is broadcast after every track change.
      notifyAdaptive(isAdaptiveSelection());
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
      notifyVideoSize(videoSize);
    }
  };

  /**
   * Unknown or non-positive sizes are not reported.
   */
  private void notifyVideoSize(VideoSize videoSize) {
    SizeListener sizeListener = this.sizeListener.get();
    if (videoSize != VideoSize.UNKNOWN && videoSize.width > 0 && videoSize.height > 0) {
      if (sizeListener != null) {
        sizeListener.onSizeChange(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
      }
    }
  }

  @Override
  public void setSizeListener(WeakReference<SizeListener> listener) {
    sizeListener = listener;
  }

  /**
   * Broadcasts the adaptive flag on ACTION_PLAYBACK_DATA.
   */
  private void notifyAdaptive(boolean isAdaptive) {
    Intent intent = new Intent(ACTION_PLAYBACK_DATA);
    intent.putExtra(IS_ADAPTIVE_PLAYBACK, isAdaptive);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Caps the video bitrate at the highest decodable supported track and broadcasts every positive
   * supported bitrate, decodable or not. Example: 500000 and 1200000 decodable, 3000000 not, so
   * the cap is 1200000 and the set holds all three. With no usable video tracks the cap is left
   * alone.
   */
  private void selectBestBitrate() {

    ArraySet<Track> incompatibleVideoTracks = new ArraySet<>();

    if(player == null){
     return;
    }
    List<Track> availableVideoTracks = new ArrayList<>();
    Set<Integer> bitrateSet = new HashSet<>();

    Tracks tracks = player.getCurrentTracks();
    ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();

    int validIndex = 0;
    int bestVideoBitrate = 0;
    for(Tracks.Group trackGroup: trackGroups) {
      TrackGroup mediaTrackGroup = trackGroup.getMediaTrackGroup();
      int type = trackGroup.getType();

      if(type != C.TRACK_TYPE_VIDEO){
        validIndex++;
        continue;
      }

      String groupId = mediaTrackGroup.id;
      for (int i = 0; i < mediaTrackGroup.length; i++) {
        if (trackGroup.isTrackSupported(i, true)) {
          Format format = mediaTrackGroup.getFormat(i);

          if(format.bitrate <= 0){
            continue;
          }

          Track t = VdoUtils.createTrack(validIndex, groupId, i, type, format);
          // set best bitrate if most suitable
          bitrateSet.add(format.bitrate);
          if (PlayerUtils.INSTANCE.canDecode(context, format)) { // compatible
            if (bestVideoBitrate < t.bitrate) {
              bestVideoBitrate = t.bitrate;
            }
            availableVideoTracks.add(t);
          } else {
            incompatibleVideoTracks.add(t);
          }
        }
      }

      validIndex++;
    }

    // bestVideoBitrate will be 0 in case no video tracks available
    if (0 != bestVideoBitrate) {
      trackSelectionParams = trackSelectionParams.buildUpon().setMaxVideoBitrate(bestVideoBitrate).build();
      player.setTrackSelectionParameters(trackSelectionParams);
    }

    logTracks(availableVideoTracks.toArray(new Track[0]),
            incompatibleVideoTracks.toArray(new Track[0]));
    sendBitrateSet(bitrateSet);
  }

  private void sendBitrateSet(Set<Integer> bitrateSet) {
    Intent intent = new Intent(ACTION_PLAYBACK_DATA);
    // The cast picks the putExtra overload for Serializable; HashSet implements it.
    intent.putExtra("available_bitrate_set", (Serializable) bitrateSet);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  private void logTracks(Track[] compatible, Track[] incompatible) {
    try {
      if (eventLogger != null) {
        for (Track t : compatible) {
          logTrack(t, "yes");
        }
        for (Track t : incompatible) {
          logTrack(t, "no");
        }
      }
    } catch (Exception e) {
      VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    }
  }


  /**
   * Each track's JSON is passed to eventLogger.setUserAgent; a JSONException is only logged.
   */
  private void logTrack(Track track, String supported) {
    try {
      JSONObject jo = new JSONObject();
      jo.put("type", track.type);
      jo.put("codec", track.codec);
      jo.put("height", track.height);
      jo.put("width", track.width);
      jo.put("supported", supported);
      eventLogger.setUserAgent(jo.toString());
    } catch (JSONException e) {
      VdoUtils.logDebugMessage(
              TAG,
              "Error while adding track to JSONArray: "
                      + e.getMessage());
    }
  }

  /**
   * Decodes the Base64 data as UTF-8, parses watermarks and hands them to the track listener on
   * the main thread; nothing is posted when none are found. Decode and JSON failures are thrown to
   * the caller.
   */
  void deliverBitrateData(String watermarkDataBase64) throws UnsupportedEncodingException, JSONException {

    byte[] wdBytes = Base64.decode(watermarkDataBase64, Base64.NO_WRAP);
    String wdString = new String(wdBytes, "UTF-8");
    final TextWatermark[] watermarks = VdoUtils.parseWatermarks(wdString);

    if(watermarks.length == 0){
      return;
    }

    mainHandler.post(() -> { // ensure update on main thread
      // send watermark data on listener back to client
      TrackListener listener = trackListener.get();
      if (listener != null) {
        listener.onWatermarks(watermarks);
      }
    });
  }

  /**
   * Needs a player and captured params; two sentinel tracks change type-wide settings, any other
   * track becomes an override.
   */
  private void applyTrackSelection(Track track) {
    if (player == null) {
      return;
    }
    TrackSelectionParameters params = this.trackSelectionParams;
    if (params == null) {
      return;
    }

    // Disables every text track; a later caption choice re-enables the type.
    if (track == Track.DISABLE_CAPTIONS) {
      trackSelectionParams = params.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build();
      player.setTrackSelectionParameters(trackSelectionParams);
      return;
    }

    // Returns video to adaptive selection by dropping video overrides and both force flags.
    if (track == Track.SET_ADAPTIVE) {
      trackSelectionParams = params.buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO)
              .setForceHighestSupportedBitrate(false).setForceLowestBitrate(false).build();
      player.setTrackSelectionParameters(trackSelectionParams);
      return;
    }

    // Both indexes come from the track id; only the track index is used below, while the group is
    // found by type and groupId.
    int groupIndex = VdoUtils.getGroupIndex(track.id);
    int trackIndex = VdoUtils.getTrackIndex(track.id);
    if (groupIndex < 0 || trackIndex < 0) {
      VdoUtils.logDebugMessage(TAG,
              String.format(Locale.US, "bad index + [%d, %d]", groupIndex, trackIndex));
      return;
    }

    ImmutableList<Tracks.Group> trackGroups = player.getCurrentTracks().getGroups();
    int trackType;
    if (track.type == C.TRACK_TYPE_VIDEO) {
      trackType = C.TRACK_TYPE_VIDEO;
    } else if (track.type == C.TRACK_TYPE_AUDIO) {
      trackType = C.TRACK_TYPE_AUDIO;
    } else if (track.type == C.TRACK_TYPE_TEXT) {
      trackType = C.TRACK_TYPE_TEXT;
    } else {
      // Other types map to -1, and the check below skips the override for them.
      trackType = -1;
    }

    Tracks.Group selectedGroup = null;
    for (Tracks.Group group : trackGroups) {
      if (group.getMediaTrackGroup().type == trackType
              && group.getMediaTrackGroup().id.equals(track.groupId)) {
        selectedGroup = group;
        break;
      }
    }
    if (selectedGroup == null) {
      return;
    }

    if (trackType != -1) {
      // Clearing the type's overrides first leaves one override per type; the type is also
      // re-enabled, which undoes DISABLE_CAPTIONS for text.
      trackSelectionParams = trackSelectionParams.buildUpon().clearOverridesOfType(trackType)
              .setTrackTypeDisabled(trackType, false)
              .addOverride(new TrackSelectionOverride(selectedGroup.getMediaTrackGroup(), trackIndex)).build();
      player.setTrackSelectionParameters(trackSelectionParams);
      if (trackType == C.TRACK_TYPE_VIDEO) {
        // remember the chosen video quality
        int bitrate = selectedGroup.getMediaTrackGroup().getFormat(trackIndex).bitrate;
        // The stored cap is the chosen bitrate plus bitrateMargin, so prepareMedia's cap sits
        // above the chosen track. Example: 2000000 as the highest gives 3000000; 800000 not
        // highest gives 850000.
        PlaybackSettings.getInstance().setQuality(context, bitrate + bitrateMargin(bitrate));
      }
    }
  }

  // margin added to a chosen bitrate; larger when it is the highest available one
  private int bitrateMargin(int bitrate) {
    // The highest bitrate among currently available video tracks, computed fresh on each call.
    Track[] tracks = collectAvailableTracks();
    int highestBitrate = 0;
    for (Track t : tracks) {
      if (t.type == C.TRACK_TYPE_VIDEO) {
        if (highestBitrate < t.bitrate) {
          highestBitrate = t.bitrate;
        }
      }
    }
    if (bitrate == highestBitrate) {
      return 1000000;
    }
    return 50000;
  }

  /**
   * Only totalCovered and totalPlayed are known; other names give null.
   */
  private Object readProperty(String propertyName) {
    switch (propertyName) {
      case "totalCovered":
        return totalCovered;
      case "totalPlayed":
        return totalPlayed;
      default:
        return null;
    }
  }

  /**
   * search in subtitle on different thread. The listener will get called on main thread
   * @param url
   * @param queryText
   * @param listener
   */
  private void searchSubtitles(String url, String queryText, SubtitleSearchListener listener) {
    // Fetching, parsing and filtering run on a new thread; both results and errors are posted to
    // the main thread.
    new Thread(() -> {
      List<SubtitleCue> matchedSubtitleCue = new ArrayList<>();

      // A url seen before reuses its parsed cues; otherwise the file is fetched and parsed, and
      // cached only on success.
      boolean isCacheEmpty = !subtitleCache.containsKey(url);
      // Call url check whether caption is in cached or not.

      if (isCacheEmpty) {
        SubtitleData sd;
        try {
          InputStream inputStream;
          if (url.contains("https://") || url.contains("http://")) {
            URL url2 = new URL(url);
            inputStream = url2.openStream();
          } else {
            String localFilePrefix = "file://";
            URL url2 = new URL(localFilePrefix + url);
            inputStream = url2.openStream();
          }
          SubtitleParser subtitleParser = new SubtitleParser();
          sd = subtitleParser.parse(inputStream);
        } catch (final Exception e) {
          VdoUtils.logTrace(TAG, "Subtitle parser failed with msg:" + e.getMessage());
          // UnknownHostException maps to NETWORK_ERROR, MalformedURLException to INVALID_FILE_URL,
          // and anything else to UNABLE_TO_PARSE_CAPTION_FILE.
          new Handler(Looper.getMainLooper()).post(() -> {
            if (e instanceof UnknownHostException) {
              listener.onError(SubtitleSearchListener.Error.NETWORK_ERROR);
            } else if (e instanceof MalformedURLException) {
              listener.onError(SubtitleSearchListener.Error.INVALID_FILE_URL);
            } else {
              listener.onError(SubtitleSearchListener.Error.UNABLE_TO_PARSE_CAPTION_FILE);
            }
          });
          return;
        }
        matchedSubtitleCue.addAll(sd.getCues());
        subtitleCache.put(url, sd);
      } else {
        if (subtitleCache != null && subtitleCache.get(url) != null) {
          SubtitleData sd = subtitleCache.get(url);
          if (sd != null) {
            matchedSubtitleCue.addAll(sd.getCues());
          }
        }
      }

      List<SubtitleCue> filteredSubtitleCue = new ArrayList<>();
      for (SubtitleCue cue : matchedSubtitleCue) {
        // Case-insensitive substring match in the default locale, so "Hello" matches "say hello";
        // matches are copied with SubtitleCue's copy constructor.
        if (cue.getText() != null && cue.getText().toLowerCase().contains(queryText.toLowerCase())) {
          filteredSubtitleCue.add(new SubtitleCue(cue));
        }
      }
      // run on main thread
      new Handler(Looper.getMainLooper()).post(() -> listener.onResult(filteredSubtitleCue));
    }).start();
  }

  /**
   * Walks the cause chain and returns true for the first IllegalStateException or
   * IllegalArgumentException whose message contains "setSurface".
   */
  boolean isSurfaceError(Throwable exoException) {
    Throwable current = exoException;
    while (current != null) {
      if (current instanceof IllegalStateException || current instanceof IllegalArgumentException) {
        String msg = current.getMessage();
        if (msg != null && msg.contains("setSurface")) {
          return true;
        }
      }
      current = current.getCause();
    }
    return false;
  }

  private void notifyPlayerState(boolean playing, int state) {
    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      listener.onPlayerStateChanged(playing, state);
    }
  }

  /**
   * Reports the error to the session, then delivers it to listeners while a source is attached.
   */
  private void notifyError(PlaybackError playbackError) {
    try {
      if (eventLogger != null) {
        PlaybackEvents.reportMutableError(eventLogger, TAG, VdoUtils.getNetworkTypeName(context), playbackError);
      }
    } catch (Exception e) {
      VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
    }

    // A dictionary entry for the code replaces the error's own message.
    Map<Integer, ErrorEntry> errorDictionary = DictionaryProvider.getInstance(context).getErrorCodes();
    String message;
    if(errorDictionary.containsKey(playbackError.code)){
      message = errorDictionary.get(playbackError.code).getMessage();
    } else {
      message = playbackError.message;
    }

    for (VdoPlayer.PlaybackEventListener listener : eventListeners) {
      if(playerSource != null) { // playerSource becomes null after stop
        listener.onError(playerSource.initParams,
                new ErrorDescription(playbackError.code, message, playbackError.detail.code));
      }
    }
  }

  /**
   * Records an empty value under the key when a session exists.
   */
  void logEvent(String key) {
    if(eventLogger != null){
      eventLogger.recordKeyValue(key, "");
    }
  }

  /**
   * Sends MSG_LOAD and starts the progress ticker only on the first call per source.
   */
  private void requestStart(boolean playWhenReady){
    if(startRequested){
      return;
    }
    // mark start as requested
    startRequested = true;
    // notify client about load and position restored
    sendLoadMessage(playWhenReady);
    // notify client about progress events
    scheduleProgress();
  }

  /**
   * Decides the start position from the persisted client value, the server setting, resumeTimeMs,
   * resumeHint and clipping, then seeks and sets playWhenReady.
   */
  private void restorePosition(ResumeSetting resumeSetting) {

    // Everything runs under stateLock, so a concurrent stop either waits or has already made this
    // a no-op.
    synchronized (stateLock) {
      if(playerSource == null){
        return;
      }
      // based on source (local/platform), playbackinfo will get set
      StreamType type = StreamType.NONE;
      int setPosition = -1;

      try {
        String vid = playerSource.initParams.playbackInfo;
        // Row key for the resume database; a decode failure leaves the previous playbackInfo.
        playbackInfo = (vid == null) ? playerSource.initParams.mediaId : VdoUtils.decodeVideoId(vid);
      } catch (UnsupportedEncodingException|JSONException e) {
        VdoUtils.logDebugMessage(TAG, Log.getStackTraceString(e));
      }

      // The stored client position and when it was written.
      Pair<String, Date> persisted = resumeDatabase.getAutoResume(playbackInfo);
      if (persisted != null) {
        try {
          String persistedPosition = persisted.first;
          Date persistedTime = persisted.second;
          setPosition = Integer.parseInt(persistedPosition);
          type = StreamType.CLIENT;
          // check if server has better value then client
          if (resumeSetting.enabled) {
            long serverPosition = resumeSetting.positionMs;
            long ttl = resumeSetting.ttlMs;
            long duration = System.currentTimeMillis() - persistedTime.getTime();
            // The server value replaces the client one only when its ttl is non-zero and the
            // stored entry is older than ttl. Example: ttl 86400000 and an entry written two days
            // ago, so the server position wins.
            if (ttl != 0 && ttl < duration) { // 0 for no expiry
              // server has better value, use this instead
              setPosition = (int) serverPosition;
              type = StreamType.SERVER;
            }
          }
        } catch (Exception e) {
          // invalid seek position value
          setPosition = -1;
        }
      } else {
        // no value in offline database
        if (resumeSetting.enabled) {
          // No stored row: the server position or 0 is chosen and saved, so the next call finds a
          // row.
          setPosition = (int) resumeSetting.positionMs;
          type = StreamType.SERVER;
        } else {
          type = StreamType.NONE;
          setPosition = 0;
        }
        // store value as the persisted resume position
        resumeDatabase.saveAutoResume(playbackInfo, String.valueOf(setPosition));
      }

      // sdk attempted resume position
      long position = playerSource.initParams.resumeTimeMs;
      // Starts from resumeTimeMs. Without clipping, a value outside startTimeMs..endTimeMs falls
      // back to startTimeMs, e.g. 50000 with a window of 0..40000 becomes 0.
      if(!playerSource.initParams.showClipping){
        if (position < playerSource.initParams.startTimeMs ||
                position > playerSource.initParams.endTimeMs) {
          position = playerSource.initParams.startTimeMs;
        }
      } else if(playerSource.initParams.startTimeMs > 0 &&
              playerSource.initParams.endTimeMs > 0 &&
              playerSource.initParams.endTimeMs > playerSource.initParams.startTimeMs){
        // With a valid clip window the stored position is made relative to the clip start: 45000
        // in a 30000..90000 clip becomes 15000; outside the window it becomes 0.
        if(setPosition >= playerSource.initParams.startTimeMs &&
              setPosition <= playerSource.initParams.endTimeMs){
          setPosition -= playerSource.initParams.startTimeMs;
        } else {
          setPosition = 0;
        }
      }
      int resumeHint = Math.max(playerSource.resumeHint, 0);
      // Auto-resume is on if the init params or the persistence settings enable it; requireNonNull
      // throws if the config or its settings are missing.
      boolean shouldAutoResume = playerSource.initParams.isAutoResumeEnabled ||
              Boolean.TRUE.equals(Objects.requireNonNull(Objects.requireNonNull(getPlayerOptions().
                      getPlayerConfig()).getPersistenceSettings()).isAutoResumeEnabled());
      boolean shouldUpdateResumePosition = true;
      // Precedence: a positive resumeHint, then the stored position when resumeTimeMs is negative
      // and auto-resume is on, then resumeTimeMs as given. Only the stored-position case may start
      // the auto-resume path below.
      if(resumeHint > 0) {
        position = resumeHint;
        type = playerSource.resumeHint == 0 ? StreamType.SDK : StreamType.NONE;
        shouldUpdateResumePosition = false;
      } else if(position < 0){
        // position = -1 indicates no resume position was set, so auto update
        if(shouldAutoResume) {
          position = setPosition;
        } else {
          shouldUpdateResumePosition = false;
          position = 0;
        }
      } else {
        type = StreamType.SDK;
        shouldUpdateResumePosition = false;
      }
      VdoUtils.logTrace(TAG, "resume to " + position);

      // seek to start if resume position is within 5 seconds of the end
      if (!playerSource.localOnly && (durationMs - position) <= 5000) {
        // Local-only sources skip this check. While durationMs is 0, every non-negative position
        // seeks to 0 for other sources.
        player.seekTo(0);
      } else {
        player.seekTo(position);
      }
      // A stored position above 2000 ms with a callback set keeps playback paused and hands the
      // position to the client; otherwise the source's playWhenReady applies.
      if (shouldAutoResume && shouldUpdateResumePosition) {
        if(position > 2000 && autoResumeCallback != null) {
          //auto-update started, do not autoplay, keep paused
          player.setPlayWhenReady(false);
          autoResumeCallback.autoResumeVideo(position);
        } else {
          // auto-update 2 seconds or smaller so start playback
          player.setPlayWhenReady(playerSource.playWhenReady);
        }
      } else {
        player.setPlayWhenReady(playerSource.playWhenReady);
      }
      //report player version to session with resume
      if (type != StreamType.NONE && position != 0) {
        // Sent only when the position is non-zero and its origin is known.
        eventLogger.setPlayerVersion(type.getValue());
      }
    }
  }
}
