/*
 * Plays a queue of videos either on the local VideoView or on a Cast receiver, and mirrors that
 * playback into a MediaSessionCompat. onCreate builds the views, the media session and the Cast
 * wiring, then asks VideoRepository for the queue; its callback picks queueIndex and calls
 * playCurrentItem, and onPrepared then loads metadata and either starts playback or leaves it
 * paused. On-screen controls, media session callbacks and the noisy-audio receiver funnel into
 * pausePlayback, resumePlayback, seekTo, playNext and playPrevious, which branch on playerMode.
 * The media controller callback reacts to session metadata and state by refreshing the detail
 * views and scheduling a delayed tracking task. Cast session callbacks switch playerMode, load the
 * queue on the receiver, or fall back to local playback at the remote position.
 */
package com.bribevan.androidradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.adapters.RelatedVideosAdapter;
import com.bribevan.androidradio.common.MyMusicActions;
import com.bribevan.androidradio.common.MyMusicViewModel;
import com.bribevan.androidradio.common.SyncActions;
import com.bribevan.androidradio.data.VideoRepository;
import com.bribevan.androidradio.data.tracking.MetadataTracker;
import com.bribevan.androidradio.settings.SessionManager;
import com.bribevan.androidradio.ui.LoginAlertDialog;
import com.bribevan.androidradio.ui.SyncViewModel;
import com.bribevan.androidradio.util.Event;
import com.bribevan.androidradio.util.MetadataUtils;
import com.bribevan.androidradio.util.QueueUtils;
import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Random;

/**
 * Implements the video player's prepared and completion listeners, so videoView calls back into
 * onPrepared and onCompletion, and the popup menu listener that showMenu attaches to each menu it
 * builds.
 */
