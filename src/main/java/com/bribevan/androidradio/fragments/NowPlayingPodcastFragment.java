/*
 * Shows the podcast episode that the media session is playing and lets the user control it.
 * onStart connects a MediaBrowserCompat to PlayerService. When it connects, the fragment builds a
 * MediaControllerCompat, hands the session queue to the adapter and finds the queue item whose
 * media id matches the session metadata. That match wires the buttons and fills in the artwork,
 * title, counts and vote state. Controller callbacks repeat the lookup when the queue or metadata
 * change and redraw the transport controls when the playback state changes, while a Handler
 * runnable advances the seek bar in whole seconds. A SyncManager callback, registered in onStart
 * and removed in onStop, keeps the sync status that decides which sync entry the overflow menu
 * offers.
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
import com.bribevan.androidradio.adapters.NowPlayingPodcastAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Implements PopupMenu.OnMenuItemClickListener itself, so showMenu can pass this as the listener
 * and onMenuItemClick handles every item of the overflow popup.
 */
public class NowPlayingPodcastFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Starts as the id passed in the arguments and is overwritten whenever session metadata is
     * read. After that it tracks the session's current item, which the play, like, dislike and
     * sync actions all act on.
     */
    private String mMediaId;
    private String mAddressMediaId;
    /**
     * Read from the matched queue item's extras or from SyncManager; showMenu only acts on the
     * values 0 and 2, and any other value adds neither sync entry.
     */
    private int mSyncStatus;

    /**
     * Stays null until onConnected builds it, which is why onStop checks it before unregistering
     * the callback.
     */
    private MediaControllerCompat mediaController;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Queue snapshot taken in onConnected; later queue changes go straight to the adapter without
     * updating this field.
     */
    private List<MediaSessionCompat.QueueItem> mQueueItems;
    /**
     * Queue entry whose media id equals the session's current id; updateNowPlaying, showMenu and
     * several button handlers read its description and extras.
     */
    private MediaSessionCompat.QueueItem mQueueItem;

    /**
     * Playback state captured when a seek drag begins, so onStopTrackingTouch knows whether to
     * resume playback after seeking.
     */
    private int mPlaybackState;

    private SquareImageView mImageView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private NowPlayingPodcastAdapter mAdapter;
    private TextView mTextView1;
    private TextView mTextView2;
    private RelativeLayout mSeekBarSection;
    private SeekBar mSeekBar;
    private TextView mElapsedTimeView;
    private TextView mDurationView;
    private ImageButton mRepeatBtn;
    private ImageButton mPreviousBtn;
    private ImageButton mPlayBtn;
    private ImageButton mNextBtn;
    private ImageButton mLikeBtn;
    private TextView mLikeCountTextView;
    private ImageButton mTrackListBtn;
    private ImageButton mCommentsBtn;
    private ImageButton mDislikeBtn;
    private TextView mDislikeCountTextView;
    private ImageButton mMoreActionsBtn;

    /**
     * Elapsed position in whole seconds; each tick shows the current value and then increments it,
     * so 42 is displayed and the field becomes 43.
     */
    private int mProgressStatus = 0;
    /**
     * Scratch buffer shared by the duration and elapsed-time labels; every use first resets its
     * length to zero so earlier text never leaks into a new label.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler();

    // Advances the seek bar once per second.
    Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            // The seek bar update is posted as its own message, and then the runnable reschedules
            // itself 1000 ms later. It keeps ticking until removeCallbacks in
            // updateTransportControls or onStop removes it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSeekBar.setProgress(mProgressStatus++);
                }
            });
            mHandler.postDelayed(mProgressBarRunnable, 1000);
        }
    };

    /**
     * On any sync change, refreshes the adapter's sync display and re-reads the status for
     * mMediaId, so the next popup shows the right sync or remove entry.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mAdapter.updateSyncStatusList();
            mSyncStatus = SyncManager.getInstance(getActivity()).getSyncStatus(mMediaId);
        }
    };

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state
     * arrives through the arguments bundle instead.
     */
    public NowPlayingPodcastFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mMediaId stays null until onConnected reads it from
        // session metadata.
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            mSyncStatus = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.now_playing_podcast_fragment, container, false);

        // The casts below assume the host activity is an AppCompatActivity; the fragment's toolbar
        // replaces the activity's action bar.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.mp3_details_toolbar);
        //set Toolbar as SupportActionBar
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);

        //show back button
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (SquareImageView) view.findViewById(R.id.collapsing_image);

        //set up recycler view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mp3_related_recycler_view);
        // Turns off nested scrolling for the related-items list so it does not take part in nested
        // scroll dispatch with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts empty; rows arrive through setData in onConnected and onQueueChanged.
        mAdapter = new NowPlayingPodcastAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mTextView1 = (TextView) view.findViewById(R.id.item_title_text_1);
        mTextView2 = (TextView) view.findViewById(R.id.item_title_text_2);

        mSeekBarSection = (RelativeLayout) view.findViewById(R.id.seek_bar_section);
        // The seek bar and both time labels are found inside the section, so hiding the section
        // hides all three together.
        mSeekBar = (SeekBar) mSeekBarSection.findViewById(R.id.seek_bar);
        mElapsedTimeView = (TextView) mSeekBarSection.findViewById(R.id.elapsed_time_view);
        mDurationView = (TextView) mSeekBarSection.findViewById(R.id.duration_view);

        mRepeatBtn = (ImageButton) view.findViewById(R.id.btn_repeat);
        mPreviousBtn = (ImageButton) view.findViewById(R.id.btn_previous);
        mPlayBtn = (ImageButton) view.findViewById(R.id.btn_play);
        mNextBtn = (ImageButton) view.findViewById(R.id.btn_next);
        mLikeBtn = (ImageButton) view.findViewById(R.id.btn_like);
        mLikeCountTextView = (TextView) view.findViewById(R.id.like_count_text_view);
        mTrackListBtn = (ImageButton) view.findViewById(R.id.btn_tracklist);
        mCommentsBtn = (ImageButton) view.findViewById(R.id.btn_comments);
        mDislikeBtn = (ImageButton) view.findViewById(R.id.btn_dislike);
        mDislikeCountTextView = (TextView) view.findViewById(R.id.dislike_count_text_view);
        mMoreActionsBtn = (ImageButton) view.findViewById(R.id.btn_more_actions);


        // The browser is only created here; onStart connects it, and
        // mConnectionCallback.onConnected later delivers the session token asynchronously.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null); // optional Bundle

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting starts the chain that ends in onConnected; the sync callback is registered in
        // the same step so both listeners live from onStart to onStop.
        mMediaBrowser.connect();
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Teardown mirrors onStart: the controller callback is dropped, the seek bar ticking
        // stops, the browser disconnects and the sync callback is removed.
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        mHandler.removeCallbacks(mProgressBarRunnable);
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }

    /**
     * Fills the header from mQueueItem. Picasso loads the large artwork asynchronously into the
     * image view, the first line reads "Title - Subtitle" and the second shows the play count
     * followed by " Plays".
     */
    private void updateNowPlaying() {

        Picasso.get()
                .load(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI"))
                .into(mImageView);

        mTextView1.setText(mQueueItem.getDescription().getTitle() + " - " +
                mQueueItem.getDescription().getSubtitle());
        mTextView2.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") + " Plays");

        mLikeCountTextView.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
        mDislikeCountTextView.setText(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));

        // The tracklist button appears only when the tracklist extra is both non-null and
        // non-empty; otherwise it is removed from the layout.
        if (mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TRACKLIST") != null
                && !mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TRACKLIST").isEmpty()) {
            mTrackListBtn.setVisibility(View.VISIBLE);
        } else {
            mTrackListBtn.setVisibility(View.GONE);
        }

        String vote = mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_VOTE");
        // Literal-first equals is null-safe. "5" selects like, "1" selects dislike, and any other
        // value, including null, clears both.
        if ("5".equals(vote)) {
            mLikeBtn.setSelected(true);
            mDislikeBtn.setSelected(false);
        } else if ("1".equals(vote)) {
            mLikeBtn.setSelected(false);
            mDislikeBtn.setSelected(true);
        } else {
            mLikeBtn.setSelected(false);
            mDislikeBtn.setSelected(false);
        }

    }

    /**
     * Maps a playback state onto the play icon, the skip buttons and the seek section, and starts
     * or stops the per-second tick.
     */
    private void updateTransportControls(PlaybackStateCompat playbackState) {

        // Removes any pending tick before deciding, so repeated state changes never stack two
        // self-reposting chains, and paused or stopped states stop ticking.
        mHandler.removeCallbacks(mProgressBarRunnable);

        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (playbackState.getState() ==  PlaybackStateCompat.STATE_PLAYING) {
            mPlayBtn.setImageResource(R.drawable.ic_pause_white_36dp);
            mPreviousBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
            mSeekBarSection.setVisibility(View.VISIBLE);

            // Metadata duration is in milliseconds; integer division truncates it to seconds.
            // Example: 3725000 ms becomes 3725 s, and 3725/3600 = 1 adds "1:". Then 3725 % 3600 /
            // 60 = 2 and 3725 % 60 = 5 give "1:02:05", while 754 s shows only "12:34".
            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mSeekBar.setMax(duration);
            sb.setLength(0);
            if (duration/3600 > 0) {
                sb.append(duration/3600 + ":");
            }
            mDurationView.setText(sb.append(String.format(Locale.US, "%02d:%02d",
                            duration % 3600 / 60, (duration % 60))));

            // Converts the session position from milliseconds to seconds and posts the runnable,
            // so ticking starts at once from that point.
            mProgressStatus = (int)(playbackState.getPosition() / 1000);
            mHandler.post(mProgressBarRunnable);

        } else if (playbackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            mPreviousBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
            mSeekBarSection.setVisibility(View.VISIBLE);

            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mSeekBar.setMax(duration);
            sb.setLength(0);
            if (duration/3600 > 0) {
                sb.append(duration/3600 + ":");
            }
            mDurationView.setText(sb.append(String.format(Locale.US, "%02d:%02d",
                    duration % 3600 / 60, (duration % 60))));

            mProgressStatus = (int)(playbackState.getPosition() / 1000);
            // While paused the progress is set once and no tick is posted, so the bar stays still.
            mSeekBar.setProgress(mProgressStatus);

        } else {
            // Any state other than playing or paused hides the seek section and skip buttons and
            // shows the play icon.
            mSeekBarSection.setVisibility(View.GONE);
            mPlayBtn.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            mPreviousBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches listeners to every control and sets the repeat icon from the current mode; it runs
     * each time a matching queue item is found, replacing the earlier listeners.
     */
    void buildTransportControls() {

        // Attach a listener to the seek bar to handle stopping/starting when user changes the position.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both programmatic ticks and user drags, so the elapsed label follows
                // either. The progress value is in seconds and is formatted the same way as the
                // duration.
                sb.setLength(0);
                if (progress/3600 > 0) {
                    sb.append(progress/3600 + ":");
                }
                mElapsedTimeView.setText(sb.append(String.format(Locale.US, "%02d:%02d",
                        progress % 3600 / 60, (progress % 60))));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers the state before the drag and pauses only if it was playing, so audio
                // does not move while the thumb is being dragged.
                mPlaybackState = mediaController.getPlaybackState().getState();
                if (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING ){
                    mediaController.getTransportControls().pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the seek bar's seconds back to milliseconds for seekTo, and resumes
                // only when playback was running at the moment the drag started.
                mediaController.getTransportControls().seekTo(seekBar.getProgress()*1000);
                if (mPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                    mediaController.getTransportControls().play();
                }
            }
        });

        mRepeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the controller registered on the host activity rather than mediaController.
                // It toggles only between NONE and ONE, so any other mode is left unchanged, and
                // the icon changes later through onRepeatModeChanged.
                int currentRepeatMode = MediaControllerCompat.getMediaController(getActivity()).getRepeatMode();
                //toggle repeat one on and off
                if (currentRepeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls()
                            .setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                } else if (currentRepeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls()
                            .setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
                }
            }
        });

        mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToPrevious();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only when the session is playing this fragment's mMediaId. In every other
                // case, such as playing a different id, paused or stopped, it asks the session to
                // play mMediaId from the start of that request.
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

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaController.getTransportControls().skipToNext();
            }
        });

        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //only allow logged in users to like a podcast
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                    // Login is decided by whether the preference key exists, not by its value; the
                    // liked media id travels in the args bundle of the custom action.
                    Bundle args = new Bundle();
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    mediaController.getTransportControls().sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_LIKE", args);
                } else {
                    // Users without the login key see a dialog tagged "login_alert" instead of the
                    // action being sent.
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to like this podcast.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
            }
        });

        mTrackListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracklist screen gets the same "Title - Subtitle" heading plus the raw
                // tracklist string, and is pushed through MainActivity, so the host must be that
                // activity.
                TracklistFragment tracklistFragment = new TracklistFragment();
                Bundle args = new Bundle();
                args.putString("toolbarTitle", mQueueItem.getDescription().getTitle() + " - " +
                        mQueueItem.getDescription().getSubtitle());
                args.putString("tracklist", mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                tracklistFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragmentToBackStack(tracklistFragment);
            }
        });

        mCommentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The comments URL extra becomes the intent's data Uri, which WebViewActivity
                // opens under a fixed "Comments" toolbar title.
                intent.setData(Uri.parse(mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_COMMENTS_URL")));
                intent.putExtra("toolbarTitle", "Comments");
                startActivity(intent);
            }
        });

        mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //only allow logged in users to dislike a podcast
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                    Bundle args = new Bundle();
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    mediaController.getTransportControls().sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_DISLIKE", args);
                } else {
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to dislike this podcast.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
            }
        });

        // Opens the popup built by showMenu, anchored to the pressed button.
        mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        // Sets the initial repeat icon with the same mapping onRepeatModeChanged uses; modes other
        // than NONE and ONE leave the icon as it is.
        int repeatMode = mediaController.getRepeatMode();
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
            mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp_selected);
        }

    }

    /**
     * Inflates the base menu items, then adds entries that depend on the current item. "Go to
     * show" is added only when the permalink extra is non-empty, and either sync or remove is
     * added from mSyncStatus.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.podcast_details_more_action_items);
        String showPermalink = mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK");
        if (showPermalink != null && !showPermalink.isEmpty()) {
            popup.getMenu().add(0, R.id.action_go_to_show, 0, R.string.action_go_to_show);
        }
        // sync status: 0 = not synced, 2 = synced
        if (mSyncStatus == 0) {
            popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
        } else if (mSyncStatus == 2) {
            popup.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
        }
        popup.show();
    }

    /**
     * Returns true for the four ids it handles and false for anything else, leaving other items to
     * default handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean status = false;
        switch (item.getItemId()) {
            case R.id.action_go_to_show:

                PodcastShowFragment podcastShowFragment = new PodcastShowFragment();
                Bundle args = new Bundle();
                // The show's media id is the permalink behind a fixed prefix, so permalink "abc"
                // becomes "__PODCAST_SHOW_ID__/abc" in the new fragment's arguments.
                args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__PODCAST_SHOW_ID__/" +
                        mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                podcastShowFragment.setArguments(args);
                ((MainActivity) getActivity()).addFragmentToBackStack(podcastShowFragment);
                status = true;
                break;
            case R.id.action_sync:
                // Sync and remove act on mMediaId; the resulting status change comes back through
                // mSyncCallback rather than being set here.
                SyncManager.getInstance(getActivity()).sync(mMediaId);
                status = true;
                break;
            case R.id.action_remove_from_sync:
                SyncManager.getInstance(getActivity()).remove(mMediaId);
                status = true;
                break;
            case R.id.action_share:
                // Shares the item's share-text extra as plain text through a system chooser titled
                // "Share Podcast".
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mQueueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Podcast"));
                status = true;
                break;
        }
        return status;
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // A RemoteException from building the controller is only printed; the rest of
                    // the setup, including callback registration, is then skipped.
                    try {
                        // Get a MediaController for the MediaSession.
                        mediaController = new MediaControllerCompat(getActivity(),
                                mMediaBrowser.getSessionToken());

                        // With a null queue, the adapter and header are left untouched and only
                        // the transport controls are refreshed.
                        if (mediaController.getQueue() != null) {
                            mQueueItems = mediaController.getQueue();
                            mAdapter.setData(mQueueItems);

                            if (mediaController.getMetadata() != null) {
                                //search through queue to find the queueItem with the current media id
                                mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                                for (MediaSessionCompat.QueueItem queueItem : mQueueItems) {
                                    // Linear search, where the first queue item with the session's
                                    // current id wins. If none matches, the buttons get no
                                    // listeners and the header keeps its layout defaults.
                                    if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                        mQueueItem = queueItem;
                                        mSyncStatus = mQueueItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS");
                                        buildTransportControls();
                                        updateNowPlaying();
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs even when no queue item matched. Registering the callback
                        // afterwards means later changes reach controllerCallback only after this
                        // first full refresh.
                        updateTransportControls(mediaController.getPlaybackState());
                        mediaController.registerCallback(controllerCallback);
                    } catch(RemoteException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }
            };

    /**
     * Session events after connection land here and keep the adapter, the matched queue item and
     * the controls in step with the player.
     */
    MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
                    // A null queue is ignored. Otherwise the adapter shows the new list, and the
                    // current item is searched in the controller's queue.
                    if (queue != null) {
                        mAdapter.setData(queue);
                        if (mediaController.getMetadata() != null) {
                            //search through queue to find the queueItem with the current media id
                            mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                            for (MediaSessionCompat.QueueItem queueItem : mediaController.getQueue()) {
                                if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                    mQueueItem = queueItem;
                                    mSyncStatus = mQueueItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS");
                                    buildTransportControls();
                                    updateNowPlaying();
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata != null) {
                        // Runs only when the new metadata is non-null. The id itself is re-read
                        // from the controller's metadata, and the queue search is skipped when the
                        // controller has no queue.
                        mMediaId = mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        //search through queue to find the queueItem with the current media id
                        if (mediaController.getQueue() != null) {
                            for (MediaSessionCompat.QueueItem queueItem : mediaController.getQueue()) {
                                if (mMediaId.equals(queueItem.getDescription().getMediaId())) {
                                    mQueueItem = queueItem;
                                    mSyncStatus = mQueueItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS");
                                    // During playback, the "currently playing" id is stored in
                                    // METADATA_KEY_MEDIA_ID. It needs to be compared to qid from queue.
                                    buildTransportControls();
                                    updateNowPlaying();
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // Every playback state change redraws the controls and restarts or stops the
                    // seek bar tick through updateTransportControls.
                    updateTransportControls(state);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    // Keeps the repeat icon in step with the session. Only NONE and ONE change it,
                    // so a mode set elsewhere to something else leaves the previous icon showing.
                    if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                        mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp);
                    } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                        mRepeatBtn.setImageResource(R.drawable.ic_repeat_one_white_24dp_selected);
                    }
                }
            };
}
