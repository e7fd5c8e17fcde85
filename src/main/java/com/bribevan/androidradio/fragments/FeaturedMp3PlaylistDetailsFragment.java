/*
 * Shows one featured playlist: a header image, a list of its tracks and a play button. onCreate
 * takes the playlist MediaItem from the arguments, and onCreateView builds the views, loads the
 * album art and creates a MediaBrowserCompat for PlayerService. The browser connects in onStart
 * and disconnects in onStop. Once connected, it subscribes to the playlist's media id; the loaded
 * children fill the adapter, and the first child becomes the item the play button hands to the
 * hosting activity. A SyncManager callback, registered only while the fragment is started,
 * refreshes the adapter's sync status.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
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
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.SquareImageView;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.Mp3PlaylistDetailsAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedMp3PlaylistDetailsFragment extends Fragment {

    private String mMediaId;
    private Mp3PlaylistDetailsAdapter mAdapter;
    /**
     * The playlist passed in the arguments under "mediaItem"; it is the source of both the
     * subscription media id and the album art URI.
     */
    private MediaBrowserCompat.MediaItem mPlaylistItem;

    private SquareImageView mImageView;
    private FloatingActionButton mPlayPauseButton;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private MediaControllerCompat mediaController;
    private MediaBrowserCompat.MediaItem mMediaItem;

    private MediaBrowserCompat mMediaBrowser;

    /**
     * Registered in onStart and unregistered in onStop, so sync updates reach the adapter only
     * while the fragment is visible.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mAdapter.updateSyncStatusList();
        }
    };

    public FeaturedMp3PlaylistDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and onConnected both dereference mPlaylistItem, so the fragment expects a
        // "mediaItem" argument.
        if(getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view of the fragment
        View v = inflater.inflate(R.layout.mp3_details_fragment, container, false);

        // The casts require the host to be an AppCompatActivity, or they throw ClassCastException.
        // The title is cleared so the toolbar shows no text over the header image.
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.mp3_details_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (SquareImageView) v.findViewById(R.id.collapsing_image);
        mPlayPauseButton = (FloatingActionButton) v.findViewById(R.id.btn_play_pause);

        // MP3 Related recycler view
        mRecyclerView = (RecyclerView) v.findViewById(R.id.mp3_related_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Set divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = new Mp3PlaylistDetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Set image
        Picasso.get()
                .load(mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"))
                .into(mImageView);

        // mConnectionCallback is declared further down, but it is an instance field set when the
        // fragment is constructed, so it already exists here. The browser is only created here; it
        // connects in onStart.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect() returns at once, and the result arrives later through mConnectionCallback.
        mMediaBrowser.connect();
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }

    /**
     * setData runs before the empty check, so an empty result still clears the list. The screen
     * name is built from the first track's title; for a first track titled "Intro" it is "Playlist
     * Intro".
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            if (children.isEmpty()) {
                return;
            }
            // The first track is what the play button hands to the activity, and it stays null
            // until a non-empty list loads.
            mMediaItem = children.get(0);
            String screenName = "Playlist " + children.get(0).getDescription().getTitle();
            Tracker tracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // The subscription is keyed by the playlist's own media id, so its children are the
            // playlist's tracks, delivered to mSubscriptionCallback.
            mMediaBrowser.subscribe(mPlaylistItem.getMediaId(), mSubscriptionCallback);

            try {
                // If the controller cannot be built from the session token, the exception is only
                // printed, buildTransportControls is skipped, and the play button has no click
                // listener.
                mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                buildTransportControls();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onConnectionSuspended() {
            // The Service has crashed
        }

        @Override
        public void onConnectionFailed() {
            // The Service has refused our connection
        }
    };

    /**
     * The host activity must implement FragmentDataHelper. A click sends whatever mMediaItem holds
     * at that moment, which is null if no non-empty list has loaded yet.
     */
    void buildTransportControls() {
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentDataHelper)getActivity()).onMediaItemSelected(mMediaItem);
            }
        });
    }
}
