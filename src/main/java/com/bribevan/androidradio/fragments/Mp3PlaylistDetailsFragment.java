/*
 * Shows one playlist from the player's media service as a list and lets the user share it or
 * manage its sync and My Music state. onAttach injects the image loader, settings and view-model
 * factories; onCreate builds the two view models and reads the "mediaItem" argument; onCreateView
 * sets up the toolbar, the list and a MediaBrowserCompat bound to PlayerService. Each onStart
 * connects that browser, and once it is connected it subscribes to the playlist's media id; the
 * loaded children replace the adapter and restyle the list. onStop disconnects, and view-model
 * events refresh the adapter's sync state while the view lives.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.FeaturedPlaylistListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.AnalyticsManager;
import com.bribevan.androidradio.util.Event;
import com.bribevan.domain.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class Mp3PlaylistDetailsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Log tag passed to Logger for the connection and removeCallback messages.
     */
    private static final String TAG = "Mp3PlaylistDetailsFrag";

    private RecyclerView mRecyclerView;

    private LinearLayout mMoreLayout;

    /**
     * Media id taken from the argument item; only removeCallback reads it.
     */
    private String mMediaId;

    /**
     * Created in onCreateView, so onStart, onStop and removeCallback need the view to exist first;
     * connect and disconnect follow onStart and onStop.
     */
    private MediaBrowserCompat mMediaBrowser;

    /**
     * Rebuilt on each successful subscription load and null until the first one, which is why the
     * menu, the observers and onConnected all check it.
     */
    private FeaturedPlaylistListAdapter mFeaturedAdapter;

    /**
     * Starts as the "mediaItem" argument and is replaced by the first loaded child; onStart resets
     * it to the argument before each connect.
     */
    private MediaBrowserCompat.MediaItem mPlaylistItem;

    @Inject
    Picasso picasso;

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;

    @Inject
    SyncManagerViewModel.Factory syncManagerVMFactory;
    private SyncManagerViewModel syncManagerViewModel;

    @Inject
    MyMusicManagerViewModel.Factory myMusicManagerVMFactory;
    private MyMusicManagerViewModel myMusicManagerViewModel;

    /**
     * Resolved from Koin on the first getValue, which happens only when a loaded playlist has a
     * title.
     */
    private final Lazy<AnalyticsManager> analyticsManager = KoinJavaComponent.inject(AnalyticsManager.class);

    /**
     * Handed to the adapter so its rows reach the sync view model; every method dereferences
     * syncManagerViewModel, so none of them may run before onCreate.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String id, String token_uid) {
            syncManagerViewModel.masterSync(id, token_uid);
        }

        @Override
        public void addToSyncedMusic(List<String> playlistIdList) {
            syncManagerViewModel.masterSync(playlistIdList);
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
        public void getSyncedItems(String id) {
            syncManagerViewModel.fetchSyncedItems(id);
        }
    };

    /**
     * Same bridge for My Music actions, backed by myMusicManagerViewModel and likewise unusable
     * before onCreate.
     */
    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String id) {
            myMusicManagerViewModel.removeFromMyMusic(id);
        }

        @Override
        public void removeFromMyMusic(List<String> playlistIdList) {
            myMusicManagerViewModel.removeFromMyMusic(playlistIdList);
        }

        @Override
        public void addToMyMusic(String playlistId) {
            myMusicManagerViewModel.add(playlistId);
        }

        @Override
        public boolean isAddedToMyMusic(String playlistId) {
            return myMusicManagerViewModel.isAddedToMyMusic(playlistId);
        }
    };

    /**
     * Receives the playlist's children after onConnected subscribes.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            Logger.Companion.d("Mp3PlaylistDetailsFrag - onChildrenLoaded parentId="
                    + parentId + " children size=" + children.size());
            // A single child whose media id is "ERROR" marks a playlist that no longer exists: the
            // fragment pops itself off the back stack and tells the user instead of showing a
            // list.
            if (children.size() == 1 && children.get(0).getMediaId().equals("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();
                Toast.makeText(getActivity(), "The playlist does not exist anymore.", Toast.LENGTH_LONG).show();
                return;
            }
            Logger.Companion.d("Mp3PlaylistDetailsFrag - onChildrenLoaded for mediaId=" + parentId + " childrenSize=" + children.size());
            // The first child is kept as the playlist item, whose extras hold the colour and the
            // share text; an empty list leaves it null and returns without touching the list.
            mPlaylistItem = children.size() > 0 ? children.get(0) : null;
            if (mPlaylistItem == null) {
                return;
            }

            // A new adapter is made on every load and given the whole children list, the first
            // item included.
            mFeaturedAdapter = new FeaturedPlaylistListAdapter(getActivity(), syncCallbacks, myMusicCallbacks, preferenceSettingsManager, picasso);
            mRecyclerView.setAdapter(mFeaturedAdapter);
            mFeaturedAdapter.setData(children);

            // A colour string that Color.parseColor rejects is swallowed, so the list keeps its
            // current background.
            if (mPlaylistItem.getDescription().getExtras() != null && mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR") != null) {
                try {
                    mRecyclerView.setBackgroundColor(Color.parseColor(mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR")));
                } catch (Throwable t) {
                }
            }
            if (mPlaylistItem.getDescription() != null && mPlaylistItem.getDescription().getTitle() != null) {
                analyticsManager.getValue().trackPlaylist(mPlaylistItem.getDescription().getTitle().toString());
            }
        }

        @Override
        public void onError(@NonNull String id) {
            // Only a toast is shown; the list keeps whatever it displayed before.
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {

                    // Subscribes to the id of the current playlist item, which onStart has just
                    // reset to the argument; without an item nothing is loaded.
                    String mediaId = mPlaylistItem != null ? mPlaylistItem.getMediaId() : null;
                    Logger.Companion.d("subscribe=" + mediaId, TAG);

                    if (mediaId != null) {
                        mMediaBrowser.subscribe(mediaId, mSubscriptionCallback);
                    }

                    // When a list is already shown, for example after coming back from onStop, its
                    // sync state is refreshed at once rather than waiting for new children.
                    if (mFeaturedAdapter != null && mFeaturedAdapter.getData().size() > 0) {
                        mFeaturedAdapter.updateSyncStatusList();
                    }
                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onConnectionSuspended() {

                }
            };

    public Mp3PlaylistDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment and built from the factories injected in
        // onAttach, which runs before onCreate.
        syncManagerViewModel = new ViewModelProvider(this, syncManagerVMFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicManagerVMFactory).get(MyMusicManagerViewModel.class);

        // Whenever arguments are present, they are expected to carry the "mediaItem" parcelable.
        if (getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
        }
    }

    private void setupObservers() {
        // Both observers are tied to the view lifecycle, so they stop with the view and are added
        // again each time onCreateView runs; each one refreshes the adapter only when its event
        // carries true and an adapter already exists.
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), (Event<Boolean> event) -> {
            if (event.peekContent()) {
                if (mFeaturedAdapter != null) {
                    mFeaturedAdapter.updateSyncStatusList();
                }
            }
        });
        myMusicManagerViewModel.getMyMusicUpdatedEvent().observe(getViewLifecycleOwner(), (Event<Boolean> event) -> {
            if (event.peekContent()) {
                if (mFeaturedAdapter != null) {
                    mFeaturedAdapter.updateSyncStatusList();
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_mp3_playlist_details_fragment, container, false);
        // The toolbar becomes the activity's action bar, with an empty title and an up arrow.
        Toolbar mToolBar = (Toolbar) rootView.findViewById(R.id.my_mp3_playlist_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mp3_playlist_related_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mMoreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);
        // Tapping the more area opens the share popup.
        mMoreLayout.setOnClickListener((View view) -> showMenu(view));

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Position 1 gets a 16 dp top gap and the last position a 32 dp bottom gap; with
                // three rows, row 1 gets the top gap and row 2 the bottom one, and with two rows
                // row 1 gets both.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });
        // The browser reports through mConnectionCallback and is given no root hints.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class), mConnectionCallback,
                null);
        setupObservers();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reading the argument here discards any child item kept from an earlier load, so each
        // connect subscribes to the original playlist id.
        if (getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
        }
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, so the browser is connected only while the fragment
        // is started.
        mMediaBrowser.disconnect();
    }

    public void removeCallback() {
        // Subscribes to mMediaId with a callback that only refreshes mPlaylistItem from the first
        // child, leaving the adapter and the list unchanged; errors are ignored.
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                Logger.Companion.d("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG);
                if (children.size() > 0) {
                    mPlaylistItem = children.get(0);
                }
            }

            @Override
            public void onError(@NonNull String id) {

            }
        });
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.playlist_top_action_items);
        // The popup is inflated every time but shown only once the adapter holds data, so taps
        // before the first load do nothing.
        if (mFeaturedAdapter != null && mFeaturedAdapter.getData() != null && mFeaturedAdapter.getData().size() > 0) {
            popup.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection happens here so that the factories are set before onCreate uses them.
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext())
                .applicationComponent
                .inject(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Sharing needs the share-text extra on the current playlist item; without it
                // nothing starts, but the click still counts as handled.
                if (mPlaylistItem != null && mPlaylistItem.getDescription().getExtras() != null &&
                        mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT")
                                != null) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mPlaylistItem.getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"));
                    sharingIntent.setType("text/plain");
                    // The text is sent as a plain-text ACTION_SEND through a chooser titled "Share
                    // Playlist".
                    startActivity(Intent.createChooser(sharingIntent, "Share Playlist"));
                }
                return true;
            default:
                // Other item ids return false so the menu's default handling runs.
                return false;
        }
    }
}
