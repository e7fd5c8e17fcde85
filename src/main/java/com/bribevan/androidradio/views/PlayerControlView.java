/*
 * A player control strip that inflates the player layout, binds play/pause, skip, seek and volume
 * controls to the activity returned by RJApplication.getRJActivity(), and mirrors that activity's
 * player state. setData records the URL, swapping in a synced local file path when one exists,
 * along with the queue, playback type and start index, then attaches listeners and may start
 * playback. updateUI is the one place that sets the icon and what is visible. It shows live
 * controls only when this view's URL matches the activity's current playback URL, and in that case
 * it registers this view as the player listener. Player callbacks then refresh the UI or the
 * times, and onPlaybackInfoChanged replaces the top fragment when the activity moves on to a
 * different item.
 */
package com.bribevan.androidradio.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJActivity;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.fragments.Mp3PlayerFragment;
import com.bribevan.androidradio.fragments.PodcastPlayerFragment;
import com.bribevan.androidradio.services.PlayerListener;
import com.bribevan.androidradio.services.PlayerService;
import com.bribevan.androidradio.services.VolumeListener;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerControlView extends ControlView implements PlayerListener, VolumeListener {

    /**
     * Tag for the Log.e call in setData when the sync lookup throws.
     */
    private static final String TAG = "PlayerContolView";

    private ImageButton mPlayPauseBtn;
    private ImageButton mFFBtn, mRewBtn;
    /**
     * True while the play icon is showing. Only updateUI sets it, and togglePlayPause reads it to
     * choose between starting or resuming and pausing or stopping.
     */
    private boolean mPlayBtnShown = true;
    /**
     * The URL this view stands for, possibly replaced by a synced local file path in setData. It
     * is compared with the activity's current URL and with the radio URL.
     */
    private String mPlaybackUrl = "";
    /**
     * The URL passed to setData, before any synced local file takes over.
     */
    private String mGivenPlaybackUrl = "";
    private TextView mEllapsedTimeTextView, mRemainingTimeTextView;
    private View mTrackbarContainer;
    private SeekBar mTrackSeekBar, mVolumeSeekBar;
    /**
     * Queue passed to queuePlaylistPlayback. While it is null, pressing play on a non-radio URL
     * that is not already paused does nothing.
     */
    private JSONArray mQueueData;
    /**
     * Type and start index stay at their defaults until setData runs, and only togglePlayPause
     * forwards them.
     */
    private int mStartingIndex = 0, mPlaybackType = -1;
    /**
     * setData is the only reader, so playSelf must be called before setData to have any effect.
     */
    private boolean autoPlayOnSetData;

    public PlayerControlView(Context context) {
        super(context);
        initView();
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all three constructors. The layout is inflated with this view as root and
     * attached, so every findViewById below resolves within it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.player_layout, this, true);

        mEllapsedTimeTextView = (TextView) findViewById(R.id.ellapsed_time_text_view);
        mRemainingTimeTextView = (TextView) findViewById(R.id.remaining_time_text_view);
        mTrackbarContainer = findViewById(R.id.track_bar_container);
        mTrackSeekBar = (SeekBar) findViewById(R.id.track_seek_bar);
        mRewBtn = (ImageButton) findViewById(R.id.rwd_player_btn);
        mPlayPauseBtn = (ImageButton) findViewById(R.id.play_pause_player_btn);
        mFFBtn = (ImageButton) findViewById(R.id.ff_player_btn);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);

        // Volume-key events are registered through a static setter on RJActivity at construction,
        // before any setData call.
        RJActivity.setVolumeListener(this);

        // Sets the initial icon and visibility from whatever the activity is playing when the view
        // is built.
        updateUI();
    }

    public void playSelf(boolean playSelf) {
        autoPlayOnSetData = playSelf;
    }

    /**
     * Must run before the controls do anything: it is the only place that sets their click and
     * seek listeners.
     */
    public void setData(String playbackUrl, JSONArray queueData, int playbackType, int startingIndex) {

        // Returning here leaves every listener unset. Without the check, the volume-bar lines
        // below would call methods on a null or destroyed activity.
        if (RJApplication.getRJActivity() == null || RJApplication.getRJActivity().isActivityDestroyed())
            return;

        // Both fields start as the given URL. Only mPlaybackUrl is overridden when a synced item
        // has a non-empty file path, so mGivenPlaybackUrl keeps the remote link for the exact
        // match in onPlaybackInfoChanged.
        mPlaybackUrl = playbackUrl;
        mGivenPlaybackUrl = playbackUrl;

        // A failed lookup is only logged, and playback then uses the given URL unchanged.
        try {
            SyncDataSource.SyncedItems sItem = SyncDataSource.getInstance(getContext()).getSyncItemByPlaybackUrl(playbackUrl);
            if (sItem != null && (sItem.getFilePath() != null && !sItem.getFilePath().equals("")))
                mPlaybackUrl = sItem.getFilePath();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        mQueueData = queueData;
        mStartingIndex = startingIndex;
        mPlaybackType = playbackType;

        mPlayPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        // The condition reduces to "not the current item, or not playing". If the same item is
        // already playing, nothing happens. If it is the same item but paused, the toggle resumes
        // it. If it is a different item, the toggle queues it. togglePlayPause calls updateUI
        // first, so mPlayBtnShown is fresh.
        if (autoPlayOnSetData) {
            if (!isThisTheCurrentSongThatsPlaying() ||
                    (isThisTheCurrentSongThatsPlaying() && !RJApplication.getRJActivity().isPlayerPlaying()))
                togglePlayPause();
        }
        // Only drags by the user seek the player. The setProgress calls from onPlaybackSeek arrive
        // with fromUser false, so they do not send a seek back to the player.
        mTrackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (RJApplication.getRJActivity() != null) {
                        if (RJApplication.getRJActivity().canPlayerSeek())
                            RJApplication.getRJActivity().seekPlayerToTime(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The bar's range and position come from the activity's audio output levels, so progress
        // maps one to one onto an output level.
        mVolumeSeekBar.setMax(RJApplication.getRJActivity().getCurrentAudioOutputMaxLevel());
        mVolumeSeekBar.setProgress(RJApplication.getRJActivity().getCurrentAudioOutputLevel());

        mRewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RJApplication.getRJActivity() != null)
                    RJApplication.getRJActivity().seekPlayerToPrev();
            }
        });

        mFFBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RJApplication.getRJActivity() != null)
                    RJApplication.getRJActivity().seekPlayerToNext();
            }
        });

        // Only user drags are forwarded. The steps applied by onVolumeUp and onVolumeDown use
        // setProgress, come in with fromUser false, and so only move the bar.
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (RJApplication.getRJActivity() != null)
                        RJApplication.getRJActivity().setCurrentAudioOutputLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Re-evaluates visibility now that mPlaybackUrl may have become a local path.
        updateUI();
    }

    /**
     * The URL comparison is delegated to DataUtils. The caller must make sure the activity is
     * non-null.
     */
    private boolean isThisTheCurrentSongThatsPlaying() {
        return DataUtils.isThisTheSameSongURL(RJApplication.getRJActivity().getCurrentPlaybackUrl(), mPlaybackUrl);
    }

    /**
     * updateUI runs first so mPlayBtnShown reflects the live player. When play is showing: resume
     * if this paused item is current, queue the radio if the URL is the radio URL, or otherwise
     * queue the playlist. When pause is showing: stop the radio, or pause other playback if the
     * player allows it.
     */
    private void togglePlayPause() {
        updateUI();
        if (RJApplication.getRJActivity() != null) {
            if (mPlayBtnShown) {
                if (isThisTheCurrentSongThatsPlaying() && RJApplication.getRJActivity().isPlayerPaused()) {
                    RJApplication.getRJActivity().resumePlayer();
                } else if (mPlaybackUrl.equals(PlayerService.getRadioURL(getContext()))) {
                    // The listener is set before queueing so that start callbacks reach this view
                    // and not a previous one.
                    RJApplication.getRJActivity().setPlayerListener(this);
                    RJApplication.getRJActivity().queueRadioPlayback();
                } else {
                    if (mQueueData != null) {
                        RJApplication.getRJActivity().setPlayerListener(this);
                        RJApplication.getRJActivity().queuePlaylistPlayback(mQueueData, mPlaybackType, mStartingIndex);
                    }
                }
            } else {
                // Radio playback is stopped instead of paused. Any other playback is paused only
                // when canPlayerPause allows it, and otherwise nothing happens.
                if (RJApplication.getRJActivity().isPlayerPlaying()
                        && mPlaybackUrl.equals(PlayerService.getRadioURL(getContext()))) {
                    RJApplication.getRJActivity().stopCurrentPlayback();
                } else if (RJApplication.getRJActivity().isPlayerPlaying()) {
                    if (RJApplication.getRJActivity().canPlayerPause())
                        RJApplication.getRJActivity().pausePlayer();
                }
            }
            // A second refresh picks up any state the activity changed synchronously during the
            // calls above.
            updateUI();
        }
    }

    /**
     * The matching branch sets the icon by isPlayerPlaying, the skip buttons by canPlayerSkip and
     * the track bar by canPlayerSeek. The seek bar and times are filled here only when paused,
     * while playing they come from onPlaybackSeek. For example, duration 185000 and position 65000
     * show 65 seconds elapsed and "-" followed by 120 seconds.
     */
    private void updateUI() {
        if (mPlaybackUrl != null && RJApplication.getRJActivity() != null && RJApplication.getRJActivity().getCurrentPlaybackUrl() != null
                && isThisTheCurrentSongThatsPlaying()) {
            RJApplication.getRJActivity().setPlayerListener(this);
            if (RJApplication.getRJActivity() != null && RJApplication.getRJActivity().isPlayerPlaying()) {
                if (mPlayPauseBtn != null) {
                    mPlayPauseBtn.setImageResource(R.drawable.icon_paused_trans);
                }
                mPlayBtnShown = false;
            } else {
                if (mPlayPauseBtn != null) {
                    mPlayPauseBtn.setImageResource(R.drawable.icon_play_trans);
                }
                mPlayBtnShown = true;
            }
            if (RJApplication.getRJActivity().canPlayerSkip()) {
                if (mFFBtn != null)
                    mFFBtn.setVisibility(View.VISIBLE);
                if (mRewBtn != null)
                    mRewBtn.setVisibility(View.VISIBLE);
            } else {
                if (mFFBtn != null)
                    mFFBtn.setVisibility(View.GONE);
                if (mRewBtn != null)
                    mRewBtn.setVisibility(View.GONE);
            }
            if (RJApplication.getRJActivity().canPlayerSeek()) {
                if (mTrackbarContainer != null)
                    mTrackbarContainer.setVisibility(View.VISIBLE);
                if (RJApplication.getRJActivity().isPlayerPaused()) {
                    if (mTrackSeekBar != null) {
                        mTrackSeekBar.setMax(RJApplication.getRJActivity().getCurrentPlaybackDuration());
                        mTrackSeekBar.setProgress(RJApplication.getRJActivity().getCurrentPlaybackPosition());
                    }
                    if (mEllapsedTimeTextView != null)
                        mEllapsedTimeTextView.setText(DataUtils.convertSecondsToFormattedString(RJApplication.getRJActivity().getCurrentPlaybackPosition() / 1000));
                    if (mRemainingTimeTextView != null)
                        mRemainingTimeTextView.setText("-" + DataUtils.convertSecondsToFormattedString((RJApplication.getRJActivity().getCurrentPlaybackDuration()
                                - RJApplication.getRJActivity().getCurrentPlaybackPosition()) / 1000));
                }
            } else {
                if (mTrackbarContainer != null)
                    mTrackbarContainer.setVisibility(View.GONE);
            }
            // The volume bar is shown only for playing, non-seekable playback. In every other
            // matching state it is hidden.
            if (RJApplication.getRJActivity().isPlayerPlaying() && !RJApplication.getRJActivity().canPlayerSeek()) {
                if (mVolumeSeekBar != null) {
                    mVolumeSeekBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (mVolumeSeekBar != null) {
                    mVolumeSeekBar.setVisibility(View.GONE);
                }
            }
        } else {
            // The non-matching branch resets to play, hides the skip buttons and the track bar,
            // and leaves the volume bar's visibility as it was. It relies on initView having found
            // these views.
            mPlayPauseBtn.setImageResource(R.drawable.icon_play_trans);
            mPlayBtnShown = true;

            mFFBtn.setVisibility(View.GONE);
            mRewBtn.setVisibility(View.GONE);

            mTrackbarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both arguments are in milliseconds and are cut down to whole seconds by integer division.
     * For example, current 61999 and total 125000 give 61 elapsed and 63 remaining.
     */
    private void updateTimes(int currentTime, int totalTime) {
        mEllapsedTimeTextView.setText(DataUtils.convertSecondsToFormattedString(currentTime / 1000));
        mRemainingTimeTextView.setText("-" + DataUtils.convertSecondsToFormattedString((totalTime - currentTime) / 1000));
    }

    @Override
    public void onPlaybackStarted() {
        updateUI();
    }

    @Override
    public void onPlaybackPaused() {
        updateUI();
    }

    @Override
    public void onPlaybackResumed() {
        updateUI();
    }

    @Override
    public void onPlaybackSeek(int currentTime, int totalTime) {
        // setMax is called only when the duration changes. The progress and time labels are
        // updated on every callback.
        if (mTrackSeekBar.getMax() != totalTime)
            mTrackSeekBar.setMax(totalTime);
        mTrackSeekBar.setProgress(currentTime);
        mTrackSeekBar.setClickable(true);
        updateTimes(currentTime, totalTime);
    }

    @Override
    public void onPlaybackFinished() {
        updateUI();
    }

    /**
     * For each current playback type, if the activity's current item no longer matches this view,
     * the top fragment is popped and a player fragment for the new item is pushed. Types 3 and 4
     * push under a tag so that a later call can find the outgoing fragment again.
     */
    @Override
    public void onPlaybackInfoChanged(String photoUrl, String artist, String song) {
        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
            if (RJApplication.getRJActivity().getCurrentPlaybackType() == 1) {
                JSONObject mp3Item = RJApplication.getRJActivity().getCurrentlyPlayingJSON();
                // For this type the link must equal the URL given to setData exactly. The other
                // types compare with isThisTheSameSongURL.
                if (mp3Item != null && !mp3Item.optString("link", "").equals(mGivenPlaybackUrl)) {
                    Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                    mdf.setMp3Data(mp3Item);
                    RJApplication.getRJActivity().getFragmentManager()
                            .popBackStack();
                    RJApplication.getRJActivity().pushFragOnStack(mdf);
                }
            } else if (RJApplication.getRJActivity().getCurrentPlaybackType() == 3) {
                JSONObject mp3Item = RJApplication.getRJActivity().getCurrentlyPlayingJSON();
                if (mp3Item != null && !DataUtils.isThisTheSameSongURL(mp3Item.optString("link", ""), mPlaybackUrl)
                        && RJApplication.getRJActivity().getCurrentlyPlayingPlaylist() != null) {
                    Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                    mdf.setPlaylistData(RJApplication.getRJActivity().getCurrentlyPlayingPlaylist(),
                            RJApplication.getRJActivity().getCurrentPlaybackIndex());
                    // The outgoing fragment is looked up by tag before popBackStack is called, so
                    // its offline flag and playlist are read from the fragment still showing.
                    Mp3PlayerFragment myFragment = (Mp3PlayerFragment) RJApplication.getRJActivity().getFragmentManager().findFragmentByTag("MP3_FRAGMENT");
                    if (myFragment != null && myFragment.isVisible() && myFragment.getArguments() != null) {
                        boolean offline = myFragment.getArguments().getBoolean("offline", false);
                        if (offline) {
                            JSONArray playlistData = myFragment.getPlaylistData();
                            // An offline playlist advances from the outgoing fragment's start
                            // index and wraps around. For example, index 4 in a 5-item playlist
                            // gives (4 + 1) % 5 = 0. This overrides the playlist data set just
                            // above.
                            mdf.setPlaylistData(playlistData, (myFragment.getPlaylistStartingIndex() + 1) % playlistData.length());
                            Bundle args = new Bundle();
                            args.putBoolean("offline", true);
                            mdf.setArguments(args);
                        }
                    }
                    RJApplication.getRJActivity().getFragmentManager()
                            .popBackStack();
                    RJApplication.getRJActivity().pushFragOnStack(mdf, "MP3_FRAGMENT");
                }
            } else if (RJApplication.getRJActivity().getCurrentPlaybackType() == 2) {
                JSONObject podcastItem = RJApplication.getRJActivity().getCurrentlyPlayingJSON();
                if (podcastItem != null && !DataUtils.isThisTheSameSongURL(podcastItem.optString("link", ""), mPlaybackUrl)) {
                    PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                    ppf.setPodcastData(podcastItem);
                    RJApplication.getRJActivity().getFragmentManager().popBackStack();
                    RJApplication.getRJActivity().pushFragOnStack(ppf);
                }
            } else if (RJApplication.getRJActivity().getCurrentPlaybackType() == 4) {
                JSONObject podcastItem = RJApplication.getRJActivity().getCurrentlyPlayingJSON();
                if (podcastItem != null && !DataUtils.isThisTheSameSongURL(podcastItem.optString("link", ""), mPlaybackUrl)) {
                    PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                    ppf.setPodcastData(podcastItem);
                    // This mirrors the type 3 branch, but for podcast fragments under the
                    // PODCAST_FRAGMENT tag.
                    PodcastPlayerFragment myFragment = (PodcastPlayerFragment) RJApplication.getRJActivity().getFragmentManager().findFragmentByTag("PODCAST_FRAGMENT");
                    if (myFragment != null && myFragment.isVisible() && myFragment.getArguments() != null) {
                        boolean offline = myFragment.getArguments().getBoolean("offline", false);
                        if (offline) {
                            JSONArray playlistData = myFragment.getPlaylistData();
                            ppf.setPlaylistData(playlistData, (myFragment.getPlaylistStartingIndex() + 1) % playlistData.length());
                            Bundle args = new Bundle();
                            args.putBoolean("offline", true);
                            ppf.setArguments(args);
                        }
                    }
                    RJApplication.getRJActivity().getFragmentManager()
                            .popBackStack();
                    RJApplication.getRJActivity().pushFragOnStack(ppf, "PODCAST_FRAGMENT");
                }
            }
        }
    }

    /**
     * Steps the bar by one level. SeekBar clamps the progress to the range 0 to max, so pressing
     * at either end has no effect.
     */
    @Override
    public void onVolumeUp() {
        mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() + 1);
    }

    @Override
    public void onVolumeDown() {
        mVolumeSeekBar.setProgress(mVolumeSeekBar.getProgress() - 1);
    }
}
