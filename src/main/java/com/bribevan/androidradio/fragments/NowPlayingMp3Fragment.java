/*
 * Shows the track that the media session in PlayerService is currently playing, with its artwork,
 * counts, vote state, a seek bar and transport buttons, plus a list of the whole session queue.
 * onStart connects a MediaBrowserCompat and onStop disconnects it. When the connection succeeds, a
 * MediaControllerCompat is built, the queue goes to the adapter, and the queue item whose media id
 * matches the session metadata becomes mQueueItem, which drives buildTransportControls and
 * updateNowPlaying. controllerCallback repeats that matching when the metadata or queue changes. A
 * Handler tick advances the seek bar once per second while playing, and the SyncManager status
 * decides which sync entry the overflow popup menu offers.
 */
package com.bribevan.androidradio.fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SquareImageView;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.adapters.NowPlayingMp3Adapter;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Implements PopupMenu.OnMenuItemClickListener so that showMenu can register the fragment itself
 * as the handler for the overflow menu.
 */
public class NowPlayingMp3Fragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private SquareImageView mImageView;
    private TextView mTextView1;
    private TextView mTextView2;
    private ImageButton mRepeatBtn;
    private ImageButton mPreviousBtn;
    private ImageButton mPlayBtn;
    private ImageButton mNextBtn;
    private ImageButton mLikeBtn;
    private TextView mLikeCountTextView;
    private ImageButton mLyricsBtn;
    private ImageButton mCommentsBtn;
    private ImageButton mDislikeBtn;
    private TextView mDislikeCountTextView;
    private ImageButton mMoreActionsBtn;
    private SeekBar mSeekBar;
    private TextView mElapsedTimeView;
    private TextView mDurationView;
    private RecyclerView mRecyclerView;
    private NowPlayingMp3Adapter mAdapter;
    /**
     * Assigned only in onConnected; onQueueChanged passes the new queue straight to the adapter
     * and leaves this field as it was.
     */
    private List<MediaSessionCompat.QueueItem> mQueueItems;
    private RelativeLayout mSeekBarSection;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Starts as the id from the fragment arguments. It is overwritten with the session metadata id
     * on connect and on each metadata or queue change, and it is the id used by play, like,
     * dislike, sync and playlist actions.
     */
    private String mMediaId;
    /**
     * In showMenu, 0 adds a Sync entry and 2 adds a Remove-from-sync entry; any other value adds
     * neither. It is set from the arguments, from the matched queue item's extras and from
     * SyncManager updates.
     */
    private int mSyncStatus;
    private String mAddressMediaId;
    /**
     * Playback state captured when a seek drag begins, so that releasing the bar resumes playback
     * only if it was playing before the drag.
     */
    private int mPlaybackState;
    /**
     * Stays null until onConnected runs, which is why onStop checks it before unregistering.
     */
    private MediaControllerCompat mediaController;
    /**
     * Queue item whose media id equals mMediaId. updateNowPlaying reads it, and so do the lyrics,
     * comments, share and go-to-artist actions.
     */
    private MediaSessionCompat.QueueItem mQueueItem;
    // Seek bar progress in seconds
    private int mProgressStatus = 0;
    /**
     * Shared by the duration and elapsed-time formatting. Each use clears it with setLength(0)
     * first, so text from one format never leaks into the next.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Runs the one-second progress tick. Its pending mProgressBarRunnable is removed in onStop and
     * at the start of updateTransportControls.
     */
    private Handler mHandler = new Handler();
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mMediaId stays null until the session metadata supplies an id in
        // onConnected.
        if (getArguments() != null) {
            mMediaId = getArguments().getString(
                    "com.bribevan.androidradio.ATTR_MEDIA_ID");
            // Status 0 makes the popup offer Sync until the queue item extras or a SyncManager
            // update give the real status.
            mSyncStatus = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.now_playing_mp3_fragment, container, false);
        // The toolbar becomes the activity's action bar with no title and an up arrow. The casts
        // require the host to be an AppCompatActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.mp3_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (SquareImageView) view.findViewById(R.id.collapsing_image);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mp3_related_recycler_view);
        // Nested scrolling is turned off so the queue list does not take part in nested scrolling
        // with the enclosing layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter starts empty and is filled with the session queue in onConnected and
        // onQueueChanged.
        mAdapter = new NowPlayingMp3Adapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mTextView1 = (TextView) view.findViewById(R.id.item_title_text_1);
        mTextView2 = (TextView) view.findViewById(R.id.item_title_text_2);

        mSeekBarSection = (RelativeLayout) view.findViewById(R.id.seek_bar_section);
        // The seek bar and time labels are found inside their section, so updateTransportControls
        // can show or hide all three with one visibility change.
        mSeekBar = (SeekBar) mSeekBarSection.findViewById(R.id.seek_bar);
        mElapsedTimeView = (TextView) mSeekBarSection.findViewById(R.id.elapsed_time_view);
        mDurationView = (TextView) mSeekBarSection.findViewById(R.id.duration_view);

        mRepeatBtn = (ImageButton) view.findViewById(R.id.btn_repeat);
        mPreviousBtn = (ImageButton) view.findViewById(R.id.btn_previous);
        mPlayBtn = (ImageButton) view.findViewById(R.id.btn_play);
        mNextBtn = (ImageButton) view.findViewById(R.id.btn_next);

        mLikeBtn = (ImageButton) view.findViewById(R.id.btn_like);
        mLikeCountTextView = (TextView) view.findViewById(R.id.like_count_text_view);
        mLyricsBtn = (ImageButton) view.findViewById(R.id.btn_lyrics);
        mCommentsBtn = (ImageButton) view.findViewById(R.id.btn_comments);
        mDislikeBtn = (ImageButton) view.findViewById(R.id.btn_dislike);
        mDislikeCountTextView = (TextView) view.findViewById(R.id.dislike_count_text_view);
        mMoreActionsBtn = (ImageButton) view.findViewById(R.id.btn_more_actions);
        // Only constructed here; onStart connects it, and mConnectionCallback receives the result.
        mMediaBrowser = new MediaBrowserCompat(getActivity(), new ComponentName(getActivity(), PlayerService.class), mConnectionCallback, null);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connecting is asynchronous; all controller setup happens later in
        // mConnectionCallback.onConnected.
        mMediaBrowser.connect();
        // Paired with unregisterCallback in onStop, so sync updates arrive only while the fragment
        // is started.
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The connection may not have completed before the fragment stops, in which case there is
        // no controller to unregister from.
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        // Stops the seek bar tick from rescheduling itself while the fragment is not visible.
        mHandler.removeCallbacks(mProgressBarRunnable);

        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }

    /**
     * Each sync status change refreshes the adapter's status list and rereads the status for the
     * current media id, so the next popup menu shows the right sync entry.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mAdapter.updateSyncStatusList();
            mSyncStatus = SyncManager.getInstance(getActivity()).getSyncStatus(mMediaId);
        }
    };

    /**
     * Receives the outcome of mMediaBrowser.connect(). Only a successful connection does any work.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Get a MediaController for the MediaSession.
                    try {
                        // The controller is built from the session token of the connected service.
                        // Its constructor can throw RemoteException, which is caught below.
                        mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());

                        // If the queue is null, the now-playing views and button listeners are not
                        // set up, but the transport controls are still updated below.
                        if (mediaController.getQueue() != null) {
                            mQueueItems = mediaController.getQueue();
                            mAdapter.setData(mQueueItems);
                            if (mediaController.getMetadata() != null) {
                                mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                                // Linear search for the first queue item whose media id equals the
                                // metadata id. If nothing matches, mQueueItem stays unset and no
                                // button listeners are attached.
                                for (MediaSessionCompat.QueueItem queueItem : mQueueItems) {
                                    if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                        mQueueItem = queueItem;
                                        // Bundle.getInt returns 0 when the key is absent, and 0
                                        // makes showMenu offer Sync.
                                        mSyncStatus = mQueueItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS");
                                        // Both calls read mQueueItem, so they must run after it is
                                        // assigned. Listeners are attached before the views are
                                        // filled.
                                        buildTransportControls();
                                        updateNowPlaying();
                                        break;
                                    }
                                }
                            }

                        }
                        // Sets the initial button and seek bar state from the current playback
                        // state. Registering afterwards means later changes arrive through
                        // controllerCallback.
                        updateTransportControls(mediaController.getPlaybackState());
                        mediaController.registerCallback(controllerCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                    // The Service has refused our connection
                }
            };

    /**
     * Keeps the screen in step with the session after the first connection: playback state,
     * current track, queue and repeat mode.
     */
    MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    updateTransportControls(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata != null) {
                        // The id is read from the controller's current metadata, not from the
                        // metadata parameter; the parameter is only checked for null.
                        mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        if (mediaController.getQueue() != null) {
                            // Repeats the queue match from onConnected. Unlike onConnected, it
                            // does not refresh mSyncStatus from the item's extras.
                            for (MediaSessionCompat.QueueItem queueItem : mediaController.getQueue()) {
                                if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                    mQueueItem = queueItem;
                                    buildTransportControls();
                                    updateNowPlaying();
                                    break;
                                }
                            }
                        }

                    }
                }

                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
                    if (queue != null) {
                        mAdapter.setData(queue);
                        if (mediaController.getMetadata() != null) {
                            mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                            for (MediaSessionCompat.QueueItem queueItem : mediaController.getQueue()) {
                                if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                    mQueueItem = queueItem;
                                    buildTransportControls();
                                    updateNowPlaying();
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(@PlaybackStateCompat.RepeatMode int repeatMode) {
                    // Only NONE and ONE change the icon; any other repeat mode leaves the current
                    // icon in place.
                    if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                        mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                    } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                        mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp_selected);
                    }
                }
            };

    /**
     * Fills the header from the extras of mQueueItem. Picasso loads the large photo into the image
     * view asynchronously. The first line reads as title and subtitle, for example "Song -
     * Artist", and the second as the play count followed by " Plays".
     */
    private void updateNowPlaying() {
        Picasso.get()
                .load(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI"))
                .into(mImageView);
        mTextView1.setText(mQueueItem.getDescription().getTitle() + " - " + mQueueItem.getDescription().getSubtitle());
        mTextView2.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") + " Plays");
        mLikeCountTextView.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
        mDislikeCountTextView.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));
        // The lyrics button appears only when the lyrics extra is present and non-empty; otherwise
        // it is removed from the layout with GONE.
        if (mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRICS") != null
                && !mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRICS").isEmpty()) {
            mLyricsBtn.setVisibility(View.VISIBLE);
        } else {
            mLyricsBtn.setVisibility(View.GONE);
        }
        // The vote extra is a string: "5" marks the like button as selected, "1" marks the dislike
        // button, and at most one of the two is selected.
        String vote = mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_VOTE");
        if ("5".equals(vote)) {
            mLikeBtn.setSelected(true);
            mDislikeBtn.setSelected(false);
        } else if ("1".equals(vote)) {
            mLikeBtn.setSelected(false);
            mDislikeBtn.setSelected(true);
        } else { // any other vote value, or vote is missing
            mLikeBtn.setSelected(false);
            mDislikeBtn.setSelected(false);
        }
    }

    /**
     * Clears any pending tick first, so at most one tick loop runs after each playback state
     * change. It reads mediaController, so it runs only after the controller exists.
     */
    private void updateTransportControls(PlaybackStateCompat playbackState) {
        mHandler.removeCallbacks(mProgressBarRunnable);
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            mPlayBtn.setImageResource(R.drawable.ic_pause_white_36dp);
            mPreviousBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);

            mSeekBarSection.setVisibility(View.VISIBLE);
            // Duration is converted from milliseconds to whole seconds. For 3,725,000 ms, duration
            // is 3725; 3725 / 3600 = 1 adds "1:", then (3725 % 3600) / 60 = 2 and 3725 % 60 = 5
            // give "1:02:05". For 245 s, only "04:05" is shown.
            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mSeekBar.setMax(duration);
            sb.setLength(0);
            if (duration / 3600 > 0) {
                sb.append(duration / 3600 + ":");
            }
            mDurationView.setText(sb.append(String.format(Locale.US, "%02d:%02d", (duration % 3600) / 60, (duration % 60))));
            // The position is converted from milliseconds to seconds and becomes the value the
            // first tick shows. Posting starts the tick at once.
            mProgressStatus = (int) (playbackState.getPosition() / 1000);
            mHandler.post(mProgressBarRunnable);
        } else if (playbackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            mPreviousBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);

            mSeekBarSection.setVisibility(View.VISIBLE);
            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mSeekBar.setMax(duration);
            sb.setLength(0);
            if (duration / 3600 > 0) {
                sb.append(duration / 3600 + ":");
            }
            mDurationView.setText(sb.append(String.format(Locale.US, "%02d:%02d", (duration % 3600) / 60, (duration % 60))));
            // When paused, the progress is set once and no tick is started, so the bar stays
            // still.
            mProgressStatus = (int) (playbackState.getPosition() / 1000);
            mSeekBar.setProgress(mProgressStatus);
        } else {
            // Any state other than playing or paused hides the seek section and the previous/next
            // buttons and shows the play icon.
            mSeekBarSection.setVisibility(View.GONE);
            mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            mPreviousBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time a new current item is matched. Each set...Listener call replaces the earlier
     * listener, so repeated calls do not stack handlers. It ends by setting the repeat icon from
     * the controller.
     */
    void buildTransportControls() {
        // Attach a listener to the seek bar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sb.setLength(0);
                if (progress / 3600 > 0) {
                    sb.append(progress / 3600 + ":");
                }
                mElapsedTimeView.setText(sb.append(String.format(Locale.US, "%02d:%02d", (progress % 3600) / 60, (progress % 60))));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The state is remembered before pausing, so onStopTrackingTouch can tell whether
                // playback should resume.
                mPlaybackState = mediaController.getPlaybackState().getState();
                if (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                    mediaController.getTransportControls().pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in seconds and seekTo takes milliseconds, so dropping the thumb at
                // 95 seeks to 95000.
                mediaController.getTransportControls().seekTo(seekBar.getProgress() * 1000);
                if (mPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                    mediaController.getTransportControls().play();
                }
            }
        });
        // Attach a listener to the repeat button
        mRepeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only between NONE and ONE, using the controller attached to the
                // activity. The icon itself changes later, in onRepeatModeChanged.
                final int repeatMode = MediaControllerCompat.getMediaController(getActivity()).getRepeatMode();
                if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
                }
            }
        });
        // Attach a listener to the previous button
        mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToPrevious();
            }
        });
        // Attach a listener to the play button
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If playing and the session's item is mMediaId, the button pauses. In every other
                // case, including paused, it calls playFromMediaId with mMediaId rather than
                // play().
                int pbState = mediaController.getPlaybackState().getState();
                MediaMetadataCompat metadata = mediaController.getMetadata();
                if (pbState == PlaybackStateCompat.STATE_PLAYING) {
                    String currentlyPlayingMediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    if (currentlyPlayingMediaId.equals(mMediaId)) {
                        mediaController.getTransportControls().pause();
                    } else {
                        mediaController.getTransportControls().playFromMediaId(mMediaId, null);
                    }
                } else {
                    mediaController.getTransportControls().playFromMediaId(mMediaId, null);
                }
            }
        });
        // Attach a listener to the next button
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToNext();
            }
        });
        // Attach a listener to the like button
        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being logged in is judged only by whether the login preference key exists. The
                // like is sent to the session as a custom action carrying the media id, and this
                // handler changes no view itself.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                    Bundle args = new Bundle();
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    mediaController.getTransportControls().sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_LIKE", args);
                } else {
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to like this song.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
            }
        });
        // Attach a listener to the lyrics button
        mLyricsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lyrics screen gets its toolbar title and lyrics text through arguments and
                // is pushed onto the back stack, which requires the host to be MainActivity.
                LyricsFragment lyricsFragment = new LyricsFragment();

                Bundle args = new Bundle();
                args.putString("toolbarTitle", mQueueItem.getDescription().getTitle() + " - " + mQueueItem.getDescription().getSubtitle());
                args.putString("lyrics", mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRICS"));

                lyricsFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragmentToBackStack(lyricsFragment);
            }
        });
        // Attach a listener to the comments button
        mCommentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The comments page URL comes from the queue item extras and opens in
                // WebViewActivity with a fixed toolbar title.
                intent.setData(Uri.parse(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_COMMENTS_URL")));
                intent.putExtra("toolbarTitle", "Comments");
                startActivity(intent);
            }
        });
        // Attach a listener to the dislike button
        mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                    Bundle args = new Bundle();
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    mediaController.getTransportControls().sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_DISLIKE", args);
                } else {
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to dislike this song.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
            }
        });
        // Attach a listener to the more actions button
        mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        // Display the initial repeat button
        int repeatMode = mediaController.getRepeatMode();
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
            mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp_selected);
        }
    }

    /**
     * The menu resource supplies the fixed entries, and one sync entry is added from mSyncStatus.
     * For example, status 2 adds Remove from sync, while status 1 adds nothing.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.mp3_details_more_action_items);
        if (mSyncStatus == 0) {
            popup.getMenu().add(Menu.NONE, R.id.action_sync, 0, R.string.action_sync);
        } else if (mSyncStatus == 2) {
            popup.getMenu().add(Menu.NONE, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
        }
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for each id it handles; returning false for other ids lets the menu's
        // default handling proceed.
        switch (item.getItemId()) {
            case R.id.action_remove_from_sync:
                SyncManager.getInstance(getActivity()).remove(mMediaId);
                return true;
            case R.id.action_sync:
                SyncManager.getInstance(getActivity()).sync(mMediaId);
                return true;
            case R.id.action_add_to_playlist:
                // Adding to a playlist uses the same preference-key login check as like and
                // dislike; without it, a login prompt is shown instead.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                    DialogFragment newFragment = AddToMp3PlaylistDialogFragment.newInstance(mMediaId);
                    newFragment.show(getFragmentManager(), "mp3_playlists");
                } else {
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the prepared share text from the extras as plain text through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share MP3"));
                return true;
            case R.id.action_go_to_artist:
                ArtistFragment artistFragment = new ArtistFragment();
                Bundle args = new Bundle();
                // The artist screen receives a media id built as the "__ARTIST_NAME__/" prefix
                // followed by the artist name extra, for example "__ARTIST_NAME__/Name".
                args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__ARTIST_NAME__/" + mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                artistFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragmentToBackStack(artistFragment);
                return true;
        }
        return false;
    }

    /**
     * Each run posts a task that sets the bar to mProgressStatus and then increments it, and
     * schedules itself again one second later. Starting at 30, the bar shows 30 at once, 31 a
     * second later, and so on until the callbacks are removed.
     */
    Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSeekBar.setProgress(mProgressStatus++);
                }
            });
            // The loop continues only until onStop or updateTransportControls removes this
            // runnable from the handler.
            mHandler.postDelayed(mProgressBarRunnable, 1000);
        }
    };
}
