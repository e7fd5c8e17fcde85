/*
 * Shows one MP3 entry: its album art, a list of its items from the media browser, and a floating
 * button that starts playback and opens the now-playing screen. onCreate turns the incoming media
 * id into a browse address, and onCreateView builds the views and the MediaBrowserCompat. onStart
 * connects and registers for sync updates, and onStop undoes both. After connecting, onConnected
 * subscribes to the address and makes a controller. Each load of children sets mMediaId from the
 * first item, and the click handler and play-state icon both compare against it.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.SquareImageView;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.Mp3DetailsAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Mp3DetailsFragment extends Fragment {
    private FloatingActionButton mPlayPauseButton;
    private Mp3DetailsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SquareImageView mImageView;
    /**
     * Id of the first loaded child; it is played on click and compared with the session's current
     * item. It stays null until the first load.
     */
    private String mMediaId;
    /**
     * Browse address built in onCreate, in the form prefix + "/" + item id.
     */
    private String mAddressMediaId;

    private MediaControllerCompat mediaController;
    private MediaBrowserCompat mMediaBrowser;

    /**
     * On a sync status change, the address is subscribed again with a callback that refreshes
     * list, art and button but sends no analytics hit. The adapter then refreshes its sync status
     * display.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mMediaBrowser.subscribe(mAddressMediaId, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, final List<MediaBrowserCompat.MediaItem> children) {
                    mAdapter.setData(children);
                    // Reads index 0, so an empty children list throws here.
                    mMediaId = children.get(0).getMediaId();
                    Picasso.get()
                            .load(children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"))
                            .into(mImageView);
                    buildTransportControls();

                }

                @Override
                public void onError(String id) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            });
            mAdapter.updateSyncStatusList();

        }
    };

    /**
     * Handles the first load after connecting: it fills the adapter, keeps the first child's id,
     * loads its art URI from the description extras and wires the button. It also sends one
     * analytics screen view labelled "MP3 <title> - <subtitle>".
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, final List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            mMediaId = children.get(0).getMediaId();
            Picasso.get()
                    .load(children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"))
                    .into(mImageView);
            buildTransportControls();
            String analyticsTag = "MP3 " + children.get(0).getDescription().getTitle() + " - " + children.get(0).getDescription().getSubtitle();
            Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
            mTracker.setScreenName(analyticsTag);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            mMediaBrowser.subscribe(mAddressMediaId, mSubscriptionCallback);
            try {
                // The controller needs the session token, which exists only once connected, so it
                // is built here and not in onCreateView.
                mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                // Children may already have arrived from an earlier load, so the button is wired
                // now. Otherwise mSubscriptionCallback wires it once children load.
                if (mMediaId != null)
                    buildTransportControls();

            } catch (RemoteException e) {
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
     * Sets the button icon: pause only while the session is playing this fragment's item, and play
     * in every other case. The state is read back from the controller rather than from the
     * argument.
     */
    MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            MediaMetadataCompat metadata = mediaController.getMetadata();
            PlaybackStateCompat pbState = mediaController.getPlaybackState();
            if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                String currentlyPlayingMediaId=metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                // If mMediaId is still null, equals returns false and the play icon is shown.
                if (currentlyPlayingMediaId.equals(mMediaId))
                mPlayPauseButton.setImageResource(R.drawable.ic_pause_white_24dp);
                else
                    mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            } else {
                mPlayPauseButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mp3id = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            // Ids from the "my music" section or already marked synced map to the synced address.
            // For example, "__SECTION_MY_MUSIC__..." gives "__SYNCED_MP3_ID__/" + item id, and any
            // other id gives "__MP3_ID__/" + item id.
            if (mp3id.startsWith("__SECTION_MY_MUSIC__") || mp3id.startsWith("__SYNCED_MP3_ID__")) {
                mAddressMediaId = "__SYNCED_MP3_ID__" + "/" + MediaProvider.getItemIdFromMediaId(mp3id);
            } else
                mAddressMediaId = "__MP3_ID__" + "/" + MediaProvider.getItemIdFromMediaId(mp3id);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp3_details_fragment, container, false);

        // The fragment's toolbar becomes the activity's action bar, with no title and an up arrow.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.mp3_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (SquareImageView) rootView.findViewById(R.id.collapsing_image);
        mPlayPauseButton = (FloatingActionButton) rootView.findViewById(R.id.btn_play_pause);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mp3_related_recycler_view);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);


        mAdapter = new Mp3DetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // The browser is created here, so onStart, which runs after onCreateView, can always call
        // connect on it.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class), mConnectionCallback, null);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();

        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check is needed because stopping before onConnected has run leaves
        // mediaController unset.
        if (mediaController != null)
            mediaController.unregisterCallback(controllerCallback);
        mMediaBrowser.disconnect();
        // The unregister call takes no argument, unlike registerCallback.
        SyncManager.getInstance(getActivity()).unregisterCallback();

    }

    /**
     * Replaces the button's click listener. It runs only after the controller and mMediaId are
     * both set, because the handler uses both.
     */
    void buildTransportControls() {


        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMediaId is read at click time, so a reload after a sync plays the newest first
                // child.
                mediaController.getTransportControls().playFromMediaId(mMediaId, null);
                NowPlayingMp3Fragment nowPlayingMp3Fragment = new NowPlayingMp3Fragment();
                Bundle bundle = new Bundle();
                // The now-playing fragment gets the same id and is pushed under the "NOW_PLAYING"
                // tag so back returns here.
                bundle.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                nowPlayingMp3Fragment.setArguments(bundle);
                ((MainActivity) getActivity()).addFragmentToBackStack(nowPlayingMp3Fragment, "NOW_PLAYING");
            }
        });
    }

}