public class VideoPlayerActivity extends AppCompatActivity implements OnPreparedListener, OnCompletionListener,
        PopupMenu.OnMenuItemClickListener {

  /**
   * Log tag, also passed as the MediaSessionCompat tag in setupMediaSession.
   */
  private static final String TAG = "VideoPlayerActivity";

  /**
   * Selects where transport commands go: LOCAL drives videoView, REMOTE drives the
   * RemoteMediaClient of the current castSession.
   */
  public enum PlayerMode {
    LOCAL,
    REMOTE
  }

  /**
   * Static, so it can be read without a reference to this activity; onCreate assigns it this
   * activity's videoView each time an instance is created.
   */
  public static VideoView sharedVideoView;

  private VideoView videoView;
  private View detailsView;
  private ProgressBar progressBar;
  private NestedScrollView detailsScrollView;
  private RecyclerView relatedRecyclerView;
  private TextView titleText;
  private TextView subtitleText;
  private ImageButton likeButton;
  private ImageButton moreButton;
  private ImageButton syncButton;
  private RelatedVideosAdapter relatedAdapter;
  private VideoControlsMobile playerControls;
  private ConstraintLayout rootLayout;
  /**
   * Cloned from rootLayout once in onCreate, then edited and reapplied on each orientation change,
   * so every edit builds on the same set rather than on the layout XML.
   */
  private ConstraintSet constraintSet;
  private View decorView;
  private MediaRouteButton mediaRouteButton;
  private Random random;

  /**
   * Stays null unless CastUtils.isCastAvailable passes in onCreate.
   */
  private CastContext castContext = null;
  /**
   * Starts as LOCAL; onResume and the Cast session callbacks reassign it before transport commands
   * are routed.
   */
  private PlayerMode playerMode = PlayerMode.LOCAL;

  /**
   * Filled from castContext.getSessionManager() in onCreate and left null when Cast is
   * unavailable, which is why onPause and onResume check it before use.
   */
  private com.bribevan.androidradio.settings.SessionManager sessionManager = null;
  /**
   * Set by onResume, startRemotePlayback and onSessionResumed, and cleared in onPause; the REMOTE
   * branches of the playback methods read it.
   */
  private CastSession castSession;

  /**
   * Launch media ID from the intent; only the part before the first "|" is passed to loadQueue,
   * while the whole value is used for the start-index lookup and for add-to-playlist.
   */
  private String mediaId;
  private String artistName;
  /**
   * Passed to loadQueue; any nonzero value also changes the ID searched for when choosing the
   * start index.
   */
  private int queueType;
  /**
   * Last non-null metadata pushed through mediaControllerCallback; it is null until the first
   * metadata arrives, which the menu, the like state and the sync button all check for.
   */
  private MediaMetadataCompat currentMetadata;
  /**
   * Playback state captured when a seek gesture starts, so onSeekEnded resumes only if playback
   * was running before the drag.
   */
  private int seekPlaybackState;

  /**
   * Null until the loadQueue callback fires; playNext and playPrevious return early while it is
   * null.
   */
  private List<QueueItem> queue;
  /**
   * Index into queue, and in REMOTE mode also the index looked up in the receiver's MediaQueue.
   */
  private int queueIndex;

  /**
   * -1 means no pending resume. fallBackToLocal stores the remote position here and onPrepared
   * consumes it, seeking there and staying paused before resetting it to -1.
   */
  private long resumePositionMs = -1;

  /**
   * Not assigned anywhere in this class; onCreate calls appComponent.inject(this) before this or
   * the other package-private collaborators are used.
   */
  VideoRepository videoRepository;

  Picasso picasso;

  /**
   * Neither flag is reassigned in this class, so the queue wraps at both ends and each completed
   * video advances to the next item.
   */
  private boolean repeatQueue = true;
  private boolean autoAdvance = true;
  /**
   * Matches the broadcast sent when audio output is about to switch to the speaker, for example
   * when headphones are unplugged.
   */
  private IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
  private AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver();
  /**
   * Tracks registration so unregisterNoisyReceiver does not call unregisterReceiver on a receiver
   * that is not registered, which Android rejects with an exception.
   */
  private boolean noisyReceiverRegistered = false;
  /**
   * Created during field initialization, so it posts to the looper of the thread that builds the
   * activity; only metadataUpdateTask is scheduled on it.
   */
  private Handler handler = new Handler();
  private SyncViewModel playlistViewModel;
  private MyMusicViewModel libraryViewModel;
  MetadataTracker artworkLoader;
  MediaNotifier mediaNotifier;
  MediaSessionCompat mediaSession;
  /**
   * Reused for every update, so each new PlaybackStateCompat keeps any builder fields that
   * updatePlaybackState does not overwrite.
   */
  PlaybackStateCompat.Builder playbackStateBuilder;

  /**
   * Consulted before like, save, sync and add-to-playlist actions; logged-out users get a
   * LoginAlertDialog instead.
   */
  SessionManager userSettings;

  /**
   * Used with ViewModelProviders in onCreate, so the view models are scoped to this activity.
   */
  SyncViewModel.Factory viewModelFactory;
  MyMusicViewModel.Factory libraryViewModelFactory;

  /**
   * Pauses through pausePlayback when the noisy-audio broadcast arrives; the action check ignores
   * any other intent delivered to it.
   */
  private class AudioNoisyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
        pausePlayback();
      }
    }
  }

  /**
   * Delegates each call to playlistViewModel and is handed to RelatedVideosAdapter in onCreate, so
   * the list rows act on the same view model as this screen.
   */
  private SyncActions queueActions = new SyncActions() {
    @Override public void sync(String destDir, String flag) {
      playlistViewModel.sync(destDir, flag);
    }

    @Override public int getSyncStatus(String mediaId) {
      return playlistViewModel.getSyncStatus(mediaId);
    }

    @Override public int getSyncCount() {
      return playlistViewModel.getSyncCount();
    }

    @Override public void syncAll() {
      playlistViewModel.syncAll();
    }

    @Override public void syncItems(List<String> ids) {
      playlistViewModel.syncItems(ids);
    }

    @Override public void removeSync(String mediaId) {
      playlistViewModel.removeSync(mediaId);
    }
  };

  /**
   * Delegates each call to libraryViewModel; like queueActions, it is given to
   * RelatedVideosAdapter.
   */
  private MyMusicActions libraryActions = new MyMusicActions() {
    @Override public void removeFromMyMusic(String mediaId) {
      libraryViewModel.removeFromMyMusic(mediaId);
    }

    @Override public void saveToMyMusic(String mediaId) {
      libraryViewModel.saveToMyMusic(mediaId);
    }

    @Override public void saveListToMyMusic(List<String> ids) {
      libraryViewModel.saveListToMyMusic(ids);
    }

    @Override public boolean isInMyMusic(String mediaId) {
      return libraryViewModel.isInMyMusic(mediaId);
    }
  };

  /**
   * Added in onResume and removed in onPause. Most callbacks only log whether the session, client,
   * status and queue are null; the ones that change state are onSessionEnded (fall back to local),
   * onSessionResumed (adopt the session), onSessionStarted (load the queue remotely) and
   * onSessionSuspended (stop listening to the remote client).
   */
  private SessionManagerListener<CastSession> castSessionListener = new SessionManagerListener<CastSession>() {
    @Override
    public void onSessionEnded(CastSession session, int i) {
      Log.d(TAG, "Cast onSessionEnded called");
      String message;
      if (session != null) {
        message = "Cast onSessionEnded: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionEnded: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionEnded: MediaStatus is not null" : "Cast onSessionEnded: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          // This message is not logged inside the branch; it is the one printed by the shared
          // Log.d after the if/else.
          message = mediaQueue != null ? "Cast onSessionEnded: MediaQueue is not null" : "Cast onSessionEnded: MediaQueue is null";
        } else {
          message = "Cast onSessionEnded: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionEnded: CastSession is null";
      }
      Log.d(TAG, message);
      // Runs after logging, even when the session is null, so local playback resumes whatever
      // state the receiver was left in.
      fallBackToLocal();
    }

    @Override
    public void onSessionEnding(CastSession session) {
      Log.d(TAG, "Cast onSessionEnding called");
      String message;
      if (session != null) {
        message = "Cast onSessionEnding: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionEnding: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionEnding: MediaStatus is not null" : "Cast onSessionEnding: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionEnding: MediaQueue is not null" : "Cast onSessionEnding: MediaQueue is null";
        } else {
          message = "Cast onSessionEnding: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionEnding: CastSession is null";
      }
      Log.d(TAG, message);
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
      Log.d(TAG, "Cast onSessionResuming called");
      String message;
      if (session != null) {
        message = "Cast onSessionResuming: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionResuming: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionResuming: MediaStatus is not null" : "Cast onSessionResuming: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionResuming: MediaQueue is not null" : "Cast onSessionResuming: MediaQueue is null";
        } else {
          message = "Cast onSessionResuming: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionResuming: CastSession is null";
      }
      Log.d(TAG, message);
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
      Log.d(TAG, "Cast onSessionResumed called");
      String message;
      if (session != null) {
        message = "Cast onSessionResumed: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionResumed: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionResumed: MediaStatus is not null" : "Cast onSessionResumed: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionResumed: MediaQueue is not null" : "Cast onSessionResumed: MediaQueue is null";
        } else {
          message = "Cast onSessionResumed: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionResumed: CastSession is null";
      }
      Log.d(TAG, message);
      // Adopts the resumed session directly and registers remoteMediaListener on it, without the
      // video-capability check that startRemotePlayback performs.
      castSession = session;
      castSession.getRemoteMediaClient().registerCallback(remoteMediaListener);
      playerMode = PlayerMode.REMOTE;
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
      Log.d(TAG, "Cast onSessionResumeFailed called");
      String message;
      if (session != null) {
        message = "Cast onSessionResumeFailed: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionResumed: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionResumeFailed: MediaStatus is not null" : "Cast onSessionResumeFailed: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionResumeFailed: MediaQueue is not null" : "Cast onSessionResumeFailed: MediaQueue is null";
        } else {
          message = "Cast onSessionResumeFailed: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionResumeFailed: CastSession is null";
      }
      Log.d(TAG, message);
    }

    @Override
    public void onSessionStarting(CastSession session) {
      Log.d(TAG, "Cast onSessionStarting called");
      String message;
      if (session != null) {
        message = "Cast onSessionStarting: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionStarting: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionStarting: MediaStatus is not null" : "Cast onSessionStarting: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionStarting: MediaQueue is not null" : "Cast onSessionStarting: MediaQueue is null";
        } else {
          message = "Cast onSessionStarting: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionStarting: CastSession is null";
      }
      Log.d(TAG, message);
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
      Log.d(TAG, "Cast onSessionStartFailed called");
      String message;
      if (session != null) {
        message = "Cast onSessionStartFailed: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionStartFailed: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionStartFailed: MediaStatus is not null" : "Cast onSessionStartFailed: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionStartFailed: MediaQueue is not null" : "Cast onSessionStartFailed: MediaQueue is null";
        } else {
          message = "Cast onSessionStartFailed: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionStartFailed: CastSession is null";
      }
      Log.d(TAG, message);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
      Log.d(TAG, "Cast onSessionStarted called");
      String message;
      if (session != null) {
        message = "Cast onSessionStarted: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionStarted: RemoteMediaClient is not null";
          Log.d(TAG, message);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionStarted: MediaStatus is not null" : "Cast onSessionStarted: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionStarted: MediaQueue is not null" : "Cast onSessionStarted: MediaQueue is null";
        } else {
          message = "Cast onSessionStarted: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionStarted: CastSession is null";
      }
      Log.d(TAG, message);
      // A newly started session takes over playback through startRemotePlayback, which loads the
      // whole queue on the receiver.
      startRemotePlayback(session);
    }

    @Override
    public void onSessionSuspended(CastSession session, int error) {
      Log.d(TAG, "Cast onSessionSuspended called");
      String message;
      if (session != null) {
        message = "Cast onSessionSuspended: CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "Cast onSessionSuspended: RemoteMediaClient is not null";
          Log.d(TAG, message);
          // Detaches remoteMediaListener so status updates from the suspended session no longer
          // open the expanded controls.
          remoteMediaClient.unregisterCallback(remoteMediaListener);
          MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
          message = mediaStatus != null ? "Cast onSessionSuspended: MediaStatus is not null" : "Cast onSessionSuspended: MediaStatus is null";
          Log.d(TAG, message);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "Cast onSessionSuspended: MediaQueue is not null" : "Cast onSessionSuspended: MediaQueue is null";
        } else {
          message = "Cast onSessionSuspended: RemoteMediaClient is null";
        }
      } else {
        message = "Cast onSessionSuspended: CastSession is null";
      }
      Log.d(TAG, message);
    }

    // Acts only when leaving REMOTE mode. It reads the receiver's approximate position (0 if there
    // is no client), marks the session paused if it was playing, and reloads the current item into
    // videoView. onPrepared then seeks there and stays paused; for example a remote position of
    // 73000 ms becomes resumePositionMs 73000, videoView seeks to 73000 and the state is published
    // as PAUSED before the field returns to -1.
    private void fallBackToLocal(){
      if(playerMode == PlayerMode.REMOTE){
        RemoteMediaClient client = castSession != null ? castSession.getRemoteMediaClient() : null;
        resumePositionMs = client != null ? client.getApproximateStreamPosition() : 0;
        if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
          updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, resumePositionMs, 0.0f);
        }

        videoView.reset();
        videoView.setVideoURI(queue.get(queueIndex).getDescription().getMediaUri());
      }

      // Reached on both paths, so a call while already LOCAL only reasserts the mode.
      playerMode = PlayerMode.LOCAL;
    }

    // Hands the current queue and position to the receiver. A device without video output shows a
    // non-cancelable dialog and keeps LOCAL mode; otherwise local playback is paused, the session
    // shows CONNECTING, and the receiver loads every queue item starting at queueIndex from the
    // local position.
    private void startRemotePlayback(CastSession session) {
      castSession = session;

      // Make sure remote can play video
      if (!castSession.getCastDevice().hasCapability(CastDevice.CAPABILITY_VIDEO_OUT)) {
        Log.d(TAG, "onResume(): Cast device does not support video output");
        new MaterialAlertDialogBuilder(VideoPlayerActivity.this)
                .setTitle(R.string.cast_device_not_supported)
                .setMessage(R.string.cast_device_not_supported_explanation)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .create()
                .show();

        // Local it is
        playerMode = PlayerMode.LOCAL;
        return;
      }

      Log.d(TAG, "onResume(): Cast device supports video");
      // Set before any remote call, so transport commands issued from here on go to the receiver.
      playerMode = PlayerMode.REMOTE;

      if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
        videoView.pause();
      }

      // Read after pausing, so the receiver starts from the frame where the local player stopped.
      long positionMs = videoView.getCurrentPosition();

      // CONNECTING makes mediaControllerCallback hide the details view and show the progress bar
      // until another state is published.
      updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING, positionMs, 0.0f);

      // Send queue items to remote device
      MediaQueueItem[] items = QueueUtils.toMediaQueueItems(queue);
      // Passes queueIndex as the start item, 1 as the repeat-mode argument and positionMs as the
      // start position, so the receiver continues the same item at the same point.
      castSession.getRemoteMediaClient().queueLoad(items, queueIndex, 1, positionMs, null);

      // Subscribe for updates
      RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
      if (remoteMediaClient != null) {
        // Registered after queueLoad, so the status update that follows the load reaches
        // onStatusUpdated.
        remoteMediaClient.registerCallback(remoteMediaListener);
      }
    }
  };

  /**
   * Only onStatusUpdated acts: the first status update after registration opens
   * ExpandedControlsActivity and finishes this activity, so remote playback is controlled from
   * there. The other callbacks only log.
   */
  private RemoteMediaClient.Callback remoteMediaListener = new RemoteMediaClient.Callback() {
    @Override
    public void onPreloadStatusUpdated() {
      Log.d(TAG, "Cast onPreloadStatusUpdated called");
    }

    @Override
    public void onQueueStatusUpdated() {
      Log.d(TAG, "Cast onQueueStatusUpdated called");
    }

    @Override
    public void onSendingRemoteMediaRequest() {
      Log.d(TAG, "Cast onSendingRemoteMediaRequest called");
    }

    @Override
    public void onMetadataUpdated() {
      Log.d(TAG, "Cast onMetadataUpdated called");
    }

    @Override
    public void onStatusUpdated() {
      Log.d(TAG, "Cast onStatusUpdated called");
      startActivity(new Intent(VideoPlayerActivity.this, ExpandedControlsActivity.class));
      VideoPlayerActivity.this.finish();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((RJApplication) getApplicationContext()).appComponent.inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_player);

    playlistViewModel = ViewModelProviders.of(this, viewModelFactory).get(SyncViewModel.class);
    libraryViewModel = ViewModelProviders.of(this, libraryViewModelFactory)
        .get(MyMusicViewModel.class);

    rootLayout = (ConstraintLayout) findViewById(R.id.video_constraint_layout);
    constraintSet = new ConstraintSet();
    // Captures the constraints from the inflated layout as the starting point for the orientation
    // edits below.
    constraintSet.clone(rootLayout);

    decorView = getWindow().getDecorView();

    // Portrait shows the details below a video whose height follows its width at 16:9, for example
    // 607 px for a 1080 px width. Landscape hides the details, pins the video bottom to the
    // details top, clears the ratio and applies the fullscreen layout flags.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      constraintSet.setVisibility(R.id.video_details_view, ConstraintSet.VISIBLE);
      constraintSet.clear(R.id.video_view, ConstraintSet.BOTTOM);
      constraintSet.setDimensionRatio(R.id.video_view, "H,16:9");
      constraintSet.applyTo(rootLayout);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      constraintSet.setVisibility(R.id.video_details_view, ConstraintSet.GONE);
      constraintSet.connect(
          R.id.video_view, ConstraintSet.BOTTOM, R.id.video_details_view, ConstraintSet.TOP);
      constraintSet.setDimensionRatio(R.id.video_view, null);
      constraintSet.applyTo(rootLayout);
      setFullscreen(true);
    }

    // Seeded with the current time; only used to pick random queue positions in shuffle mode.
    random = new Random(System.currentTimeMillis());

    // Get video media ID
    mediaId = getIntent().getExtras().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
    artistName = getIntent().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST");
    queueType = getIntent().getExtras().getInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE");

    titleText = (TextView) findViewById(R.id.item_title_text_1);
    subtitleText = (TextView) findViewById(R.id.item_title_text_2);
    likeButton = (ImageButton) findViewById(R.id.btn_like);
    moreButton = (ImageButton) findViewById(R.id.btn_more_actions);
    syncButton = (ImageButton) findViewById(R.id.btn_sync);
    videoView = (VideoView) findViewById(R.id.video_view);
    // Points the static reference at this instance's player as soon as the view is found.
    sharedVideoView = videoView;
    detailsScrollView = (NestedScrollView) findViewById(R.id.video_details_view);
    detailsView = findViewById(R.id.video_details);
    progressBar = (ProgressBar) findViewById(R.id.video_details_progress_bar);
    relatedRecyclerView = (RecyclerView) findViewById(R.id.video_related_recycler_view);
    relatedRecyclerView.setNestedScrollingEnabled(false);
    // Adds 16 dp above the first row and 32 dp below the last row; a list with one item gets both.
    relatedRecyclerView.addItemDecoration(
        new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(
              Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
              outRect.top = MainActivity.dpToPx(VideoPlayerActivity.this, 16);
            }

            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
              outRect.bottom = MainActivity.dpToPx(VideoPlayerActivity.this, 32);
            }
          }
        });
    LinearLayoutManager relatedLayoutManager = new LinearLayoutManager(this);
    relatedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    relatedRecyclerView.setLayoutManager(relatedLayoutManager);
    // Receives userSettings and picasso, so injection must already have run by this line.
    relatedAdapter = new RelatedVideosAdapter(this,
        queueActions, libraryActions, userSettings, picasso);
    relatedRecyclerView.setAdapter(relatedAdapter);

    videoView.setOnPreparedListener(this);
    videoView.setOnCompletionListener(this);

    playerControls = new VideoControlsMobile(this);
    videoView.setControls(playerControls);
    // In landscape a() calls hideSystemUi and b() calls setFullscreen(true); in portrait neither
    // does anything.
    playerControls.setVisibilityListener(
        new VideoControlsVisibilityListener() {
          @Override
          public void a() {
            if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
              hideSystemUi();
            }
          }

          @Override
          public void b() {
            if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
              setFullscreen(true);
            }
          }
        });

    // Must run before setShuffleMode below and before any
    // MediaControllerCompat.getMediaController(this) call, because it creates the session and
    // attaches the controller.
    setupMediaSession();

    // Shuffle state is kept in the media session, and playNext, playPrevious and the queue
    // callback read it back from the controller.
    boolean shouldShuffle = getIntent().getBooleanExtra("shuffleEnabled", false);
    mediaSession.setShuffleMode(shouldShuffle
        ? PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);

    playerControls.setPreviousButtonRemoved(false);
    playerControls.setNextButtonRemoved(false);
    // c() and b() return false, while next, previous and play/pause return true. Play/pause
    // toggles only between PLAYING and PAUSED; in CONNECTING or any other state a tap does
    // nothing.
    playerControls.setButtonListener(
        new VideoControlsButtonListener() {
          @Override
          public boolean c() {
            return false;
          }

          @Override
          public boolean b() {
            return false;
          }

          @Override
          public boolean onNextClicked() {
            playNext();
            return true;
          }

          @Override
          public boolean onPreviousClicked() {
            playPrevious();
            return true;
          }

          @Override
          public boolean onPlayPauseClicked() {
            int playbackState = MediaControllerCompat.getMediaController(VideoPlayerActivity.this)
                .getPlaybackState().getState();

            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
              pausePlayback();
            } else if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
              resumePlayback();
            }

            return true;
          }
        });

    // Seeking pauses a playing video for the whole drag and resumes it only if the state recorded
    // at the start was PLAYING, so a paused video stays paused after the seek.
    playerControls.setSeekListener(
        new VideoControlsSeekListener() {
          @Override
          public boolean onSeekEnded(long position) {
            seekTo(position);
            if (seekPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
              resumePlayback();
            }
            return true;
          }

          @Override
          public boolean onSeekStarted() {
            seekPlaybackState = MediaControllerCompat.getMediaController(VideoPlayerActivity.this)
                .getPlaybackState().getState();

            if (seekPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
              pausePlayback();
            }
            return true;
          }
        });

    // The route button lives inside the player controls, so it is shown and hidden together with
    // them.
    mediaRouteButton = new MediaRouteButton(this);
    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
    playerControls.addExtraView(mediaRouteButton);

    // When Cast is unavailable, castContext and sessionManager stay null and the button's
    // visibility is left as created; otherwise it is shown only if a route other than the default
    // one is available.
    if(CastUtils.isCastAvailable(this)) {
      castContext = CastContext.getSharedInstance(this);
      sessionManager = castContext.getSessionManager();

      if (MediaRouter.getInstance(this).isRouteAvailable(castContext.getMergedSelector(),
          MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE)) {
        mediaRouteButton.setVisibility(View.VISIBLE);
      } else {
        mediaRouteButton.setVisibility(View.GONE);
      }
    }

    // Prepare for playing selected video
    Log.d(TAG, "Playing from media ID " + mediaId);

    // Load the queue for this video
    videoRepository.loadQueue(mediaId.split("\\|")[0], artistName, queueType,
        new Function1<List<QueueItem>, Unit>() {
          @Override
          public Unit invoke(List<QueueItem> queueItems) {
            // The queue feeds the media session, the related-videos list and the action buttons;
            // the buttons get listeners only here, so they do nothing until the queue has loaded.
            queue = queueItems;
            mediaSession.setQueue(queue);
            relatedAdapter.setItems(queueItems);
            setupActionButtons();

            // Get start index from queue, playing right away
            if (queue.size() > 0) {

              // Shuffle mode is active
              if (MediaControllerCompat.getMediaController(VideoPlayerActivity.this).getShuffleMode()
                  == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
                // Shuffle starts from a random position instead of the launched video.
                queueIndex = random.nextInt(queue.size());
              } else {
                // With a nonzero queueType the lookup key gets a "NEW_QUEUE|" prefix; for example
                // mediaId "abc|x" with queueType 3 is searched as "NEW_QUEUE|abc|x".
                String mediaId = VideoPlayerActivity.this.mediaId;
                if (queueType != 0) {
                  mediaId = "NEW_QUEUE|" +
                      VideoPlayerActivity.this.mediaId;
                }
                queueIndex = QueueUtils.indexOf(queueItems, mediaId);
              }

              Log.d(TAG, "Index on queue is " + queueIndex);

              // Starts loading the chosen item; playback itself begins in onPrepared.
              playCurrentItem();
            }

            return null;
          }
        });

    // Refresh the sync button when a sync result arrives
    playlistViewModel.getSyncResult().observe(this, new Observer<Event<Boolean>>() {
      @Override public void onChanged(Event<Boolean> booleanResource) {
        if (booleanResource.getContentIfNotHandled() != null) {
          if (booleanResource.peekContent()) {
            updateLikeState();
          }
        }
      }
    });
  }

  /**
   * Unregisters the noisy receiver, then releases the player and deactivates and releases the
   * media session, which cannot be used after this.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterNoisyReceiver();

    videoView.stopPlayback();
    videoView.release();
    mediaSession.setActive(false);
    mediaSession.release();
  }

  /**
   * Only called when the activity handles orientation changes itself; landscape applies the
   * immersive flags through hideSystemUi, and portrait clears every system UI flag before
   * restoring the 16:9 details layout.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      hideSystemUi();
      constraintSet.setVisibility(R.id.video_details_view, ConstraintSet.GONE);
      constraintSet.connect(
          R.id.video_view, ConstraintSet.BOTTOM, R.id.video_details_view, ConstraintSet.TOP);
      constraintSet.setDimensionRatio(R.id.video_view, null);
      constraintSet.applyTo(rootLayout);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      setFullscreen(false);
      constraintSet.setVisibility(R.id.video_details_view, ConstraintSet.VISIBLE);
      constraintSet.clear(R.id.video_view, ConstraintSet.BOTTOM);
      constraintSet.setDimensionRatio(R.id.video_view, "H,16:9");
      constraintSet.applyTo(rootLayout);
    }
  }

  /**
   * Returns false while no metadata has arrived. The item IDs match those added in showMenu and
   * those in the inflated menu. Handled items return true; unknown items return false.
   */
  @Override
  public boolean onMenuItemClick(MenuItem item) {
    if (currentMetadata == null) {
      return false;
    }
    String mediaId = currentMetadata.getDescription().getMediaId();

    switch (item.getItemId()) {
      // Opens MainActivity on the page ID "__ARTIST_NAME__/" plus the artist name from metadata,
      // then finishes this player.
      case R.id.action_go_to_artist: {
        Intent i = new Intent(this, MainActivity.class);
        i.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
        i.putExtra("com.bribevan.androidradio.MEDIA_ID", "__ARTIST_NAME__/"
            + currentMetadata.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
        startActivity(i);

        finish();

        return true;
      }

      // Saving needs a login; a logged-in user with a null metadata media ID gets no action and no
      // dialog.
      case R.id.action_save_to_my_music: {
        if (userSettings.isLoggedIn()) {
          if (mediaId != null) {
            libraryViewModel.saveToMyMusic(mediaId);
          }
        } else {
          LoginAlertDialog.newInstance("You need to login first.")
              .show(getSupportFragmentManager(), "login_alert");
        }

        return true;
      }

        // Has no login check of its own; showMenu adds this item only for a logged-in user whose
        // item is already in the library.
        case R.id.action_remove_to_my_music: {
          libraryViewModel.removeFromMyMusic(mediaId);
          return true;
        }

        // Uses the launch mediaId field, not the media ID of the video currently playing.
        case R.id.action_add_to_playlist: {
          if (userSettings.isLoggedIn() && this.mediaId != null) {
            Intent intent = new Intent(this, AddToMyPlaylistActivity.class);
            intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", this.mediaId);
            startActivity(intent);
          } else {
            LoginAlertDialog.newInstance("You need to login to add this video to a playlist.")
                    .show(getSupportFragmentManager(), "login_alert");
          }

          return true;
        }

      case R.id.action_share: {
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
            currentMetadata.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share Video"));

        return true;
      }

      // Copies seven metadata strings into the intent; keys missing from the metadata arrive as
      // null extras.
      case R.id.action_view_info: {
        Intent viewInfoIntent = new Intent(this, ViewInfoActivity.class);

        viewInfoIntent.putExtra("com.bribevan.androidradio.ARTIST_NAME",
            currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        viewInfoIntent.putExtra("com.bribevan.androidradio.SONG_NAME",
            currentMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        viewInfoIntent.putExtra("com.bribevan.androidradio.LIKE_COUNT",
            currentMetadata.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
        viewInfoIntent.putExtra("com.bribevan.androidradio.PLAY_COUNT",
            currentMetadata.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"));
        viewInfoIntent.putExtra("com.bribevan.androidradio.CREDITS",
            currentMetadata.getString("com.bribevan.androidradio.ATTR_CREDITS"));
        viewInfoIntent.putExtra("com.bribevan.androidradio.CREDIT.TAGS",
            currentMetadata.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS"));
        viewInfoIntent.putExtra("com.bribevan.androidradio.DATE",
            currentMetadata.getString("com.bribevan.androidradio.ATTR_DATE"));

        startActivityForResult(viewInfoIntent, 1);

        return true;
      }
    }

    return false;
  }

  /**
   * Pauses a playing local video, then detaches the Cast session listener and the remote callback.
   * castSession is cleared last, so onResume must fetch the session again.
   */
  @Override
  public void onPause() {
    super.onPause();

    if (videoView.isPlaying()) {
      pausePlayback();
    }

    if (sessionManager != null) {
      sessionManager.removeSessionManagerListener(castSessionListener, CastSession.class);

      CastSession castSession = sessionManager.getCurrentCastSession();
      String message;
      if (castSession != null) {
        message = "onPause(): CastSession is not null";
        Log.d(TAG, message);
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient != null) {
          message = "onPause(): RemoteMediaClient is not null";
          Log.d(TAG, message);
          remoteMediaClient.unregisterCallback(remoteMediaListener);
          MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
          message = mediaQueue != null ? "onPause(): MediaQueue is not null" : "onPause(): MediaQueue is null";
        } else {
          message = "onPause(): RemoteMediaClient is null";
        }
      } else {
        message = "onPause(): CastSession is null";
      }
      Log.d(TAG, message);
    }

    castSession = null;
  }

  /**
   * Runs its Cast setup before super.onResume. The mode becomes REMOTE only for a connected
   * session whose device has video output; otherwise LOCAL.
   */
  @Override
  public void onResume() {
    // Configure cast session
    if (sessionManager != null) {
      castSession = sessionManager.getCurrentCastSession();
      sessionManager.addSessionManagerListener(castSessionListener, CastSession.class);
    }

    if (castSession != null && castSession.isConnected()) {
      Log.d(TAG, "onResume(): CastSession is not null and is connected");

      // Check if cast device has video output
      Log.d(TAG, "Cast device has video output: " + castSession.getCastDevice().hasCapability(CastDevice.CAPABILITY_VIDEO_OUT));

      playerMode = castSession.getCastDevice().hasCapability(CastDevice.CAPABILITY_VIDEO_OUT) ? PlayerMode.REMOTE : PlayerMode.LOCAL;
    } else {
      Log.d(TAG, "onResume(): CastSession is null or is not connected");

      playerMode = PlayerMode.LOCAL;
    }

    super.onResume();
  }

  /**
   * With autoAdvance set, the end of each video moves to the next item, wrapping at the end of the
   * queue.
   */
  @Override
  public void onCompletion() {
    if (autoAdvance) {
      playNext();
    }
  }

  /**
   * Fires each time a new URI has been prepared. The media session is activated and metadata
   * loaded with the real duration; the callback then restores a pending position paused, stays
   * paused if the activity is not resumed, or otherwise starts playback and listens for noisy
   * audio.
   */
  @Override
  public void onPrepared() {
    Log.d(TAG, "onPrepared() called");
    // Activate MediaSession
    mediaSession.setActive(true);

    // Load metadata for the current item
    videoRepository.loadMetadata(
        queue.get(queueIndex).getDescription().getMediaId(),
        videoView.getDuration(),
        null, null, false,
        new Function1<MediaMetadataCompat, Unit>() {
          @Override
          public Unit invoke(MediaMetadataCompat metadata) {
            mediaSession.setMetadata(metadata);

            if (resumePositionMs != -1) {
              if (resumePositionMs > 0) {
                videoView.seekTo(resumePositionMs);
              }

              updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, resumePositionMs, 0.0f);
              resumePositionMs = -1;
            } else if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
              updatePlaybackState(
                  PlaybackStateCompat.STATE_PAUSED, videoView.getCurrentPosition(), 0.0f);
            } else {
              updatePlaybackState(
                  PlaybackStateCompat.STATE_PLAYING, videoView.getCurrentPosition(), 1.0f);
              videoView.start();

              registerNoisyReceiver();
            }

            return null;
          }
        });
  }

  /**
   * The controller attached in setupMediaSession exists from onCreate on; the callback is
   * registered only between onStart and onStop, so metadata and state changes while stopped do not
   * reach the views.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).registerCallback(mediaControllerCallback);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
    }
  }

  /**
   * Creates a session that handles media buttons and transport controls, publishes an initial
   * state allowing only play and play/pause, and attaches a controller to this activity so
   * MediaControllerCompat.getMediaController(this) works everywhere else.
   */
  private void setupMediaSession() {
    mediaSession = new MediaSessionCompat(this, TAG);
    mediaSession.setFlags(
        MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
            | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    mediaSession.setMediaButtonReceiver(null);
    playbackStateBuilder =
        new PlaybackStateCompat.Builder();
    playbackStateBuilder.setActions(
        PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);

    mediaSession.setPlaybackState(playbackStateBuilder.build());
    mediaSession.setCallback(mediaSessionCallback);
    MediaControllerCompat.setMediaController(this, new MediaControllerCompat(this, mediaSession));
  }

  /**
   * Chooses the allowed actions from the state: PLAYING, CONNECTING and BUFFERING allow pause,
   * PAUSED allows play, both allow seek, skip and stop; any other state allows only play and
   * play/pause. For example updatePlaybackState(STATE_PAUSED, 45000, 0) publishes PAUSED at 45000
   * ms with ACTION_PLAY but not ACTION_PAUSE.
   */
  private void updatePlaybackState(int state, long position, float speed) {
    long actions;
    if (state == PlaybackStateCompat.STATE_PLAYING
        || state == PlaybackStateCompat.STATE_CONNECTING
        || state == PlaybackStateCompat.STATE_BUFFERING) {
      actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
          | PlaybackStateCompat.ACTION_SEEK_TO
          | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
          | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
          | PlaybackStateCompat.ACTION_PAUSE
          | PlaybackStateCompat.ACTION_STOP;
    } else if (state == PlaybackStateCompat.STATE_PAUSED) {
      actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
          | PlaybackStateCompat.ACTION_SEEK_TO
          | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
          | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
          | PlaybackStateCompat.ACTION_PLAY
          | PlaybackStateCompat.ACTION_STOP;
    } else {
      actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY;
    }
    playbackStateBuilder.setActions(actions);
    playbackStateBuilder.setState(state, position, speed);
    mediaSession.setPlaybackState(playbackStateBuilder.build());
  }

  /**
   * Routes media session transport controls to the same methods the on-screen controls use.
   */
  MediaSessionCompat.Callback mediaSessionCallback =
      new MediaSessionCompat.Callback() {
        @Override
        public void onPause() {
          pausePlayback();
        }

        @Override
        public void onPlay() {
          resumePlayback();
        }

        @Override
        public void onSeekTo(long pos) {
          seekTo(pos);
        }

        // The like button reaches this through setRating. toggleLike reports a Boolean, and when
        // it is true the metadata is reloaded and republished, which refreshes the like button
        // through mediaControllerCallback and updateMetadataViews.
        @Override
        public void onSetRating(RatingCompat rating) {
          final String mediaId = currentMetadata.getDescription().getMediaId();

          videoRepository.toggleLike(
              mediaId,
              new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean alreadyLiked) {
                  if (alreadyLiked) {
                    videoRepository.loadMetadata(
                        mediaId,
                        videoView.getDuration(),
                        null, null, false,
                        new Function1<MediaMetadataCompat, Unit>() {
                          @Override
                          public Unit invoke(MediaMetadataCompat metadata) {
                            mediaSession.setMetadata(metadata);
                            return null;
                          }
                        });
                  }

                  return null;
                }
              });
        }

        @Override
        public void onSkipToNext() {
          playNext();
        }

        @Override
        public void onSkipToPrevious() {
          playPrevious();
        }

        @Override
        public void onSkipToQueueItem(long id) {
          // Treats the queue item ID as a queue position and casts it straight to int.
          queueIndex = (int) id;
          playCurrentItem();
        }
      };

  /**
   * Keeps currentMetadata and the details views in step with the session, and shows the progress
   * bar only while the state is CONNECTING.
   */
  MediaControllerCompat.Callback mediaControllerCallback =
      new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
          if (metadata != null) {
            currentMetadata = metadata;

            // Update sync button
            updateLikeState();

            // Set Title and artist
            updateMetadataViews(metadata);

            // Removing before posting debounces the task: it runs 20.5 s after the latest metadata
            // change, so rapid skipping schedules only one run.
            handler.removeCallbacks(metadataUpdateTask);
            handler.postDelayed(metadataUpdateTask, 20500L);
          }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
          Log.d(TAG, "onPlaybackStateChanged, new state: " + state.getState());

          if (state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
            detailsView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
          } else {
            detailsView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
          }
        }
      };

  /**
   * Reads currentMetadata when it runs, not when it was posted, so it tracks and publishes
   * whatever item is current at that moment.
   */
  Runnable metadataUpdateTask =
      new Runnable() {
        @Override
        public void run() {
          handler.removeCallbacks(metadataUpdateTask);
          if (currentMetadata != null) {
            artworkLoader.track(currentMetadata);
            mediaNotifier.publish(currentMetadata);
          }
        }
      };

  /**
   * Drives syncButton, not likeButton: the button is selected only for a logged-in user whose
   * current item has sync status 1 or 2, and is cleared in every other case.
   */
  private void updateLikeState() {
    String mediaId = null;
    if (currentMetadata != null
        && currentMetadata.getDescription() != null) {
      mediaId = currentMetadata.getDescription().getMediaId();
    }

    boolean liked = false;
    if (mediaId != null
        && userSettings.isLoggedIn()) {
      int status = playlistViewModel.getSyncStatus(mediaId);
      liked = status == 2 || status == 1;
    }

    if (liked) {
      syncButton.setSelected(true);
    } else {
      syncButton.setSelected(false);
    }
  }

  /**
   * Builds a fresh popup for each tap. The base items come from the menu resource, and exactly one
   * of the save or remove entries is added, depending on login and library membership.
   */
  public void showMenu(View view) {
    PopupMenu menu = new PopupMenu(this, view);
    menu.setOnMenuItemClickListener(this);
    menu.inflate(R.menu.video_details_more_action_items);

    String mediaId = null;
    if (currentMetadata
        != null && currentMetadata.getDescription() != null) {
      mediaId = currentMetadata.getDescription().getMediaId();
    }

    if (userSettings.isLoggedIn()
        && mediaId != null
        && libraryViewModel.isInMyMusic(mediaId)) {
      menu.getMenu().add(0, R.id.action_remove_to_my_music, 0,
          R.string.action_remove_from_my_music);
    } else {
      menu.getMenu().add(0, R.id.action_save_to_my_music, 0,
          R.string.action_save_to_my_music);
    }

    menu.show();
  }

  /**
   * Updates the title views both in the details pane and on the player controls. The like button
   * is selected only when the metadata carries a user rating with a heart.
   */
  void updateMetadataViews(MediaMetadataCompat mediaMetadata) {
    titleText.setText(mediaMetadata.getDescription().getTitle());
    subtitleText.setText(mediaMetadata.getDescription().getSubtitle());
    MetadataUtils.update(this, null, mediaMetadata, false);
    MetadataUtils.update(this, null, mediaMetadata, true);

    // Update like button status
    RatingCompat rating = mediaMetadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
    // A missing rating counts as not liked.
    likeButton.setSelected(rating != null && rating.hasHeart());

    playerControls.setTitle(mediaMetadata.getDescription().getTitle());
    playerControls.setSubTitle(mediaMetadata.getDescription().getSubtitle());
  }

  /**
   * Attaches the listeners once the queue has loaded. Like sends the opposite of the button's
   * current selection as a heart rating. Sync starts a sync for status 0 and removes it for status
   * 2, while any other status ignores the tap.
   */
  void setupActionButtons() {
    likeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (userSettings.isLoggedIn()) {
              MediaControllerCompat.getMediaController(VideoPlayerActivity.this)
                  .getTransportControls()
                  .setRating(RatingCompat.newHeartRating(!v.isSelected()));
            } else {
              LoginAlertDialog.newInstance("You need to login to like this video.")
                  .show(getSupportFragmentManager(), "login_alert");
            }
          }
        });

    moreButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showMenu(v);
          }
        });

    syncButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String mediaId = null;
            if (currentMetadata != null
                && currentMetadata.getDescription() != null) {
              mediaId = currentMetadata.getDescription().getMediaId();
            }

            if (userSettings.isLoggedIn()) {
              if (mediaId != null) {
                int status = playlistViewModel.getSyncStatus(mediaId);

                if (status == 0) {
                  playlistViewModel.sync(mediaId, null);
                } else if (status == 2) {
                  playlistViewModel.removeSync(mediaId);
                }
              }
            } else {
              LoginAlertDialog.newInstance("You need to login first.")
                  .show(getSupportFragmentManager(), "login_alert");
            }
          }
        });
  }

  /**
   * Applies only the layout flags, so content draws behind the system bars while the bars stay
   * visible; passing false clears all system UI flags.
   */
  private void setFullscreen(boolean fullscreen) {
    int flags = fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0;
    decorView.setSystemUiVisibility(flags);
  }

  /**
   * Also hides the status and navigation bars, and the immersive flag keeps them hidden until the
   * user interacts with the screen.
   */
  private void hideSystemUi() {
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  /**
   * In LOCAL mode it publishes PAUSED and stops listening for noisy audio. In REMOTE mode it only
   * asks the receiver to pause, and does not publish a state here.
   */
  void pausePlayback() {
    Log.d(TAG, "pausePlayback");
    switch (playerMode) {
      case LOCAL: {
        videoView.pause();
        updatePlaybackState(
            PlaybackStateCompat.STATE_PAUSED, videoView.getCurrentPosition(), 0.0f);
        unregisterNoisyReceiver();
        break;
      }

      case REMOTE: {
        castSession.getRemoteMediaClient().pause();
        break;
      }
    }
  }

  /**
   * Sets the flag that unregisterNoisyReceiver checks; both onPrepared and resumePlayback call
   * this when local playback starts.
   */
  private void registerNoisyReceiver() {
    registerReceiver(noisyReceiver, noisyFilter);
    noisyReceiverRegistered = true;
  }

  private void unregisterNoisyReceiver() {
    if (noisyReceiverRegistered) {
      unregisterReceiver(noisyReceiver);
      noisyReceiverRegistered = false;
    }
  }

  /**
   * Mirror of pausePlayback: LOCAL starts the video, publishes PLAYING at speed 1.0 and registers
   * the noisy receiver; REMOTE only tells the receiver to play.
   */
  void resumePlayback() {
    Log.d(TAG, "resumePlayback");
    switch (playerMode) {
      case LOCAL: {
        videoView.start();

        updatePlaybackState(
            PlaybackStateCompat.STATE_PLAYING, videoView.getCurrentPosition(), 1.0f);

        registerNoisyReceiver();
        break;
      }

      case REMOTE: {
        castSession.getRemoteMediaClient().play();
        break;
      }
    }

  }

  /**
   * Reads the current state before seeking and republishes it unchanged at the new position; for
   * example, PAUSED at 10000 ms seeking to 45000 publishes PAUSED at 45000 with speed 0.
   */
  void seekTo(long position) {
    PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
    switch (playerMode) {
      case LOCAL: {
        videoView.seekTo(position);
        break;
      }

      case REMOTE: {
        castSession.getRemoteMediaClient().seek(position);
        break;
      }
    }

    updatePlaybackState(state.getState(), position, state.getPlaybackSpeed());
  }

  /**
   * Used when the queue is exhausted and repeatQueue is off; the session is deactivated but not
   * released.
   */
  void stopPlayback() {
    videoView.stopPlayback();
    mediaSession.setActive(false);
  }

  /**
   * Ignored until the queue loads. Shuffle picks any index, including the current one; otherwise
   * the index steps back and wraps to the end, for example from 0 to 4 in a queue of five.
   */
  void playPrevious() {
    if (queue == null) {
      return;
    }

    // If shuffle mode active, pick a random video
    if (MediaControllerCompat.getMediaController(this).getShuffleMode()
        == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
      queueIndex = random.nextInt(queue.size());
    } else {
      queueIndex--;
      if (queueIndex < 0) {
        // Handle wrapping through the queue
        if (repeatQueue) {
          queueIndex = queue.size() - 1;
        } else {
          stopPlayback();
          return;
        }
      }
    }

    playCurrentItem();
  }

  /**
   * Ignored until the queue loads. Shuffle picks any index, including the current one; otherwise
   * the index steps forward and wraps to 0, for example from 4 to 0 in a queue of five.
   */
  void playNext() {
    if (queue == null) {
      return;
    }

    // If shuffle mode active, pick a random video
    if (MediaControllerCompat.getMediaController(this).getShuffleMode()
        == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
      queueIndex = random.nextInt(queue.size());
    } else {
      queueIndex++;
      if (queueIndex >= queue.size()) {
        // Handle wrapping through the queue
        if (repeatQueue) {
          queueIndex = 0;
        } else {
          stopPlayback();
          return;
        }
      }
    }

    playCurrentItem();
  }

  /**
   * Publishes CONNECTING at position -1 first so the progress bar shows at once. LOCAL resets the
   * player and sets the new URI, and onPrepared continues from there. REMOTE jumps to the
   * receiver's item at the same index, or waits if that item is not yet cached. The play is
   * recorded either way.
   */
  public void playCurrentItem() {
    Log.d(TAG, "playCurrentPlaylistItem");

    // Show buffering progress spinning while requesting new media
    updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING, -1, 0.0f);

    QueueItem current = queue.get(queueIndex);
    switch (playerMode) {
      case LOCAL: {
        videoView.reset();
        videoView.setVideoURI(current.getDescription().getMediaUri());
        break;
      }

      case REMOTE: {
        // Relies on the receiver's queue having the same order as the local queue, since both are
        // indexed by queueIndex.
        MediaQueueItem mediaQueueItem = castSession.getRemoteMediaClient().getMediaQueue().getItemAtIndex(queueIndex);
        if (mediaQueueItem == null) {
          Log.d(TAG, "MediaQueue does not have the requested MediaQueueItem cached; wait for callback");
          break;
        }
        int itemId = mediaQueueItem.getItemId();
        castSession.getRemoteMediaClient().queueJumpToItem(itemId, null);
        break;
      }
    }


    // Record the played item
    String mediaId = current.getDescription().getMediaId();
    if (mediaId != null) {
      videoRepository.recordPlay(mediaId, null);
    }
  }
}
