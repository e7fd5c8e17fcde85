/*
 * Shows the liked videos list. A MediaBrowserCompat bound to PlayerService subscribes to a fixed
 * parent media id, and the loaded children go to a MyLikedVideoListAdapter in a vertical
 * RecyclerView. onAttach injects the dependencies and must come before onCreate, which builds the
 * sync and my-music view models from the injected factories. The adapter reaches those view models
 * only through the two callback objects, which forward each call. The browser is created in
 * onCreateView, connected in onStart and disconnected in onStop, and each connection subscribes
 * again in onConnected.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.MyLikedVideoListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class LikedVideosFragment extends Fragment {
    private static final String TAG = "LikedVideosFragment";

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;
    @Inject
    SyncManagerViewModel.Factory syncFactory;
    /**
     * Fetched in onCreate through a ViewModelProvider keyed on this fragment, so it is reused
     * while the fragment's ViewModelStore survives.
     */
    private SyncManagerViewModel syncManagerViewModel;
    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    private MyLikedVideoListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mMediaId;
    private MediaBrowserCompat mMediaBrowser;
    private FloatingActionButton mPlayBtn;
    @Inject
    Picasso picasso;

    /**
     * Forwards each my-music call from the adapter to myMusicManagerViewModel, read at call time,
     * so the adapter must not call it before onCreate has run.
     */
    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String id) {
            myMusicManagerViewModel.removeFromMyMusic(id);
        }

        @Override
        public void removeFromMyMusic(List<String> ids) {
            myMusicManagerViewModel.removeFromMyMusic(ids);
        }

        @Override
        public void addToMyMusic(String id) {
            myMusicManagerViewModel.add(id);
        }

        @Override
        public boolean isAddedToMyMusic(String id) {
            return myMusicManagerViewModel.isAddedToMyMusic(id);
        }
    };
    /**
     * Forwards each sync request to syncManagerViewModel; the single-id add passes its type along,
     * while the list add sends ids only.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String id, String type) {
            syncManagerViewModel.masterSync(id, type);
        }

        @Override
        public void addToSyncedMusic(List<String> ids) {
            syncManagerViewModel.masterSync(ids);
        }

        @Override
        public void removeFromSync(String id) {
            syncManagerViewModel.remove(id);
        }

        @Override
        public int getSyncStatus(String id) {
            return syncManagerViewModel.getSyncStatus(id);
        }

        @Override
        public int getSyncNumber() {
            return syncManagerViewModel.getNumber();
        }

        @Override
        public void cancelSync() {
            syncManagerViewModel.cancelSync();
        }

        @Override
        public void getSyncedItems(String type) {
            syncManagerViewModel.fetchSyncedItems(type);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is ready before onStart connects the browser and onConnected subscribes
        // with it.
        mMediaId = "__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__";
        // The factories are used only when the fragment's store lacks an instance, so a recreated
        // fragment receives the existing view models.
        syncManagerViewModel =
                new ViewModelProvider(LikedVideosFragment.this, syncFactory
                ).get(SyncManagerViewModel.class);

        myMusicManagerViewModel = new ViewModelProvider(LikedVideosFragment.this,
                myMusicFactory
        ).get(MyMusicManagerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.liked_videos_fragment, container, false);

        // The toolbar is installed as the activity's support action bar; requireActivity throws
        // when detached, and the cast needs an AppCompatActivity host.
        Toolbar toolbar = rootView.findViewById(R.id.liked_videos_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Liked Songs");
        toolbarTitle.setVisibility(View.VISIBLE);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();

        // getSupportActionBar may return null; otherwise the built-in title is hidden in favour of
        // toolbar_title and the up arrow is shown.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        mRecyclerView = rootView.findViewById(R.id.liked_videos_recycler_view);
        // Adds 16dp above the row at adapter position 1, the second row, and 32dp below the last
        // row; with a single item only the bottom gap applies, and position 0 never gets a top
        // gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 1)
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);

                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });
        // Adding the decoration before the layout manager and adapter is fine, since offsets are
        // asked for only when rows are laid out.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter =
                new MyLikedVideoListAdapter(getActivity(), preferenceSettingsManager
                        , syncCallbacks, myMusicCallbacks, picasso);
        mRecyclerView.setAdapter(mAdapter);
        // Created here and connected in onStart, which always comes after onCreateView; no root
        // hints are supplied.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        // Bound to the view's lifecycle owner, so it is removed with the view and re-registered by
        // the next onCreateView; sync statuses refresh only when the event content is true.
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(),
                event -> {
                    if(event.peekContent())
                        mAdapter.updateSyncStatusList();
                });

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connection is asynchronous; subscribing waits for mConnectionCallback.onConnected.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Callbacks stop after this until the next onStart reconnects, and onConnected then
        // subscribes again.
        mMediaBrowser.disconnect();
    }

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Logs the parent id and child count to CrashUtil and logcat, then gives the list to
            // the adapter, including when it is empty.
            CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
            Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
            mAdapter.setData(children);
            if (children.size() > 0) {
            }
        }

        @Override
        public void onError(@NonNull String parentId) {
            // Shows a long toast only; the adapter's current data stays as it was.
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Final and set at construction, so it exists when onCreateView hands it to the browser.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {
            // Only subscribes; the session token is not used on this screen.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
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

    @Override
    public void onAttach(@NonNull Context context) {
        // Injects here because onAttach runs before onCreate, which needs syncFactory and
        // myMusicFactory; the application context must be an RJApplication or the cast throws.
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);

    }
}
