/*
 * Plays a live video stream either in the embedded video view or on a Cast receiver, and keeps a
 * MediaSessionCompat's reported playback state in step with whichever one is in use. onCreate
 * resolves the stream URI from the intent data or, failing that, the configured live TV URL. It
 * then wires the controls and media session, builds the Cast MediaInfo and starts local playback;
 * onPrepared later starts the view and registers the noisy-audio receiver. The shared
 * playbackTarget field decides whether startPlayback and pausePlayback act on the view or on the
 * remote media client; Cast session callbacks, onResume and onPause move it between LOCAL and
 * REMOTE. A status update from the remote client hands control to ExpandedControlsActivity and
 * finishes this activity.
 */
package com.bribevan.androidradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControlsMobile;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.bribevan.androidradio.settings.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.settings.SettingsManager;

import javax.inject.Inject;

public class LiveTVActivity extends AppCompatActivity implements OnPreparedListener {

    /**
     * Chooses where startPlayback and pausePlayback send their commands: the embedded video view
     * for LOCAL, or the current Cast session's remote media client for REMOTE.
     */
    public enum PlaybackTarget {
        LOCAL, REMOTE
    }

    private Uri mediaUri;
    private VideoView videoView;
    /**
     * Matches the system broadcast sent when audio output is about to become noisy, for example
     * when headphones are unplugged. It is registered in onPrepared and unregistered when local
     * playback is stopped, handed to Cast, or torn down in onDestroy.
     */
    private IntentFilter audioNoisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
    private AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver();
    /**
     * Starts as LOCAL, so the startPlayback call at the end of onCreate plays on the device;
     * onResume recomputes it every time the activity returns to the foreground.
     */
    private PlaybackTarget playbackTarget = PlaybackTarget.LOCAL;
    /**
     * Assigned by the session callbacks and by onResume, and set to null in onPause. Each place
     * that sets playbackTarget to REMOTE first assigns a non-null session here.
     */
    private CastSession castSession;
    /**
     * Added in onResume and removed in onPause, so Cast session events reach it only while the
     * activity is in the foreground.
     */
    private SessionManagerListener<CastSession> sessionManagerListener =
            new SessionManagerListener<CastSession>() {

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    Log.d("LiveTVActivity", "Cast onSessionStarted called");
                    handleCastSession(session);
                }

                @Override
                public void onSessionStarting(CastSession session) {
                    Log.d("LiveTVActivity", "Cast onSessionStarting called");
                }

                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    Log.d("LiveTVActivity", "Cast onSessionStartFailed called");
                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {
                    Log.d("LiveTVActivity", "Cast onSessionResuming called");
                }

