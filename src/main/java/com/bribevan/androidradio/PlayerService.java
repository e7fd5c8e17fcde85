/*
 * Runs audio playback as a media browser service. A media session receives commands from browser
 * clients, controllers, media buttons and the notification, and sends each one either to a local
 * ExoPlayer or to a Cast receiver, depending on mPlaybackLocation. Both paths share the playing
 * queue (mPlayingQueue) and its index (mCurrentIndexOnQueue); rjMediaProvider fills the queue
 * asynchronously, and its callbacks then start the current item. Local playback runs playFromUrl,
 * then the player prepares, onPlayerStateChanged sees READY, onPrepared calls updateMetadata, and
 * playback starts with the notification posted; a finished track goes through onCompletion to the
 * next index. The Cast listeners move mPlaybackLocation, mirror the receiver's state into the
 * session, and on disconnect prepare the local player at the last remote position. Audio focus, a
 * Wi-Fi lock, a becoming-noisy receiver and foreground status are taken when playback starts and
 * given back on pause, stop, error or destroy.
 */
package com.bribevan.androidradio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.bribevan.androidradio.backend.RJMediaProvider;
import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.common.MediaIdConstants;
import com.bribevan.androidradio.common.SleepTimer;
import com.bribevan.androidradio.dagger.AppScope;
import com.bribevan.androidradio.dagger.MainDispatcher;
import com.bribevan.androidradio.livetv.ExoPlayerExtensions;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CastUtil;
import com.bribevan.androidradio.util.GoogleApiUtil;
import com.bribevan.androidradio.util.IntentUtilKt;
import com.bribevan.domain.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public class PlayerService extends MediaBrowserServiceCompat implements Player.EventListener {
    /**
     * Root ids handed out by onGetRoot. Car clients accepted by CarHelper get MEDIA_ID_AUTO_ROOT,
     * whose children onLoadChildren answers at once from rjMediaProvider.getAutoItems(). Every
     * other allowed caller gets MEDIA_ID_ROOT, which goes through the provider's asynchronous
     * getMediaItems.
     */
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    public static final String MEDIA_ID_AUTO_ROOT = "__AUTO_ROOT__";

    /**
     * Tag passed to the MediaSessionCompat constructor in setupMediaSession.
     */
    public static final String SESSION_TAG = "MyMediaSession";

    /**
     * Shared by startForeground in onStartCommand and by updateNotification, so each update
     * replaces the one foreground notification instead of posting a second one.
     */
    private static final int ONGOING_NOTIFICATION_ID = 1;

    private static final String TAG = "PlayerService";

    /**
     * Created lazily by initMediaPlayer, called from playFromUrl, prepareMediaPlayer or the focus
     * listener. onPrepared and the LOCAL branch of updateMetadata read it without a null check, so
     * they may only run after a track has been prepared.
     */
    private SimpleExoPlayer mMediaPlayer = null;

    /**
     * Filter and receiver for the becoming-noisy broadcast. The receiver is registered when local
     * playback starts (onPlay, onPrepared) and unregistered on pause, stop, error, destroy and
     * transfer to Cast. Most unregister calls catch IllegalArgumentException, which the platform
     * throws for a receiver that is not registered.
     */
    private android.content.IntentFilter intentFilter = new android.content.IntentFilter(AudioManager
            .ACTION_AUDIO_BECOMING_NOISY);
    private BecomingNoisyReceiver myNoisyAudioStreamReceiver = new BecomingNoisyReceiver();
    /**
     * Set to true just before each prepare call. onPlayerStateChanged runs onPrepared only on the
     * first STATE_READY after that and then clears the flag, so later READY transitions after
     * buffering or seeking do not repeat the start-up steps.
     */
    private boolean mIsPreparing = false;
    /**
     * Custom action names handled by onCustomAction; a controller sends one of these strings with
     * an extras Bundle holding the keys that branch reads.
     */
    public static final String CUSTOM_ACTION_ADD_TO_PLAYLIST = "com.bribevan.androidradio.CUSTOM_ACTION_ADD_TO_PLAYLIST";
    public static final String CUSTOM_ACTION_PLAY_RADIO = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_PLAY_RADIO";
    public static final String CUSTOM_ACTION_TRANSFER_TO_CAST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_TRANSFER_TO_CAST";
    public static final String CUSTOM_ACTION_REMOVE_PLAYLIST_ITEM = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_REMOVE_PLAYLIST_ITEM";
    public static final String CUSTOM_ACTION_REORDER_PLAYLIST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_REORDER_PLAYLIST";
    public static final String CUSTOM_ACTION_FOLLOW_PLAYLIST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_FOLLOW_PLAYLIST";
    public static final String CUSTOM_ACTION_UNFOLLOW_PLAYLIST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_UNFOLLOW_PLAYLIST";
    public static final String CUSTOM_ACTION_FOLLOW_ARTIST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_FOLLOW_ARTIST";
    public static final String CUSTOM_ACTION_UNFOLLOW_ARTIST = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_UNFOLLOW_ARTIST";
    public static final String CUSTOM_ACTION_SLEEP_TIMER_START = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_SLEEP_TIMER_START";
    public static final String CUSTOM_ACTION_SLEEP_TIMER_STOP = "com.bribevan.androidradio" +
            ".CUSTOM_ACTION_SLEEP_TIMER_STOP";

    /**
     * Extras keys read by onPlayFromMediaId: ATTR_ARTIST is passed to the provider's queue lookup,
     * and ATTR_SHUFFLE switches the session to shuffle-all and picks a random start index.
     */
    public static final String ATTR_ARTIST = "com.bribevan.androidradio.ATTR_ARTIST";
    public static final String ATTR_SHUFFLE = "com.bribevan.androidradio.ATTR_SHUFFLE";

    /**
     * The injected fields are filled by the inject call at the top of onCreate, so nothing may use
     * them before that point.
     */
    @Inject
    RJRepository repository;

    @Inject
    RJMediaProvider rjMediaProvider;

    @Inject
    MyMusicRepository myMusicRepository;

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;

    @AppScope
    @Inject
    CoroutineScope applicationScope;

    @MainDispatcher
    @Inject
    CoroutineDispatcher mainDispatcher;

    /**
     * Created in onCreate on the application scope and main dispatcher; when it fires it calls
     * pausePlayback. The sleep timer custom actions start and cancel it.
     */
    private SleepTimer sleepTimer;

    /**
     * Created non-reference-counted in onCreate, so the repeated acquire calls from onPlay and
     * playFromUrl are all undone by a single release in pausePlayback, stopPlayback, onError,
     * onDestroy or the Cast transfer.
     */
    private WifiManager.WifiLock wifiLock;

    /**
     * Set to this service in onCreate and used wherever the anonymous callbacks need a Context for
     * intents, notifications and the player builder.
     */
    private Context context;

    private MediaBrowserServiceCompat service;

    /**
     * Whether this service currently holds audio focus. requestFocus and every focus-change case
     * write it, and AUDIOFOCUS_GAIN reads it so that playback only resumes after an earlier loss.
     */
    private boolean mHasFocus;

    /**
     * Checked by onGetRoot; a caller it rejects gets a null root and cannot browse.
     */
    private PackageValidator mPackageValidator;

    private MediaSessionCompat mMediaSession;

    /**
     * The playing queue shared by local and Cast playback. It starts empty in onCreate and
     * provider callbacks replace it as a whole, each time followed by setQueue so controllers see
     * the new list; prepareMediaPlayer and playFromUrl edit item extras in place.
     */
    private List<MediaSessionCompat.QueueItem> mPlayingQueue;

    /**
     * Reused by updatePlaybackState, which overwrites its actions and state on every call before
     * building the next PlaybackStateCompat.
     */
    private PlaybackStateCompat.Builder mStateBuilder;

    /**
     * Position of the current item in mPlayingQueue, shared by the local and Cast paths.
     * playCurrentPlaylistItem and onPlay treat a negative value as having no current item;
     * playNext and playPrevious wrap it around the ends of the queue.
     */
    private int mCurrentIndexOnQueue; // the index of the current track being played (in the playing
    // queue)

    private SessionManager mSessionManager = null;
    /**
     * Current Cast session. onCreate takes it from the session manager, and it is replaced when a
     * session starts or resumes; the REMOTE branches call its RemoteMediaClient directly.
     */
    private CastSession mCastSession;

    /**
     * Chooses where transport commands go. It starts LOCAL, becomes REMOTE when a Cast session
     * starts or resumes, and returns to LOCAL only when the session ends; a suspended session
     * leaves it REMOTE. onPlay, onSeekTo, pausePlayback, updateMetadata and
     * playCurrentPlaylistItem branch on it.
     */
    private PlaybackLocation mPlaybackLocation = PlaybackLocation.LOCAL;

    /**
     * Set by playCurrentPlaylistItem when the Cast MediaQueue has not yet cached the item at
     * mCurrentIndexOnQueue. itemsUpdatedAtIndexes clears it and makes the deferred jump once that
     * index arrives.
     */
    private boolean mWaitingForCastCache = false;

    /**
     * Live radio media for Cast, built on first use by setupLiveRadioCastMediaInfo and reused
     * afterwards, so the radio URL is read from preferences only once per service instance.
     */
    private MediaInfo mLiveRadioCastMediaInfo;

    /**
     * Load options built together with mLiveRadioCastMediaInfo and passed with it to every live
     * radio load.
     */
    private MediaLoadOptions mLiveRadioCastMediaLoadOptions;

    /**
     * True while the Cast receiver is playing an audio item, as set in onStatusUpdated. On
     * disconnect it tells onApplicationDisconnected to hand playback back to the local player,
     * which then resets it.
     */
    private boolean mShouldPrepareLocalPlayer = false;

    /**
     * Resume position in milliseconds, or -1 for none. The Cast progress listener keeps it
     * current, prepareMediaPlayer publishes it as the paused position, and onPrepared seeks to it
     * once and resets it to -1.
     */
    private long mPlaybackStartPosition = -1;

    /**
     * Seeded from the clock in onCreate; picks random queue indexes for shuffle in
     * onPlayFromMediaId, onCompletion, playNext and playPrevious.
     */
    private Random mRandom;

    /**
     * True when the prepared media has no known duration (set in onPrepared). It limits the
     * session actions (no skip or seek), reduces the notification to a single Stop button, and
     * makes focus loss and becoming-noisy stop playback instead of pausing it; stopPlayback and
     * onError clear it.
     */
    private boolean mIsLiveStreamPlaying;

    /**
     * Where playback runs: LOCAL on this device's ExoPlayer, REMOTE on the Cast receiver.
     */
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Follows the Cast session lifecycle and moves mPlaybackLocation with it. On start and resume
     * it attaches the remote status and queue callbacks; on suspend and end it detaches them
     * together with the progress listener.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new SessionManagerListener<CastSession>() {

                @Override
                public void onSessionStarted(final CastSession session, String sessionId) {
                    onApplicationConnected(session);
                }

                @Override
                public void onSessionResumed(final CastSession session, boolean wasSuspended) {
                    // Same wiring as onApplicationConnected: adopt the session, route commands to
                    // it, and register the status and queue callbacks again.
                    mCastSession = session;
                    mPlaybackLocation = PlaybackLocation.REMOTE;
                    mCastSession.getRemoteMediaClient().registerCallback(mRemoteMediaClientCallback);
                    mCastSession.getRemoteMediaClient().getMediaQueue().registerCallback(mMediaQueueCallback);
                }

                @Override
                public void onSessionSuspended(final CastSession session, int reason) {
                    // Only detaches the callbacks. mPlaybackLocation stays REMOTE, so commands
                    // keep going to the Cast client until the session resumes or ends.
                    if (session != null) {
                        final RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                        if (remoteMediaClient != null) {
                            remoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
                            remoteMediaClient.removeProgressListener(mProgressListener);

                            final MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
                            if (mediaQueue != null) {
                                mediaQueue.unregisterCallback(mMediaQueueCallback);
                            }
                        }
                    }
                }

                @Override
                public void onSessionEnding(final CastSession session) {
                }

                @Override
                public void onSessionResumeFailed(final CastSession session, int error) {
                }

                @Override
                public void onSessionStarting(final CastSession session) {
                }

                @Override
                public void onSessionEnded(final CastSession session, int error) {
                    // Same detaching as on suspend, followed by the switch back to local playback.
                    if (session != null) {
                        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                        if (remoteMediaClient != null) {
                            remoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
                            remoteMediaClient.removeProgressListener(mProgressListener);

                            final MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
                            if (mediaQueue != null) {
                                mediaQueue.unregisterCallback(mMediaQueueCallback);
                            }
                        }
                    }
                    onApplicationDisconnected();
                }

                @Override
                public void onSessionResuming(final CastSession session, String sessionId) {
                }

                @Override
                public void onSessionStartFailed(final CastSession session, int error) {
                }

                // The progress listener is not added here; onStatusUpdated adds it only once the
                // receiver reports an audio item.
                private void onApplicationConnected(final CastSession castSession) {
                    mCastSession = castSession;
                    mCastSession.getRemoteMediaClient().registerCallback(mRemoteMediaClientCallback);
                    mCastSession.getRemoteMediaClient().getMediaQueue().registerCallback(mMediaQueueCallback);
                    mPlaybackLocation = PlaybackLocation.REMOTE;
                }

                // Returns control to this device. If the receiver was playing or paused on an
                // audio item, a radio queue cannot resume at a position and is stopped outright.
                // Any other queue is left paused, and the local player is prepared at the last
                // remote position so Play continues there. For example, if the progress listener
                // last stored 95000, prepareMediaPlayer publishes PAUSED at 95000 and onPrepared
                // later seeks to 95000 without starting playback.
                private void onApplicationDisconnected() {
                    mPlaybackLocation = PlaybackLocation.LOCAL;
                    // Cancels the periodic radio queue refresh, which is only scheduled by local
                    // radio playback.
                    mHandler.removeCallbacks(mRadioInfoRunnable);

                    if (mShouldPrepareLocalPlayer) {
                        int playbackState = mMediaSession.getController().getPlaybackState().getState();
                        if (playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat
                                .STATE_PAUSED) {
                            // The first queue entry's id tells whether this is the live radio
                            // queue.
                            final String mediaId = mPlayingQueue.get(0).getDescription().getMediaId();
                            if (mediaId.startsWith("__RADIO__")) {
                                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, -1, 0);
                                stopSelf();
                                mMediaSession.setActive(false);
                                // remove the ongoing notification

                                stopForeground(true);
                            } else {
                                if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                                    // The session state becomes PAUSED at the stored remote
                                    // position before the notification is rebuilt, so the
                                    // notification shows the Play button.
                                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mPlaybackStartPosition, 0);
                                    updateNotification(createNotification());
                                    // we do not want the Service to stop here
                                    stopForeground(false);
                                }
                                prepareMediaPlayer();
                            }
                        }
                        // Cleared so that a later disconnect does nothing unless a new remote
                        // audio status sets it again.
                        mShouldPrepareLocalPlayer = false;
                    }
                }
            };

    /**
     * Mirrors the Cast receiver's state into the media session and the notification. The
     * receiver's item is identified by the ATTR_MEDIA_ID string stored in its Cast metadata, and
     * only items that MediaIdConstants.isAudioItem accepts are mirrored.
     */
    private final RemoteMediaClient.Callback mRemoteMediaClientCallback =
            new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    MediaStatus mediaStatus = mCastSession.getRemoteMediaClient().getMediaStatus();
                    if (mediaStatus == null) {
                        return;
                    }

                    int playerState = mediaStatus.getPlayerState();
                    long streamPosition = mediaStatus.getStreamPosition();

                    // With no current item there is nothing to track, so remote progress updates
                    // stop.
                    MediaQueueItem currentItem = mCastSession.getRemoteMediaClient().getCurrentItem();
                    if (currentItem == null) {
                        mCastSession.getRemoteMediaClient().removeProgressListener(mProgressListener);
                        return;
                    }
                    MediaMetadata metadata = currentItem.getMedia().getMetadata();
                    String mediaId = metadata.getString("com.bribevan.androidradio.ATTR_MEDIA_ID");

                    if (!MediaIdConstants.isAudioItem(mediaId)) {
                        // not playing music
                        mShouldPrepareLocalPlayer = false;
                        mCastSession.getRemoteMediaClient().removeProgressListener(mProgressListener);
                        return;
                    }

                    // Progress every 1000 ms feeds mPlaybackStartPosition through
                    // mProgressListener, ready for a hand-back to the local player.
                    mShouldPrepareLocalPlayer = true;
                    mCastSession.getRemoteMediaClient().addProgressListener(mProgressListener, 1000);

                    // PLAYING promotes the service to the foreground and activates the session;
                    // PAUSED keeps the notification but drops foreground status; BUFFERING only
                    // updates the state. Other receiver states, such as idle, change nothing here.
                    // Speed 1 marks a moving position and 0 a frozen one.
                    switch (playerState) {
                        case MediaStatus.PLAYER_STATE_PLAYING: {
                            final Intent i = new Intent(context, PlayerService.class);
                            ContextCompat.startForegroundService(context, i);
                            mMediaSession.setActive(true);

                            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, streamPosition, 1);
                            updateNotification(createNotification());
                            break;
                        }
                        case MediaStatus.PLAYER_STATE_PAUSED: {
                            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, streamPosition, 0);
                            updateNotification(createNotification());
                            stopForeground(false);

                            break;
                        }
                        case MediaStatus.PLAYER_STATE_BUFFERING: {
                            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, streamPosition, 0);
                            break;
                        }
                    }
                }

                @Override
                public void onMetadataUpdated() {
                    // Keeps mCurrentIndexOnQueue in step when the receiver moves to another item,
                    // so next, previous and the notification follow the remote queue. It then
                    // refreshes session metadata from the Cast MediaInfo and rebuilds the
                    // notification once that metadata is set.
                    MediaQueueItem currentItem = mCastSession.getRemoteMediaClient().getCurrentItem();
                    if (currentItem == null) {
                        mCastSession.getRemoteMediaClient().removeProgressListener(mProgressListener);
                        return;
                    }
                    String mediaId = currentItem.getMedia().getMetadata()
                            .getString("com.bribevan.androidradio.ATTR_MEDIA_ID");

                    if (MediaIdConstants.isAudioItem(mediaId)) {
                        mCurrentIndexOnQueue = CastUtil.getMusicIndexOnQueue(mPlayingQueue, mediaId);
                        updateMetadata(new Callback() {
                            @Override
                            public void onReady() {
                                updateNotification(createNotification());
                            }
                        });
                    } else {
                        // not playing music anymore
                        mCastSession.getRemoteMediaClient().removeProgressListener(mProgressListener);
                        // Once the receiver leaves audio, a radio queue is stopped completely,
                        // while a playing music queue is shown as paused at the last remote
                        // position.
                        if (mPlayingQueue != null && mPlayingQueue.size() > 0
                                && mPlayingQueue.get(0).getDescription().getMediaId().startsWith("__RADIO__")) {
                            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, -1, 0);
                            stopSelf();
                            mMediaSession.setActive(false);
                            stopForeground(true);
                        } else if (mMediaSession.getController().getPlaybackState().getState()
                                == PlaybackStateCompat.STATE_PLAYING) {
                            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mPlaybackStartPosition, 0);
                            updateNotification(createNotification());
                            stopForeground(false);
                        }
                    }
                }

                @Override
                public void onQueueStatusUpdated() {
                }

                @Override
                public void onPreloadStatusUpdated() {
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                }
            };

    /**
     * Completion hook for updateMetadata. onReady runs after the new metadata is on the session,
     * so a notification built inside it shows the new title and art.
     */
    public interface Callback {
        void onReady();
    }

    /**
     * Watches the Cast receiver's queue cache. It rebuilds the local queue when none exists and
     * finishes jumps that playCurrentPlaylistItem had to defer.
     */
    private final MediaQueue.Callback mMediaQueueCallback = new MediaQueue.Callback() {
        @Override
        public void mediaQueueChanged() {
            MediaQueueItem currentItem = mCastSession.getRemoteMediaClient().getCurrentItem();
            if (currentItem == null) {
                mCastSession
                        .getRemoteMediaClient()
                        .removeProgressListener(mProgressListener);
                return;
            }

            MediaMetadata metadata = currentItem.getMedia().getMetadata();
            final String mediaId = metadata.getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            if (!MediaIdConstants.isAudioItem(mediaId)) {
                // not music
                mCastSession
                        .getRemoteMediaClient()
                        .removeProgressListener(mProgressListener);
                return;
            }

            // Only an empty local queue is rebuilt, from the provider by the remote item's id with
            // no artist and queue type 0; an existing local queue is kept as it is.
            if (mPlayingQueue == null || mPlayingQueue.size() == 0) {
                rjMediaProvider.getPlayingQueueById(mediaId, null, 0, new Function1<List<MediaSessionCompat.QueueItem>, Unit>() {
                    @Override
                    public Unit invoke(List<MediaSessionCompat.QueueItem> queueItems) {
                        mPlayingQueue = queueItems;
                        mCurrentIndexOnQueue = CastUtil.getMusicIndexOnQueue(mPlayingQueue, mediaId);
                        mMediaSession.setQueue(mPlayingQueue);
                        return null;
                    }
                });
            }
        }

        @Override
        public void mediaQueueWillChange() {
            android.util.Log.d(TAG, "Cast mediaQueueWillChange called");
        }

        @Override
        public void itemsReloaded() {
            // Only logs the current remote item. Failures looking up the shared CastContext are
            // reported as non-fatal instead of escaping the callback.
            try {
                CastContext castContext = CastContext.getSharedInstance();
                SessionManager sessionManager = castContext != null ? castContext.getSessionManager() : null;
                CastSession castSession = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
                if (castSession != null) {
                    Logger.Companion.d("Current MediaQueueItem: " +
                            castSession.getRemoteMediaClient().getCurrentItem(), TAG);
                } else {
                    Logger.Companion.d("Cast Session is null", TAG);
                }
            } catch (Exception e) {
                Logger.Companion.nonFatal(new Throwable("Error occurred fetching SessionManager from CastContext",
                        e));
            }
        }

        // Completes a deferred jump. For example, if index 12 was not cached, an update for
        // indexes [10, 11, 12] matches 12, clears the flag, reads that item's Cast id and jumps to
        // it; an update without 12 leaves the flag set for the next one.
        @Override
        public void itemsUpdatedAtIndexes(int[] ints) {
            if (mWaitingForCastCache) {
                for (int idx : ints) {
                    if (idx == mCurrentIndexOnQueue) {
                        mWaitingForCastCache = false;
                        int itemId = mCastSession.getRemoteMediaClient().getMediaQueue().
                                getItemAtIndex(mCurrentIndexOnQueue).getItemId();
                        mCastSession.getRemoteMediaClient().queueJumpToItem(itemId, null);
                        return;
                    }
                }
            }
        }
    };

    /*
     * Keeps track of the remote playback position so that local playback can resume from it.
     */
    private final RemoteMediaClient.ProgressListener mProgressListener = (progressMs, durationMs) -> mPlaybackStartPosition = progressMs;

    /**
     * Session callback that receives transport commands from browser clients, controllers, media
     * buttons and the notification actions built in createNotification.
     */
    MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // Resumes only when the session is PAUSED; in any other state it restarts the current
            // queue item from the beginning. A LOCAL resume needs audio focus first and does
            // nothing if focus is denied. A REMOTE resume just asks the receiver to play and lets
            // onStatusUpdated update the session.
            if (mMediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                switch (mPlaybackLocation) {
                    case LOCAL:
                        if (requestFocus()) {
                            // Start the service
                            final Intent i = new Intent(context, PlayerService.class);
                            ContextCompat.startForegroundService(context, i);
                            // Set the session active  (and update metadata and state)
                            mMediaSession.setActive(true);
                            // The state goes to PLAYING before createNotification below reads it,
                            // so the notification shows the Pause button.
                            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, mMediaPlayer
                                    .getCurrentPosition(), 1);
                            // start the player (custom call)
                            wifiLock.acquire();
                            mMediaPlayer.setPlayWhenReady(true);
                            // Register BECOME_NOISY BroadcastReceiver
                            registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
                            // Post the notification
                            updateNotification(createNotification());
                        }
                        break;
                    case REMOTE:
                        mCastSession.getRemoteMediaClient().play();
                }
            } else {
                // Starts the item at the current index only when one exists; play is ignored while
                // the queue is empty.
                if (mCurrentIndexOnQueue != -1 && mPlayingQueue.size() > 0) {
                    playCurrentPlaylistItem();
                }
            }
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            stopPlayback();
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
        public void onSeekTo(long position) {
            // LOCAL seeks and republishes the current state with the new position, because the
            // session position otherwise stays at its last update. REMOTE seeks on the receiver
            // and leaves the session to the next status callback.
            final PlaybackStateCompat playbackState = mMediaSession.getController().getPlaybackState();
            switch (mPlaybackLocation) {
                case LOCAL:
                    if (mMediaPlayer != null)
                        mMediaPlayer.seekTo((int) position);
                    // this is for updating the playback state to update its position
                    updatePlaybackState(playbackState.getState(), position, playbackState.getPlaybackSpeed());
                    break;
                case REMOTE:
                    mCastSession.getRemoteMediaClient().seek(new MediaSeekOptions.Builder()
                            .setPosition(position).build());
                    break;
            }

        }

        @Override
        public void onPlayFromMediaId(final String mediaId, final Bundle extras) {
            Logger.Companion.d("Request to play from media ID " + mediaId, TAG);

            // Any running radio refresh is cancelled so it cannot replace the new queue with the
            // radio queue.
            mHandler.removeCallbacks(mRadioInfoRunnable);

            if (mPlaybackLocation == PlaybackLocation.REMOTE ||
                    (mPlaybackLocation == PlaybackLocation.LOCAL && requestFocus())) {

                final Intent i = new Intent(context, PlayerService.class);
                ContextCompat.startForegroundService(context, i);

                // Missing extras mean no shuffle, queue type 0 and no artist.
                boolean shuffle = extras != null && extras.getBoolean(ATTR_SHUFFLE, false);
                int queueType = extras != null ? extras.getInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", 0) : 0;
                String artist = extras != null ? extras.getString(ATTR_ARTIST) : null;
                Logger.Companion.d("shuffle=" + (shuffle ? 1 : 0) + " queueType=" + queueType + " artist=" + artist, TAG);
                mMediaSession.setShuffleMode(shuffle ?
                        PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);

                rjMediaProvider.getPlayingQueueById(mediaId, artist, queueType, new Function1<List<MediaSessionCompat.QueueItem>, Unit>() {
                    @Override
                    public Unit invoke(List<MediaSessionCompat.QueueItem> queueItems) {
                        mPlayingQueue = queueItems;
                        mMediaSession.setQueue(mPlayingQueue);

                        // A non-zero queue type looks the item up under a prefixed id; for
                        // example, queueType 2 with mediaId "abc" searches the queue for
                        // "NEW_QUEUE|abc".
                        String queueId = mediaId;
                        if (queueType != 0) {
                            queueId = "NEW_QUEUE|" + mediaId;
                        }
                        mCurrentIndexOnQueue = CastUtil.getMusicIndexOnQueue(mPlayingQueue, queueId);

                        // play the music
                        if (mPlayingQueue.size() > 0) {
                            // Shuffle discards the index just found and starts at a random one in
                            // 0..size-1.
                            if (shuffle) {
                                mCurrentIndexOnQueue = mRandom.nextInt(mPlayingQueue.size());
                            }
                            switch (mPlaybackLocation) {
                                case LOCAL:
                                    playCurrentPlaylistItem();
                                    break;
                                case REMOTE:
                                    // On Cast the whole queue is sent with the chosen start index
                                    // and repeat-all, and the session state then follows the
                                    // receiver's status callbacks.
                                    final MediaQueueItem[] items = CastUtil.createCastQueueFromPlayingQueue(queueItems);
                                    Log.d(TAG, "Number of MediaQueueItems in Cast playing queue: " + items.length);
                                    mCastSession.getRemoteMediaClient().queueLoad(items, mCurrentIndexOnQueue,
                                            MediaStatus.REPEAT_MODE_REPEAT_ALL, null);
                            }
                        }
                        return null;
                    }
                });
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            if (!TextUtils.isEmpty(query)) {
                rjMediaProvider.findMp3Playlist(query, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String id) {
                        onPlayFromMediaId(id, null);
                        return null;
                    }
                });
            } else {
                onPlayFromMediaId("__MP3_PLAYLIST_ID__/topmonth", null);
            }
        }

        // Shuffle and repeat modes are only stored on the session; onCompletion, playNext and
        // playPrevious read them back through the controller.
        @Override
        public void onSetShuffleMode(int shuffleMode) {
            mMediaSession.setShuffleMode(shuffleMode);
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            mMediaSession.setRepeatMode(repeatMode);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            Logger.Companion.d("onSkipToQueueItem id: " + id, TAG);

            if (mCurrentIndexOnQueue != id) {
                mCurrentIndexOnQueue = (int) id;
                playCurrentPlaylistItem();
            }
        }

        @Override
        public void onSetRating(final RatingCompat rating) {
            MediaControllerCompat mediaControllerCompat = mMediaSession.getController();
            MediaMetadataCompat mediaMetadataCompat = mediaControllerCompat.getMetadata();
            MediaDescriptionCompat description = mediaMetadataCompat.getDescription();
            final String mediaId = description.getMediaId();

            if (mediaId != null) {
                rjMediaProvider.heartItemToggled(mediaId, new Function2<Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean hearted, Boolean liked) {
                        if (hearted) {
                            rjMediaProvider.createMediaMetadata(mediaId,
                                    (mMediaPlayer != null && mMediaPlayer.getDuration() != C.TIME_UNSET) ?
                                            mMediaPlayer.getDuration() : -1,
                                    mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getExtras().getString(
                                            "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"),
                                    mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getExtras().getString(
                                            "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"),
                                    true, liked, new Function1<MediaMetadataCompat, Unit>() {
                                        @Override
                                        public Unit invoke(MediaMetadataCompat mediaMetadataCompat) {
                                            mMediaSession.setMetadata(mediaMetadataCompat);
                                            return null;
                                        }
                                    });
                        }

                        return null;
                    }
                });
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (CUSTOM_ACTION_PLAY_RADIO.equals(action)) {
                Logger.Companion.d("Got custom action CUSTOM_ACTION_PLAY_RADIO", TAG);

                // The radio queue is loaded from the provider and always starts at index 0.
                // Locally the stream starts and a refresh is scheduled in 20 seconds; on Cast the
                // live MediaInfo is loaded and the session shows CONNECTING until the receiver
                // reports.
                if (mPlaybackLocation == PlaybackLocation.REMOTE ||
                        (mPlaybackLocation == PlaybackLocation.LOCAL && requestFocus())) {

                    final Intent i = new Intent(context, PlayerService.class);
                    ContextCompat.startForegroundService(context, i);

                    rjMediaProvider.getPlayingQueueById("__RADIO__", null,
                            0, new Function1<List<MediaSessionCompat.QueueItem>, Unit>() {
                                @Override
                                public Unit invoke(List<MediaSessionCompat.QueueItem> queueItems) {
                                    mPlayingQueue = queueItems;
                                    mMediaSession.setQueue(mPlayingQueue);
                                    mCurrentIndexOnQueue = 0;
                                    switch (mPlaybackLocation) {
                                        case LOCAL:
                                            // start playing the radio stream
                                            playCurrentPlaylistItem();
                                            mHandler.postDelayed(mRadioInfoRunnable, 20000);
                                            break;
                                        case REMOTE:
                                            if (mLiveRadioCastMediaInfo == null) {
                                                setupLiveRadioCastMediaInfo();
                                            }

                                            updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING,
                                                    -1, 0);
                                            mCastSession.getRemoteMediaClient().load(mLiveRadioCastMediaInfo,
                                                    mLiveRadioCastMediaLoadOptions);
                                            break;
                                    }
                                    return null;
                                }
                            });
                }
            } else if (CUSTOM_ACTION_ADD_TO_PLAYLIST.equals(action)) {
                // nothing to do for this action
            } else if (CUSTOM_ACTION_REORDER_PLAYLIST.equals(action)) {
                final String playlistId = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
                final String reorderedItems = extras.getString("com.bribevan.androidradio.ATTR_NEW_PLAYLIST_ORDER");
                if (playlistId != null && reorderedItems != null) {
                    rjMediaProvider.reorderPlaylist(playlistId, reorderedItems);
                }
            } else if (CUSTOM_ACTION_REMOVE_PLAYLIST_ITEM.equals(action)) {
                final String playlistId = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
                final String itemId = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");

                if (itemId != null && playlistId != null) {
                    rjMediaProvider.removePlaylistItem(playlistId, itemId);
                }
            } else if (CUSTOM_ACTION_FOLLOW_PLAYLIST.equals(action)) {
                final String playlistId = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
                if (playlistId != null) {
                    rjMediaProvider.followPlaylist(playlistId);
                }
            } else if (CUSTOM_ACTION_UNFOLLOW_PLAYLIST.equals(action)) {
                final String playlistId = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
                if (playlistId != null) {
                    rjMediaProvider.unfollowPlaylist(playlistId);
                }
            } else if (CUSTOM_ACTION_FOLLOW_ARTIST.equals(action)) {
                // A missing id becomes the empty string. On success,
                // notifyChildrenChanged(artistId) makes connected browsers reload that node.
                final String artistId = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") != null ?
                        extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") : "";
                if (artistId != null) {
                    rjMediaProvider.followArtist(artistId, success -> {
                        if (success) notifyChildrenChanged(artistId);
                        return null;
                    });
                }
            } else if (CUSTOM_ACTION_UNFOLLOW_ARTIST.equals(action)) {
                // Same handling as the follow branch, with the provider's unfollow call.
                final String artistId = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") != null ?
                        extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") : "";
                if (artistId != null) {
                    rjMediaProvider.unfollowArtist(artistId, success -> {
                        if (success) notifyChildrenChanged(artistId);
                        return null;
                    });
                }
            } else if (CUSTOM_ACTION_SLEEP_TIMER_STOP.equals(action)) {
                Logger.Companion.d("Got custom action: SLEEP_TIMER_STOP", TAG);
                sleepTimer.cancel();
            } else if (CUSTOM_ACTION_SLEEP_TIMER_START.equals(action)) {
                Logger.Companion.d("Got custom action: SLEEP_TIMER_START", TAG);
                // The duration comes in milliseconds; without it, the default -1 leaves the timer
                // untouched.
                final long sleepTimerDurationMillis = extras.getLong(
                        "com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION", -1);
                if (sleepTimerDurationMillis != -1) {
                    sleepTimer.start(sleepTimerDurationMillis);
                }
            } else if (CUSTOM_ACTION_TRANSFER_TO_CAST.equals(action)) {
                Logger.Companion.d("Got custom action: TRANSFER_TO_CAST", TAG);

                mHandler.removeCallbacks(mRadioInfoRunnable);

                final int state = mMediaSession.getController().getPlaybackState().getState();
                if (mPlayingQueue.get(0).getDescription().getMediaId().startsWith("__RADIO__") &&
                        state == PlaybackStateCompat.STATE_PLAYING) {
                    // We are playing the radio. Stop the local radio playback and switch the playback
                    // to the cast remote client which will reinitialize using the media item.
                    mMediaPlayer.stop();
                    wifiLock.release();
                    abandonFocus();
                    unregisterReceiver(myNoisyAudioStreamReceiver);

                    updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING,
                            -1, 0);

                    if (mLiveRadioCastMediaInfo == null) {
                        setupLiveRadioCastMediaInfo();
                    }

                    mCastSession.getRemoteMediaClient().load(mLiveRadioCastMediaInfo,
                            mLiveRadioCastMediaLoadOptions);
                } else {
                    // We are playing music on the local device. Pause the playback on the device and
                    // switch the playback on the cast remote client
                    if (state == PlaybackStateCompat.STATE_PLAYING) {
                        // Only a playing local player holds the Wi-Fi lock, focus and noisy
                        // receiver that are released here.
                        mMediaPlayer.setPlayWhenReady(false);
                        wifiLock.release();
                        abandonFocus();
                        unregisterReceiver(myNoisyAudioStreamReceiver);
                    }

                    // should update the playback state to reflect the start position of the audio just
                    // before being released
                    final long startPosition = mMediaPlayer.getCurrentPosition();
                    updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING, startPosition, 0);
                    final MediaQueueItem[] items = CastUtil.createCastQueueFromPlayingQueue(mPlayingQueue);
                    mCastSession.getRemoteMediaClient().queueLoad(items, mCurrentIndexOnQueue,
                            MediaStatus.REPEAT_MODE_REPEAT_ALL, startPosition, null);
                }
            }
        }
    };

    /**
     * Reacts to focus changes from other apps. Permanent loss stops a live stream and pauses
     * anything else. Transient loss stops a live stream or quietly pauses other audio. Regaining
     * focus after a loss resumes playback or restores the volume, and a duckable loss lowers the
     * volume to 20%.
     */
    private final AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Logger.Companion.d("Got AUDIOFOCUS_LOSS from listener", TAG);

                            if (mIsLiveStreamPlaying) {
                                stopPlayback();
                            } else {
                                pausePlayback();
                            }
                            mHasFocus = false;
                            break;
                        // Lost focus for sys sounds
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Unlike pausePlayback, this pause does not abandon focus or release
                            // the Wi-Fi lock and receiver, so the system can still deliver
                            // AUDIOFOCUS_GAIN and playback resumes straight away.
                            Logger.Companion.d("Got AUDIOFOCUS_LOSS_TRANSIENT from listener", TAG);

                            if (mMediaPlayer == null) initMediaPlayer();
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                if (mIsLiveStreamPlaying) {
                                    stopPlayback();
                                } else {
                                    mMediaPlayer.setPlayWhenReady(false);
                                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mMediaPlayer
                                            .getCurrentPosition(), 0);
                                }
                            }
                            mHasFocus = false;
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Logger.Companion.d("Got AUDIOFOCUS_GAIN from listener", TAG);

                            // regained focus
                            if (!mHasFocus) {
                                if (mMediaPlayer == null) initMediaPlayer();
                                else if (!mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.setPlayWhenReady(true);
                                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, mMediaPlayer
                                            .getCurrentPosition(), 1);
                                } else mMediaPlayer.setVolume(1.0f);
                                mHasFocus = true;
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus for alert
                            Logger.Companion.d("Got AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK from listener", TAG);

                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                // Only the volume drops; position and state stay as they are, and
                                // a later GAIN restores 1.0.
                                mMediaPlayer.setVolume(.2f);
                            }
                            mHasFocus = false;
                            break;
                    }
                }
            };

    /**
     * Main-looper handler that runs mRadioInfoRunnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Polls the radio queue every 20 seconds while local radio plays. When the first item's id
     * differs from that of the current queue, the queue is replaced, the index is reset to 0, and
     * the metadata and notification are refreshed. Since it reposts itself each run, it stops only
     * through removeCallbacks in onPlayFromMediaId, TRANSFER_TO_CAST, stopPlayback, onError and
     * the Cast disconnect.
     */
    Runnable mRadioInfoRunnable = new Runnable() {
        @Override
        public void run() {
            rjMediaProvider.getPlayingQueueById("__RADIO__", null,
                    0, new Function1<List<MediaSessionCompat.QueueItem>, Unit>() {
                        @Override
                        public Unit invoke(List<MediaSessionCompat.QueueItem> queueItems) {
                            if (!queueItems.get(0).getDescription().getMediaId().equals(mPlayingQueue.get(0)
                                    .getDescription().getMediaId())) {
                                mPlayingQueue = queueItems;
                                mMediaSession.setQueue(mPlayingQueue);
                                mCurrentIndexOnQueue = 0;

                                updateMetadata(new Callback() {
                                    @Override
                                    public void onReady() {
                                        updateNotification(createNotification());
                                    }
                                });
                            }
                            return null;
                        }
                    });

            // Reposted unconditionally after issuing the request, whether or not the radio item
            // changed.
            mHandler.postDelayed(mRadioInfoRunnable, 20_000);
        }
    };

    @Override
    public void onCreate() {
        ((RJApplication) getApplicationContext()).applicationComponent.inject(this);

        // Injection runs before everything else here so the injected fields exist for the sleep
        // timer and the later callbacks.
        super.onCreate();

        context = this;
        service = this;

        //wifi lock
        wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context
                .WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "mylock");
        wifiLock.setReferenceCounted(false);

        mHasFocus = false;

        // Start a new MediaSession
        setupMediaSession();
        mPackageValidator = new PackageValidator(this);

        mRandom = new Random(System.currentTimeMillis());

        mPlayingQueue = new ArrayList<>();

        sleepTimer = new SleepTimer(applicationScope, mainDispatcher, () -> {
            pausePlayback();
            return null;
        });

        // Cast is wired only when GoogleApiUtil reports the Google API as available. A failure
        // here is logged and leaves mSessionManager null, so no session events arrive and
        // onDestroy skips removing the listener.
        if (GoogleApiUtil.INSTANCE.isGoogleApiAvailable(this)) {
            try {
                mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
                mCastSession = mSessionManager.getCurrentCastSession();
                mSessionManager.addSessionManagerListener(mSessionManagerListener, CastSession.class);
            } catch (Exception e) {
                Logger.Companion.e("Error occurred fetching SessionManager from CastContext. Cause=" + e.toString(), null);
            }
        }
    }

    /**
     * Builds the Cast description of the live radio stream: the URL from preferences, a live
     * stream type with unknown duration, an MP3 content type, a fixed title and image, and
     * ATTR_MEDIA_ID "__RADIO__" so the remote callbacks can recognise it. The load options
     * autoplay from position 0.
     */
    private void setupLiveRadioCastMediaInfo() {
        final Uri albumArtUri = Uri.parse("https://assets.media-host.example/static/artists/600/default-450e2007" +
                ".jpg");

        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.putString(MediaMetadata.KEY_TITLE, "Live Radio");
        metadata.putString(MediaMetadata.KEY_ARTIST, null);
        metadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__RADIO__");
        metadata.addImage(new WebImage(albumArtUri));

        mLiveRadioCastMediaInfo = new MediaInfo.Builder(preferenceSettingsManager.getRadioUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("audio/mp3")
                .setMetadata(metadata)
                .setStreamDuration(MediaInfo.UNKNOWN_DURATION)
                .build();

        mLiveRadioCastMediaLoadOptions = new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(0)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.Companion.d("onStartCommand called, flags: " + flags + " startId: " + startId, TAG);

        if (intent != null && intent.getAction() != null) {
            Logger.Companion.d("onStartCommand: intent action: " + intent.getAction(), TAG);
        }

        MediaButtonReceiver.handleIntent(mMediaSession, intent);

        if (intent != null && intent.getAction() != null && MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals
                (intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            mMediaSession.getController().getTransportControls().playFromSearch(query, null);
        }

        // need to promote the service to the foreground so that it keeps running when navigating
        // to another activity
        this.startForeground(ONGOING_NOTIFICATION_ID, createNotification());

        // START_NOT_STICKY -> service is not recreated
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        if (!mPackageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
            return null;
        }

        if (CarHelper.isValidCarPackage(clientPackageName)) {
            return new BrowserRoot(MEDIA_ID_AUTO_ROOT, null);
        }

        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onSearch(@NonNull String query, Bundle extras, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The repository search runs on a new thread, so the result is detached first. The search
        // runs only when extras are present; otherwise an empty result is sent.
        result.detach();

        if (extras != null) {
            new Thread() {
                @Override
                public void run() {
                    List<MediaBrowserCompat.MediaItem> items = myMusicRepository.search(query);
                    result.sendResult(items);
                }
            }.start();
        } else {
            result.sendResult(new ArrayList<>());
        }
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId, @NonNull Result<List<MediaBrowserCompat.MediaItem>>
            result) {
        Logger.Companion.d("Got request to load media ID: " + parentMediaId, TAG);

        if (parentMediaId == null) {
            result.sendResult(null);
            return;
        }

        result.detach();

        if (MEDIA_ID_AUTO_ROOT.equals(parentMediaId)) {
            result.sendResult(rjMediaProvider.getAutoItems());
        } else {
            rjMediaProvider.getMediaItems(parentMediaId, new Function1<List<MediaBrowserCompat.MediaItem>,
                            Unit>() {
                        @Override
                        public Unit invoke(List<MediaBrowserCompat.MediaItem> mediaItems) {
                            result.sendResult(mediaItems);
                            return null;
                        }
                    }, null);
        }
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId,
                               @NonNull Result<List<MediaBrowserCompat.MediaItem>> result,
                               @NonNull Bundle options) {
        Logger.Companion.d("Got request to load media ID: " + parentMediaId, TAG);

        if (parentMediaId == null) {
            result.sendResult(null);
            return;
        }

        result.detach();

        if ("EVENTS".equals(parentMediaId)) {
            rjMediaProvider.getMediaItems(parentMediaId, new Function1<List<MediaBrowserCompat.MediaItem>,
                    Unit>() {
                @Override
                public Unit invoke(List<MediaBrowserCompat.MediaItem> mediaItems) {
                    result.sendResult(mediaItems);
                    return null;
                }
            }, options);
        }
    }

    /**
     * Releases the player, the media session and the cast callbacks.
     */
    @Override
    public void onDestroy() {
        Logger.Companion.d("PlayerService - onDestroy() called");

        // The timer runs on the application scope, so it is cancelled first to keep it from
        // calling pausePlayback after the service is gone.
        sleepTimer.cancel();

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Unregister BECOME_NOISY BroadcastReceiver
        final int playbackState = mMediaSession.getController().getPlaybackState().getState();
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            try {
                unregisterReceiver(myNoisyAudioStreamReceiver);
            } catch (IllegalArgumentException e) {
                Logger.Companion.e("PlayerService - Unable to unregister noisy receiver", e);
            }
        }
        mMediaSession.release();
        abandonFocus();

        // Removing the session listener and the remote callbacks stops the Cast framework from
        // calling into this instance after destruction.
        if (mSessionManager != null) {
            mSessionManager.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }

        if (mCastSession != null) {
            RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
                remoteMediaClient.removeProgressListener(mProgressListener);

                MediaQueue mediaQueue = remoteMediaClient.getMediaQueue();
                if (mediaQueue != null) {
                    mediaQueue.unregisterCallback(mMediaQueueCallback);
                }
            }
        }
        mCastSession = null;
    }

    /**
     * Creates the session with a minimal action set (play, play/pause, play from id, play from
     * search) that updatePlaybackState widens later. It routes media buttons through
     * MediaButtonReceiver, publishes the session token for browser clients, and sets MainActivity
     * with the now-playing action as the session activity. IntentUtilKt supplies the PendingIntent
     * flags.
     */
    private void setupMediaSession() {
        // create a new MediaSession.
        mMediaSession = new MediaSessionCompat(context, SESSION_TAG);

        mStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY
                                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH);
        mMediaSession.setPlaybackState(mStateBuilder.build());

        mMediaSession.setCallback(callback);

        final Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(context, MediaButtonReceiver.class);
        final PendingIntent mediaButtonPendingIntent = PendingIntent.getBroadcast(context, 0,
                mediaButtonIntent, IntentUtilKt.immutableFlagIfVersionS());
        mMediaSession.setMediaButtonReceiver(mediaButtonPendingIntent);

        // Set the session's token so that client activities can communicate with it.
        setSessionToken(mMediaSession.getSessionToken());

        final Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setAction("com.bribevan.androidradio.ACTION_LAUNCH_NOW_PLAYING");
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                launchIntent, IntentUtilKt.immutableFlagIfVersionS());
        mMediaSession.setSessionActivity(pendingIntent);
    }

    /**
     * Builds the playback notification from the current session metadata and state, so callers
     * update both first. Live streams get one Stop action, shown in the compact view. Other media
     * get Previous, Play or Pause, Next and Stop, and the compact view shows indexes 0, 1 and 2
     * (Previous, Play/Pause and Next). Only STATE_PAUSED shows Play; every other state shows
     * Pause.
     */
    private Notification createNotification() {
        MediaControllerCompat controller = mMediaSession.getController();
        MediaMetadataCompat mediaMetadata = controller.getMetadata();
        // Without metadata, for example just after playFromUrl cleared it, the notification has no
        // title, text or large icon.
        MediaDescriptionCompat description = (mediaMetadata != null && mediaMetadata.getDescription() != null)
                ? mediaMetadata.getDescription() : null;

        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(
                context, context.getString(R.string.media_playback_notification_channel_id));

        if (description != null) {
            builder.setContentTitle(description.getTitle());
            builder.setContentText(description.getSubtitle());
            builder.setLargeIcon(description.getIconBitmap());
        }
        builder.setContentIntent(controller.getSessionActivity());

        // Swiping the notification away sends ACTION_STOP through the media button receiver, as
        // the MediaStyle cancel button below also does.
        builder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_STOP));

        // show the notification on the lock-screen
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        builder.setSmallIcon(R.drawable.ic_logo);

        builder.setColor(ContextCompat.getColor(this, R.color.notif_red)); // The whole background (in
        // MediaStyle), this color is used as the base color for the MediaStyle

        if (mIsLiveStreamPlaying) {
            // live streaming is playing. no previous, pause, or next actions
            builder.addAction(
                    new androidx.core.app.NotificationCompat.Action(R.drawable.stop_small, "Stop",
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                                    PlaybackStateCompat.ACTION_STOP)));
        } else {
            builder.addAction(new androidx.core.app.NotificationCompat.Action(R.drawable.previous_small,
                    "Previous",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)));

            // Play/pause button
            if (mMediaSession.getController().getPlaybackState().getState() ==
                    PlaybackStateCompat.STATE_PAUSED) {
                builder.addAction(
                        new androidx.core.app.NotificationCompat.Action(R.drawable.play_small, "Play",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                                        PlaybackStateCompat.ACTION_PLAY_PAUSE)));
            } else {
                builder.addAction(
                        new androidx.core.app.NotificationCompat.Action(R.drawable.pause_small, "Pause",
                                MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                                        PlaybackStateCompat.ACTION_PLAY_PAUSE)));
            }

            builder.addAction(
                    new androidx.core.app.NotificationCompat.Action(R.drawable.next_small, "Next",
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT)));

            builder.addAction(
                    new androidx.core.app.NotificationCompat.Action(R.drawable.cross_small, "Stop",
                            MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                                    PlaybackStateCompat.ACTION_STOP)));
        }

        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mMediaSession.getSessionToken())
                .setShowCancelButton(true)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                        PlaybackStateCompat.ACTION_STOP));
        if (mIsLiveStreamPlaying) {
            // show only the stop action
            mediaStyle.setShowActionsInCompactView(0);
        } else {
            // show previous, pause, and next actions
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
        }
        builder.setStyle(mediaStyle);

        builder.setShowWhen(false);

        return builder.build();
    }

    /**
     * Reposts under ONGOING_NOTIFICATION_ID, replacing the foreground notification in place.
     */
    public void updateNotification(Notification notification) {
        androidx.core.app.NotificationManagerCompat.from(context).
                notify(ONGOING_NOTIFICATION_ID, notification);
    }

    /**
     * Asks the provider to build metadata for the current item, sets it on the session and then
     * calls callback.onReady. LOCAL uses the queue item's id and extras and the player's duration
     * (-1 when it is TIME_UNSET); REMOTE reads the id, playlist name and art URL from the Cast
     * MediaInfo metadata, with the remote stream duration. The early returns skip the callback
     * entirely, so a caller waiting in onReady never continues when the queue is empty, the index
     * is negative or Cast has no MediaInfo.
     */
    private void updateMetadata(Callback callback) {
        switch (mPlaybackLocation) {
            case LOCAL:
                if (mPlayingQueue == null || mPlayingQueue.size() <= 0 || mPlayingQueue.get(0) == null ||
                        mPlayingQueue.get(0).getDescription() == null || mPlayingQueue.get(0)
                        .getDescription().getMediaId() == null) {
                    return;
                }

                Logger.Companion.d("PlayerService - Updating metadata; mPlayingQueue size: " + mPlayingQueue.size() + ", " +
                        "mCurrentIndexOnQueue: " + mCurrentIndexOnQueue + ", " +
                        "mPlayingQueue first item: " + mPlayingQueue.get(0).getDescription().getMediaId());

                if (mCurrentIndexOnQueue < 0) {
                    return;
                }
                // for live streaming, set the duration to -1 (unknown)
                rjMediaProvider.createMediaMetadata(mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getMediaId(),
                        (mMediaPlayer.getDuration() == C.TIME_UNSET) ? -1 : mMediaPlayer
                                .getDuration(), mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getExtras().getString(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"), mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getExtras().getString(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"), false, null, new Function1<MediaMetadataCompat, Unit>() {
                    @Override
                    public Unit invoke(MediaMetadataCompat mediaMetadataCompat) {
                        mMediaSession.setMetadata(mediaMetadataCompat);
                        if (callback != null) {
                            callback.onReady();
                        }
                        return null;
                    }
                });
                break;
            case REMOTE:
                MediaInfo mediaInfo = mCastSession.getRemoteMediaClient().getMediaInfo();
                if (mediaInfo == null) {
                    return;
                }
                MediaMetadata metadata = mediaInfo.getMetadata();
                final String mediaId = metadata.getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
                final String playlistName = metadata.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME");
                final String albumArtUrl = metadata.getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI");

                Logger.Companion.d("PlayerService - Media ID: " + metadata.getString(
                        "com.bribevan.androidradio.ATTR_MEDIA_ID"));

                long currentDuration = mCastSession.getRemoteMediaClient().getStreamDuration();

                rjMediaProvider.createMediaMetadata(mediaId, currentDuration, playlistName,
                        albumArtUrl, false, null, new Function1<MediaMetadataCompat, Unit>() {
                    @Override
                    public Unit invoke(MediaMetadataCompat mediaMetadataCompat) {
                        mMediaSession.setMetadata(mediaMetadataCompat);
                        if (callback != null) {
                            callback.onReady();
                        }
                        return null;
                    }
                });
                break;
        }
    }

    /**
     * Derives the allowed actions from the live flag and the new state, then publishes state,
     * position and speed together. Live streams get a fixed set without skip, seek or the separate
     * play and pause actions. Otherwise, playing, connecting and buffering offer pause and the
     * rest; paused swaps pause for play; stopped and any other state only offer starting playback.
     * For example, STATE_PAUSED on a normal track allows ACTION_PLAY but not ACTION_PAUSE.
     */
    private void updatePlaybackState(int state, long position, float speedMultiplier) {
        long actions;
        if (mIsLiveStreamPlaying) {
            actions = PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_STOP |
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        } else {
            switch (state) {
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_BUFFERING:
                    actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                            | PlaybackStateCompat.ACTION_SET_REPEAT_MODE;
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                            | PlaybackStateCompat.ACTION_SET_REPEAT_MODE;
                    break;
                default:
                    actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat
                            .ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat
                            .ACTION_PLAY_FROM_SEARCH;
            }
        }

        mStateBuilder.setActions(actions).setState(state, position, speedMultiplier);
        mMediaSession.setPlaybackState(mStateBuilder.build());
    }

    /**
     * Called when the media is ready to play.
     */
    public void onPrepared() {
        Logger.Companion.d("onPrepared, current position: " + mMediaPlayer.getCurrentPosition(), TAG);

        Logger.Companion.d("Duration is: " + mMediaPlayer.getDuration(), TAG);

        // Check whether the media is live stream
        mIsLiveStreamPlaying = mMediaPlayer.getDuration() == C.TIME_UNSET ||
                mMediaPlayer.getDuration() == -1;

        // Set the session active  (and update metadata and state)
        mMediaSession.setActive(true);

        updateMetadata(new Callback() {
            @Override
            public void onReady() {
                final MediaControllerCompat controller = mMediaSession.getController();
                final MediaMetadataCompat mediaMetadata = controller.getMetadata();
                if (mediaMetadata != null) {
                    Logger.Companion.d("PlayerService - Playing item with ID " +
                            mediaMetadata.getDescription().getMediaId());
                }
                // start playing
                if (mPlaybackStartPosition != -1) {
                    mMediaPlayer.seekTo(mPlaybackStartPosition);
                    mPlaybackStartPosition = -1;
                } else {
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, mMediaPlayer
                            .getCurrentPosition(), 1);
                    mMediaPlayer.setPlayWhenReady(true);
                    // Register BECOME_NOISY BroadcastReceiver
                    registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
                    // Post the notification
                    updateNotification(createNotification());
                }
            }
        });
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.Companion.d("playbackState=" + playbackState + " playWhenReady=" + playWhenReady, TAG);

        if (playbackState == Player.STATE_ENDED) {
            onCompletion();
        } else if (playbackState == Player.STATE_READY) {
            if (mIsPreparing) {
                mIsPreparing = false;
                onPrepared();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Chooses the next item when a track ends: repeat-one replays the same index, shuffle-all
     * picks a random one, and otherwise the index advances and wraps. For example, with 5 items at
     * index 4, (4 + 1) % 5 gives 0. With an empty queue the index is kept and nothing is prepared
     * locally.
     */
    public void onCompletion() {
        if (mMediaSession.getController().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_ONE) {
            playCurrentPlaylistItem();
        } else if (mMediaSession.getController().getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            if (mPlayingQueue.size() > 0) {
                mCurrentIndexOnQueue = mRandom.nextInt(mPlayingQueue.size());
            }
            playCurrentPlaylistItem();
        } else {
            if (!mPlayingQueue.isEmpty()) {
                mCurrentIndexOnQueue = (mCurrentIndexOnQueue + 1) % mPlayingQueue.size();
            }
            playCurrentPlaylistItem();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        onError(error);
    }

    /**
     * Tears playback down like stopPlayback, except that the player is stopped with reset so its
     * media is cleared. It returns true.
     */
    public boolean onError(Exception what) {
        Logger.Companion.e("onError", what, TAG);

        mIsLiveStreamPlaying = false;

        mHandler.removeCallbacks(mRadioInfoRunnable);

        abandonFocus();
        // Unregister BECOME_NOISY BroadcastReceiver
        final int playbackState = mMediaSession.getController().getPlaybackState().getState();
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            try {
                unregisterReceiver(myNoisyAudioStreamReceiver);
            } catch (IllegalArgumentException e) {
                Logger.Companion.e("PlayerService - Failed to unregister receiver. Cause=" + e.toString(),
                        null);
            }
        }
        stopSelf();
        // Set the session inactive  (and update metadata and state)
        mMediaSession.setActive(false);
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, -1, 0);
        mMediaPlayer.stop(true);
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Take the Service out of the foreground and remove the notification
        stopForeground(true);

        return true;
    }

    /**
     * Registers this service as the player listener so that onPlayerStateChanged and onPlayerError
     * receive its events; network wake mode keeps the CPU and Wi-Fi awake while the player plays.
     */
    public void initMediaPlayer() {
        mMediaPlayer = new SimpleExoPlayer.Builder(context).build();
        mMediaPlayer.addListener(this);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
    }

    /**
     * Requests permanent music-stream focus through the legacy AudioManager call and records the
     * outcome in mHasFocus; callers start local playback only when this returns true.
     */
    public boolean requestFocus() {
        AudioManager am = (AudioManager) PlayerService.this.getSystemService(AUDIO_SERVICE);
        boolean focusGranted = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager
                        .AUDIOFOCUS_GAIN));
        if (!focusGranted) {
            Log.w(TAG, "Audio focus denied");
        }
        mHasFocus = focusGranted;
        return focusGranted;
    }

    /**
     * Gives up the focus held for afChangeListener, after which that listener receives no more
     * focus changes.
     */
    public void abandonFocus() {
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        am.abandonAudioFocus(afChangeListener);
    }

    /**
     * Starts the item at mCurrentIndexOnQueue. Locally the state goes to CONNECTING and the item's
     * media URI is prepared, with the rest following in onPrepared. On Cast the receiver jumps to
     * the item's Cast id; if the MediaQueue has not cached that index yet, the jump is left to
     * itemsUpdatedAtIndexes.
     */
    public void playCurrentPlaylistItem() {
        Logger.Companion.d("playCurrentPlaylistItem, mCurrentIndexOnQueue: " + mCurrentIndexOnQueue, TAG);

        switch (mPlaybackLocation) {
            case LOCAL:
                updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING,
                        -1, 0);

                // A negative index or an empty queue leaves the session in CONNECTING without
                // preparing anything.
                if (mPlayingQueue != null && mPlayingQueue.size() > 0 && mCurrentIndexOnQueue >= 0) {
                    playFromUrl(mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getMediaUri());
                }
                break;
            case REMOTE:
                Log.d(TAG, "Index of item to be played: " + mCurrentIndexOnQueue);
                Log.d(TAG, "Number of items in media queue: " +
                        mCastSession.getRemoteMediaClient().getMediaQueue().getItemCount());

                updatePlaybackState(
                        PlaybackStateCompat.STATE_CONNECTING, -1, 0);
                final MediaQueueItem item = mCastSession.getRemoteMediaClient().getMediaQueue().getItemAtIndex
                        (mCurrentIndexOnQueue);
                if (item == null) {
                    Log.d(TAG, "MediaQueue does not have the requested MediaQueueItem cached; wait for callback");
                    mWaitingForCastCache = true;
                } else {
                    final int itemId = item.getItemId();
                    mCastSession.getRemoteMediaClient().queueJumpToItem(itemId, null);
                }
        }
    }

    /**
     * Prepares the current item without starting it and shows PAUSED at mPlaybackStartPosition;
     * onPrepared then seeks there and stays paused. It indexes mPlayingQueue directly, so the
     * queue must be non-empty and the index valid.
     */
    public void prepareMediaPlayer() {
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mPlaybackStartPosition, 0);

        if (mMediaPlayer == null) {
            initMediaPlayer();
        }
        mMediaPlayer.stop(true);
        mIsPreparing = true;
        mMediaPlayer.prepare(ExoPlayerExtensions.getMediaSource(ExoPlayerExtensions.createDataSourceFactory(context),
                mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getMediaUri()));

        final String mediaId = mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getMediaId();
        if (mediaId != null) {
            // The provider returns a detailed copy of the item. Its lyrics, tracklist, counts,
            // comments URL and radio item id are copied into the matching queue item's extras
            // Bundle in place, and the queue is republished; only the first item with that id is
            // updated.
            rjMediaProvider.update(mediaId, new Function1<MediaSessionCompat.QueueItem, Unit>() {
                @Override
                public Unit invoke(MediaSessionCompat.QueueItem newDetailedQueueItem) {
                    for (int i = 0; i < mPlayingQueue.size(); i++) {
                        final MediaSessionCompat.QueueItem item = mPlayingQueue.get(i);

                        if (item.getDescription().getMediaId().equals(mediaId)) {
                            // all we care about are audio items here
                            final Bundle newItemExtras = newDetailedQueueItem.getDescription().getExtras();

                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LYRICS",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_LYRICS"));
                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_TRACKLIST",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LIKES_COUNT",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_PLAY_COUNT",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"));
                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_COMMENTS_URL",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL"));
                            item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID",
                                    newItemExtras.getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID"));

                            mPlayingQueue.set(i, item);
                            mMediaSession.setQueue(mPlayingQueue);
                            break;
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Loads uri into the local player. Metadata is cleared first so controllers do not show the
     * previous item until onPrepared sets the new one. A null uri leaves the player stopped and
     * the session in the CONNECTING state set by the caller. Afterwards the current item's extras
     * are filled in from the provider, as in prepareMediaPlayer, skipping queue entries without an
     * id.
     */
    public void playFromUrl(Uri uri) {
        Logger.Companion.d("playFromUrl", TAG);

        mMediaSession.setMetadata(new MediaMetadataCompat.Builder().build());

        if (mMediaPlayer == null) {
            initMediaPlayer();
        }

        wifiLock.acquire();

        // Stopping with reset drops the previous source and position before the new prepare.
        mMediaPlayer.stop(true);

        if (uri != null) {
            mIsPreparing = true;
            mMediaPlayer.prepare(ExoPlayerExtensions.getMediaSource(ExoPlayerExtensions.createDataSourceFactory(context),
                    uri));
        }

        if (mPlayingQueue != null && mCurrentIndexOnQueue >= 0 && mPlayingQueue.get(mCurrentIndexOnQueue).getDescription() != null
                && mPlayingQueue.get(mCurrentIndexOnQueue).getDescription().getMediaId() != null) {
            final MediaDescriptionCompat description = mPlayingQueue.get(mCurrentIndexOnQueue).getDescription();
            final String mediaId = description.getMediaId();
            if (mediaId != null) {
                rjMediaProvider.update(mediaId, new Function1<MediaSessionCompat.QueueItem, Unit>() {
                    @Override
                    public Unit invoke(MediaSessionCompat.QueueItem newDetailedQueueItem) {
                        for (int i = 0; i < mPlayingQueue.size(); i++) {
                            final MediaSessionCompat.QueueItem item = mPlayingQueue.get(i);
                            if (item == null || item.getDescription() == null || item.getDescription()
                                    .getMediaId() == null) {
                                continue;
                            }

                            if (item.getDescription().getMediaId().equals(mediaId)) {
                                // all we care about are audio items here
                                final Bundle newItemExtras = newDetailedQueueItem.getDescription().getExtras();
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LYRICS",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_LYRICS"));
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_TRACKLIST",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LIKES_COUNT",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_PLAY_COUNT",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"));
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_COMMENTS_URL",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL"));
                                item.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID",
                                        newItemExtras.getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID"));

                                mPlayingQueue.set(i, item);
                                mMediaSession.setQueue(mPlayingQueue);
                                break;
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * LOCAL acts only when the player is actually playing. PAUSED is published before the
     * notification is rebuilt so it shows Play, and then the Wi-Fi lock, focus and noisy receiver
     * are released. REMOTE only sends pause, and onStatusUpdated updates the session once the
     * receiver confirms.
     */
    public void pausePlayback() {
        Logger.Companion.d("pausePlayback called", TAG);

        switch (mPlaybackLocation) {
            case LOCAL:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, mMediaPlayer
                            .getCurrentPosition(), 0);
                    mMediaPlayer.setPlayWhenReady(false);
                    wifiLock.release();
                    updateNotification(createNotification());
                    abandonFocus();
                    try {
                        unregisterReceiver(myNoisyAudioStreamReceiver);
                    } catch (IllegalArgumentException e) {
                        // ignore

                    }
                }
                break;
            case REMOTE:
                mCastSession.getRemoteMediaClient().pause();
                break;
        }
    }

    /**
     * Full stop whatever the location: it clears the live flag and the radio refresh, releases
     * focus, the receiver and the Wi-Fi lock, marks the session STOPPED and inactive, stops the
     * local player if there is one, and removes the notification. stopSelf ends the service only
     * once no clients remain bound.
     */
    public void stopPlayback() {
        Logger.Companion.d("stopPlayback called", TAG);

        mIsLiveStreamPlaying = false;

        mHandler.removeCallbacks(mRadioInfoRunnable);

        abandonFocus();
        // Unregister BECOME_NOISY BroadcastReceiver
        final int playbackState = mMediaSession.getController().getPlaybackState().getState();
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            try {
                unregisterReceiver(myNoisyAudioStreamReceiver);
            } catch (IllegalArgumentException e) {
                // ignore

            }
        }
        stopSelf();
        // Set the session inactive  (and update metadata and state)
        mMediaSession.setActive(false);
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, -1, 0);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Take the Service out of the foreground and remove the notification
        stopForeground(true);
    }

    /**
     * Shuffle picks a random index, which can be the current one; otherwise the index moves
     * forward and wraps. For example, with 4 items at index 3 the index becomes 4 and wraps to 0.
     */
    public void playNext() {
        if (mMediaSession.getController().getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            if (mPlayingQueue.size() > 0) {
                mCurrentIndexOnQueue = mRandom.nextInt(mPlayingQueue.size());
            }
        } else {
            // increment index
            mCurrentIndexOnQueue++;
            if (mCurrentIndexOnQueue >= mPlayingQueue.size()) {
                mCurrentIndexOnQueue = 0;
            }
        }

        playCurrentPlaylistItem();
    }

    /**
     * Works like playNext in reverse: at index 0 the index becomes -1 and wraps to size - 1. With
     * an empty queue it stays at -1, and playCurrentPlaylistItem prepares nothing.
     */
    public void playPrevious() {
        if (mMediaSession.getController().getShuffleMode() == PlaybackStateCompat.SHUFFLE_MODE_ALL) {
            if (mPlayingQueue.size() > 0) {
                mCurrentIndexOnQueue = mRandom.nextInt(mPlayingQueue.size());
            }
        } else {
            // decrement index
            mCurrentIndexOnQueue--;
            if (mCurrentIndexOnQueue < 0) {
                mCurrentIndexOnQueue = mPlayingQueue.size() - 1;
            }
        }

        playCurrentPlaylistItem();
    }

    /**
     * Handles the broadcast sent when audio output is about to switch to the speaker, for example
     * when headphones are unplugged. A live stream stops and other audio pauses.
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // Stop a live stream, pause anything else
                if (mIsLiveStreamPlaying) {
                    stopPlayback();
                } else {
                    pausePlayback();
                }
            }
        }
    }
}
