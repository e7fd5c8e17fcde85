/*
 * Shows the full-screen now-playing screen for the app's player service. One RecyclerView adapter
 * renders the current track, the queue and related content, over a gradient background taken from
 * track metadata. A MediaBrowserCompat connects to PlayerService between onStart and onStop; on
 * connection a MediaControllerCompat is built, and its callback pushes metadata, queue and
 * playback position into the adapter, while a stopped state closes the screen. Between onResume
 * and onPause it listens for Cast sessions, hands local playback to Cast and swaps to
 * ExpandedControlsActivity once the remote client reports status. Menu, sleep-timer, artist and
 * story callbacks from dialogs and the adapter route here, and most end by starting another
 * activity and finishing this one.
 */
package com.bribevan.androidradio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.commit451.elasticdragdismisslayout.ElasticDragDismissFrameLayout;
import com.commit451.elasticdragdismisslayout.ElasticDragDismissListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.bribevan.androidradio.adapters.MenuCallbacks;
import com.bribevan.androidradio.adapters.NowPlayingAdapter;
import com.bribevan.androidradio.common.GoToArtistMenuDialogFragment;
import com.bribevan.androidradio.common.MediaIdConstants;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.NowPlayingMenuAction;
import com.bribevan.androidradio.common.NowPlayingMenuDialogFragment;
import com.bribevan.androidradio.common.SleepTimerDialogFragment;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.common.view.ShareInstagramSticker;
import com.bribevan.androidradio.common.view.ShareLinkDialogFragment;
import com.bribevan.androidradio.dubsmash.DubsmashActivity;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.SyncManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.stories.Story;
import com.bribevan.androidradio.stories.StoryPlayerActivity;
import com.bribevan.androidradio.util.AnalyticsManager;
import com.bribevan.androidradio.util.Event;
import com.bribevan.androidradio.util.GoogleApiUtil;

import java.util.List;

import javax.inject.Inject;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Implements the listener interfaces of the sleep-timer, now-playing menu and go-to-artist dialogs
 * plus MenuCallbacks, so those dialogs and the adapter call back into this activity directly.
 */
