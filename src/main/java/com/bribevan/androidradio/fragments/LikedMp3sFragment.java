/*
 * Shows the liked MP3 list. A MediaBrowserCompat bound to PlayerService subscribes to a fixed
 * parent media id, and the loaded children go to a MyLikedMp3ListAdapter inside a vertical
 * RecyclerView. onAttach injects the dependencies and must run before onCreate, because onCreate
 * builds the sync and my-music view models from the injected factories. The adapter reaches those
 * view models only through the two callback objects, which forward each call to them. The browser
 * is built in onCreateView, connected in onStart and disconnected in onStop, and each new
 * connection subscribes again and rebuilds the media controller in onConnected.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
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
import com.bribevan.androidradio.adapters.MyLikedMp3ListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class LikedMp3sFragment extends Fragment {
    private static final String TAG = "LikedMp3sFragment";

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;
    @Inject
    SyncManagerViewModel.Factory syncFactory;
    /**
     * Obtained in onCreate from a ViewModelProvider keyed on this fragment, so the same instance
     * comes back for as long as the fragment's ViewModelStore lives.
     */
    private SyncManagerViewModel syncManagerViewModel;
    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    private MyLikedMp3ListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mPlayPauseBtn;
    private String mMediaId;
    @Inject
    Picasso picasso;

    /**
     * Replaced with a new controller built from the browser's session token on every successful
     * connection.
     */
    private MediaControllerCompat mediaController;
    private MediaBrowserCompat mMediaBrowser;
    private MediaBrowserCompat.MediaItem mMediaItem;

    /**
     * Forwards each my-music operation from the adapter to myMusicManagerViewModel, reading the
     * field at call time, so the adapter must not call it before onCreate has assigned the view
     * model.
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
     * Forwards each sync request from the adapter to syncManagerViewModel; the single-id add
     * passes its type through, while the list form sends only the ids.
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

        // The factories are consulted only when the fragment's store has no instance yet, so a
        // recreated fragment gets back the existing view models.
        syncManagerViewModel =
                new ViewModelProvider(LikedMp3sFragment.this, syncFactory
                ).get(SyncManagerViewModel.class);

        myMusicManagerViewModel = new ViewModelProvider(LikedMp3sFragment.this,
                myMusicFactory
        ).get(MyMusicManagerViewModel.class);

        // Parent id passed to subscribe in onConnected; the browser service decides which children
        // it returns for it.
        mMediaId = "__PLAYLISTS_MP3_SECTION_LIKED_MP3S__";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.liked_mp3s_fragment, container, false);

        // The toolbar becomes the activity's support action bar; requireActivity throws if the
        // fragment is detached, and the cast needs an AppCompatActivity host.
        Toolbar toolbar = rootView.findViewById(R.id.liked_mp3s_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Liked Songs");
        toolbarTitle.setVisibility(View.VISIBLE);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();

        // getSupportActionBar may return null, hence the check; the built-in title is hidden so
        // only the custom toolbar_title text shows, next to the up arrow.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        mRecyclerView = rootView.findViewById(R.id.liked_mp3s_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter =
                new MyLikedMp3ListAdapter(getActivity(), preferenceSettingsManager
                        , syncCallbacks, myMusicCallbacks, picasso);
        mRecyclerView.setAdapter(mAdapter);
        // Adds 16dp above the row at adapter position 0 and 32dp below the last row, both
        // converted with MainActivity.dpToPx; with exactly one item both offsets apply to the same
        // row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });
        // Built here but connected only in onStart, which follows onCreateView, so connect always
        // finds a browser; no root hints are passed.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        // Tied to the view's lifecycle owner, so the observer goes away with the view and is added
        // again by the next onCreateView; the adapter refreshes sync statuses only when the event
        // content is true.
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
        // Connection completes asynchronously; the subscription is made in
        // mConnectionCallback.onConnected, not here.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // No browser callbacks are delivered after this until the next onStart reconnects, and
        // onConnected then subscribes again.
        mMediaBrowser.disconnect();
    }

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Each load is logged to both CrashUtil and logcat with the parent id and child count
            // before the list, empty or not, is handed to the adapter.
            CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
            Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
            mAdapter.setData(children);
        }

        @Override
        public void onError(@NonNull String parentId) {
            // Only a long toast is shown; the adapter is not touched, so it keeps whatever it
            // showed before.
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Final and initialised with the field, so it already exists when onCreateView passes it to
     * the browser constructor.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {

        @Override
        public void onConnected() {
            // The session token is available only once connected, which is why the controller is
            // created here, right after subscribing.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
            mediaController =
                    new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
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
        // Injection happens here because onAttach precedes onCreate, where syncFactory and
        // myMusicFactory are first used; the application context must be an RJApplication or the
        // cast throws.
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);

    }
}
