/*
 * Lists the children of one media-browser node, whose id comes from the fragment arguments, and
 * sends users with no stored account login back to the My Music screen. onCreateView builds the
 * list and the MediaBrowserCompat, and onStart connects it. On connection, the fragment subscribes
 * to the node, creates a media controller and registers sync and library-update callbacks. Either
 * callback resubscribes and also refreshes the adapter's sync statuses. onStop disconnects the
 * browser and unregisters both callbacks.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.MyMusicManager;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.MyPodcastListAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.List;

public class MyPodcastsFragment extends Fragment {
    private MediaBrowserCompat mMediaBrowser;

    /**
     * Holds the first child of the latest non-empty load; an empty load leaves the earlier value
     * in place.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private FloatingActionButton mPlayPauseBtn;
    /**
     * Read from the arguments in onCreate; it stays null when no arguments were set.
     */
    private String mMediaId;

    private MyPodcastListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private MediaControllerCompat mediaController;

    /**
     * Registered only from buildTransportControls after the browser connects, so the subscribe in
     * syncMyMusicCallback runs on a connected browser. onStop unregisters it.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            syncMyMusicCallback();
        }
    };

    private MyMusicManager.Callback mMyMusicCallback = new MyMusicManager.Callback() {
        @Override
        public void toDo() {
            syncMyMusicCallback();
        }
    };

    /**
     * Resubscribes to the same node with a new callback. Unlike mSubscriptionCallback, it also
     * calls updateSyncStatusList after setting the data, so sync statuses are refreshed.
     */
    private void syncMyMusicCallback() {
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                mAdapter.setData(children);
                if(children.size() > 0) {
                    mMediaItem = children.get(0);
                }
                mAdapter.updateSyncStatusList();
            }

            @Override
            public void onError(String parentId) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        Util.track(getActivity(), "My Podcasts Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.my_music_items_fragment, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_music_items_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Podcasts");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_music_items_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new MyPodcastListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Position 1 gets 16 dp above it and the last position gets 32 dp below it. With 6
                // items, position 5 gets the bottom offset; with 2 items, position 1 gets both.
                if(position == 1) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }

                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();

        // Without a stored account login, this pushes MyMusicFragment, which shows the login
        // prompt.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();

        // Mirrors the connect in onStart and the registrations in onConnected, so each restart
        // connects and registers again.
        SyncManager.getInstance(getActivity()).unregisterCallback();
        MyMusicManager.getInstance(getActivity()).unregisterCallback();
    }

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    mAdapter.setData(children);
                    if(children.size() > 0) {
                        mMediaItem = children.get(0);
                    }
                }

                @Override
                public void onError(String parentId) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {

                @Override
                public void onConnected() {
                    // Subscribes before creating the controller, so the list still loads if the
                    // MediaControllerCompat constructor throws RemoteException; that exception is
                    // only logged.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                    try {
                        mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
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
     * Registers the sync and library-update callbacks. It is called only after connection, so the
     * resubscribe in those callbacks runs on a connected browser.
     */
    void buildTransportControls() {
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
        MyMusicManager.getInstance(getActivity()).registerCallback(mMyMusicCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.track(getActivity(), "My Podcasts Android", null, true);
    }
}