                // Unlike onSessionStarted(), this switches to REMOTE without the capability check and without
                // loading media.
                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    Log.d("LiveTVActivity", "Cast onSessionResumed called");
                    castSession = session;
                    // With this callback registered, the receiver's next status update opens the
                    // expanded controls and finishes this activity.
                    castSession.getRemoteMediaClient().registerCallback(remoteClientCallback);
                    playbackTarget = PlaybackTarget.REMOTE;
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    Log.d("LiveTVActivity", "Cast onSessionResumeFailed called");
                }

                @Override
                public void onSessionEnding(CastSession session) {
                    Log.d("LiveTVActivity", "Cast onSessionEnding called");
                }

                @Override
                public void onSessionEnded(CastSession session, int error) {
                    Log.d("LiveTVActivity", "Cast onSessionEnded called");
                    // switchToLocal reports STOPPED only if REMOTE was in use. The view is not
                    // restarted here; the next play tap acts on that STOPPED state and reloads the
                    // stream locally.
                    switchToLocal();
                }

                @Override
                public void onSessionSuspended(CastSession session, int reason) {
                    Log.d("LiveTVActivity", "Cast onSessionSuspended called");
                    // Only detaches the status callback and leaves playbackTarget as it was. A
                    // later onSessionResumed registers the callback again.
                    if (session != null) {
                        Log.d("LiveTVActivity", "Cast onSessionSuspended: CastSession is not null");

                        RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();

                        if (remoteMediaClient != null) {
                            Log.d("LiveTVActivity", "Cast onSessionSuspended: RemoteMediaClient is not null");
                            remoteMediaClient.unregisterCallback(remoteClientCallback);
                        } else {
                            Log.d("LiveTVActivity", "Cast onSessionSuspended: RemoteMediaClient is null");
                        }
                    } else {
                        Log.d("LiveTVActivity", "Cast onSessionSuspended: CastSession is null");
                    }
                }

                // For a device with video output, it registers the status callback, switches to
                // REMOTE, stops local playback if it is running and loads the stream remotely.
                // Otherwise it reports STOPPED, shows a dialog that cannot be cancelled, and keeps
                // the target LOCAL.
                private void handleCastSession(CastSession session) {
                    castSession = session;
                    if (castSession.getCastDevice().hasCapability(CastDevice.CAPABILITY_VIDEO_OUT)) {
                        Log.d("LiveTVActivity", "onCreate(): Cast device supports video");

                        castSession.getRemoteMediaClient().registerCallback(remoteClientCallback);

                        playbackTarget = PlaybackTarget.REMOTE;

                        if (videoView.isPlaying()) {
                            videoView.o();
                            // This sits in the same guarded block as in onDestroy, keeping it
                            // paired with the registration in onPrepared().
                            unregisterReceiver(noisyReceiver);
                        }

                        // loadRemoteMedia reports CONNECTING, so play/pause taps are ignored until
                        // the state changes.
                        loadRemoteMedia(session);
                    } else {
                        Log.d("LiveTVActivity", "onCreate(): Cast device does not support video");

                        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
                        new MaterialAlertDialogBuilder(LiveTVActivity.this)
                                .setTitle(R.string.cast_device_not_supported)
                                .setMessage(R.string.cast_device_not_supported_explanation)
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false)
                                .create()
                                .show();

                        playbackTarget = PlaybackTarget.LOCAL;
                    }

                }

                private void switchToLocal() {

                    if (playbackTarget == PlaybackTarget.REMOTE) {
                        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
                    }

                    playbackTarget = PlaybackTarget.LOCAL;
                }
            };
    private VideoControlsMobile mediaControls;

    MediaSessionCompat mediaSession;

    PlaybackStateCompat.Builder playbackStateBuilder;

    private View decorView;

    @Inject
    SettingsManager settings;

    /**
     * Leaves the layout flags in place so content stays drawn full-screen behind the bars while
     * the bars are visible. LAYOUT_STABLE keeps the layout from shifting when the bars toggle.
     */
    private void showSystemUi() {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void hideSystemUi() {
        // Adds HIDE_NAVIGATION and FULLSCREEN under IMMERSIVE, so the bars stay hidden until the
        // user swipes from a screen edge.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection fills settings here, which must happen before the fallback URL lookup below
        // reads it.
        RJApplication application = (RJApplication)getApplicationContext();
        application.getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        decorView = getWindow().getDecorView();

        // Intent data takes precedence; settings.getLiveTvUrl() is used only when the launching
        // intent carries no data URI.
        mediaUri = getIntent().getData();
        if (mediaUri == null) {
            mediaUri = Uri.parse(settings.getLiveTvUrl());
        }

        videoView = findViewById(R.id.live_tv_video_view);
        videoView.setOnPreparedListener(this);

        mediaControls = new VideoControlsMobile(this);
        videoView.setControls(mediaControls);
        mediaControls.setVisibilityListener(new VideoControlsVisibilityListener() {
            @Override
            public void a() {
                hideSystemUi();
            }

            @Override
            public void b() {
                showSystemUi();
            }
        });

        // Must run before startPlayback and before any play/pause tap, because both write or read
        // the playback state through the session and the MediaController installed here.
        setupMediaSession();

        mediaControls.setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
                Log.d("LiveTVActivity", "onPlayPauseClicked() called");
                // Only PLAYING and STOPPED are acted on. CONNECTING, set by startPlayback until
                // onPrepared() runs, makes taps do nothing, so a tap during loading cannot start a second
                // load.
                int state = MediaControllerCompat.getMediaController(LiveTVActivity.this).getPlaybackState().getState();

                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    Log.d("LiveTVActivity", "State is PLAYING");
                    pausePlayback();
                } else if (state == PlaybackStateCompat.STATE_STOPPED) {
                    Log.d("LiveTVActivity", "State is STOPPED");
                    startPlayback();
                }

                return true;
            }

            @Override
            public boolean f() {
                return false;
            }

            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }
        });

        // Reads mediaUri, so it must come after the URI is resolved. The MediaInfo and load
        // options built here are reused for every remote load.
        buildMediaInfo();

        // Lets the user pick a Cast device from the controls. Starting a session that way reaches
        // onSessionStarted through the listener added in onResume.
        MediaRouteButton button = new MediaRouteButton(this);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), button);
        mediaControls.addExtraView(button);

        mediaControls.setTitle("ExampleTV Live Stream");
        mediaControls.r(f.b.a.a.n.d_2.b(this, R.drawable.play), f.b.a.a.n.d_2.b(this, R.drawable.stop));

        // sessionManager stays null when Cast is unavailable, and onPause and onResume then skip
        // all Cast handling.
        if (CastUtils.isCastAvailable(this)) {
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        }

        // Always starts on LOCAL here, because onResume has not yet run. onResume may then pause
        // local playback and switch to REMOTE if a video-capable session is already connected.
        startPlayback();
    }

    private SessionManager sessionManager = null;

    private MediaMetadata mediaMetadata;
    private MediaInfo mediaInfo;
    /**
     * On a status update from the receiver, it opens ExpandedControlsActivity and finishes this
     * activity. It is registered in handleCastSession and onSessionResumed, and unregistered on
     * suspension and in onPause.
     */
    private RemoteMediaClient.Callback remoteClientCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            Log.d("LiveTVActivity", "Cast onStatusUpdated called");
            startActivity(new Intent(LiveTVActivity.this, ExpandedControlsActivity.class));
            finish();
        }
    };
    /**
     * Built in buildMediaInfo to autoplay from position 0.
     */
    private MediaLoadOptions loadOptions;


    /**
     * Reports CONNECTING before asking the session's remote media client to load the MediaInfo
     * prepared in buildMediaInfo.
     */
    private void loadRemoteMedia(CastSession mCastSession) {
        updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);
        mCastSession
                .getRemoteMediaClient()
                .load(mediaInfo, loadOptions);
    }

    /**
     * Checks the action again even though the registered filter matches only this one, then pauses
     * as if the user had tapped pause.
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
     * The video view calls this once the URI set by startPlayback is ready. It moves the session
     * from CONNECTING to PLAYING, starts the view, and registers the noisy-audio receiver; this is
     * the only place that receiver is registered.
     */
    @Override
    public void onPrepared() {

        mediaSession.setActive(true);
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);


        videoView.start();
        registerReceiver(noisyReceiver, audioNoisyFilter);

    }

    /**
     * Reports CONNECTING first, so taps on play/pause do nothing until onPrepared or a remote
     * status change. For LOCAL, the URI is set on the view again, so each start reloads the live
     * stream rather than resuming it.
     */
    private void startPlayback() {
        updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);

        mediaSession.setActive(true);

        switch (playbackTarget) {
            case LOCAL:
                videoView.j();
                videoView.setVideoURI(mediaUri);
                break;
            case REMOTE:
                loadRemoteMedia(castSession);
                break;
        }
    }

    /**
     * The session is deactivated whichever target is in use.
     */
    private void pausePlayback() {
        mediaSession.setActive(false);

        switch (playbackTarget) {
            case LOCAL:
                // Reports STOPPED rather than PAUSED. That is the state onPlayPauseClicked maps to
                // startPlayback, which reloads the URI.
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
                videoView.o();
                // Reached only while LOCAL. The receiver is registered only once onPrepared() has run.
                try {
                    unregisterReceiver(noisyReceiver);
                } catch (IllegalArgumentException e) {
                    Log.d("LiveTVActivity", "pausePlayback(): noisy receiver was not registered");
                }
                break;
            // Only pauses the remote client; the session's playback state is left as last
            // reported.
            case REMOTE:
                if (castSession != null) {
                    castSession.getRemoteMediaClient()
                            .pause();
                }
                break;
        }
    }

    /**
     * The content ID is the stream URI string. The stream is described as a live HLS playlist with
     * unknown duration, and a fixed media id goes in under the app's custom metadata key.
     */
    private void buildMediaInfo() {
        mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, "Live TV");
        mediaMetadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__LIVE_TV__");

        MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mediaUri.toString());

        mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_LIVE);
        mediaInfoBuilder.setContentType("application/vnd.apple.mpegurl");
        mediaInfoBuilder.setMetadata(mediaMetadata);
        mediaInfoBuilder.setStreamDuration(MediaInfo.UNKNOWN_DURATION);


        this.mediaInfo = mediaInfoBuilder.build();

        MediaLoadOptions.Builder loadOptionsBuilder = new MediaLoadOptions.Builder();
        // With autoplay on and position 0, the receiver begins playing as soon as the load
        // completes.
        loadOptionsBuilder.setAutoplay(true);
        loadOptionsBuilder.setPlayPosition(0);

        this.loadOptions = loadOptionsBuilder.build();
    }

    /**
     * Flags the session to handle media buttons and transport controls, and routes its onPlay and
     * onPause to startPlayback and pausePlayback. The MediaController installed on the activity is
     * what onPlayPauseClicked reads the state from.
     */
    private void setupMediaSession() {
        mediaSession = new MediaSessionCompat(this, "LiveTVActivity");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(null);

        playbackStateBuilder = new PlaybackStateCompat.Builder();
        // The initial actions are replaced by the first updatePlaybackState call, which happens in
        // onCreate's startPlayback.
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        mediaSession.setPlaybackState(playbackStateBuilder.build());

        mediaSession.setCallback(mediaSessionCallback);
        MediaControllerCompat.setMediaController(this, new MediaControllerCompat(this, mediaSession));
    }

    MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            startPlayback();
        }

        @Override
        public void onPause() {
            pausePlayback();
        }
    };

    /**
     * Maps a state to its allowed actions and speed. PLAYING gives ACTION_STOP at speed 1.0;
     * CONNECTING gives ACTION_STOP at 0.0; STOPPED falls to the default and gives ACTION_PLAY at
     * 0.0.
     */
    private void updatePlaybackState(int playbackState) {
        long actions;

        switch (playbackState) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                actions = PlaybackStateCompat.ACTION_STOP;
                break;
            default:
                actions = PlaybackStateCompat.ACTION_PLAY;
                break;
        }

        float playBackSpeed = 0.0f;
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PLAYING:
                playBackSpeed = 1.0f;
                break;
        }

        playbackStateBuilder.setActions(actions);
        // The position is unknown, since a live stream has no meaningful
        // offset.
        playbackStateBuilder.setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, playBackSpeed);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only while the view reports playing, matching its
        // registration right after start in onPrepared.
        if (videoView.isPlaying()) {
            videoView.o();
            unregisterReceiver(noisyReceiver);
        }

        videoView.i();
        // The session is deactivated and then released; nothing after this point uses it.
        mediaSession.setActive(false);
        mediaSession.release();
    }

    /**
     * Detaches the session listener and the remote status callback, then clears castSession.
     * playbackTarget is left unchanged, and onResume recomputes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession.class);

            CastSession castSession = sessionManager.getCurrentCastSession();
            if (castSession != null) {
                Log.d("LiveTVActivity", "onPause(): CastSession is not null");

                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

                if (remoteMediaClient != null) {
                    Log.d("LiveTVActivity", "onPause(): RemoteMediaClient is not null");

                    remoteMediaClient.unregisterCallback(remoteClientCallback);
                } else {
                    Log.d("LiveTVActivity", "onPause(): RemoteMediaClient is null");
                }
            } else {
                Log.d("LiveTVActivity", "onPause(): CastSession is null");
            }
        }

        castSession = null;
    }

    @Override
    public void onResume() {

        if (sessionManager != null) {
            // Fetched again from the session manager because onPause cleared the field.
            castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
        }


        // Defaults to LOCAL when no connected session exists. Example: with a connected
        // video-capable device while LOCAL, pausePlayback stops the view and reports STOPPED, then
        // the target becomes REMOTE. Nothing is loaded remotely here.
        PlaybackTarget target = PlaybackTarget.LOCAL;
        if (castSession != null && castSession.isConnected()) {
            Log.d("LiveTVActivity", "onResume(): CastSession is not null and is connected");

            // As in handleCastSession, the target becomes REMOTE only for a device with video
            // output.
            boolean isRemoteVideo = castSession.getCastDevice().hasCapability(CastDevice.CAPABILITY_VIDEO_OUT);
            Log.d("LiveTVActivity", "Cast device has video output: " + isRemoteVideo);
            if (isRemoteVideo) {
                if (playbackTarget == PlaybackTarget.LOCAL) {
                    pausePlayback();
                }
                target = PlaybackTarget.REMOTE;
            }
        } else {
            Log.d("LiveTVActivity", "onResume(): CastSession is null or is not connected");
        }

        playbackTarget = target;

        // Runs only after playbackTarget has been recomputed.
        super.onResume();
    }
}
