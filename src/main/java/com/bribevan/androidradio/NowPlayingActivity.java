/*
 * Shows the item currently playing in PlayerService as a full-screen player that can be dragged
 * away to dismiss it, with artwork, title lines, counts, a seek bar, transport buttons and a list
 * of queue items. onStart connects a MediaBrowserCompat to PlayerService. onConnected then builds
 * a MediaControllerCompat, wires the button listeners, fills the queue adapter and the metadata
 * views, and registers controllerCallback to stay in sync; onStop undoes this. A one-second
 * Handler tick moves the seek bar between playback-state updates, and the static CAN_UPDATE flag
 * blocks metadata rendering from a skip until new metadata arrives. A popup menu offers per-item
 * actions chosen by the media id prefix and a stored login key, and a banner ad shows unless a
 * subscription preference exists.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commit451.elasticdragdismisslayout.ElasticDragDismissFrameLayout;
import com.commit451.elasticdragdismisslayout.ElasticDragDismissListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.bribevan.androidradio.adapters.NowPlayingAdapter;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class NowPlayingActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, ScrollingFragment{
    private static final String TAG = "NowPlayingActivity";
    private static final String AD_SETTINGS = "com.bribevan.androidradio.AD_SETTINGS";
    private static final String BANNER_ADS_ID = "com.bribevan.androidradio.BANNER_ADS_ID";
    /**
     * Static, so it is shared by every instance. nextPreviousDecider clears it and
     * onMetadataChanged sets it again, and updateNowPlaying draws nothing while it is false. If a
     * skip cleared it and no metadata has arrived since, the call from onConnected also draws
     * nothing.
     */
    public static boolean CAN_UPDATE = true;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity fa;
    private String mAddressMediaId;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mElapsedTimeView;
    private TextView mDurationView;
    private TextView mDislikeCountTextView;
    private TextView mLikeCountTextView;
    private ImageButton mDislikeBtn;
    private ImageButton mMoreActionsBtn;
    private ImageButton mLikeBtn;
    private ImageButton mLyricsBtn;
    private ImageButton mTrackListBtn;
    private ImageButton mCommentsBtn;
    private ImageButton mRepeatBtn;
    private ImageButton mPreviousBtn;
    private ImageButton mPlayBtn;
    private ImageButton mNextBtn;
    private LinearLayout mSeekBarSection;
    private LinearLayout mMetaLayout;
    private LinearLayout mLayoutLike;
    private LinearLayout mButtonsLayout;
    private LinearLayout mLowerLayout;
    private LinearLayout mLayoutDislike;
    private ImageView mImageView;
    private SeekBar mSeekBar;
    private ImageButton mDismissBtn;
    private FrameLayout mBannerView;
    private TextView mLastSep;
    private AdView mAdView;
    private boolean added = false;
    private MediaBrowserCompat mMediaBrowser;
    private MediaMetadataCompat mMediaMetadata;
    /**
     * Elapsed position in whole seconds, the same unit as the seek bar. updateTransportControls
     * seeds it from the playback position divided by 1000, and each tick of mProgressBarRunnable
     * advances it by one.
     */
    private int mProgressStatus = 0;
    /**
     * Shared builder for the duration and elapsed-time text. Every user clears it with
     * setLength(0) first, and all of them run on the main thread, so the texts do not mix.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Playback state captured when the user starts dragging the seek bar, so that
     * onStopTrackingTouch resumes playback only if it was playing before the drag.
     */
    private int mPlaybackState;
    private int mSyncStatus;
    private String mMediaId;
    /**
     * Set in onStop. On the next connection, if the session is STOPPED or NONE, the activity
     * finishes instead of showing an empty player; a first connection always has it false.
     */
    private boolean stopped = false;
    public FrameLayout mFragment;
    private LinearLayout mRestLayout;
    private NestedScrollView mScrollView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private NowPlayingAdapter mAdapter;
    private List<MediaSessionCompat.QueueItem> mQueueItems;
    private MediaRouteButton mMediaRouteButton;
    private ElasticDragDismissFrameLayout mDraggableFrame;
    private int ratio = 2;

    public static final String EXTRA_LYRICS = "com.bribevan.androidradio.LYRICS";
    public static final String EXTRA_TRACKLIST = "com.bribevan.androidradio.TRACKLIST";
    public static final String EXTRA_TOOLBAR_TITLE = "com.bribevan.androidradio.TOOLBAR_TITLE";

    public static final String EXTRA_CREDITS = "com.bribevan.androidradio.CREDITS";
    public static final String EXTRA_CREDIT_TAGS = "com.bribevan.androidradio.CREDIT.TAGS";
    public static final String EXTRA_DATE = "com.bribevan.androidradio.DATE";



    private Context context;

    /**
     * Created during field initialisation on the main thread, so every runnable posted here
     * updates views on that thread.
     */
    private Handler mHandler = new Handler();


    /**
     * Resets the screen to a blank state while a skip is in flight. It runs before
     * skipToNext/skipToPrevious and when a playback state reports position -1. The views stay
     * blank until onMetadataChanged sets CAN_UPDATE and redraws them.
     */
    private void nextPreviousDecider(){

        // changing values
        mDurationView.setText("00:00");
        mElapsedTimeView.setText("00:00");

        mLikeBtn.setEnabled(false);
        mDislikeBtn.setEnabled(false);
        mRepeatBtn.setEnabled(false);
        mLyricsBtn.setEnabled(false);
        mCommentsBtn.setEnabled(false);
        mTextView1.setText("");
        mTextView2.setText("");
        mMetaLayout.setVisibility(View.INVISIBLE);
        mImageView.setImageResource(android.R.color.transparent);
        mSeekBar.setProgress(0);
        // With the listener removed, dragging the bar before the next metadata arrives sends no
        // seekTo. updateNowPlaying attaches a new listener.
        mSeekBar.setOnSeekBarChangeListener(null);

        // Stops the one-second tick so the bar does not keep counting for the previous item.
        mHandler.removeCallbacks(mProgressBarRunnable);
        // Blocks updateNowPlaying calls from other paths, such as onConnected, until
        // onMetadataChanged delivers the new item.
        CAN_UPDATE = false;

    }


    @Override
    public void scrollToTop() {
        // From ScrollingFragment: scrolls the whole now-playing page back to its top.
        mScrollView.scrollTo(0, 0);
    }


    /**
     * Each run posts one progress step and reschedules itself 1000 ms later, so the bar, whose max
     * is the duration in seconds, moves one unit per second. For example, with position 65000 ms,
     * mProgressStatus is 65; the first run shows 65, the next shows 66, and so on. The chain
     * continues until removeCallbacks is called in updateTransportControls, nextPreviousDecider or
     * onStop.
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
            mHandler.postDelayed(mProgressBarRunnable, 1000);
        }
    };


    /**
     * Drives setup once the browser is bound to PlayerService; nothing is wired to the session
     * until onConnected runs.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Get the token for the MediaSession
                    MediaSessionCompat.Token token = mMediaBrowser.getSessionToken();

                    // Create a MediaControllerCompat
                    try {
                        // Creating the controller can throw RemoteException. It is caught below
                        // and only printed, and then no listeners or session callback are attached
                        // for this connection.
                        MediaControllerCompat mediaController =
                                new MediaControllerCompat(NowPlayingActivity.this, token);

                        // Save the controller
                        MediaControllerCompat.setMediaController(NowPlayingActivity.this, mediaController);

                        // Assumes the session always has a playback state.
                        int playbackState = mediaController.getPlaybackState().getState();
                        // Applies only on a reconnection after onStop. If the service stopped
                        // while the activity was hidden, the player closes instead of showing
                        // stale data.
                        if ((playbackState == PlaybackStateCompat.STATE_STOPPED
                                || playbackState == PlaybackStateCompat.STATE_NONE) && stopped) {
                            finish();
                        } else {
                            stopped = false;

                            // Listeners are built again on every connection and capture the
                            // controller from this connection.
                            buildTransportControls();

                            // A null queue leaves the adapter with whatever it held before.
                            if(mediaController.getQueue() != null){

                                mQueueItems = mediaController.getQueue();
                                mAdapter.setData(mQueueItems);

                            }

                            if(mediaController.getMetadata() != null){

                                // The media id comes from the description here, while
                                // onMetadataChanged reads METADATA_KEY_MEDIA_ID. mMediaId and
                                // mMediaMetadata feed the menu and the button handlers.
                                mMediaId = mediaController.getMetadata().getDescription().getMediaId();
                                mMediaMetadata = mediaController.getMetadata();
                                updateNowPlaying(mediaController.getMetadata());

                            }
                            // Sets the play icon and starts or stops the tick to match the current
                            // state before any callback arrives.
                            updateTransportControls(mediaController.getPlaybackState());
                            // Register a Callback to stay in sync
                            mediaController.registerCallback(controllerCallback);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // No handling: the views keep their last values.
                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                    // The Service has refused our connection
                }
            };



    /**
     * Keeps the screen in sync with the session after connection. It is registered in onConnected
     * and unregistered in onStop.
     */
    MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

                    // A null queue is ignored, so the list keeps its previous items.
                    if(queue != null){
                        mQueueItems = queue;
                        mAdapter.setData(queue);
                    }

                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    Log.d(TAG, "onMetadataChanged");

                    if(metadata != null){
                        mMediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                        mMediaMetadata = metadata;
                        // Re-enables rendering that nextPreviousDecider blocked during a skip; it
                        // must be set before updateNowPlaying, or that call would draw nothing.
                        CAN_UPDATE = true;
                        updateNowPlaying(metadata);
                    }
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
                    // Assumes the session never sends a null state.
                    int state = playbackState.getState();
                    Log.d(TAG, "onPlaybackStateChanged, new state: " + state);

                    // A position of -1 is treated as a track change in progress, and the screen is
                    // blanked rather than updated. Because this is checked first, a STOPPED state
                    // with position -1 does not close the activity.
                    if(playbackState.getPosition() == -1){
                        nextPreviousDecider();
                    }else if (playbackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                        Log.d(TAG, "Playback stopped; finishing NowPlayingActivity");
                        finish();
                    } else {

                        // Playing, paused, buffering and the remaining states update the play icon
                        // and the tick.
                        updateTransportControls(playbackState);

                    }
                }

                // Only NONE and ONE change the icon; other repeat modes leave it as it was.
                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    if(repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE){
                        mRepeatBtn.setImageResource(R.drawable.repeat);
                    }else if(repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE){
                        mRepeatBtn.setImageResource(R.drawable.repeat_red);
                    }
                }
            };



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: the layout is set, then the views are looked up, the browser is built
        // and the banner is decided. Connecting waits for onStart.
        super.onCreate(savedInstanceState);

        context = this;
        fa = this;

        setContentView(R.layout.activity_now_playing);


        mBannerView = (FrameLayout) findViewById(R.id.banner);

        // The root layout is the drag-to-dismiss frame; completing the drag finishes the activity
        // through the overridden finish().
        mDraggableFrame = (ElasticDragDismissFrameLayout) findViewById(R.id.activity_now_playing);

        mDraggableFrame.addListener(new ElasticDragDismissListener() {
            @Override
            public void onDrag(float elasticOffset, float elasticOffsetPixels, float rawOffset, float rawOffsetPixels) {

            }

            @Override
            public void onDragDismissed() {
                // drag dismiss layout will be dismissed
                finish();
            }
        });
        mScrollView = (NestedScrollView) findViewById(R.id.now_playing_scroll_view);
        mImageView = (ImageView) findViewById(R.id.collapsing_image);
        mFragment = (FrameLayout) findViewById(R.id.fragment_container);
        mRestLayout = (LinearLayout) findViewById(R.id.rest_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mp3_related_recycler_view);

        // With nested scrolling off, the list scrolls together with the outer NestedScrollView
        // instead of on its own.
        mRecyclerView.setNestedScrollingEnabled(false);



        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NowPlayingAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if(mFragment != null && mFragment.getLayoutParams() != null && mRestLayout != null && mRestLayout.getLayoutParams() != null) {

                    int height_1 = mFragment.getMeasuredHeight();
                    int height_2 = mRestLayout.getMeasuredHeight();
                    int screenHeight = MainActivity.getScreenSize(NowPlayingActivity.this).y;

                    View firstChild = mLayoutManager.getChildAt(0);
                    if (firstChild != null) {
                        TextView test = (TextView) firstChild.findViewById(R.id.related_item_text_1);
                    }

                }

            }
        });


        mMetaLayout = (LinearLayout) findViewById(R.id.meta_layout);
        mLayoutLike = (LinearLayout) findViewById(R.id.layout_like);
        mButtonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        mLowerLayout = (LinearLayout) findViewById(R.id.lower_layout);
        mLayoutDislike = (LinearLayout) findViewById(R.id.layout_dislike);
        mTextView1 = (TextView) findViewById(R.id.item_title_text_1);
        mTextView2 = (TextView) findViewById(R.id.item_title_text_2);
        mTextView3 = (TextView) findViewById(R.id.item_title_text_3);
        mSeekBarSection = (LinearLayout) findViewById(R.id.seek_bar_section);
        // The seek bar and time labels are children of mSeekBarSection, so hiding the section in
        // updateNowPlaying hides all three.
        mSeekBar = (SeekBar) mSeekBarSection.findViewById(R.id.seek_bar);
        mElapsedTimeView = (TextView) mSeekBarSection.findViewById(R.id.elapsed_time_view);
        mDurationView = (TextView) mSeekBarSection.findViewById(R.id.duration_view);
        mRepeatBtn = (ImageButton) findViewById(R.id.btn_repeat);
        mPreviousBtn = (ImageButton) findViewById(R.id.btn_previous);
        mPlayBtn = (ImageButton) findViewById(R.id.btn_play);
        mNextBtn = (ImageButton) findViewById(R.id.btn_next);
        mLikeBtn = (ImageButton) findViewById(R.id.btn_like);
        mLikeCountTextView = (TextView) findViewById(R.id.like_count_text_view);
        mLyricsBtn = (ImageButton) findViewById(R.id.btn_lyrics);
        mTrackListBtn = (ImageButton) findViewById(R.id.btn_tracklist);
        mCommentsBtn = (ImageButton) findViewById(R.id.btn_comments);
        mDislikeBtn = (ImageButton) findViewById(R.id.btn_dislike);
        mDislikeCountTextView = (TextView) findViewById(R.id.dislike_count_text_view);
        mMoreActionsBtn = (ImageButton) findViewById(R.id.btn_more_actions);
        mLastSep = (TextView) findViewById(R.id.lastSep);
        mDismissBtn = (ImageButton) findViewById(R.id.now_playing_dismiss_btn);
        mDismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only constructed here; onStart connects it and onStop disconnects it. The null Bundle
        // sends no root hints.
        mMediaBrowser = new MediaBrowserCompat(context,
                new ComponentName(this, PlayerService.class),
                mConnectionCallback,
                null); // optional Bundle

        // Only the presence of the key is checked, so any stored value hides the banner.
        if(PreferenceManager.getDefaultSharedPreferences(this).contains("pref_key_account_subscription")){
            hideBanner();
        }else{
            showBanner();
        }
        mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);
        // Wires the media route button to the Cast framework so it can list and select cast
        // devices.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mMediaRouteButton);
    }

    /**
     * Inflates the toolbar menu and sets up its search view from the searchable configuration of
     * this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.now_playing_toolbar_items, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuItem.getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapses the search field after a submit. Returning false lets SearchView carry
                // out its default submit action.
                searchView.onActionViewCollapsed();
                menuItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Returning true from both handlers allows the action view to expand and collapse, and the
        // handlers open or close the field to match.
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                SearchView mSearchView = (SearchView) item.getActionView();
                mSearchView.onActionViewExpanded();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                SearchView mSearchView = (SearchView) item.getActionView();
                mSearchView.onActionViewCollapsed();
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start; onConnected then builds the controller and registers
        // controllerCallback.
        mMediaBrowser.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters before disconnecting so that no callbacks reach a hidden activity; the next
        // onStart registers again.
        if (MediaControllerCompat.getMediaController(NowPlayingActivity.this) != null) {
            MediaControllerCompat.getMediaController(NowPlayingActivity.this).unregisterCallback(controllerCallback);
        }
        // Read in onConnected to decide whether a reconnection should close the player.
        stopped = true;
        mHandler.removeCallbacks(mProgressBarRunnable);
        mMediaBrowser.disconnect();
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out);
    }


    /**
     * Renders one metadata item into the views and sets which buttons show from the actions the
     * session allows. It needs a controller with a playback state, so it is only reached after
     * connection, and it does nothing while CAN_UPDATE is false.
     */
    private void updateNowPlaying(MediaMetadataCompat metadata){

        if(CAN_UPDATE) {

            final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(NowPlayingActivity.this);
            PlaybackStateCompat pbState = mediaController.getPlaybackState();

            // Each control is shown only if its bit is set in the actions mask. For example, if
            // the mask lacks ACTION_SKIP_TO_NEXT, the AND gives 0 and the next button is GONE.
            mPreviousBtn.setVisibility(((pbState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) == 0) ? View.GONE : View.VISIBLE);
            mNextBtn.setVisibility(((pbState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) == 0) ? View.GONE : View.VISIBLE);
            mSeekBarSection.setVisibility(((pbState.getActions() & PlaybackStateCompat.ACTION_SEEK_TO) == 0) ? View.GONE : View.VISIBLE);
            mRepeatBtn.setVisibility(((pbState.getActions() & PlaybackStateCompat.ACTION_SET_REPEAT_MODE) == 0) ? View.GONE : View.VISIBLE);

            // With no art URI, the image view keeps what it had, which is transparent after a
            // skip. Picasso shows the detailsBackground color until the image loads.
            if (metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) != null && !metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).isEmpty()) {
                Picasso.get().load(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
                        .placeholder(R.color.detailsBackground)
                        .into(mImageView);
            }

            mTextView1.setText(metadata.getDescription().getTitle());
            mTextView2.setText(metadata.getDescription().getSubtitle());
            // The play count is optional, and its separator is shown or hidden together with it.
            if(metadata.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") != null){
                mTextView3.setVisibility(View.VISIBLE);
                mTextView3.setText(metadata.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") + " Plays");
                mLastSep.setVisibility(View.VISIBLE);
            }else{
                mTextView3.setVisibility(View.GONE);
                mLastSep.setVisibility(View.GONE);
            }

            // changing visibilities
            mMetaLayout.setVisibility(View.VISIBLE);
            mLayoutLike.setVisibility(View.VISIBLE);
            mButtonsLayout.setVisibility(View.VISIBLE);
            mLowerLayout.setVisibility(View.VISIBLE);
            mLayoutDislike.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            // The like and dislike counts are read as strings and shown with a label added after
            // them.
            mLikeCountTextView.setText(metadata.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT") + " Likes");
            mDislikeCountTextView.setText(metadata.getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT") + " Dislikes");
            mElapsedTimeView.setVisibility(View.VISIBLE);
            mDurationView.setVisibility(View.VISIBLE);

            // updating progress
            int progress = mSeekBar.getProgress();

            mElapsedTimeView.setText(new StringBuilder().append(String.format(Locale.US, "%02d:%02d", (progress % 3600) / 60, (progress % 60))));

            mLikeBtn.setEnabled(true);
            mDislikeBtn.setEnabled(true);
            mRepeatBtn.setEnabled(true);
            mLyricsBtn.setEnabled(true);
            mCommentsBtn.setEnabled(true);

            // Set the max number of seconds to SeekBar.
            int duration = (int) (metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mSeekBar.setMax(duration);
            sb.setLength(0);

            // display the max of seek bar.
            if (duration / 3600 > 0)
                sb.append((duration / 3600) + ":");
            mDurationView.setText(sb.append(String.format(Locale.US, "%02d:%02d", (duration % 3600) / 60, (duration % 60))));

            // also updating liked or disliked
            RatingCompat ratingCompat = metadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
            if (ratingCompat.isRated()) {
                if (ratingCompat.isThumbUp()) {
                    mLikeBtn.setSelected(true);
                    mDislikeBtn.setSelected(false);
                } else {
                    mLikeBtn.setSelected(false);
                    mDislikeBtn.setSelected(true);
                }
            } else {
                mLikeBtn.setSelected(false);
                mDislikeBtn.setSelected(false);
            }

            // Lyrics take precedence: if an item has both lyrics and a tracklist, only the lyrics
            // button shows.
            if (metadata.getString("com.bribevan.androidradio.ATTR_LYRICS") != null && !metadata.getString("com.bribevan.androidradio.ATTR_LYRICS").isEmpty()) {
                mLyricsBtn.setVisibility(View.VISIBLE);
                mTrackListBtn.setVisibility(View.GONE);
            } else if (metadata.getString("com.bribevan.androidradio.ATTR_TRACKLIST") != null && !metadata.getString("com.bribevan.androidradio.ATTR_TRACKLIST").isEmpty()) {
                mLyricsBtn.setVisibility(View.GONE);
                mTrackListBtn.setVisibility(View.VISIBLE);
            } else {
                mLyricsBtn.setVisibility(View.GONE);
                mTrackListBtn.setVisibility(View.GONE);
            }

            if (metadata.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL") != null && !metadata.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL").isEmpty()) {
                mCommentsBtn.setVisibility(View.VISIBLE);
            } else {
                mCommentsBtn.setVisibility(View.GONE);
            }

            // Items whose id starts with "__RADIO__" get no more-actions menu.
            if(metadata.getDescription().getMediaId().startsWith("__RADIO__")){
                mMoreActionsBtn.setVisibility(View.GONE);
            }else{
                mMoreActionsBtn.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every metadata update and captures the controller
            // fetched above.
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This fires for tick updates and user drags alike, so the label follows the
                    // bar either way. It adds an hour prefix the same way the duration label does.
                    sb.setLength(0);
                    // prefix hours when present
                    if (progress / 3600 > 0) sb.append((progress / 3600) + ":");
                    mElapsedTimeView.setText(sb.append(String.format(Locale.US, "%02d:%02d", (progress % 3600) / 60, (progress % 60))));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The pre-drag state is remembered, and playback is paused while the thumb is
                    // held.
                    mPlaybackState = mediaController.getPlaybackState().getState();
                    if (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                        mediaController.getTransportControls().pause();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Converts seconds back to milliseconds, so progress 90 seeks to 90000.
                    // Playback resumes only if it was playing when the drag began.
                    mediaController.getTransportControls().seekTo(seekBar.getProgress() * 1000);
                    if (mPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
                        mediaController.getTransportControls().play();
                    }
                }
            });
        }

    }

    /**
     * Sets the play button icon and the seek progress from a playback state. It removes the
     * pending tick first, so at most one tick chain runs, and starts a new one only in
     * STATE_PLAYING.
     */
    private void updateTransportControls(final PlaybackStateCompat state) {


        mHandler.removeCallbacks(mProgressBarRunnable);

        if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
            // Without ACTION_PAUSE, the playing icon is a stop symbol, matching the play button
            // handler, which then stops instead of pausing.
            if ((PlaybackStateCompat.ACTION_PAUSE & state.getActions()) == 0) {
                mPlayBtn.setImageResource(R.drawable.stop);
            } else {
                mPlayBtn.setImageResource(R.drawable.pause);
            }
            // While buffering or connecting, the position is stored but the bar does not advance,
            // because the tick is posted only when playing.
            mProgressStatus = (int) (state.getPosition() / 1000);

            if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                mHandler.post(mProgressBarRunnable);
            }
        } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {

            // While paused, the bar is placed at the exact position and no tick runs.
            mPlayBtn.setImageResource(R.drawable.play);
            mProgressStatus = (int) (state.getPosition() / 1000);
            mSeekBar.setProgress(mProgressStatus);

            // A paused state that offers neither pause nor skip-to-next closes the player. States
            // not handled above only stop the tick.
            if ((PlaybackStateCompat.ACTION_PAUSE & state.getActions()) == 0 && (PlaybackStateCompat.ACTION_SKIP_TO_NEXT & state.getActions()) == 0) {
                finish();
            }
        }

    }

    /**
     * Attaches click handlers to every control using the controller saved in onConnected, which
     * must already be set. It is called once per connection, and each call replaces the earlier
     * listeners.
     */
    void buildTransportControls() {
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(NowPlayingActivity.this);
        mRepeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles repeat between NONE and ONE. The icon changes later, through
                // onRepeatModeChanged, once the session confirms the new mode.
                int repeatMode = MediaControllerCompat.getMediaController(NowPlayingActivity.this).getRepeatMode();
                if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
                    MediaControllerCompat.getMediaController(NowPlayingActivity.this).getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                    MediaControllerCompat.getMediaController(NowPlayingActivity.this).getTransportControls().setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);

                }
            }
        });



        mPreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the screen before skipping, so the old item is not shown while the
                // session switches.
                nextPreviousDecider();
                mediaController.getTransportControls().skipToPrevious();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While playing, a session without ACTION_PAUSE is stopped and the player closed;
                // otherwise it pauses. Any state other than playing sends play.
                PlaybackStateCompat pbState = mediaController.getPlaybackState();
                if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    if ((PlaybackStateCompat.ACTION_PAUSE & pbState.getActions()) == 0) {
                        mediaController.getTransportControls().stop();
                        finish();
                    } else {
                        mediaController.getTransportControls().pause();
                    }

                } else {
                    mediaController.getTransportControls().play();
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPreviousDecider();
                mediaController.getTransportControls().skipToNext();
            }
        });

        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the presence of the login key is checked. Without it, a login prompt
                // appears instead of a rating.
                if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                    RatingCompat ratingCompat = mMediaMetadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
                    // A thumbs-up is sent only if the item is not already liked, so tapping again
                    // does nothing.
                    if (!ratingCompat.isThumbUp()) {
                        mediaController.getTransportControls().setRating(RatingCompat.newThumbRating(true));
                    }

                } else {
                    LoginAlertDialogFragment.newInstance("You need to login first.").show(getFragmentManager(), "login_alert");
                }
            }
        });

        mLyricsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NowPlayingActivity.this, LyricsActivity.class);
                // The toolbar title is "title - subtitle" of the current metadata.
                intent.putExtra(EXTRA_TOOLBAR_TITLE, mMediaMetadata.getDescription().getTitle() + " - " + mMediaMetadata.getDescription().getSubtitle());
                intent.putExtra(EXTRA_LYRICS, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_LYRICS"));
                startActivity(intent);
            }
        });
        mTrackListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NowPlayingActivity.this, TracklistActivity.class);
                intent.putExtra(EXTRA_TOOLBAR_TITLE, mMediaMetadata.getDescription().getTitle() + " - " + mMediaMetadata.getDescription().getSubtitle());
                intent.putExtra(EXTRA_TRACKLIST, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                startActivity(intent);
            }
        });
        mCommentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Opens the comments URL from the metadata in WebViewActivity with a fixed toolbar
                // title.
                intent.setData(Uri.parse(mMediaMetadata.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL")));
                intent.putExtra("toolbarTitle", "Comments");
                startActivity(intent);
            }
        });

        mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                    RatingCompat ratingCompat = mMediaMetadata.getRating(MediaMetadataCompat.METADATA_KEY_USER_RATING);
                    // A thumbs-down is sent when the item is unrated or currently liked; an
                    // existing dislike is left alone.
                    if (!ratingCompat.isRated() || ratingCompat.isThumbUp()) {
                        mediaController.getTransportControls().setRating(RatingCompat.newThumbRating(false));
                    }
                } else {
                    LoginAlertDialogFragment.newInstance("You need to login first.").show(getFragmentManager(), "login_alert");
                }
            }
        });

        mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NowPlayingActivity.this.showMenu(view);
            }
        });

        // Sets the initial repeat icon, since onRepeatModeChanged fires only on later changes.
        int repeatMode = mediaController.getRepeatMode();
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_NONE) {
            mRepeatBtn.setImageResource(R.drawable.repeat);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            mRepeatBtn.setImageResource(R.drawable.repeat_red);
        }
    }

    /**
     * Builds the more-actions menu for mMediaId. Podcast items are recognised by their id prefix
     * or a section marker; for example, an id starting with "__PODCAST_ID__" gets the podcast
     * menu. Items are then added based on login, sync status and saved status.
     */
    public void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.setOnMenuItemClickListener(this);

        if (!mMediaId.startsWith("__PODCAST_ID__") && !mMediaId.startsWith("__PODCAST_SHOW_ID__") && !mMediaId.contains("__MY_MUSIC_SECTION_PODCASTS__")) {
            popupMenu.inflate(R.menu.mp3_details_more_action_items);
        }else{
            popupMenu.inflate(R.menu.podcast_details_more_action_items);

            // "Go to show" is offered only when the item has a non-empty show permalink.
            if (mMediaMetadata.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK") != null && !mMediaMetadata.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK").isEmpty()) {
                popupMenu.getMenu().add(0, R.id.action_go_to_show, 0, R.string.action_go_to_show);
            }
        }



        if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")){
            // When logged in, sync status 0 offers sync and 2 offers removal; any other status
            // adds neither. When logged out, sync is always offered, and tapping it shows the
            // login prompt.
            if(SyncManager.getInstance(context).getSyncStatus(mMediaId) == 0) {
                popupMenu.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
            }
            else if(SyncManager.getInstance(context).getSyncStatus(mMediaId) == 2){
                popupMenu.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
            }
        }else{
            popupMenu.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
        }

        // Removal is offered only to a logged-in user whose saved list already holds the item;
        // otherwise save is offered.
        if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login") && MyMusicManager.getInstance(context).isAdded(mMediaId)) {
            popupMenu.getMenu().add(0, R.id.action_remove_to_my_music, 0, R.string.action_remove_from_my_music);
        } else {
            popupMenu.getMenu().add(0, R.id.action_save_to_my_music, 0, R.string.action_save_to_my_music);
        }

        // Credits are offered only for non-podcast items that carry credits.
        if(mMediaMetadata != null && mMediaMetadata.getString("com.bribevan.androidradio.ATTR_CREDITS") != null && !mMediaId.startsWith("__PODCAST_ID__") && !mMediaId.startsWith("__PODCAST_SHOW_ID__") && !mMediaId.contains("__MY_MUSIC_SECTION_PODCASTS__")) {
            popupMenu.getMenu().add(0, R.id.action_show_credits, 0, R.string.action_show_credits);
        }
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for each handled item except credits, which breaks out of the switch and
        // returns false along with unknown ids.
        switch (item.getItemId()) {
            case R.id.action_go_to_artist:

                Intent intentA = new Intent(NowPlayingActivity.this, MainActivity.class);
                intentA.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
                // The target page id is "__ARTIST_NAME__/" followed by the artist name;
                // MainActivity opens it, and the player closes.
                intentA.putExtra("com.bribevan.androidradio.MEDIA_ID", "__ARTIST_NAME__" + "/" + mMediaMetadata.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                startActivity(intentA);
                finish();
                return true;


            case R.id.action_go_to_show:

                Intent intentS = new Intent(NowPlayingActivity.this, MainActivity.class);
                intentS.setAction("com.bribevan.androidradio.ACTION_GO_TO_PAGE");
                intentS.putExtra("com.bribevan.androidradio.MEDIA_ID", "__PODCAST_SHOW_ID__" + "/" + mMediaMetadata.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                startActivity(intentS);
                finish();
                return true;
            case R.id.action_sync:
                // Login is checked again here because logged-out users are still offered sync.
                if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                    SyncManager.getInstance(context).masterSync(mMediaId, null);
                } else {
                    LoginAlertDialogFragment.newInstance("You need to login first.").show(getFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_add_to_playlist:
                if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                    Intent intent = new Intent(context, AddToPlaylistMp3Activity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    context.startActivity(intent);
                } else {
                    LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.").show(getFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_save_to_my_music:
                if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                    MyMusicManager.getInstance(context).add(mMediaId, null, null);
                } else {
                    LoginAlertDialogFragment.newInstance("You need to login first.").show(getFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_remove_to_my_music:
                // No login check is needed here, since the menu shows this item only to a
                // logged-in user with the item saved.
                MyMusicManager.getInstance(context).remove(mMediaId, null, null);
                return true;
            case R.id.action_remove_from_sync:
                // Likewise, this item appears only for a logged-in user whose sync status is 2.
                SyncManager.getInstance(context).remove(mMediaId);
                return true;
            case R.id.action_share:
                Intent intentM = new Intent();
                intentM.setAction(Intent.ACTION_SEND);
                intentM.putExtra(Intent.EXTRA_TEXT, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                intentM.setType("text/plain");
                // Sends the item's share text as plain text through the system chooser.
                startActivity(Intent.createChooser(intentM, "Share MP3"));
                return true;

            case R.id.action_show_credits:

                Intent intentC = new Intent(this, CreditsActivity.class);
                intentC.putExtra(EXTRA_TOOLBAR_TITLE, mMediaMetadata.getDescription().getTitle() + " - " + mMediaMetadata.getDescription().getSubtitle());
                intentC.putExtra(EXTRA_CREDITS, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_CREDITS"));
                intentC.putExtra(EXTRA_CREDIT_TAGS, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS"));
                intentC.putExtra(EXTRA_DATE, mMediaMetadata.getString("com.bribevan.androidradio.ATTR_DATE"));
                startActivity(intentC);

                break;

        }
        return false;
    }


    private void showBanner() {
        // The AdView is created and added to the container only once; later calls reuse it. Its
        // unit id is read from private preferences, with a built-in default.
        if (mAdView == null) {
            SharedPreferences sp = getSharedPreferences(AD_SETTINGS, Context.MODE_PRIVATE);
            String bannerId = sp.getString(BANNER_ADS_ID, "ca-app-pub-0000000000000000/0000000000");

            mAdView = new AdView(this);
            mAdView.setAdUnitId(bannerId);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int code) {
                    hideBanner();
                }
            });
            mBannerView.addView(mAdView);
        }
        // Each call sends a new ad request and makes the container visible.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("01E83E36DDFCB7B55C045B1FC0E5B59A");
        mAdView.loadAd(builder.build());
        mBannerView.setVisibility(View.VISIBLE);
    }
    private void hideBanner() {
        // Only the container is hidden; the AdView stays attached and is reused if showBanner runs
        // again.
        mBannerView.setVisibility(View.GONE);
    }


}
