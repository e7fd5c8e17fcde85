/*
 * Lists the media browser's children of one media id as video rows in a vertical list and reloads
 * them when the sync or music manager reports a change. The browser is built in onCreateView,
 * connected in onStart and disconnected in onStop. On connection it subscribes to the id and
 * registers both manager listeners straight away. The listeners reload through a new subscription
 * that also refreshes sync status, while the first load only sets the data. When no login
 * preference is stored at start, MyMusicFragment.showMe is called.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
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
import com.bribevan.androidradio.adapters.MyVideoListAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.List;

public class MyVideosFragment extends Fragment {

    /**
     * Parent id to browse. It is null without arguments or when the key is absent, because
     * Bundle.getString returns null then.
     */
    private String mMediaId;
    private MediaBrowserCompat mMediaBrowser;
    private MyVideoListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Called by SyncManager on a status update to reload the list with sync states.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate(){
            syncMyMusicCallback();
        }
    };

    /**
     * Called by MyMusicManager and uses the same reload path.
     */
    private MyMusicManager.Callback mMyMusicCallback = new MyMusicManager.Callback() {
        @Override
        public void toDo(){
            syncMyMusicCallback();
        }
    };

    /**
     * Uses a new callback instead of mSubscriptionCallback so that updateSyncStatusList runs after
     * setData. It is reachable only once the listeners are registered in onConnected.
     */
    private void syncMyMusicCallback(){
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId,
                                         List<MediaBrowserCompat.MediaItem> children) {
                mAdapter.setData(children);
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
     * Handles the initial load after connecting and sets only the data, with no sync status
     * refresh.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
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
                    // Listeners are registered right after subscribing. Every successful
                    // connection registers them again, and onStop removes them.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                    SyncManager syncManager = SyncManager.getInstance(getActivity());
                    syncManager.registerCallback(mSyncCallback);
                    MyMusicManager myMusicManager = MyMusicManager.getInstance(getActivity());
                    myMusicManager.registerCallback(mMyMusicCallback);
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
        Util.track(getActivity(), "My Videos Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.my_videos_fragment, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.my_videos_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Videos");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_videos_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached before the decoration is added. The decoration reads
        // parent.getAdapter() when it lays out rows.
        mAdapter = new MyVideoListAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Position 1 gets a 16 dp top gap and the last position a 32 dp bottom gap. For
                // example, with 3 items, position 1 gets the top gap and position 2 gets the
                // bottom gap.
                if(parent.getChildAdapterPosition(view) == 1)
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
            }
        });
        // Only created here; onStart connects it and onConnected finishes the setup.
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
        // Only the presence of the key is tested, not its value.
        if(!prefs.contains("pref_key_account_login")){
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects and removes both manager listeners. The next onStart connects again, and
        // onConnected registers them anew.
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
        MyMusicManager.getInstance(getActivity()).unregisterCallback();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Same tracking name as in onCreate, with true instead of false as the last argument.
        Util.track(getActivity(), "My Videos Android", null, true);
    }
}
