/*
 * Plays either the live radio stream or items from a JSON playlist (mp3s, podcasts) through one
 * ExoPlayer, and reports state, progress and now-playing details to a single registered listener
 * and the system notification. Clients bind, call getService on the binder, set a listener, then
 * call queueItemsAndStartPlayback or playRadio. Both stop any current playback, request audio
 * focus, and hand a URL to playItemAtUrl, which replaces the player, starts a one-second progress
 * timer and parses metadata. For radio, a 20-second poll fetches now-playing details from the
 * network instead. The focus listener built in onStartCommand pauses, ducks and restores playback,
 * and stopPlayback tears down the player, timers, focus and notification.
 */
package com.bribevan.androidradio.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.Mp3PlayerFragment;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJNotificationManager;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All playback state is held in static fields, so it is shared by every instance of the service
 * and lasts as long as the process; only mPlayerBinder and audioRenderer belong to an instance.
 */
public class PlayerService extends Service{
    private final PlayerBinder mPlayerBinder = new PlayerService.PlayerBinder();

    private static final String TAG = "PlayerService";

    /**
     * Milliseconds moved by fastForward and rewind, matching the millisecond positions ExoPlayer
     * reports.
     */
    private static final int FF_RW_SPEED = 5000;

    /**
     * Public and mutable so fetchStreams can replace them with server values; getRadioURL reads
     * whichever value is current when playback starts.
     */
    public static String RADIO_HIGH_URL = "http://203.0.113.10/stream";
    public static String RADIO_LOW_URL = "http://203.0.113.10/stream_low";

    /**
     * Holds one of the PLAYBACK_TYPE_ constants, -1 before the first playback; stopPlayback does
     * not reset it, so it keeps the last type after a stop.
     */
    private static int mCurrentPlaybackType = -1;

    /**
     * After stopPlayback both flags are false, pausePlayback sets paused and clears playing, and
     * resumePlayback and playItemAtUrl set playing.
     */
    private static boolean mIsPlaying = false;
    private static boolean mIsPaused = false;

    private static boolean mRepeat = false;

    private static String mCurrentPlaybackUrl = "";

    public static final int PLAYBACK_TYPE_RADIO = 0;
    public static final int PLAYBACK_TYPE_MP3 = 1;
    public static final int PLAYBACK_TYPE_PODCAST = 2;
    public static final int PLAYBACK_TYPE_PLAYLIST = 3;
    public static final int PLAYBACK_TYPE_PODCAST_PLAYLIST = 4;

    private static AudioManager audioManager = null;
    private static AudioManager.OnAudioFocusChangeListener afChangeListener = null;

    /**
     * Position in mPlaylistData of the current item, or -1 when there is none; seekToNext,
     * seekToPrev and getCurrentlyPlayingJSON all check for -1 before indexing.
     */
    private static int mCurrentlyPlayingIndex = -1;

    /**
     * The last object given to parseNowPlayingItem, which is either the current playlist entry
     * itself or the first radio now-playing entry; stopPlayback does not clear it.
     */
    public static JSONObject mCurrentlyPlayingJSON = null;

    private static String mCurrentlyPlayingPhotoUrl = "";
    private static String mCurrentlyPlayingArtist = "";
    private static String mCurrentlyPlayingSong = "";

    /**
     * Only one listener is kept; setting another replaces it, and every callback site checks it
     * for null first.
     */
    private static PlayerListener mUserPlayerServiceListener;

    private static JSONArray mPlaylistData;

    private static Timer mProgressTimer;
    /**
     * Reset to 0 on each timer start and increased once per tick, so it counts seconds since the
     * timer last started, including seconds while paused.
     */
    private static int mProgressSeconds;

    private static ExoPlayer mCurrentlyPlayingMediaPlayer;

    /**
     * Runs the 20-second radio metadata poll; it is cancelled and cleared only in stopPlayback.
     */
    private static Timer mRadioPollTimer;

    /**
     * updateCurrentlyPlayingLikeDislikeState writes LIKED as vote "5" and DISLIKED as vote "1".
     */
    public static enum likeDislikeState {
        LIKED, DISLIKED
    }

    private static boolean mRadioWasPlaying = false;
    /**
     * Remembers across a transient focus loss whether that loss paused something, so a later
     * AUDIOFOCUS_GAIN resumes only playback the loss itself paused, not playback the user paused.
     */
    private static boolean mMp3PodcastWasPlaying = false;

