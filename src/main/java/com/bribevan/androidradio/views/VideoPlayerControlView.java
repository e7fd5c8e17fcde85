/*
 * Drives an on-screen control overlay for a video player: the buttons and seek bar send commands
 * to a VideoPlayerActivity, and that activity's callbacks keep the overlay in step with playback.
 * initView inflates the layout and attaches every handler; setVideoPlayerActivity registers this
 * view as the activity's listener, after which onTrackProgressUpdate, onPlay, onPause and onResume
 * update the seek bar, time labels and play/pause icon. The mPlayBtnShown flag, written only by
 * those callbacks, decides whether a tap on play/pause resumes or pauses. The add button fetches
 * the user's playlists over the network, shows a sorted picker led by a new-playlist entry, and
 * sends the choice through addVideoToPlaylist, which reports the outcome in a toast.
 */
package com.bribevan.androidradio.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.DataUtils;
import com.bribevan.androidradio.utils.Log;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both the activity's playback listener and its own seek bar's change listener, so
 * playback events and user seeks both arrive here.
 */
public class VideoPlayerControlView extends ControlView implements VideoPlayerActivity.VideoPlayerListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "VideoPlayerControlView";

    private RelativeLayout mTrackBarContainer;
    private TextView mEllapsedTimeTextView;
    private TextView mRemainingTimeTextView;
    private SeekBar mTrackSeekBar;
    private ImageButton mSkipBackBtn;
    private ImageButton mPlayPauseBtn;
    private ImageButton mSkipForwardBtn;
    private ImageButton mDoneBtn;
    private ImageButton mShareBtn;
    private ImageButton mAddBtn;
    /**
     * Stays null until setVideoPlayerActivity is called; the skip, done, add and share handlers
     * check it for null before use.
     */
    private VideoPlayerActivity mVideoPlayerActivity;

    /**
     * Mirrors the visibility of the two skip buttons as set through setSeekNavEnabled.
     */
    private boolean mSeekNavEnabled = true;

    /**
     * True while the play icon is showing, meaning playback is paused or has not started; it
     * starts true and is flipped only by onPlay, onPause and onResume.
     */
    private boolean mPlayBtnShown = true;

    /**
     * Each constructor calls initView after super, so the child views exist before any setter such
     * as setSeekNavEnabled touches them.
     */
    public VideoPlayerControlView(Context context) {
        super(context);
        initView();
    }

    public VideoPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoPlayerControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Passing null only clears the reference here; no call is made on the previously set activity.
     */
    public void setVideoPlayerActivity(VideoPlayerActivity vpActivity) {
        if (vpActivity != null) {
            mVideoPlayerActivity = vpActivity;
            mVideoPlayerActivity.setVideoPlayerListener(this);
        }
        else {
            mVideoPlayerActivity = null;
        }
    }

    /**
     * Needs initView to have run, since it dereferences the skip buttons; GONE also removes them
     * from layout, so neighbouring controls close the gap.
     */
    public void setSeekNavEnabled(boolean seekNavEnabled) {
        mSeekNavEnabled = seekNavEnabled;

        if (!mSeekNavEnabled) {
            mSkipBackBtn.setVisibility(GONE);
            mSkipForwardBtn.setVisibility(GONE);
        }
        else {
            mSkipBackBtn.setVisibility(VISIBLE);
            mSkipForwardBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Of the buttons this class looks up, only play/pause and done stay visible after this, and
     * the track bar with its times is hidden too.
     */
    public void configureForLiveTv() {
        mTrackBarContainer.setVisibility(GONE);
        mAddBtn.setVisibility(GONE);
        mShareBtn.setVisibility(GONE);
        setSeekNavEnabled(false);
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this view, which is why
     * findViewById on this view can find each control.
     */
    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //add video controls view to view hierarchy
        inflater.inflate(R.layout.video_controls, this, true);

        //lookup all our ui components so we can modify them
        mTrackBarContainer = (RelativeLayout) findViewById(R.id.track_bar_container);
        mEllapsedTimeTextView = (TextView) findViewById(R.id.ellapsed_time_text_view);
        mRemainingTimeTextView = (TextView) findViewById(R.id.remaining_time_text_view);
        mTrackSeekBar = (SeekBar) findViewById(R.id.track_seek_bar);

        mSkipBackBtn = (ImageButton) findViewById(R.id.rwd_player_btn);
        mDoneBtn = (ImageButton) findViewById(R.id.done_button);
        mPlayPauseBtn = (ImageButton) findViewById(R.id.play_pause_player_btn);
        mShareBtn = (ImageButton) findViewById(R.id.share_player_btn);
        mAddBtn = (ImageButton) findViewById(R.id.add_player_btn);
        mSkipForwardBtn = (ImageButton) findViewById(R.id.ff_player_btn);

        // The seek bar stays disabled until the first progress update enables it, so the user
        // cannot drag it before the duration is known.
        mTrackSeekBar.setEnabled(false);
        mTrackSeekBar.setOnSeekBarChangeListener(this);
        mPlayPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        mSkipBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayerActivity != null) {
                    mVideoPlayerActivity.skipBackwards();
                }
            }
        });

        mSkipForwardBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayerActivity != null) {
                    mVideoPlayerActivity.skipForward();
                }
            }
        });

        mDoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlayerActivity != null) {
                    mVideoPlayerActivity.finish();
                }
            }
        });

        mAddBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to a playlist is offered only once the activity reports a video id.
                if ((mVideoPlayerActivity != null) && (mVideoPlayerActivity.getVideoId() != null)) {
                    showVideoAddToPlaylistDialog(getContext(), mVideoPlayerActivity.getVideoId());
                }
            }
        });

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the shared text as "artist - song", a blank line, then a link ending in
                // the permlink; for artist "A" and song "B" it begins "A - B", and missing keys
                // become empty strings. The video is paused before the chooser opens.
                JSONObject currentItem = (mVideoPlayerActivity != null) ? mVideoPlayerActivity.getVideoInfo() : null;
                if (currentItem != null) {
                    mVideoPlayerActivity.pauseVideo();

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentItem.optString("artist", "") + " - " + currentItem.optString("song", "") + "\n\nhttp://www.streamhall.example/videos/video/" + currentItem.optString("permlink"));
                    getContext().startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }
            }
        });
    }

    /**
     * A visible play icon means a tap should resume, otherwise pause; the icon and flag change
     * only when the activity answers through onPlay, onResume or onPause.
     */
    private void togglePlayPause() {
        if (mPlayBtnShown) {
            mVideoPlayerActivity.resumeVideo();
        }
        else {
            mVideoPlayerActivity.pauseVideo();
        }
    }

    /**
     * Inputs are milliseconds and integer division drops the remainder: current 65500 and total
     * 180000 show 65 seconds elapsed and 114 seconds remaining, the latter prefixed with a minus
     * sign.
     */
    private void updateTimes(int current, int total) {
        mEllapsedTimeTextView.setText(DataUtils.convertSecondsToFormattedString(current / 1000));
        mRemainingTimeTextView.setText("-" + DataUtils.convertSecondsToFormattedString((total - current) / 1000));
    }

    @Override
    public void onTrackProgressUpdate(final int current, final int total) {
        // Views may only be touched on the main thread, so the update is posted to the main looper
        // rather than applied on the caller's thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mTrackSeekBar.setEnabled(true);

                // Max and progress use the same millisecond units as the callback, so a position
                // maps straight onto the bar; max is reset only when the duration changes.
                if (mTrackSeekBar.getMax() != total) {
                    mTrackSeekBar.setMax(total);
                }

                mTrackSeekBar.setProgress(current);

                updateTimes(current, total);
            }
        });
    }

    /**
     * Only user drags seek; without the fromUser check, setProgress in onTrackProgressUpdate would
     * feed each progress update back as a seek. The value is in the same millisecond units passed
     * to setMax.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mVideoPlayerActivity.seekVideo(progress);
        }
    }

    /**
     * Seeking already happens continuously in onProgressChanged, so touch start and stop need no
     * action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Besides swapping to the pause icon, starting playback turns on the auto-hide behaviour
     * inherited from ControlView; onResume swaps the icon but does not touch auto-hide.
     */
    @Override
    public void onPlay() {
        mPlayPauseBtn.setImageResource(R.drawable.icon_paused_trans);
        mPlayBtnShown = false;

        //we want our ui to auto hide now
        setAutoHide(true);
    }

    @Override
    public void onPause() {
        mPlayPauseBtn.setImageResource(R.drawable.icon_play_trans);
        mPlayBtnShown = true;
    }

    @Override
    public void onResume() {
        mPlayPauseBtn.setImageResource(R.drawable.icon_paused_trans);
        mPlayBtnShown = false;
    }

    @Override
    public void onStop() {

    }

    /**
     * Shows a Holo-themed dialog whose Settings button dismisses it and opens settings through the
     * application's current activity when one is set; Cancel has no listener, so it just closes
     * the dialog.
     */
    private void showLoginAlert(Context context) {
        final String title = "Login to Streamhall";
        String message = "You first need to login from Settings.";

        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(message);

        alertBuilder.setNegativeButton("Cancel", null);
        alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if (RJApplication.getRJActivity() != null) {
                    RJApplication.getRJActivity().showSettings();
                }
            }
        });

        alertBuilder.create().show();
    }

    /**
     * The playlist fetch is asynchronous, so the picker is built and shown inside the success
     * callback rather than here.
     */
    private void showVideoAddToPlaylistDialog(final Context context, final String videoId) {
        NetworkClient.fetchMyVideosPlayList(new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray playlists) {
                final HashMap<String, String> namesToIdsMap = new HashMap<String, String>();

                int i;
                for (i = 0; i < playlists.length(); i++) {
                    JSONObject current = playlists.optJSONObject(i);
                    // Entries that are not objects or lack an id or a title are skipped; two
                    // playlists with the same title collapse into one entry that maps to the id
                    // seen last.
                    if ((current != null) && (current.has("id")) && (current.has("title"))) {
                        namesToIdsMap.put(current.optString("title", ""), current.optString("id", ""));
                    }
                }

                String[] playlistNames;

                playlistNames = new String[namesToIdsMap.keySet().size()];
                playlistNames = namesToIdsMap.keySet().toArray(playlistNames);

                // Titles are sorted in natural String order, which is case-sensitive, so uppercase
                // titles sort before lowercase ones.
                Arrays.sort(playlistNames);

                // One extra slot holds the fixed "New Playlist" option at index 0, with titles
                // shifted up by one: titles "Rock" and "Jazz" give ["New Playlist", "Jazz",
                // "Rock"].
                String[] strings = new String[playlistNames.length + 1];

                strings[0] = "New Playlist";

                final String[] dialogOptions = strings;

                for (i = 1; i <= namesToIdsMap.keySet().size(); i++) {
                    dialogOptions[i] = playlistNames[i - 1];
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
                builder.setTitle("Select Playlist")
                        .setItems(dialogOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 opens the new-playlist dialog; any other index maps the
                                // displayed title back to its playlist id through the map.
                                switch (which) {
                                    case 0: {
                                        //new playlist
                                        showNewPlaylistDialog(context, videoId);
                                        break;
                                    }
                                    default: {
                                        String playlistId = namesToIdsMap.get(dialogOptions[which]);

                                        addVideoToPlaylist(context, videoId, playlistId, null);
                                        break;
                                    }
                                }
                            }
                        });

                builder.setNegativeButton("Cancel", null);

                // A failure while creating or showing the dialog is logged rather than thrown out
                // of the network callback.
                try {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                catch(Exception ex) {
                    Log.e(TAG, "Error showing playlist dialog - " + Log.getStackTraceString(ex));
                }
            }

            @Override
            public void failure(Throwable e) {
                Log.e(TAG, "Error loading playlists - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(context, "Error loading playlists.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }
    /**
     * A 10dp value converted to pixels is used as the margin on every side of the title field.
     */
    private void showNewPlaylistDialog(final Context context, final String id) {
        int padding = (int) DataUtils.convertDpToPixel(10, context);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        //gravity
        lp.gravity = Gravity.CENTER;

        //margins
        lp.setMargins(padding, padding, padding, padding);

        final EditText playlistInputEditText = new EditText(new android.support.v7.view.ContextThemeWrapper(context, android.R.style.Theme_Holo));
        playlistInputEditText.setGravity(Gravity.CENTER);
        playlistInputEditText.setLayoutParams(lp);
        playlistInputEditText.setTextColor(Color.WHITE);
        playlistInputEditText.setTextSize(14);
        playlistInputEditText.setSingleLine(true);
        playlistInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        playlistInputEditText.setHint("Playlist Title");

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
        builder.setTitle("Add New Playlist");
        builder.setView(playlistInputEditText);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String playlistName = playlistInputEditText.getText().toString();
                // An empty title is rejected with a toast; the text is not trimmed, so a title
                // made only of spaces is accepted.
                if ((playlistName != null) && (!playlistName.equals(""))) {
                    addVideoToPlaylist(context, id, null, playlistName);
                }
                else {
                    Toast errorToast = Toast.makeText(context, "You must enter a title for your new playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Callers pass either an existing playlist id with a null name, or a null id with a new
     * playlist name, and the network client receives both as given.
     */
    private void addVideoToPlaylist(Context context, final String videoId, final String playlistId, final String playlistName) {
        final Context dContext = context;

        NetworkClient.addVideoToPlaylist(videoId, playlistId, playlistName, new JsonResponseListener() {
            @Override
            public void success(JSONObject response) {
                // Success is reported only when the response holds "success" set to true; a
                // missing key or false value shows the error toast instead.
                if ((response.has("success")) && (response.optBoolean("success", false))) {
                    Toast successToast = Toast.makeText(dContext, "Success", Toast.LENGTH_LONG);
                    successToast.show();
                }
                else {
                    Toast errorToast = Toast.makeText(dContext, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                    errorToast.show();
                }
            }

            @Override
            public void failure(Throwable e) {
                // Logs the video id together with the stack trace, then shows the same error toast
                // used for an unsuccessful response.
                Log.e(TAG, "Error adding mp3 - " + videoId + " to playlist - " + Log.getStackTraceString(e));
                Toast errorToast = Toast.makeText(dContext, "Error adding Mp3 to playlist.", Toast.LENGTH_LONG);
                errorToast.show();
            }
        });
    }
}
