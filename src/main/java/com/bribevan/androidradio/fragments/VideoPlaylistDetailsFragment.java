/*
 * Shows the items of one video playlist in a vertical list and lets the user share the playlist.
 * onAttach injects dependencies, onCreate reads the playlist MediaItem from the arguments and
 * builds the sync and my-music view models, and onCreateView sets up the toolbar, the adapter and
 * a MediaBrowserCompat bound to PlayerService. The browser connects in onStart and disconnects in
 * onStop. On each connection it subscribes to the playlist's media id and hands the loaded
 * children to the adapter, while view-model update events refresh the adapter's sync status.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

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
import com.bribevan.androidradio.adapters.VideoListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class VideoPlaylistDetailsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    @Inject
    PreferenceSettingsManager pref;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Id of the playlist node subscribed to on each connection. It is set only when the fragment
     * has arguments.
     */
    private String mMediaId;
    private VideoListAdapter mAdapter;
    /**
     * Title taken from the arguments. When it is null, the toolbar title comes from the first
     * loaded child instead.
     */
    private String mPlaylistName;
    private RecyclerView mRecyclerView;
    private SyncManagerViewModel syncManagerViewModel;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    private LinearLayout mMoreLayout;
    private MediaBrowserCompat.MediaItem mPlaylistItem;
    @Inject
    SyncManagerViewModel.Factory syncFactory;
    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    @Inject
    Picasso picasso;

    /**
     * Forwards every sync call to syncManagerViewModel, which is assigned in onCreate, so these
     * methods are only usable after onCreate.
     */
    SyncCallbacks syncCallbacks = new SyncCallbacks() {

        @Override
        public void addToSyncedMusic(String syncId, String mediaId) {
            syncManagerViewModel.masterSync(syncId, mediaId);
        }

        @Override
        public void addToSyncedMusic(List<String> mediaIdList) {
            syncManagerViewModel.masterSync(mediaIdList);
        }

        @Override
        public void removeFromSync(String syncId) {
            syncManagerViewModel.remove(syncId);
        }

        @Override
        public int getSyncStatus(String mediaId) {
            return syncManagerViewModel.getSyncStatus(mediaId);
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
        public void getSyncedItems(String syncId) {
            syncManagerViewModel.fetchSyncedItems(syncId);
        }
    };

    MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String listItemTitle) {
            myMusicManagerViewModel.removeFromMyMusic(listItemTitle);
        }

        @Override
        public void removeFromMyMusic(List<String> mediaIdList) {
            myMusicManagerViewModel.removeFromMyMusic(mediaIdList);
        }

        @Override
        public void addToMyMusic(String mediaId) {
            myMusicManagerViewModel.add(mediaId);
        }

        @Override
        public boolean isAddedToMyMusic(String mediaId) {
            return myMusicManagerViewModel.isAddedToMyMusic(mediaId);
        }
    };

    /**
     * Android recreates fragments through a public no-argument constructor, so inputs travel in
     * the arguments bundle rather than here.
     */
    public VideoPlaylistDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // When arguments exist they must hold a "mediaItem" parcelable, because its media id
            // is read at once.
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();

            // The title may be absent, in which case mPlaylistName stays null and the first child
            // supplies the toolbar title later.
            if(mPlaylistItem.getDescription().getTitle() != null) {
                mPlaylistName = mPlaylistItem.getDescription().getTitle().toString();
            }
        }

        // Both factories are already injected because onAttach runs before onCreate.
        // ViewModelProvider scoped to this fragment returns the same instances across
        // configuration changes.
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_playlist_details_fragment, container, false);
        Toolbar toolbar = view.findViewById(R.id.video_playlist_details_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        // A title such as "Jazz" becomes "Jazz Playlist". Without one, onChildrenLoaded sets the
        // title if the first child carries a playlist name.
        if(mPlaylistName != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(mPlaylistName + " Playlist");
        }

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = view.findViewById(R.id.video_playlist_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the callback objects rather than the view models, plus the injected
        // pref and picasso, so injection must finish before this line.
        mAdapter = new VideoListAdapter(getActivity(), syncCallbacks, myMusicCallbacks, pref, picasso);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 16 dp above adapter position 1, not 0. With five items, position 1 gets the
                // top gap and position 4 the 32 dp bottom gap, and with two items position 1 gets
                // both.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        mMoreLayout = view.findViewById(R.id.more_layout);

        mMoreLayout.setOnClickListener(v -> showMenu(v));

        // Updates are observed with the view lifecycle owner, so they stop with the view. Only a
        // true payload triggers a refresh, and false is ignored.
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), event -> {
            Boolean isChanged = event.peekContent();
            if(isChanged) {
                mAdapter.updateSyncStatusList();
            }
        });

        myMusicManagerViewModel.getMyMusicUpdatedEvent().observe(getViewLifecycleOwner(), event -> {
            Boolean isChanged = event.peekContent();
            if(isChanged) {
                mAdapter.updateSyncStatusList();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop limits the service binding to the started
        // period. Each connect leads to a fresh subscription in onConnected.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    /**
     * Field initialisers run at construction, so this callback exists before onCreateView passes
     * mConnectionCallback to the browser.
     */
    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children) {
                    mAdapter.setData(children);

                    // The first child's ATTR_PLAYLIST_NAME extra is used only when the arguments
                    // gave no title and at least one child exists. A name "Rock" yields "Rock
                    // Playlist", and a missing extra leaves the title alone.
                    if(mPlaylistName == null && children.size() > 0) {
                        if (children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME") != null) {
                            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME") + " Playlist");
                        }
                    }
                }

                @Override
                public void onError(@NonNull String id) {

                }
            };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);

                    // If a list is already shown from an earlier connection, its sync status is
                    // refreshed at once instead of waiting for the new load. An empty or unset
                    // list is skipped.
                    if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        mAdapter.updateSyncStatusList();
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
     * Injection happens here, before onCreate, because onCreate needs syncFactory and
     * myMusicFactory and onCreateView needs pref and picasso.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Share is the only handled item, and returning true marks it consumed. Any other id
        // returns false so the menu can pass it on.
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The text comes from the playlist item's ATTR_SHARE_TEXT extra, so sharing needs
                // a mediaItem argument with extras.
                intent.putExtra(Intent.EXTRA_TEXT, mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                intent.setType("text/plain");

                getActivity().startActivity(Intent.createChooser(intent, "Share Playlist"));
                return true;
            default:
                return false;
        }
    }

    public void showMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.playlist_top_action_items);
        popupMenu.show();
    }
}