public class NowPlayingActivityNew extends AppCompatActivity
        implements SleepTimerDialogFragment.SleepTimerListener,
        NowPlayingMenuDialogFragment.NowPlayingMenuListener,
        GoToArtistMenuDialogFragment.Callback, MenuCallbacks {

    /**
     * Intent extra keys. Nine of them are put on the ViewInfoActivity intent by the ViewInfo menu
     * action: eight strings read from the track metadata, and EXTRA_PODCAST as a boolean.
     */
    public static final String EXTRA_DESCRIPTION = "com.bribevan.androidradio.DESCRIPTION";
    public static final String EXTRA_LYRICS = "com.bribevan.androidradio.LYRICS";
    public static final String EXTRA_TRACKLIST = "com.bribevan.androidradio.TRACKLIST";
    public static final String EXTRA_TOOLBAR_TITLE = "com.bribevan.androidradio.TOOLBAR_TITLE";
    public static final String EXTRA_CREDITS = "com.bribevan.androidradio.CREDITS";
    public static final String EXTRA_CREDIT_TAGS = "com.bribevan.androidradio.CREDIT.TAGS";
    public static final String EXTRA_DATE = "com.bribevan.androidradio.DATE";
    public static final String EXTRA_ARTIST_NAME = "com.bribevan.androidradio.ARTIST_NAME";
    public static final String EXTRA_SONG_NAME = "com.bribevan.androidradio.SONG_NAME";
    public static final String EXTRA_LIKE_COUNT = "com.bribevan.androidradio.LIKE_COUNT";
    public static final String EXTRA_PLAY_COUNT = "com.bribevan.androidradio.PLAY_COUNT";
    public static final String EXTRA_PODCAST = "com.bribevan.androidradio.PODCAST";
    private static final String TAG = "NowPlayingActivityNew";

    /**
     * Created in onCreate, connected in onStart and disconnected in onStop; its session token is
     * only read inside onConnected.
     */
    private MediaBrowserCompat mMediaBrowser;
    private Context context;
    /**
     * Stays null when GoogleApiUtil reports the Google API as unavailable, so the Cast work in
     * onResume and onPause checks it first.
     */
    private SessionManager mSessionManager;
    /**
     * Current Cast session, refreshed in onResume and by the session listener, and reset to null
     * in onPause.
     */
    private CastSession mCastSession;

    /**
     * Koin lazy injection: the AnalyticsManager is resolved on the first getValue() call, which
     * only happens inside onMetadataChanged.
     */
    private final Lazy<AnalyticsManager> analyticsManager = KoinJavaComponent.inject(AnalyticsManager.class);
    private ElasticDragDismissFrameLayout mDraggableFrame;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private NowPlayingAdapter mAdapter;
    private SyncManagerViewModel syncManagerViewModel;
    /**
     * Request code for ViewInfoActivity; onActivityResult forwards its "phrase" result to this
     * activity's caller.
     */
    public static final int REQUEST_EXIT = 1;
    /**
     * Request code for StoryPlayerActivity, checked in onActivityResult to pass result code 8264
     * back up.
     */
    public static final int STORY_PLAYER_REQUEST_CODE = 999;

    /**
     * Filled by the application component injection at the start of onCreate, along with the two
     * view-model factories below; each is read later in onCreate, so that injection must stay
     * ahead of the code that uses them.
     */
    @Inject
    PreferenceSettingsManager pref;

    @Inject
    SyncManagerViewModel.Factory syncFactory;

    /**
     * Obtained in onCreate through myMusicFactory; myMusicCallbacks dereferences it, so those
     * callbacks only work after onCreate has run.
     */
    private MyMusicManagerViewModel myMusicManagerViewModel;

        @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;

    /**
     * Sync operations handed to the adapter. Each method forwards straight to
     * syncManagerViewModel, which is assigned in onCreate before the adapter is built.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String contentId, String type) {
            syncManagerViewModel.masterSync(contentId, type);
        }

        @Override
        public void addToSyncedMusic(List<String> contentId) {
            syncManagerViewModel.masterSync(contentId);
        }

        @Override
        public void removeFromSync(String contentId) {
            syncManagerViewModel.remove(contentId);
        }

        @Override
        public int getSyncStatus(String contentId) {
            return syncManagerViewModel.getSyncStatus(contentId);
        }

        @Override
        public int getSyncNumber() {
            return syncManagerViewModel.getNumber();
        }

        @Override
        public void cancelSync() {
            syncManagerViewModel.cancelSync();
        }

        @Override
        public void getSyncedItems(String syncStatus) {
            syncManagerViewModel.fetchSyncedItems(syncStatus);
        }
    };

    /**
     * My Music operations handed to the adapter and reused by the menu actions; each call forwards
     * to myMusicManagerViewModel.
     */
    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String mediaId) {
            myMusicManagerViewModel.removeFromMyMusic(mediaId);
        }

        @Override
        public void removeFromMyMusic(List<String> mediaIds) {
            myMusicManagerViewModel.removeFromMyMusic(mediaIds);
        }

        @Override
        public void addToMyMusic(String mediaId) {
            myMusicManagerViewModel.add(mediaId);
        }

        @Override
        public boolean isAddedToMyMusic(String mediaId) {
            return myMusicManagerViewModel.isAddedToMyMusic(mediaId);
        }
    };

    /**
     * Cast session lifecycle listener, added in onResume and removed in onPause, so it only fires
     * while the screen is in the foreground.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener =
            new SessionManagerListener<CastSession>() {
                @Override
                public void onSessionEnded(CastSession session, int error) {

                }

                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    // A resumed session only needs the remote callback attached; unlike
                    // onSessionStarted, no playback transfer is requested here.
                    mCastSession = session;
                    RemoteMediaClient resumedClient = mCastSession.getRemoteMediaClient();
                    if (resumedClient != null) {
                        resumedClient.registerCallback(mRemoteMediaClientCallback);
                    }
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {

                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    mCastSession = session;

                    // Reads local playback state defensively. With no controller yet (browser not
                    // connected) or no state, it falls back to STATE_NONE, which skips the
                    // transfer.
                    MediaControllerCompat controller =
                            MediaControllerCompat.getMediaController(NowPlayingActivityNew.this);
                    PlaybackStateCompat playbackState =
                            (controller != null) ? controller.getPlaybackState() : null;
                    int state = (playbackState != null)
                            ? playbackState.getState() : PlaybackStateCompat.STATE_NONE;
                    // Only an active local session, playing or paused, is handed to the Cast
                    // device through a custom action sent to the player session; a none, stopped
                    // or other state sends nothing.
                    if (state == PlaybackStateCompat.STATE_PLAYING
                            || state == PlaybackStateCompat.STATE_PAUSED) {
                        //MediaSession connector with custom action
                        MediaControllerCompat.getMediaController(NowPlayingActivityNew.this)
                                .getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_TRANSFER_TO_CAST", null);
                    }

                    // Attaching the remote callback means the next remote status update replaces
                    // this screen with ExpandedControlsActivity.
                    RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                    if(remoteMediaClient != null) {
                        remoteMediaClient.registerCallback(mRemoteMediaClientCallback);
                    }
                }

                @Override
                public void onSessionStarting(CastSession session) {

                }

                @Override
                public void onSessionStartFailed(CastSession session, int error) {

                }

                @Override
                public void onSessionEnding(CastSession session) {

                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {

                }

                @Override
                public void onSessionSuspended(CastSession session, int reason) {
                    Log.d(TAG, "Cast onSessionSuspended called");
                    // Detaches the remote callback so a suspended session no longer triggers the
                    // switch to the expanded controls.
                    if (session != null) {
                        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                        if (remoteMediaClient != null) {
                            remoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
                        }
                    }

                }
            };

    /**
     * Callback on the Cast remote media client; only onStatusUpdated acts, and the other hooks are
     * empty.
     */
    private RemoteMediaClient.Callback mRemoteMediaClientCallback = new RemoteMediaClient.Callback(){

        @Override
        public void onStatusUpdated() {
            // Any status update, whatever its content, opens ExpandedControlsActivity and closes
            // this screen. The local now-playing view is therefore replaced on the first remote
            // status report received while this callback is registered.
            Intent intent = new Intent(NowPlayingActivityNew.this, ExpandedControlsActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onMetadataUpdated() {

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
     * Runs after mMediaBrowser.connect() in onStart reaches PlayerService; it is the only place a
     * controller is created for this activity.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // The session token is read only after the connection succeeds, which is why
                    // the controller is built here rather than in onCreate.
                    MediaSessionCompat.Token token =
                            mMediaBrowser.getSessionToken();
                    MediaControllerCompat mediaController = new MediaControllerCompat(
                            NowPlayingActivityNew.this, token);

                    // If an earlier connection installed a controller, controllerCallback is
                    // removed from it first so updates do not arrive from both.
                    MediaControllerCompat previousController =
                            MediaControllerCompat.getMediaController(NowPlayingActivityNew.this);
                    if (previousController != null) {
                        previousController.unregisterCallback(controllerCallback);
                    }
                    MediaControllerCompat.setMediaController(NowPlayingActivityNew.this,
                            mediaController);

                    // Seeds the adapter's progress with the last reported position; the long
                    // position is cast to int, so 125000L becomes 125000.
                    if (mediaController.getPlaybackState() != null) {
                        mAdapter.setProgressStatus(
                                (int) mediaController.getPlaybackState().getPosition());
                    }

                    // Metadata present at connect time is shown at once with dynamic false,
                    // instead of waiting for the next onMetadataChanged; the queue is only applied
                    // when metadata exists.
                    MediaMetadataCompat meta = mediaController.getMetadata();
                    if (meta != null) {
                        updateNowPlayingBackground(
                                meta.getString("com.bribevan.androidradio.ATTR_BG_COLORS")
                        );
                        boolean dynamic = false;
                        updateNowPlaying(meta, dynamic);

                        if (mediaController.getQueue() != null) {
                            mAdapter.setData(mediaController.getQueue());
                        }
                    }

                    // getMediaController now returns the controller set just above, so the
                    // unregister-then-register pair leaves controllerCallback registered on it
                    // exactly once.
                    MediaControllerCompat.getMediaController(NowPlayingActivityNew.this)
                            .unregisterCallback(controllerCallback);
                    mediaController.registerCallback(controllerCallback);

                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onConnectionSuspended() {

                }
            };

    /**
     * Receives session updates from the controller installed in onConnected and pushes them into
     * the adapter; it is unregistered in finish.
     */
    MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            if (queue != null) {
                mAdapter.setData(queue);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat meta) {
            // Only metadata with a non-empty media id counts as a real track. Null metadata, a
            // null description or an empty id clears the adapter's now-playing data instead.
            if (meta != null && meta.getDescription() != null && meta.getDescription().getMediaId() != null
                    && !meta.getDescription().getMediaId().isEmpty()) {
                updateNowPlayingBackground(
                        meta.getString("com.bribevan.androidradio.ATTR_BG_COLORS")
                );

                // A "partial" extra whose value is exactly "partial" makes the update dynamic; any
                // other or missing value gives false.
                String partial = meta.getString("partial");
                updateNowPlaying(meta, partial != null && partial.equals("partial"));

                // Podcasts and other tracks go to different analytics events, chosen by
                // MediaIdConstants.isPodcast on the media id; a null title or subtitle is sent as
                // an empty string.
                boolean isPodcast = MediaIdConstants.isPodcast(meta.getDescription().getMediaId());
                CharSequence inputTitle = meta.getDescription().getTitle();
                CharSequence inputSubtitle = meta.getDescription().getSubtitle();
                String title = (inputTitle != null) ? inputTitle.toString() : "";
                String subtitle = (inputSubtitle != null) ? inputSubtitle.toString() : "";

                if (isPodcast) {
                    analyticsManager.getValue().trackPodcast(title, subtitle);
                } else {
                    analyticsManager.getValue().trackMp3(title, subtitle);
                }
            } else {
                updateNowPlaying(null, false);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Stopped playback closes the screen, and playing updates the adapter's position.
            // Every other state, such as paused or buffering, is ignored.
            if(state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                finish();
            } else if(state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                mAdapter.updatePlaybackPosition(state.getPosition());
            }
        }
    };

    /**
     * Injection runs first, ahead of super.onCreate, so pref and both factories are set before the
     * view models and adapter below use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((RJApplication)getApplicationContext()).applicationComponent.inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing_new);
        context = this;

        // The browser targets PlayerService and reports to mConnectionCallback; it is only
        // connected later, in onStart.
        mMediaBrowser = new MediaBrowserCompat(context,
                new ComponentName(this, PlayerService.class),
                mConnectionCallback,
                null);

        mRecyclerView = (RecyclerView) findViewById(R.id.mp3_related_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Both view models are scoped to this activity, so the sync and My Music callbacks above
        // can use them from here on.
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);

        // The adapter gets the Glide request manager, preferences, both callback objects and this
        // activity again. It also gets a story callback that launches either the recorder or the
        // story player.
        mAdapter = new NowPlayingAdapter(
                this,
                Glide.with(this),
                pref,
                syncCallbacks,
                myMusicCallbacks,
                this,
                new NowPlayingAdapter.StoriesCallback() {
                    @Override
                    public void launchRecordStory(String mediaId, String itemTitle, String artist) {
                        startActivity(DubsmashActivity.getIntent(NowPlayingActivityNew.this, mediaId,
                                itemTitle, artist));
                    }

                    @Override
                    public void launchStoryPlayer(List<Story> stories, int position) {
                        // Started for result so onActivityResult can forward a
                        // STORY_PLAYER_REQUEST_CODE result; the custom transition slides the
                        // player up while this screen stays in place.
                        startActivityForResult(
                                StoryPlayerActivity.getIntent(NowPlayingActivityNew.this, stories,
                                        position), STORY_PLAYER_REQUEST_CODE);
                        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.stay);

                    }
                });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getRecycledViewPool().clear();

        // Starts with empty now-playing data and an empty list until onConnected or the controller
        // callback supplies real values.
        updateNowPlaying(null, false);
        mAdapter.setData(null);

        // Adds 32dp of bottom space below the last item, but only when the list holds more than
        // four items. With five items, position 4 gets the padding; with four items, none does.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1
                    && parent.getAdapter().getItemCount() > 4) {
                    int bottom = MainActivity.dpToPx(NowPlayingActivityNew.this, 32);
                    outRect.bottom = bottom;
                }
            }
        });

        // Draggable frame
        mDraggableFrame = findViewById(R.id.activity_now_playing);
        // Dragging the frame far enough to dismiss closes the screen through finish, which also
        // runs the cleanup there.
        mDraggableFrame.addListener(new ElasticDragDismissListener() {
            @Override
            public void onDragDismissed() {
                finish();
            }

            @Override
            public void onDrag(float elasticOffset, float elasticOffsetPixels, float rawOffset, float rawOffsetPixels) {
            }
        });

        // Cast is only set up when Google APIs are available; otherwise mSessionManager stays null
        // and the Cast lifecycle hooks skip their work.
        if (GoogleApiUtil.INSTANCE.isGoogleApiAvailable(this)) {
            mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
        }

        // A sync event whose content is true makes the adapter refresh its sync states; false
        // leaves the list as it is.
        syncManagerViewModel.getSyncUpdatedEvent().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                Event syncUpdatedEvent = (Event) o;
                if (((Boolean) syncUpdatedEvent.peekContent()).booleanValue()) {
                    mAdapter.updateSyncStatusList();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here triggers mConnectionCallback.onConnected, which installs the controller;
        // onStop disconnects, so the pair repeats on each start.
        mMediaBrowser.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up any session already running and starts listening for new ones; onPause undoes
        // both.
        if (mSessionManager != null) {
            mCastSession = mSessionManager.getCurrentCastSession();
            mSessionManager.addSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mSessionManager != null) {
            // Removes the listener and the remote callback so no Cast event can open
            // ExpandedControlsActivity while the screen is paused.
            mSessionManager.removeSessionManagerListener(mSessionManagerListener, CastSession.class);

            CastSession castSession = mSessionManager.getCurrentCastSession();
            if (castSession != null) {
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                if(remoteMediaClient != null) {
                    remoteMediaClient.unregisterCallback(mRemoteMediaClientCallback);
                }
            }
        }
        mCastSession = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    /**
     * Overridden so each finish call in this class (drag dismiss, stopped playback, navigation,
     * forwarded results) runs the same exit animation and cleanup.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out);

        // Detaching the adapter, releasing its runner and then removing controllerCallback stops
        // further updates from reaching a finishing activity.
        mRecyclerView.setAdapter(null);
        if(mAdapter != null) {
            mAdapter.releaseRunner();
        }
        if (MediaControllerCompat.getMediaController(NowPlayingActivityNew.this) != null) {
            MediaControllerCompat.getMediaController(NowPlayingActivityNew.this)
                    .unregisterCallback(controllerCallback);
        }
    }

    /**
     * Single funnel into the adapter; null metadata is passed through as-is to clear the display.
     */
    private void updateNowPlaying(MediaMetadataCompat mediaMetadata, boolean dynamic) {
        mAdapter.setMediaMetadataCompat(mediaMetadata, dynamic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ViewInfoActivity results are forwarded only when RESULT_OK comes with a non-null,
        // non-empty "phrase" extra. The phrase is copied into a new result intent and this screen
        // closes.
        if (requestCode == REQUEST_EXIT) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                    && data.getExtras().getString("phrase") != null
                    && !data.getExtras().getString("phrase").isEmpty()) {

                Intent intent = new Intent();
                intent.putExtra("phrase", data.getExtras().getString("phrase"));
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == STORY_PLAYER_REQUEST_CODE) {
            // A story-player result with code 8264 and a user-name extra is passed back unchanged
            // to this activity's caller, and then the screen closes; other results are ignored.
            if (resultCode == 8264 && data.getExtras() != null
                    && data.getExtras().getString("com.bribevan.androidradio.ATTR_USER_NAME") != null) {
                setResult(8264, data);
                finish();
            }
        }
    }

    @Override
    public void startTimer(long duration) {
        // The duration travels as a long in the extras of the sleep-timer start custom action sent
        // to the player session.
        Bundle extras = new Bundle();
        extras.putLong("com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION", duration);
        getMediaController().getTransportControls().sendCustomAction(
                "com.bribevan.androidradio.CUSTOM_ACTION_SLEEP_TIMER_START", extras);
    }

    @Override
    public void stopTimer() {
        // Cancels the timer through the matching stop custom action, with no extras.
        getMediaController().getTransportControls().sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_SLEEP_TIMER_STOP", null);
    }

    /**
     * Opens the artist page in MainActivity; the media id is the "__ARTIST_NAME__/" prefix
     * followed by the artist, so "Foo" gives "__ARTIST_NAME__/Foo".
     */
    @Override
    public void onGoToArtist(String artist) {
        Intent intent = new Intent(NowPlayingActivityNew.this, MainActivity.class);
        intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
        intent.putExtra("com.bribevan.androidradio.MEDIA_ID",
                "__ARTIST_NAME__/" + artist);
        startActivity(intent);
        finish();
    }

    /**
     * Dispatches on the action type with instanceof checks; an action matching none of them does
     * nothing.
     */
    @Override
    public void onMenuActionClick(NowPlayingMenuAction action) {
        if (action instanceof NowPlayingMenuAction.GoToShow) {
            // The show's permalink becomes a "__PODCAST_SHOW_ID__/" media id for MainActivity's
            // go-to-page action.
            String permLink = ((NowPlayingMenuAction.GoToShow)action).getPodcastShowPermLink();
            Intent intent = new Intent(NowPlayingActivityNew.this, MainActivity.class);
            intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
            intent.putExtra("com.bribevan.androidradio.MEDIA_ID",
                    "__PODCAST_SHOW_ID__/" + permLink);
            startActivity(intent);
            finish();
        } else if (action instanceof NowPlayingMenuAction.SaveToMyMusic) {
            String mediaId = ((NowPlayingMenuAction.SaveToMyMusic)action).getMediaId();
            // Adding requires login, and a logged-out user sees a login alert and nothing is
            // saved; the removal branch below has no such check.
            if(pref.isLoggedIn()) {
                myMusicCallbacks.addToMyMusic(mediaId);
            } else {
                LoginAlertDialogFragment.newInstance("You need to login first.")
                        .show(getSupportFragmentManager(), "login_alert");
            }
        } else if (action instanceof NowPlayingMenuAction.RemoveFromMyMusic) {
            String mediaId = ((NowPlayingMenuAction.RemoveFromMyMusic)action).getMediaId();
            myMusicCallbacks.removeFromMyMusic(mediaId);
        } else if (action instanceof NowPlayingMenuAction.GoToArtist) {
            NowPlayingMenuAction.GoToArtist goToArtist = (NowPlayingMenuAction.GoToArtist)action;
            String supposedArtistName = goToArtist.getArtistName();
            String artistTags = goToArtist.getArtistTags();
            String[] tags;
            // Tags are split on commas. "a,b" gives two tags and opens a picker dialog, while "a",
            // an empty string or null give at most one tag and go straight to the artist name
            // carried by the action.
            if (artistTags != null && !artistTags.isEmpty()) {
                tags = artistTags.split(",");
            } else {
                tags = new String[0];
            }
            if (tags.length > 1) {
                GoToArtistMenuDialogFragment.newInstance(goToArtist.getMediaMetadataCompat(), tags)
                        .show(getSupportFragmentManager(), "GoToArtistMenuDialog");
            } else {
                Intent intent = new Intent(NowPlayingActivityNew.this, MainActivity.class);
                intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
                intent.putExtra("com.bribevan.androidradio.MEDIA_ID",
                        "__ARTIST_NAME__/" + supposedArtistName);
                startActivity(intent);
                finish();
            }
        } else if (action instanceof NowPlayingMenuAction.ViewInfo) {
            MediaMetadataCompat meta = ((NowPlayingMenuAction.ViewInfo)action).getMediaMetadataCompat();
            Intent intent = new Intent(NowPlayingActivityNew.this, ViewInfoActivity.class);

            intent.putExtra(NowPlayingActivityNew.EXTRA_ARTIST_NAME,
                    meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

            intent.putExtra(NowPlayingActivityNew.EXTRA_SONG_NAME,
                    meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE));

            intent.putExtra(NowPlayingActivityNew.EXTRA_LIKE_COUNT,
                    meta.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));

            intent.putExtra(NowPlayingActivityNew.EXTRA_PLAY_COUNT,
                    meta.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"));

            intent.putExtra(NowPlayingActivityNew.EXTRA_CREDITS,
                    meta.getString("com.bribevan.androidradio.ATTR_CREDITS"));

            intent.putExtra(NowPlayingActivityNew.EXTRA_CREDIT_TAGS,
                    meta.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS"));

            intent.putExtra(NowPlayingActivityNew.EXTRA_DATE,
                    meta.getString("com.bribevan.androidradio.ATTR_DATE"));

            intent.putExtra(NowPlayingActivityNew.EXTRA_DESCRIPTION,
                    meta.getString("com.bribevan.androidradio.ATTR_DESCRIPTION"));

            // Flags the item as a podcast when its media id starts with a podcast or podcast-show
            // prefix or contains the My Music podcasts section marker; a null id gives false.
            String mediaId = meta.getDescription().getMediaId();
            intent.putExtra(NowPlayingActivityNew.EXTRA_PODCAST,
                    mediaId != null && (mediaId.startsWith("__PODCAST_ID__") || mediaId.startsWith("__PODCAST_SHOW_ID__")
                            || mediaId.contains("__MY_MUSIC_SECTION_PODCASTS__")));

            // Started for result so that a "phrase" returned by ViewInfoActivity can be forwarded
            // in onActivityResult.
            startActivityForResult(intent, REQUEST_EXIT);
        } else if (action instanceof NowPlayingMenuAction.SleepTimer) {
            SleepTimerDialogFragment.newInstance().show(getSupportFragmentManager(),
                    "SleepTimerDialogFragment");
        } else if (action instanceof NowPlayingMenuAction.AddToPlaylist) {
            // Playlists also need login; a logged-out user gets a login alert instead of
            // AddToMyPlaylistActivity.
            if (pref.isLoggedIn()) {
                String mediaId = ((NowPlayingMenuAction.AddToPlaylist)action).getMediaId();
                startActivity(AddToMyPlaylistActivity.Companion.getIntent(this, mediaId));
            } else {
                LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.")
                        .show(getSupportFragmentManager(), "login_alert");
            }
        } else if (action instanceof NowPlayingMenuAction.Share) {
            NowPlayingMenuAction.Share share = (NowPlayingMenuAction.Share)action;
            String inputUrl = share.getShareText();
            // A missing artwork falls back to Uri.EMPTY. The Instagram sticker gets both share
            // colors, the photo and a caption formatted from the title and subtitle.
            ShareLinkDialogFragment.Companion.newInstance(
                    inputUrl,
                    getString(R.string.share_media),
                    (share.getArtwork() != null) ? share.getArtwork() : Uri.EMPTY,
                    new ShareInstagramSticker(share.getTopColor(), share.getBottomColor(),
                            share.getPhotoUri(), String.format(getString(R.string.title_and_subtitle), share.getTitle(), share.getSubtitle()),
                            getString(R.string.play_on_bribevan), false),
                    share.getTitle(), share.getSubtitle()
            ).show(getSupportFragmentManager(), "ShareBottomSheetDialogFragment");
        }
    }

    /**
     * Paints the draggable frame with a top-left to bottom-right gradient built from a
     * comma-separated two-color string.
     */
    private void updateNowPlayingBackground(String bgColors) {
        int manualStartColor;
        int manualEndColor;
        // Anything other than exactly two comma-separated parts falls back to the resource
        // gradient colors. "#112233,#445566" gives those two colors, while "#112233" alone or a
        // null value uses the defaults.
        if (bgColors == null || bgColors.isEmpty() || bgColors.split(",").length != 2) {
            manualStartColor = ContextCompat.getColor(NowPlayingActivityNew.this, R.color.now_playing_gradient_start);
            manualEndColor = ContextCompat.getColor(NowPlayingActivityNew.this, R.color.now_playing_gradient_end);
        } else {
            String[] parts = bgColors.split(",");
            manualStartColor = Color.parseColor(parts[0]);
            manualEndColor = Color.parseColor(parts[1]);
        }
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, new int[] {manualStartColor ,manualEndColor});
        // A zero radius keeps the gradient's corners square.
        gd.setCornerRadius(0f);
        mDraggableFrame.setBackground(gd);
    }

    /**
     * Adapter-side counterpart to onGoToArtist: it builds the same "__ARTIST_NAME__/" media id and
     * closes this screen.
     */
    @Override
    public void goToArtist(String artist) {
        Intent intent = new Intent(NowPlayingActivityNew.this, MainActivity.class);
        intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
        intent.putExtra("com.bribevan.androidradio.MEDIA_ID",
                "__ARTIST_NAME__/" + artist);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the podcast show page in MainActivity with a "__PODCAST_SHOW_ID__/" media id, then
     * closes this screen.
     */
    @Override
    public void goToPodcastShow(String podcastShowPermLink) {
        Intent intent = new Intent(NowPlayingActivityNew.this, MainActivity.class);
        intent.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
        intent.putExtra("com.bribevan.androidradio.MEDIA_ID",
                "__PODCAST_SHOW_ID__/" + podcastShowPermLink);
        startActivity(intent);
        finish();
    }
}
