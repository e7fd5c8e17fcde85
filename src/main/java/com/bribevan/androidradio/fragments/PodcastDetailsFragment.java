/*
 * Shows one podcast: its artwork, a list of its items from the media browser, and a floating
 * button that starts playback and opens the podcast now-playing screen. onCreate maps the incoming
 * media id to a browse address, onCreateView builds the views and the MediaBrowserCompat, and
 * onStart and onStop connect and disconnect it along with the sync callback. Once connected, the
 * fragment subscribes to the address and builds a controller. Every children load sets mMediaId
 * from the first item, which the click handler and play-state icon then use.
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
import com.bribevan.androidradio.adapters.PodcastDetailsAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PodcastDetailsFragment extends Fragment {
    private FloatingActionButton mPlayPauseButton;
    private PodcastDetailsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SquareImageView mImageView;
    /**
     * Id of the first loaded child; it is what the button plays and what the pause icon is matched
     * against. It is null before the first load.
     */
    private String mMediaId;
    /**
     * Browse address from onCreate, in the form "__SYNCED_PODCAST_ID__/" or "__PODCAST_ID__/"
     * followed by the item id.
     */
    private String mAddressMediaId;
    private MediaControllerCompat mediaController;
    private MediaBrowserCompat mMediaBrowser;

    /**
     * When sync status changes, the address is subscribed again with a callback that refreshes
     * list, art and button without an analytics hit, and the adapter's sync status display is
     * refreshed.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mMediaBrowser.subscribe(mAddressMediaId, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, final List<MediaBrowserCompat.MediaItem> children) {
                    mAdapter.setData(children);
                    // Uses the first child, so an empty list throws IndexOutOfBoundsException
                    // here.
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
     * First load after connecting: it fills the list, keeps the first child's id, loads its
     * artwork from the description extras, wires the button, and sends one screen view labelled
     * "Podcast <title> - <subtitle>".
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
            String analyticsTag = "Podcast " + children.get(0).getDescription().getTitle() + " - " + children.get(0).getDescription().getSubtitle();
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
                // The session token is only available after connecting, which is why the
                // controller is created in this callback.
                mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                mediaController.registerCallback(controllerCallback);
                // If an earlier load already set mMediaId, the button is wired now. Otherwise the
                // subscription callback does it.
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
     * The button shows pause only when the session is playing and its current media id equals
     * mMediaId, and play otherwise. Both values are re-read from the controller.
     */
    MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            MediaMetadataCompat metadata = mediaController.getMetadata();
            PlaybackStateCompat pbState = mediaController.getPlaybackState();
            if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                String currentlyPlayingMediaId=metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                // A null mMediaId makes equals false, so the play icon is shown.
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
            String podcastID = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            // For example, "__SECTION_MY_MUSIC__..." or "__SYNCED_PODCAST_ID__..." maps to
            // "__SYNCED_PODCAST_ID__/" + item id, and any other id maps to "__PODCAST_ID__/" +
            // item id.
            if (podcastID.startsWith("__SECTION_MY_MUSIC__") || podcastID.startsWith("__SYNCED_PODCAST_ID__")) {
                mAddressMediaId = "__SYNCED_PODCAST_ID__" + "/" + MediaProvider.getItemIdFromMediaId(podcastID);
            } else
                mAddressMediaId = "__PODCAST_ID__" + "/" + MediaProvider.getItemIdFromMediaId(podcastID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the MP3 details layout and its view ids.
        View rootView = inflater.inflate(R.layout.mp3_details_fragment, container, false);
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


        mAdapter = new PodcastDetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Built here, before onStart, which calls connect on it.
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
        // mediaController is set only in onConnected, so it may still be null when stopping early.
        if (mediaController != null)
            mediaController.unregisterCallback(controllerCallback);
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();

    }

    /**
     * Sets the click handler, which needs both the controller and mMediaId, so callers invoke it
     * only after both exist.
     */
    void buildTransportControls() {
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback uses mMediaId as it is at click time, and the now-playing fragment gets
                // the same id under the "NOW_PLAYING" back-stack tag.
                mediaController.getTransportControls().playFromMediaId(mMediaId, null);
                NowPlayingPodcastFragment nowPlayingPodcastFragment = new NowPlayingPodcastFragment();
                Bundle bundle = new Bundle();
                bundle.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                nowPlayingPodcastFragment.setArguments(bundle);
                ((MainActivity) getActivity()).addFragmentToBackStack(nowPlayingPodcastFragment, "NOW_PLAYING");
            }
        });

    }


}