    /**
     * Replaced with each new player in playItemAtUrl; the volume messages in the focus listener
     * are addressed to this renderer.
     */
    private MediaCodecAudioRenderer audioRenderer;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The audio manager and focus listener are created here rather than in onCreate, so
        // playRadio, queueItemsAndStartPlayback and resumePlayback need the service to have been
        // started, not only bound, before they are called.
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                // A transient loss pauses only if something is playing, and records whether it
                // did.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (isPlaying()) {
                        pausePlayback();
                        mMp3PodcastWasPlaying = true;
                    }
                    else {
                        mMp3PodcastWasPlaying = false;
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    // Ducking sends volumes 0.9, 0.8 and so on back to back while the value is at
                    // least 0.2, so the player ends near 0.2; float steps decide whether the last
                    // 0.2 step is reached.
                    float tempVolume = 0.9f;
                    while (tempVolume >= 0.2f) {
                        mCurrentlyPlayingMediaPlayer.sendMessages(new ExoPlayer.ExoPlayerMessage(audioRenderer, C.MSG_SET_VOLUME, tempVolume));
                        tempVolume -= 0.1f;
                    }

                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // On regaining focus, a paused player is resumed only when the transient loss
                    // paused it; a playing player has its volume ramped back up.
                    if (isPaused()) {
                        if (mMp3PodcastWasPlaying) {
                            resumePlayback();
                            mMp3PodcastWasPlaying = false;
                        }
                    }
                    else {
                        // Raises the volume from 0.3 in 0.1 steps, undoing the ducking above;
                        // full volume is set below, after either branch.
                        float tempVolume = 0.2f + 0.1f;
                        while (tempVolume <= 1.0f) {
                            mCurrentlyPlayingMediaPlayer.sendMessages(new ExoPlayer.ExoPlayerMessage(audioRenderer, C.MSG_SET_VOLUME, tempVolume));
                            tempVolume += 0.1f;
                        }
                    }
                    mCurrentlyPlayingMediaPlayer.sendMessages(new ExoPlayer.ExoPlayerMessage(audioRenderer, C.MSG_SET_VOLUME, 1.0f));
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // A permanent loss gives focus back and clears the flag first, so a later gain
                    // does not resume on its own.
                    audioManager.abandonAudioFocus(afChangeListener);
                    mMp3PodcastWasPlaying = false;
                    pausePlayback();
                }
            }
        };

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopPlayback must run before audioManager is cleared, because it calls abandonAudioFocus
        // on it when a player exists.
        stopPlayback();
        RJNotificationManager.getInstance().clearAllNotifications();

        audioManager = null;
        afChangeListener = null;

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mPlayerBinder;
    }


    /**
     * Returned from onBind; getService hands bound clients in the same process direct access to
     * this service instance.
     */
    public class PlayerBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    public void setPlayerServiceListener(PlayerListener playerServiceClass) {
        mUserPlayerServiceListener = playerServiceClass;
    }

    /**
     * The type is set first, then any current playback is stopped, which clears mPlaylistData and
     * the index, and only then is the new list stored. If indexToPlay is out of range or not an
     * object, or focus is denied, nothing plays, but the old playback is already stopped and the
     * new list is kept.
     */
    public void queueItemsAndStartPlayback(JSONArray playlistData, int playbackType, int indexToPlay) {
        mCurrentPlaybackType = playbackType;

        // No matter what, stop playback if a new item needs to be loaded
        if (isPlaying() || isPaused()) {
            stopPlayback();
        }

        // Set up the playback data
        mPlaylistData = playlistData;

        // Try to get the indexToPlay item to parse out
        JSONObject itemToPlay = mPlaylistData.optJSONObject(indexToPlay);
        // If the indexToPlay item is not null, play it
        if (itemToPlay != null) {
            // Try to get audio focus, if OK then play at index
            int result = audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            // The index must be set before playItemAtUrl, because that method reads mPlaylistData
            // at mCurrentlyPlayingIndex to parse the now-playing details.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Set the current playing index and start the playback
                mCurrentlyPlayingIndex = indexToPlay;

                // Play the item using the MediaPlayer instance
                playItemAtUrl(overridePlaybackURLbyLocalIfAvailable(itemToPlay.optString("link")));
            }
        }
    }


    /**
     * Check if a local file is available. If so, override the URL with the local file
     * @param link URL of the Item
     * @return Either the provided link or the local file if available
     */
    public String overridePlaybackURLbyLocalIfAvailable(String link) {
        // Any exception from the synced-items lookup is logged and the original link is returned.
        // A record whose file path is null or empty also leaves the link as it is; only a
        // non-empty path replaces it.
        try {
            SyncDataSource.SyncedItems sItem = SyncDataSource.getInstance(PlayerService.this.getApplicationContext()).getSyncItemByPlaybackUrl(link);
            if (sItem != null) {
                if (sItem.getFilePath() != null && !sItem.getFilePath().equals("")) {
                    link = sItem.getFilePath();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return link;
    }


    /**
     * The type is set to radio before stopping, and if focus is denied the old playback is already
     * stopped and nothing new starts.
     */
    public void playRadio() {
        mCurrentPlaybackType = PLAYBACK_TYPE_RADIO;

        if (isPlaying() || isPaused()) {
            stopPlayback();
        }
        // Try to get audio focus, if OK then play at index
        int result = audioManager.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            playItemAtUrl(getRadioURL(this));

            // The poll has no initial delay, so the first metadata fetch happens right away, then
            // every 20 seconds.
            startRadioPlayingPoll();
            RJNotificationManager.getInstance().sendNotification();
        }
    }

    public static String getRadioURL(Context context) {
        // The "rj_hq_radio" preference defaults to true, so the high-quality stream is used unless
        // it has been turned off.
        boolean useHighQuality = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rj_hq_radio", true);
        return (useHighQuality) ? RADIO_HIGH_URL : RADIO_LOW_URL;
    }

    /**
     * Runs asynchronously; on success each URL is replaced only if its key is present, since
     * optString falls back to the current value, and a failure keeps the current URLs. A stream
     * that is already playing keeps the URL it started with.
     */
    public static void fetchStreams() {
        NetworkClient.fetchStreams(new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                RADIO_HIGH_URL = data.optString("hq", RADIO_HIGH_URL);
                RADIO_LOW_URL = data.optString("lq", RADIO_LOW_URL);
            }

            @Override
            public void failure(Throwable throwable) {}
        });
    }

    /**
     * For radio nothing in the player changes and the flags stay as they are; only the progress
     * timer stops and the notification is updated.
     */
    public void pausePlayback() {
        if (mCurrentPlaybackType != PLAYBACK_TYPE_RADIO && mCurrentlyPlayingMediaPlayer != null) {
            if (mCurrentlyPlayingMediaPlayer.getPlayWhenReady()) {
                mCurrentlyPlayingMediaPlayer.setPlayWhenReady(false);
            }
            mIsPaused = true;
            mIsPlaying = false;

            if (mUserPlayerServiceListener != null) {
                mUserPlayerServiceListener.onPlaybackPaused();
            }
        }

        // Stopping the timer means the listener gets no position updates while paused.
        setPlayerProgressTimer(false);

        /**
         * Handle how Notifications should be displayed depending on big notification support
         */
        if (!RJNotificationManager.getInstance().isBigNotificationSupported()) {
            RJNotificationManager.getInstance().clearNotification();
        }
        else {
            RJNotificationManager.getInstance().sendNotification();
        }
    }

    /**
     * If focus is denied or the type is radio, the player and flags are left unchanged, but the
     * timer is still restarted and the notification still sent.
     */
    public void resumePlayback() {
        if (mCurrentPlaybackType != PLAYBACK_TYPE_RADIO && mCurrentlyPlayingMediaPlayer != null) {
            int result = audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mCurrentlyPlayingMediaPlayer.setPlayWhenReady(true);

                mIsPaused = false;
                mIsPlaying = true;

                if (mUserPlayerServiceListener != null) {
                    mUserPlayerServiceListener.onPlaybackResumed();
                }
            }
        }

        // The timer task reports only while the player's playWhenReady is true, so a restart with
        // a paused player sends no position updates.
        setPlayerProgressTimer(true);
        /**
         * Send a notification for the Playback in the system drawer
         */
        RJNotificationManager.getInstance().sendNotification();
    }

    /**
     * The value goes straight to ExoPlayer.seekTo, which takes milliseconds, so callers pass
     * milliseconds; fastForward and rewind pass positions in milliseconds.
     */
    public void seekToTime(int timeSeconds) {
        if (canSeek()) {
            mCurrentlyPlayingMediaPlayer.seekTo(timeSeconds);
        }
    }

    /**
     * Skips only when more than 5 seconds remain: at 58000 ms of a 60000 ms item, 63000 is not
     * below 60000, so nothing happens. It calls the player directly, so a current player is
     * needed.
     */
    public void fastForward() {
        if (mCurrentlyPlayingMediaPlayer.getCurrentPosition() + FF_RW_SPEED < mCurrentlyPlayingMediaPlayer.getDuration()) {
            seekToTime((int) mCurrentlyPlayingMediaPlayer.getCurrentPosition() + FF_RW_SPEED);
        }
    }

    /**
     * Rewinds only when more than 5 seconds in: at 4000 ms the target is -1000 and at 5000 ms it
     * is 0, and neither is above 0, so neither seeks.
     */
    public void rewind() {
        if (mCurrentlyPlayingMediaPlayer.getCurrentPosition() - FF_RW_SPEED > 0) {
            seekToTime((int)mCurrentlyPlayingMediaPlayer.getCurrentPosition() - FF_RW_SPEED);
        }
    }

    /**
     * Advances one item, wrapping from the last to the first whatever mRepeat is: with 3 items at
     * index 2, 2 is not below 2, so index 0 plays. It does nothing without a playlist or index.
     * The paused flag is cleared because playItemAtUrl starts playing, and no audio focus is
     * requested here.
     */
    public void seekToNext() {
        if (mPlaylistData != null && mCurrentlyPlayingIndex != -1) {
            mIsPaused = false;

            // If there are more items to play grab them and start playback
            if (mCurrentlyPlayingIndex < mPlaylistData.length() - 1) {
                JSONObject nextItemToPlay = mPlaylistData.optJSONObject(mCurrentlyPlayingIndex + 1);
                if (nextItemToPlay != null) {
                    mCurrentlyPlayingIndex += 1;

                    playItemAtUrl(overridePlaybackURLbyLocalIfAvailable(nextItemToPlay.optString("link")));
                }
            }
            else {
                // Otherwise go to the first item and repeat playback
                JSONObject nextItemToPlay = mPlaylistData.optJSONObject(0);
                if (nextItemToPlay != null) {
                    mCurrentlyPlayingIndex = 0;

                    playItemAtUrl(overridePlaybackURLbyLocalIfAvailable(nextItemToPlay.optString("link")));
                }
            }
        }
    }

    /**
     * Mirrors seekToNext, wrapping from index 0 to the last item; here the paused flag is cleared
     * even when there is no playlist to move through.
     */
    public void seekToPrev() {
        mIsPaused = false;
        if (mPlaylistData != null && mCurrentlyPlayingIndex != -1) {
            // If there are earlier items to play grab them and start playback
            if (mCurrentlyPlayingIndex > 0) {
                JSONObject nextItemToPlay = mPlaylistData.optJSONObject(mCurrentlyPlayingIndex - 1);
                if (nextItemToPlay != null) {
                    mCurrentlyPlayingIndex -= 1;

                    playItemAtUrl(overridePlaybackURLbyLocalIfAvailable(nextItemToPlay.optString("link")));
                }
            }
            else {
                // Otherwise go to the last item and repeat playback
                JSONObject nextItemToPlay = mPlaylistData.optJSONObject(mPlaylistData.length() - 1);
                if (nextItemToPlay != null) {
                    mCurrentlyPlayingIndex = mPlaylistData.length() - 1;

                    playItemAtUrl(overridePlaybackURLbyLocalIfAvailable(nextItemToPlay.optString("link")));
                }
            }
        }
    }

    /**
     * Player teardown, state reset and focus release happen only when a player exists, while the
     * poll timer, onPlaybackFinished, progress timer and notification clearing always run.
     * playItemAtUrl releases the player itself rather than calling this, so a track change keeps
     * the playlist, index and focus.
     */
    public void stopPlayback() {
        if (mCurrentlyPlayingMediaPlayer != null) {
            mCurrentlyPlayingMediaPlayer.stop();
            mCurrentlyPlayingMediaPlayer.release();
            mCurrentlyPlayingMediaPlayer = null;

            mIsPlaying = false;
            mIsPaused = false;
            mCurrentPlaybackUrl = "";

            mPlaylistData = null;
            mCurrentlyPlayingIndex = -1;

            audioManager.abandonAudioFocus(afChangeListener);
        }

        if (mRadioPollTimer != null) {
            mRadioPollTimer.cancel();
            mRadioPollTimer = null;
        }

        if (mUserPlayerServiceListener != null) {
            mUserPlayerServiceListener.onPlaybackFinished();
        }

        setPlayerProgressTimer(false);
        RJNotificationManager.getInstance().clearNotification();
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * False for radio and when no player exists; canPause uses the same rule, so radio reports
     * that it cannot be paused.
     */
    public boolean canSeek() {
        return mCurrentlyPlayingMediaPlayer != null && mCurrentPlaybackType != PLAYBACK_TYPE_RADIO;
    }

    public void setRepeat(boolean repeat) {
        mRepeat = repeat;
    }

    public boolean isRepeatOn() {
        return mRepeat;
    }

    public boolean canPause() {
        return canSeek();
    }

    public int getCurrentlyPlayingIndex() {
        return mCurrentlyPlayingIndex;
    }

    public String getCurrentPlaybackUrl() {
        return mCurrentPlaybackUrl;
    }

    public int getCurrentPlaybackType() {
        return mCurrentPlaybackType;
    }

    public JSONArray getCurrentlyPlayingPlaylist() {
        return mPlaylistData;
    }

    /**
     * The playlist entry takes precedence. The radio metadata object is returned only when the
     * type is radio and no playlist index is set; otherwise the result is null.
     */
    public JSONObject getCurrentlyPlayingJSON() {
        if (mPlaylistData != null && mCurrentlyPlayingIndex != -1) {
            return mPlaylistData.optJSONObject(mCurrentlyPlayingIndex);
        }
        else if (mCurrentPlaybackType == PLAYBACK_TYPE_RADIO && mCurrentlyPlayingJSON != null) {
            return mCurrentlyPlayingJSON;
        }
        return null;
    }

    /**
     * Marks the first playlist entry whose id matches, ignoring case, then the current now-playing
     * object. That object is often the same instance as the playlist entry, since
     * parseNowPlayingItem stores the entry itself, so both puts can land on one object. Any
     * exception, for example from an entry that is not an object, is logged and ends the update.
     */
    public void updateCurrentlyPlayingLikeDislikeState(String songId, likeDislikeState likeDislikeStateEnum) {
        try {
            if (mPlaylistData != null) {
                for (int x=0; x < mPlaylistData.length(); x++) {
                    if (mPlaylistData.optJSONObject(x).optString("id").equalsIgnoreCase(songId)) {
                        mPlaylistData.optJSONObject(x).put("vote", (likeDislikeStateEnum == likeDislikeState.LIKED) ? "5" : "1");
                        break;
                    }
                }
            }

            if (mCurrentlyPlayingJSON != null) {
                if (mCurrentlyPlayingJSON.optString("id").equalsIgnoreCase(songId)) {
                    mCurrentlyPlayingJSON.put("vote", (likeDislikeStateEnum == likeDislikeState.LIKED) ? "5" : "1");

                    // If the Mp3PlayerFragment showing the current item is open, relaunch now playing to refresh it
                    if (MainMenu.getInstance().getCurrentFragment() != null) {
                        // The now-playing screen is relaunched only when the open fragment is an
                        // Mp3PlayerFragment showing the same id, so the vote it shows is
                        // refreshed.
                        if (MainMenu.getInstance().getCurrentFragment().getClass().equals(Mp3PlayerFragment.class)) {
                            Mp3PlayerFragment mp3Fragment = ((Mp3PlayerFragment)MainMenu.getInstance().getCurrentFragment());
                            if (mp3Fragment.getMp3Data().optString("id").equalsIgnoreCase(mCurrentlyPlayingJSON.optString("id"))) {
                                if (RJApplication.getRJActivity() != null) {
                                    RJApplication.getRJActivity().launchNowPlaying();
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public int getCurrentPlaybackDuration() {
        // Both getters return milliseconds cast to int, or 0 when no player exists.
        return (mCurrentlyPlayingMediaPlayer != null) ? (int)mCurrentlyPlayingMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPlayTime() {
        return (mCurrentlyPlayingMediaPlayer != null) ? (int)mCurrentlyPlayingMediaPlayer.getCurrentPosition() : 0;
    }

    public String getCurrentlyPlayingPhotoUrl() {
        return mCurrentlyPlayingPhotoUrl;
    }

    public String getCurrentlyPlayingArtist() {
        return mCurrentlyPlayingArtist;
    }

    public String getCurrentlyPlayingSong() {
        return mCurrentlyPlayingSong;
    }

    /**
     * Releases any existing player and builds a new one with a single audio renderer, then
     * prepares and starts the source. It also records the URL, parses playlist metadata for
     * non-radio types, tells the listener playback started, bumps the play counter and restarts
     * the progress timer. A failure while building the source is only logged; the newly created
     * player stays assigned.
     */
    private void playItemAtUrl(String url) {
        if (mCurrentlyPlayingMediaPlayer != null) {
            // Clean up any previous data or streams first
            mCurrentlyPlayingMediaPlayer.stop();
            mCurrentlyPlayingMediaPlayer.release();
            mCurrentlyPlayingMediaPlayer = null;
        }

        // Create and initialize default implementations of the components
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        // Only an audio renderer is passed to the player, so the selector has only audio tracks to
        // choose from.
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        audioRenderer = new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT);

        mCurrentlyPlayingMediaPlayer = ExoPlayerFactory.newInstance(
                new Renderer[]{audioRenderer}, trackSelector);

        try {
            // Use a custom user agent for the stream requests
            String userAgent = getUserAgent();

            com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                    this, userAgent, bandwidthMeter);
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource mAudioSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);

            mCurrentlyPlayingMediaPlayer.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only the end of an item is handled. With repeat on, seeking to 0 replays the
                    // same item because playWhenReady stays true; otherwise seekToNext advances,
                    // which does nothing when there is no playlist.
                    if (playbackState == ExoPlayer.STATE_ENDED) {
                        if (mRepeat) {
                            mCurrentlyPlayingMediaPlayer.seekTo(0);
                        } else {
                            seekToNext();
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }
            });

            mCurrentlyPlayingMediaPlayer.prepare(mAudioSource);

            mCurrentlyPlayingMediaPlayer.setPlayWhenReady(true);

            mCurrentPlaybackUrl = url;

            // Relies on mCurrentlyPlayingIndex already pointing at the item being started, as
            // queueItemsAndStartPlayback, seekToNext and seekToPrev set it before calling this
            // method.
            if (mCurrentPlaybackType != PLAYBACK_TYPE_RADIO && mPlaylistData != null) {
                parseNowPlayingItem(mPlaylistData.optJSONObject(mCurrentlyPlayingIndex));
            }

            // onPlaybackStarted fires only on a change from not playing to playing, so moving
            // between tracks during playback does not repeat it. mIsPlaying is still set below
            // when no listener exists.
            if (mUserPlayerServiceListener != null && !mIsPlaying) {
                mIsPlaying = true;
                mUserPlayerServiceListener.onPlaybackStarted();
            }

            mIsPlaying = true;

            // Incremented once for every item started here, including each radio start and each
            // track change.
            MainMenu.getInstance().IncrementPlayerPlayCounter();

            setPlayerProgressTimer(true);
        } catch (Exception e) {
            Log.e(TAG, "Error setting data for MediaPlayer - " + Log.getStackTraceString(e));
        }
    }

    /**
     * Builds "Sample Radio/<versionName> (<device>; Android <release>)", adding the manufacturer
     * only when the model does not already start with it. With manufacturer "Acme", model "X1"
     * becomes "Acme X1", and model "Acme X1" is kept as it is. The return in finally gives null if
     * anything throws.
     */
    private String getUserAgent() {
        String userAgent = null;

        try {
            String appName = "Sample Radio";
            String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String deviceManufacturer = android.os.Build.MANUFACTURER;
            String deviceModel = android.os.Build.MODEL;
            String deviceOSversion = android.os.Build.VERSION.RELEASE;

            if (deviceModel.startsWith(deviceManufacturer)) {
                deviceModel = android.os.Build.MODEL;
            } else {
                deviceModel = deviceManufacturer + " " + deviceModel;
            }
            userAgent = appName + "/" + appVersion + " (" + deviceModel + "; Android " + deviceOSversion + ")";
        } catch (Exception e) {
            Log.e(TAG, "Error setting user agent for MediaPlayer - " + Log.getStackTraceString(e));
        } finally {
            return userAgent;
        }
    }

    /**
     * Any existing timer is cancelled first, so at most one runs. A started timer fires
     * immediately and then every 1000 ms on the Timer's own background thread, so onPlaybackSeek
     * is called off the main thread with the position and duration in milliseconds.
     */
    private void setPlayerProgressTimer(boolean start) {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }

        if (start) {
            mProgressTimer = new Timer();
            mProgressSeconds = 0;
            mProgressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mCurrentlyPlayingMediaPlayer != null && mCurrentlyPlayingMediaPlayer.getPlayWhenReady()) {
                            if (mUserPlayerServiceListener != null) {
                                mUserPlayerServiceListener.onPlaybackSeek((int)mCurrentlyPlayingMediaPlayer.getCurrentPosition(), (int)mCurrentlyPlayingMediaPlayer.getDuration());
                            }
                        }

                        mProgressSeconds += 1;
                    }
                    catch (Exception e) {
                        Log.w(TAG, "Error in player progress timer", e);
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Reuses an existing timer if there is one and adds another task to it; the timer and all its
     * tasks are cancelled only in stopPlayback.
     */
    private void startRadioPlayingPoll() {
        if (mRadioPollTimer == null) {
            mRadioPollTimer = new Timer();
        }

        mRadioPollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchRadioNowPlaying();
            }
        }, 0, 20000);
    }

    /**
     * Uses the first element of the response. An empty array or a non-object element throws and
     * clears the stored details, as a failure does, without notifying the listener; because the
     * stored values are then empty, the next successful parse differs and triggers a callback.
     */
    private void fetchRadioNowPlaying() {
        NetworkClient.fetchRadioNowPlayingItems(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                try {
                    // Get the first item in the response to display
                    JSONObject nowPlayingData = data.getJSONObject(0);

                    parseNowPlayingItem(nowPlayingData);
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing radio JSON - " + Log.getStackTraceString(e));
                    mCurrentlyPlayingPhotoUrl = "";
                    mCurrentlyPlayingArtist = "";
                    mCurrentlyPlayingSong = "";
                }
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error getting now playing - " + Log.getStackTraceString(throwable));
                mCurrentlyPlayingPhotoUrl = "";
                mCurrentlyPlayingArtist = "";
                mCurrentlyPlayingSong = "";
            }
        });
    }

    /**
     * The listener is called only when photo, artist or song differ from the stored values, while
     * the notification is sent on every call. For example, a radio poll that returns the same song
     * every 20 seconds re-sends the notification each time but calls the listener once.
     */
    private void parseNowPlayingItem(JSONObject nowPlayingData) {
        String photoUrl = nowPlayingData.optString("photo", "");
        String artist = nowPlayingData.optString("artist", "");
        String song = nowPlayingData.optString("song", "");
        // Podcasts show their title in the artist slot and their short date in the song slot.
        if (mCurrentPlaybackType == PLAYBACK_TYPE_PODCAST) {
            artist = nowPlayingData.optString("title", "");
            song = nowPlayingData.optString("short_date", "");
        }

        if (!photoUrl.equals(mCurrentlyPlayingPhotoUrl) || !artist.equals(mCurrentlyPlayingArtist)
                || !song.equals(mCurrentlyPlayingSong))
        {
            // Store the new values
            mCurrentlyPlayingPhotoUrl = photoUrl;
            mCurrentlyPlayingArtist = artist;
            mCurrentlyPlayingSong = song;
            // Set the currently playing JSON
            mCurrentlyPlayingJSON = nowPlayingData;

            if (mUserPlayerServiceListener != null) {
                // The connectivity check and the offline photo lookup run only when a listener is
                // set.
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();

                // When offline, use the locally stored photo if there is one
                if (!isConnected) {
                    // The file is looked up in the app's external Downloads folder as type-id.jpg;
                    // with type "mp3" and id "42" it is ".../mp3-42.jpg". When found, the stored
                    // photo becomes a file URI, so the next comparison with the same network photo
                    // value counts as a change.
                    File localPhoto = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/"
                            + nowPlayingData.optString("type") + "-" + nowPlayingData.optString("id") + ".jpg");

                    if (localPhoto.exists() && localPhoto.isFile()) {
                        mCurrentlyPlayingPhotoUrl = localPhoto.toURI().toString();
                    }
                }

                mUserPlayerServiceListener.onPlaybackInfoChanged(mCurrentlyPlayingPhotoUrl, mCurrentlyPlayingArtist, mCurrentlyPlayingSong);
            }
        }

        /**
         * Send a notification for the Playback in the system drawer
         */
        RJNotificationManager.getInstance().sendNotification();
    }
}
