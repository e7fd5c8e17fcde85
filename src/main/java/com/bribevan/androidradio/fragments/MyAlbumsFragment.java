/*
 * Lists albums loaded from PlayerService's media browser under the media id passed in the fragment
 * arguments. Dagger fills the injected fields in onAttach. onCreate then builds the sync and
 * my-music view models from the injected factories, and onCreateView sets up the toolbar, the
 * list, its adapter and a MediaBrowserCompat. The browser connects in onStart and disconnects in
 * onStop; on each connection it subscribes to the media id and fills the adapter. A true update
 * event from either view model makes the fragment subscribe again, so the list reloads.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.ConnectionCallback;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.bribevan.androidradio.adapters.AlbumsAdapter;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.main.mymusic.MyMusicFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class MyAlbumsFragment extends Fragment {

    private static final String TAG = "MyAlbumsFragment";
    private RecyclerView mRecyclerView;
    private AlbumsAdapter mAdapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Parent id passed to every subscribe call. It stays null when the fragment has no arguments.
     */
    private String mMediaId;
    private MediaItem mMediaItem;
    private MediaControllerCompat mediaController;
    private FloatingActionButton mPlayPauseBtn;
    /**
     * Must be injected before onCreate runs, because onCreate hands it to a ViewModelProvider.
     * onAttach does this.
     */
    @Inject
    SyncManagerViewModel.Factory syncFactory;
    private SyncManagerViewModel syncManagerViewModel;
    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    @Inject
    PreferenceSettingsManager pref;
    @Inject
    Picasso picasso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        // Both view models are scoped to this fragment, so a later get with the same owner returns
        // the same instances.
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);

        // The same screen name is tracked again in onResume, there with true as the last argument.
        Util.track(getActivity(), "My Albums Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.my_music_items_fragment, container, false);
        // The toolbar becomes the activity's support action bar, so the flags below apply to it.
        // The built-in title is hidden and toolbar_text shows the label instead.
        Toolbar toolbar = rootView.findViewById(R.id.my_music_items_toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_text);
        toolbarText.setText("My Albums");
        toolbarText.setVisibility(View.VISIBLE);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mRecyclerView = rootView.findViewById(R.id.my_music_items_recycler_view);
        LinearLayoutManager layoutManger = new LinearLayoutManager(getActivity());
        layoutManger.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManger);

        mAdapter = new AlbumsAdapter(getActivity(), true, pref, picasso);
        mRecyclerView.setAdapter(mAdapter);
        // Adds 16 dp above the first row and 32 dp below the last row. For example, with three
        // rows, row 0 gets the top gap, row 2 the bottom gap and row 1 none. With one row, that
        // row gets both.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                // The item count is read on each layout pass, so after setData the bottom gap
                // moves to the new last row.
                if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        // A new browser is made with each new view. mConnectionCallback is a field initialised
        // when the fragment is built, so it already exists here.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class), mConnectionCallback, null);

        // This must run after mMediaBrowser is assigned, because both observers end up calling
        // subscribe on it. They are bound to the view's lifecycle, so they stop with the view and
        // are added again for the next one.
        setupObservers();

        return rootView;
    }

    private void setupObservers() {
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), isSyncUpdated -> {
            // Only a true event triggers a reload; false is ignored.
            if (isSyncUpdated.peekContent()) {
                syncAndMyMusicCallback();
            }
        });
        myMusicManagerViewModel.getMyMusicUpdatedEvent().observe(getViewLifecycleOwner(), isMyMusicUpdated -> {
            if (isMyMusicUpdated.peekContent()) {
                syncAndMyMusicCallback();
            }
        });
    }

    /**
     * Subscribes again to the same media id, using a new callback that does what
     * mSubscriptionCallback does: it logs the child count and replaces the adapter's data.
     */
    private void syncAndMyMusicCallback() {
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaItem> children) {
                CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
                Log.d(TAG, "parentId="+parentId+" loaded children size="+children.size());
                mAdapter.setData(children);
            }

            @Override
            public void onError(@NonNull String parentId) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Used for the subscription made on each connection. Every load replaces the adapter's whole
     * data set with the children received.
     */
    private SubscriptionCallback mSubscriptionCallback = new SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaItem> children) {
            CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
            Log.d(TAG, "parentId="+parentId+" loaded children size="+children.size());
            mAdapter.setData(children);
        }

        @Override
        public void onError(@NonNull String parentId) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnected() {
            // Subscribing and building the controller both need a live connection. connect()
            // returns before the connection is made, so this work waits for this callback instead
            // of running in onStart.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);

            // The session token is read from the connected browser.
            mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
        }

        @Override
        public void onConnectionFailed() {
        }

        @Override
        public void onConnectionSuspended() {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the browser to the visible period. Each
        // reconnect subscribes again through onConnected.
        mMediaBrowser.connect();

        // When the user is not logged in, MyMusicFragment.showMe is called after the connect
        // request has already been made.
        if (!pref.isLoggedIn()) {
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.track(getActivity(), "My Albums Android", null, true);
    }

    /**
     * Injection happens here, before onCreate uses syncFactory and myMusicFactory. The application
     * context must be an RJApplication, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        RJApplication app = (RJApplication) context.getApplicationContext();
        app.applicationComponent.inject(this);
    }
}
