/*
 * Shows the media browser's children of one media id in a vertical list and keeps that list
 * current while the fragment is started. The browser is created in onCreateView, connected in
 * onStart and disconnected in onStop. Once connected, it subscribes to the id, builds a media
 * controller and then registers listeners with the sync and music managers. Those listeners reload
 * the list through a fresh subscription that also refreshes each row's sync status. Both load
 * paths store the first child in mMediaItem. If no login preference is stored, starting the
 * fragment also calls MyMusicFragment.showMe.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.SharedPreferences;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.MyMusicManager;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.MyMp3ListAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.List;

public class MySongsFragment extends Fragment {

    private static final String TAG = "MySongsFragment";
    /**
     * Parent id whose children fill the list. It is null when the fragment has no arguments or the
     * key is absent, since Bundle.getString returns null in those cases.
     */
    private String mMediaId;
    /**
     * First child of the most recent load. It keeps its previous value when a load returns no
     * children.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private MediaBrowserCompat mMediaBrowser;
    private MyMp3ListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Built only after the browser connects, from its session token, so it is null until
     * onConnected runs.
     */
    private MediaControllerCompat mediaController;
    private FloatingActionButton mPlayPauseBtn;

    /**
     * Called by SyncManager on a status update. It reloads the list together with the sync states.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate(){
            Log.d(TAG,"Got sync update");
            syncMyMusicCallback();
        }
    };

    /**
     * Called by MyMusicManager and takes the same reload path as the sync listener.
     */
    private MyMusicManager.Callback mMyMusicCallback = new MyMusicManager.Callback() {
        @Override
        public void toDo(){
            syncMyMusicCallback();
        }
    };

    /**
     * Reloads by subscribing again with a new callback instead of mSubscriptionCallback, so this
     * path also calls updateSyncStatusList after setData. It is reached only from the manager
     * listeners, which are registered after the browser connects.
     */
    private void syncMyMusicCallback(){
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId,
                                         List<MediaBrowserCompat.MediaItem> children) {
                mAdapter.setData(children);
                // The size check keeps get(0) from failing on an empty list. For example, zero
                // children set empty data and leave mMediaItem unchanged.
                if(children.size() > 0)
                    mMediaItem = children.get(0);
                mAdapter.updateSyncStatusList();
            }

            @Override
            public void onError(String id) {
                Toast.makeText(getActivity(), "Error loading media",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handles the first load after connecting. Unlike the reload path, it does not refresh sync
     * status.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            if(children.size() > 0)
                mMediaItem = children.get(0);
        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media",
                    Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Subscribing first starts the list loading before the controller and
                    // listeners are set up.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                    try {
                        // If this constructor throws RemoteException, buildTransportControls is
                        // skipped and the manager listeners stay unregistered until a later
                        // connection succeeds.
                        mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                        buildTransportControls();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnectionFailed() {
                }

                @Override
                public void onConnectionSuspended() {
                }
            };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }
        Util.track(getActivity(), "My Songs Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.my_music_items_fragment, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.my_music_items_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Songs");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_music_items_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter position 1 gets a 16 dp top gap and the last position gets a 32 dp
                // bottom gap. With 5 items the bottom gap goes to position 4; with exactly 2
                // items, position 1 gets both gaps.
                if(parent.getChildAdapterPosition(view) == 1)
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }

            }
        });
        mAdapter = new MyMp3ListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // Connecting is left to onStart, and setup continues in onConnected.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null); // optional Bundle

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        // contains only checks that the key exists, whatever its stored value.
        if(!prefs.contains("pref_key_account_login")){
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the connect from onStart and the listener registrations made after connecting.
        // The next onStart and connection repeat both.
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
        MyMusicManager.getInstance(getActivity()).unregisterCallback();
    }

    /**
     * Registers the two manager listeners that lead to syncMyMusicCallback. It runs only from
     * onConnected, after the controller is built.
     */
    void buildTransportControls() {
        SyncManager syncManager = SyncManager.getInstance(getActivity());
        syncManager.registerCallback(mSyncCallback);
        MyMusicManager myMusicManager = MyMusicManager.getInstance(getActivity());
        myMusicManager.registerCallback(mMyMusicCallback);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Same tracking name as in onCreate, but with true as the last argument.
        Util.track(getActivity(), "My Songs Android", null, true);
    }


}
