/*
 * Shows the radio screen: a header image, a play/stop button, and a list whose first row holds
 * details of the current radio item and whose other rows list further items. onCreateView builds
 * the views and a MediaBrowserCompat for PlayerService. onStart connects that browser, and a
 * successful connection subscribes to "__RADIO__", starts a 20-second refresh loop on mHandler,
 * and creates the MediaControllerCompat that drives the button. onStop unregisters the controller
 * callback, disconnects, and cancels the pending refresh. List rows hand navigation to the host
 * activity, and the like and dislike buttons send custom actions to the session.
 */
package com.bribevan.androidradio.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends Fragment {

    private static final String TAG = "RadioFragment";

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the refresh runnable and its subscription run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Re-subscribes to the radio items every 20 seconds to refresh the now-playing info.
     */
    Runnable mRadioInfoRunnable = new Runnable() {
        @Override
        public void run() {

            // The subscription is skipped while the browser is disconnected, but the repost at the
            // end still runs. The loop therefore keeps ticking until onStop removes it.
            if (mMediaBrowser.isConnected()) {
                // Each tick passes a new callback whose handling matches mSubscriptionCallback: it
                // replaces the adapter data and reloads the header image from the first child's
                // extras.
                mMediaBrowser.subscribe("__RADIO__", new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                        mAdapter.setData(children);
                        Picasso.get()
                                .load(children.get(0).getDescription().getExtras()
                                        .getString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI"))
                                .into(mImageView);
                    }

                    @Override
                    public void onError(String id) {
                        Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Reposting from inside run() makes this a self-rescheduling 20-second loop. Without
            // removeCallbacks in onStop it would keep the fragment referenced and keep subscribing
            // after the screen stops.
            mHandler.postDelayed(mRadioInfoRunnable, 20 * 1000);
        }
    };

    /**
     * Used for the first subscription in onConnected. It needs at least one child, because the
     * header image URI is read from the extras of children.get(0).
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            Picasso.get()
                    .load(children.get(0).getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI"))
                    .into(mImageView);
        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Stays null until onConnected builds it. onStop checks for null so that stopping before any
     * connection does not fail.
     */
    private MediaControllerCompat mediaController;

    private SquareImageView mImageView;

    private FloatingActionButton mPlayPauseButton;

    private RecyclerView mRecyclerView;

    private RadioAdapter mAdapter;

    private MediaBrowserCompat mMediaBrowser;

    /**
     * This callback is the only place the subscription, the refresh loop and the controller are
     * started, so none of them exist until connect() in onStart succeeds.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMediaBrowser.subscribe("__RADIO__", mSubscriptionCallback);

                    // The first repeat comes 20 seconds after connecting, since the subscription
                    // on the line above already loads the data once.
                    mHandler.postDelayed(mRadioInfoRunnable, 20*1000);

                    // Create a MediaControllerCompat
                    try {
                        // The session token is only available from a connected browser. If
                        // construction throws RemoteException, the trace is printed,
                        // mediaController stays null, and the button gets no listener.
                        mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                        buildTransportControls();
                    } catch (RemoteException e) {e.printStackTrace(); }

                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }
            };

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public RadioFragment() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mp3_details_fragment, container, false);

        // The toolbar becomes the activity's action bar with no title and an Up arrow. This cast
        // needs the host to be an AppCompatActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.mp3_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (SquareImageView) view.findViewById(R.id.collapsing_image);

        mPlayPauseButton = (FloatingActionButton) view.findViewById(R.id.btn_play_pause);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mp3_related_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = new RadioAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The browser is only created here and is not connected yet. onStart relies on
        // onCreateView having already run, which the fragment lifecycle guarantees.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback, null);

        return view;
    }

    /**
     * Sends one screen-view hit named "Radio" through the application's shared Tracker. This
     * requires the application class to be RJApplication.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        RJApplication application = (RJApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Radio");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting leads to mConnectionCallback.onConnected, which does the subscription and
        // controller setup.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callback is unregistered before disconnecting. The stale controller stays in the
        // field until the next onConnected replaces it.
        if (mediaController != null) mediaController.unregisterCallback(controllerCallback);
        mMediaBrowser.disconnect();
        // Cancels the refresh loop that onConnected posted, so reconnecting in a later onStart
        // does not leave two loops running.
        mHandler.removeCallbacks(mRadioInfoRunnable);
    }

    /**
     * Wires the button and draws its first icon from the controller's current state, then
     * registers controllerCallback so later state changes update the icon. It is called only after
     * mediaController has been built.
     */
    void buildTransportControls() {
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stops playback only when the state is STATE_PLAYING and the current
                // media ID starts with "__RADIO__". For example, a playing ID of "__RADIO__/1"
                // leads to stop(). In every other case, such as another item playing or playback
                // paused, it sends the play-radio custom action, so tapping while something else
                // plays switches to radio.
                int pbState = mediaController.getPlaybackState().getState();
                final MediaMetadataCompat metadata = mediaController.getMetadata();
                if (pbState == PlaybackStateCompat.STATE_PLAYING) {
                    if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("__RADIO__")) {
                        mediaController.getTransportControls().stop();
                    }
                    else {
                        mediaController.getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_PLAY_RADIO", null);
                    }
                }
                else {
                    mediaController.getTransportControls()
                            .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_PLAY_RADIO", null);
                }
            }
        });

        // The first icon follows the same rule as the click handler. The stop icon appears only
        // while a "__RADIO__" item is playing, and the play icon appears otherwise.
        MediaMetadataCompat metadata = mediaController.getMetadata();
        PlaybackStateCompat pbState = mediaController.getPlaybackState();
        Log.d(TAG, "State: " + pbState.getState());
        // Display the initial state
        if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("__RADIO__")) {
                mPlayPauseButton.setImageResource(R.drawable.ic_stop_white_24dp);
            }
            else {
                mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }
        else {
            mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }

        // Register a Callback to stay in sync
        mediaController.registerCallback(controllerCallback);
    }

    /**
     * The state argument passed to onPlaybackStateChanged is ignored. State and metadata are read
     * again from mediaController and go through the same radio-ID check as buildTransportControls.
     */
    MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {

            final MediaMetadataCompat metadata = mediaController.getMetadata();
            PlaybackStateCompat pbState = mediaController.getPlaybackState();

            if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).startsWith("__RADIO__")) {
                        mPlayPauseButton.setImageResource(R.drawable.ic_stop_white_24dp);
                    }
                    else
                        mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                }
                else mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
    };


    /**
     * Position 0 always uses view type 0, the radio details row. Every later position uses type 1,
     * an item row. The item list is the one last supplied by a subscription callback.
     */
    private class RadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected Context mContext;

        protected List<MediaBrowserCompat.MediaItem> mMediaItems;

        public RadioAdapter(Context context) {
            mContext = context;
            mMediaItems = new ArrayList<>();
        }

        /**
         * Stores the caller's list reference and redraws every row, since no finer change
         * notification is sent.
         */
        public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
            mMediaItems = mediaItems;
            notifyDataSetChanged();
        }

        /**
         * With one child the list shows only the details row. With three children it shows the
         * details row and two item rows.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                default:
                    return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            switch (viewType) {
                case 0:
                    LinearLayout radioItemInfoView = (LinearLayout) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.radio_details_view, parent, false);
                    vh = new RadioInfoViewHolder(radioItemInfoView);
                    break;
                default:
                    RelativeLayout view = (RelativeLayout) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.mp3_list_item_view, parent, false);
                    vh = new RadioListItemViewHolder(view);
                    break;
            }

            return vh;
        }

        /**
         * Binding is chosen by the holder's view type, which getItemViewType ties to the position,
         * so each cast matches the holder that onCreateViewHolder built.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    ((RadioInfoViewHolder) holder).mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                    ((RadioInfoViewHolder) holder).mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                    ((RadioInfoViewHolder) holder).mLikeCountTextView.setText(mMediaItems.get(position).getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                    ((RadioInfoViewHolder) holder).mDislikeCountTextView.setText(mMediaItems.get(position).getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));
                    String vote = mMediaItems.get(position).getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_VOTE");
                    // The ATTR_VOTE value "5" selects like and "1" selects dislike, and any other
                    // value, including a missing one, selects neither. Both buttons are set on
                    // every branch so that a rebind after a refresh clears the previous vote.
                    if ("5".equals(vote)) {
                        ((RadioInfoViewHolder) holder).mLikeBtn.setSelected(true);
                        ((RadioInfoViewHolder) holder).mDislikeBtn.setSelected(false);
                    }
                    else if ("1".equals(vote)) {
                        ((RadioInfoViewHolder) holder).mLikeBtn.setSelected(false);
                        ((RadioInfoViewHolder) holder).mDislikeBtn.setSelected(true);
                    }
                    else {
                        ((RadioInfoViewHolder) holder).mLikeBtn.setSelected(false);
                        ((RadioInfoViewHolder) holder).mDislikeBtn.setSelected(false);
                    }

                    // Bundle.getBoolean returns false for a missing key, so an item without
                    // ATTR_IS_SELECTABLE hides the go-to-song button.
                    if (mMediaItems.get(position).getDescription().getExtras()
                            .getBoolean("com.bribevan.androidradio.ATTR_IS_SELECTABLE")) {
                        ((RadioInfoViewHolder) holder).mGoToSongBtn.setVisibility(View.VISIBLE);
                    }
                    else {
                        ((RadioInfoViewHolder) holder).mGoToSongBtn.setVisibility(View.GONE);
                    }

                    break;
                default:
                    // Item rows load the icon URI with Picasso and show the description's title
                    // and subtitle.
                    Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri())
                            .into(((RadioListItemViewHolder) holder).mImageView);
                    ((RadioListItemViewHolder) holder).mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                    ((RadioListItemViewHolder) holder).mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first subscription result, because the constructor starts with
            // an empty list.
            return mMediaItems.size();
        }

        /**
         * Holds one item row. A tap on the row passes the item to the host through
         * FragmentDataHelper, and the more-actions button opens a popup menu.
         */
        public class RadioListItemViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener,
                PopupMenu.OnMenuItemClickListener {
            public ImageView mImageView;
            public TextView mTextView1;
            public TextView mTextView2;
            public ImageButton mMoreActionsBtn;

            public RadioListItemViewHolder(RelativeLayout v) {
                super(v);
                mImageView = (ImageView) v.findViewById(R.id.related_item_icon);
                mTextView1 = (TextView) v.findViewById(R.id.related_item_text_1);
                mTextView2 = (TextView) v.findViewById(R.id.related_item_text_2);
                mMoreActionsBtn = (ImageButton) v.findViewById(R.id.list_item_more_actions_btn);
                mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(v);
                    }
                });

                // The whole row is the click target, while the more-actions button keeps its own
                // listener.
                v.setOnClickListener(this);
            }

            /**
             * getAdapterPosition is read at click time, so the item comes from the data currently
             * bound. The host activity, passed in as mContext, must implement FragmentDataHelper.
             */
            @Override
            public void onClick(View view) {
                ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(getAdapterPosition()));
            }

            /**
             * The popup reports selections back to this holder through onMenuItemClick.
             */
            public void showMenu(View v) {
                PopupMenu popup = new PopupMenu(mContext, v);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.radio_more_action_items);
                popup.show();
            }

            /**
             * Only go-to-artist is handled. It opens an ArtistFragment whose media ID is
             * "__ARTIST_NAME__/" followed by the item's ATTR_ARTIST_NAME extra, and returns true
             * to consume the click. Any other menu ID returns false.
             */
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_go_to_artist:
                        ArtistFragment artistFragment = new ArtistFragment();
                        Bundle args = new Bundle();
                        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__ARTIST_NAME__/"
                                + mMediaItems.get(getAdapterPosition()).getDescription().getExtras()
                                .getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                        artistFragment.setArguments(args);
                        ((MainActivity) mContext).addFragmentToBackStack(artistFragment);
                        return true;
                    default:
                        return false;
                }

            }
        }

        /**
         * Holds the details row at position 0: title, subtitle, like and dislike buttons with
         * counts, and buttons that open the song or the artist.
         */
        public class RadioInfoViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView1;
            public TextView mTextView2;
            public ImageButton mLikeBtn;
            public TextView mLikeCountTextView;
            public ImageButton mDislikeBtn;
            public TextView mDislikeCountTextView;
            public ImageButton mGoToSongBtn;
            public ImageButton mGoToArtistBtn;

            public RadioInfoViewHolder(LinearLayout v) {
                super(v);
                mTextView1 = (TextView) v.findViewById(R.id.item_title_text_1);
                mTextView2 = (TextView) v.findViewById(R.id.item_title_text_2);
                mLikeBtn = (ImageButton) v.findViewById(R.id.btn_like);
                mLikeCountTextView = (TextView) v.findViewById(R.id.like_count_text_view);
                mDislikeBtn = (ImageButton) v.findViewById(R.id.btn_dislike);
                mDislikeCountTextView = (TextView) v.findViewById(R.id.dislike_count_text_view);
                mGoToSongBtn = (ImageButton) v.findViewById(R.id.btn_go_to_song);
                mGoToArtistBtn = (ImageButton) v.findViewById(R.id.btn_go_to_artist);

                // A user counts as logged in when the preference key "pref_key_account_login"
                // exists, whatever its value. The like action is sent through the controller
                // attached to the host activity, not through the fragment's mediaController field.
                // It carries the item's ATTR_RADIO_ITEM_ID under ATTR_MEDIA_ID.
                mLikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // check if the user has logged in or not!
                        if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                            Bundle args = new Bundle();
                            args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID",
                                    mMediaItems.get(getAdapterPosition()).getDescription()
                                            .getExtras().getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID"));
                            MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_LIKE", args);
                        }
                        else {
                            // Without that preference key, a login prompt is shown under the tag
                            // "login_alert" and no action is sent.
                            DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to like this song.");
                            newFragment.show(((Activity) mContext).getFragmentManager(), "login_alert");
                        }
                    }
                });
                // Follows the same login rule and argument layout as the like button, but sends
                // the dislike action and uses its own prompt text.
                mDislikeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // check if the user has logged in or not!
                        if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                            Bundle args = new Bundle();
                            args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID",
                                    mMediaItems.get(getAdapterPosition()).getDescription()
                                            .getExtras().getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID"));
                            MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_DISLIKE", args);
                        }
                        else {
                            DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to dislike this song.");
                            newFragment.show(((Activity) mContext).getFragmentManager(), "login_alert");
                        }
                    }
                });
                // Opens the item the same way a tap on an item row does, through the host's
                // FragmentDataHelper.
                mGoToSongBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(getAdapterPosition()));
                    }
                });
                // Builds the same "__ARTIST_NAME__/" media ID as the popup's go-to-artist entry
                // and pushes the fragment through MainActivity, so the host must be a
                // MainActivity.
                mGoToArtistBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArtistFragment artistFragment = new ArtistFragment();
                        Bundle args = new Bundle();
                        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__ARTIST_NAME__/"
                                + mMediaItems.get(getAdapterPosition()).getDescription().getExtras()
                                .getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                        artistFragment.setArguments(args);
                        ((MainActivity) mContext).addFragmentToBackStack(artistFragment);
                    }
                });

            }
        }
    }
}
