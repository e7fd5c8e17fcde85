/*
 * Shows one playlist passed in the "mediaItem" argument and loads its items by subscribing through
 * a MediaBrowserCompat to PlayerService, which connects in onStart and disconnects in onStop. When
 * the items arrive, the first child's extras choose the mode: a playlist flagged as the user's own
 * gets the editable PlaylistListAdapter with drag-to-reorder and swipe-to-remove, and any other
 * gets FeaturedPlaylistListAdapter with an optional background colour. Reorder, remove, rename,
 * delete and visibility requests go to PlaylistActionsViewModel. Its LiveData results come back
 * through observers, which reload the list with removeCallback or pop the fragment. Sync and My
 * Music actions from the rows are passed on to their own view models.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.PlaylistDetailsListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.FeaturedPlaylistListAdapter;
import com.bribevan.androidradio.adapters.PlaylistListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.main.mymusic.MyMusicFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyMp3PlaylistDetailsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private static final String TAG = "MyMp3PlaylistDetailsFragment";
    /**
     * Written only by removeCallback's loader: 0 when there are no children or any child reports
     * sync status 0, otherwise 1 if any child reports 1, otherwise 2.
     */
    private int mPlaylistSyncStatus;
    /**
     * Created only in onConnected from the browser's session token, so it stays null until the
     * first connection succeeds.
     */
    private MediaControllerCompat mediaController;
    private String mPlaylistName;

    @Inject
    MyMusicManagerViewModel.Factory myMusicManagerVMFactory;

    private MyMusicManagerViewModel myMusicManagerViewModel;

    /**
     * Asks the player to play this playlist's media id with the shuffle flag set in the extras; it
     * needs onConnected to have run first, because mediaController is null before then.
     */
    public void shuffle() {
        Bundle args = new Bundle();
        args.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
        mediaController.getTransportControls().playFromMediaId(mMediaId, args);
    }

    /**
     * Row adapter for the user's own playlists. It is built once in onCreateView and is also
     * attached to the list whenever a loaded playlist is flagged as owned.
     */
    private PlaylistListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mMoreLayout;
    private MediaItem mPlaylistItem;
    private EditText mRenamePlaylistNameEditText;
    /**
     * Title of an owned playlist, taken from the first loaded child; the rename action only opens
     * its dialog when this is non-empty.
     */
    private String mPlayListName;
    /**
     * Becomes true when the first loaded child carries the "mine" flag; it picks the adapter, the
     * drag/swipe support and the extra popup menu entries.
     */
    private boolean own = false;
    /**
     * Tracks the playlist's current visibility so showMenu offers the opposite action; it is
     * updated from the loaded extras and by the public/private result observers.
     */
    private boolean isPublic = true;
    private FeaturedPlaylistListAdapter mFeaturedAdapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * The ItemTouchHelper currently attached to the list, kept so it can be detached before
     * another one is attached on a later load.
     */
    private ItemTouchHelper mTouchHelper;

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;

        @Inject
    Picasso picasso;

    /**
     * Media id of the playlist from the arguments. It is used to resubscribe in removeCallback, to
     * shuffle, and to derive the server playlist id in onMenuItemClick.
     */
    private String mMediaId;

    @Inject
    SyncManagerViewModel.Factory syncManagerVMFactory;

    private SyncManagerViewModel syncManagerViewModel;

    @Inject
    PlaylistActionsViewModel.Factory factory;

    private PlaylistActionsViewModel viewModel;

    /**
     * Snapshot of the last loaded children, in the same order as the adapter's data; swipe-removal
     * indexes into it, and checkPlaylistOrder compares against it to spot a changed order.
     */
    private List<MediaItem> mPlaylistItems;

    /**
     * Passes row-level sync actions straight to syncManagerViewModel; it can only be used after
     * onCreate has assigned that view model.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        public void addToSyncedMusic(String id, String playlistId) {
            // delegate
            syncManagerViewModel.masterSync(id, playlistId);
        }

                @Override
        public void addToSyncedMusic(List<String> mediaIds) {
            // delegate
            syncManagerViewModel.masterSync(mediaIds);
        }

        public void removeFromSync(String id) {
            // delegate
            syncManagerViewModel.remove(id);
        }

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
        public void getSyncedItems(String mediaId) {
            syncManagerViewModel.fetchSyncedItems(mediaId);
        }
    };

    /**
     * Passes row-level My Music actions to myMusicManagerViewModel, which is assigned in onCreate.
     */
    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {

        public void removeFromMyMusic(String mediaId) {
            myMusicManagerViewModel.removeFromMyMusic(mediaId);
        }

                @Override
        public void removeFromMyMusic(List<String> mediaIds) {
            myMusicManagerViewModel.removeFromMyMusic(mediaIds);
        }

                @Override
        public void addToMyMusic(String mediaId) {
            myMusicManagerViewModel.add(mediaId);
        }

                @Override
        public boolean isAddedToMyMusic(String id) {
            return myMusicManagerViewModel.isAddedToMyMusic(id);
        }
    };

    /**
     * Handles the playlist load started in onConnected: it either leaves the screen for the error
     * sentinel or sets up one of the two adapter modes from the first child's extras.
     */
    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaItem> children) {
                    CrashUtil.log( "onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
                    Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
                    // A single child whose media id is "ERROR" is treated as a playlist that no
                    // longer exists, so the fragment is popped and nothing else is set up.
                    if (children.size() == 1 && children.get(0).getMediaId().equals("ERROR")) {
                                                getActivity().getSupportFragmentManager().popBackStack();
                        Toast.makeText(getActivity(), "The playlist does not exist anymore.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Kept as a separate copy so the adapter can change its own list during drags
                    // while this one stays the baseline for comparison.
                    mPlaylistItems = new ArrayList<>(children);
                    Log.d(TAG, "onChildrenLoaded for mediaId="+ parentId + " childrenSize=" + children.size());
                    // The first child stands for the playlist itself; its extras hold the
                    // ownership, title, visibility, colour and share text that the rest of the
                    // screen reads.
                    mPlaylistItem = children.size() > 0 ? children.get(0) : null;
                    if (mPlaylistItem == null)  {
                        return;
                    }
                    if (mPlaylistItem.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE")) {
                        own = true;

                        mPlayListName = mPlaylistItem.getDescription().getTitle().toString();
                        isPublic = mPlaylistItem.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC");

                                                // An owned playlist is only edited when logged in;
                                                // otherwise the My Music screen is shown and the
                                                // list is not set up.
                                                if(!preferenceSettingsManager.isLoggedIn()) {
                            MyMusicFragment.showMe(getActivity());
                            return;
                        }

                        // Detaching the earlier helper first keeps a reload from attaching a
                        // second one, which would handle every drag and swipe twice.
                        if (mTouchHelper != null) {
                            mTouchHelper.attachToRecyclerView(null);
                        }
                        // Rows can be dragged up or down and swiped right only; the header at
                        // adapter position 0 is kept out of both.
                        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                                ItemTouchHelper.RIGHT) {

                            @Override
                            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                                  RecyclerView.ViewHolder target) {

                                                                // A move is only accepted when neither the dragged
                                                                // row nor the target is at position 0, so the header
                                                                // can never be reordered. Returning false leaves the
                                                                // rows in place.
                                                                if (viewHolder.getAdapterPosition() != 0 && target.getAdapterPosition() != 0) {
                                    mAdapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                                super.clearView(recyclerView, viewHolder);
                                List<MediaItem> items = mAdapter.getData();
                                                                checkPlaylistOrder(items);
                            }

                            @Override
                            public int getSwipeDirs(RecyclerView recyclerView, ViewHolder viewHolder) {
                                // Action rows cannot be swiped at all, because a direction mask of
                                // 0 disables swiping for that holder.
                                if (viewHolder instanceof PlaylistListAdapter.PlaylistActionViewHolder) {
                                    return 0;
                                }
                                return super.getSwipeDirs(recyclerView, viewHolder);
                            }

                            @Override
                            public void onSwiped(final ViewHolder viewHolder, int direction) {
                                // Position 0 cannot be removed, so that swipe is undone by
                                // redrawing the row. Any other row asks for confirmation before
                                // anything changes.
                                if (viewHolder.getAdapterPosition() != 0) {
                                    new MaterialAlertDialogBuilder(getActivity())
                                            .setMessage("Are you sure you want to remove this song from the playlist?")
                                            .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The position is read again inside the click, and a
                                                    // negative value (row no longer bound) skips the
                                                    // removal.
                                                    if (viewHolder.getAdapterPosition() >= 0) {
                                                                                                                                                    // The local snapshot and the adapter are cut at the
                                                                                                                                                    // same index, which relies on both holding the same
                                                                                                                                                    // children in the same order. For example, removing
                                                                                                                                                    // index 3 drops the fourth entry from each.
                                                                                                                                                    MediaItem removedItem = mPlaylistItems.remove(viewHolder.getAdapterPosition());
                                                        mAdapter.removeItemAt(viewHolder.getAdapterPosition());

                                                        String mediaId = removedItem.getMediaId();
                                                        String itemId = removedItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");
                                                        // The server request is only sent when both ids
                                                        // exist. On success the remove observer reloads the
                                                        // whole list through removeCallback.
                                                        if (mediaId != null && itemId != null) {
                                                            viewModel.removeMp3PlaylistItem(mediaId, itemId);
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling leaves the data untouched, so a full
                                                    // redraw brings the swiped-away row back into view.
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            })
                                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }).create().show();
                                } else {
                                    mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                                }
                            }
                        });
                        touchHelper.attachToRecyclerView(mRecyclerView);
                        mTouchHelper = touchHelper;
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setData(children);
                    } else {

                                                // A playlist that is not the user's gets a fresh
                                                // featured adapter on each load, with no drag or
                                                // swipe helper attached.
                                                mFeaturedAdapter = new FeaturedPlaylistListAdapter(getActivity(), syncCallbacks, myMusicCallbacks, preferenceSettingsManager, picasso);
                        mRecyclerView.setAdapter(mFeaturedAdapter);
                        mFeaturedAdapter.setData(children);

                                                if (mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR") != null) {
                            // A colour string that Color.parseColor cannot read is swallowed, and
                            // the list keeps its existing background.
                            try {
                                int bgColor = Color.parseColor(mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR"));
                                mRecyclerView.setBackgroundColor(bgColor);
                            } catch (Throwable t) {

                            }
                        }

                        if (mPlaylistItem != null &&
                                mPlaylistItem.getDescription() != null &&
                                mPlaylistItem.getDescription().getTitle() != null &&
                                !own) {

                            // The same tracking label is sent twice, once with each value of the
                            // final flag, for playlists that are not the user's own.
                            Util.track(getActivity(), "Playlist Android: " + mPlaylistItem.getDescription().getTitle(), null, false);
                            Util.track(getActivity(), "Playlist Android: " + mPlaylistItem.getDescription().getTitle(), null, true);
                        }
                    }
                }

                @Override
                public void onError(@NonNull String id) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            };

    /**
     * On each connection it subscribes to the current playlist id, refreshes sync status for an
     * owned list, and builds the controller used by shuffle.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // onStart reloads mPlaylistItem from the arguments just before connecting, so
                    // this is the argument's media id even after an earlier load replaced
                    // mPlaylistItem with the first child.
                    String subscribeMe = mPlaylistItem != null ? mPlaylistItem.getMediaId() : null;
                    CrashUtil.log( "subscribe=" + subscribeMe, TAG, LogLevel.DEBUG);

                    if (subscribeMe != null) {
                        mMediaBrowser.subscribe(subscribeMe, mSubscriptionCallback);
                    }

                                                // Only the adapter that already holds rows is
                                                // refreshed; the owned adapter is checked first.
                                                if(own) {
                        if (mAdapter != null && mAdapter.getData().size() > 0) {
                            mAdapter.updateSyncStatusList();
                        } else if (mFeaturedAdapter != null && mFeaturedAdapter.getData().size() > 0) {
                            mFeaturedAdapter.updateSyncStatusList();
                        }
                    }
                    // The controller can only be built here, because the session token is
                    // available only once the browser is connected.
                    mediaController = new MediaControllerCompat(getActivity(),
                            mMediaBrowser.getSessionToken());
                }

                @Override
                public void onConnectionFailed() {

                }

                @Override
                public void onConnectionSuspended() {

                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view models must exist before the view's observers and row callbacks use them. Their
        // factories were injected in onAttach, which runs before onCreate.
        super.onCreate(savedInstanceState);

                viewModel = new ViewModelProvider(this, factory).get(PlaylistActionsViewModel.class);
        syncManagerViewModel = new ViewModelProvider(this, syncManagerVMFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicManagerVMFactory).get(MyMusicManagerViewModel.class);

        // Without arguments mMediaId stays null, and the later subscribe and menu actions depend
        // on it.
        if (getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
        }
    }

    /**
     * All observers use the view lifecycle owner, so they stop with the view and are registered
     * again each time onCreateView runs.
     */
    private void setupObservers() {
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), event -> {
            // This observer reads peekContent without consuming the event, so it acts on every
            // delivery, including a redelivery to a new view.
            if(event.peekContent().booleanValue()) {
                if (own) {
                    if (mAdapter != null) {
                        mAdapter.updateSyncStatusList();
                    }
                } else {
                    if (mFeaturedAdapter != null) {
                        mFeaturedAdapter.updateSyncStatusList();
                    }
                }
            }
        });

        // Like the result observers below, it acts only when contentIfNotHandled returns non-null
        // and then reads the outcome with peekContent. A successful reorder reloads the list from
        // the service.
        viewModel.getReorderMp3PlaylistResult().observe(getViewLifecycleOwner(), event -> {
            Boolean fireOnce = event.contentIfNotHandled();
            if(fireOnce != null) {
                if (event.peekContent().booleanValue()) {
                    removeCallback();
                }
            }
        });

        viewModel.getRemoveMp3PlaylistItemResult().observe(getViewLifecycleOwner(), event -> {
            Boolean fireOnce = event.contentIfNotHandled();
            if(fireOnce != null) {
                if (event.peekContent().booleanValue()) {
                    removeCallback();
                    Toast.makeText(requireContext(), "Removed song from playlist", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(requireContext(), "Error removing song from playlist", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewModel.getRenameMp3PlaylistResult().observe(getViewLifecycleOwner(), event -> {
            Boolean renamed = event.contentIfNotHandled();
            if(renamed != null) {
                if (event.peekContent().booleanValue()) {
                    removeCallback();
                    Toast.makeText(requireContext(), "Playlist renamed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(requireContext(), "Error renaming playlist!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A successful delete leaves the screen because the playlist is gone; a failure only shows
        // a toast.
        viewModel.getDeleteMp3PlaylistResult().observe(getViewLifecycleOwner(), event -> {
            Boolean fireOnce = event.contentIfNotHandled();
            if(fireOnce != null) {
                if (event.peekContent().booleanValue()) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), "Error deleting playlist!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Updating isPublic here makes the next popup offer "make public" instead of "make
        // private".
        viewModel.getPrivatePlaylistResult().observe(getViewLifecycleOwner(), event -> {
            Boolean fireOnce = event.contentIfNotHandled();
            if(fireOnce != null) {
                if (event.peekContent().booleanValue()) {
                    isPublic = false;
                    Toast.makeText(requireContext(), "Playlist made private", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(requireContext(), "Could not make playlist private", Toast.LENGTH_LONG).show();
                }
            }
        });

        viewModel.getPublicPlaylistResult().observe(getViewLifecycleOwner(), event -> {
            Boolean fireOnce = event.contentIfNotHandled();
            if(fireOnce != null) {
                if (event.peekContent().booleanValue()) {
                    isPublic = true;
                    Toast.makeText(requireContext(), "Playlist made public", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(requireContext(), "Could not make playlist public", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_mp3_playlist_details_fragment, container, false);

        // Installs the fragment's toolbar as the activity's action bar with an empty title and an
        // up arrow.
        Toolbar toolbar = rootView.findViewById(R.id.my_mp3_playlist_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mp3_playlist_related_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The "more" area opens the popup built by showMenu, which only appears when the active
        // adapter has rows.
        mMoreLayout = (LinearLayout) rootView.findViewById(R.id.more_layout);
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });

        // Adds 16dp above adapter position 1 (the first row after the header) and 32dp below the
        // last row. In a list of 5 items, position 1 gets the top gap and position 4 gets the
        // bottom gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
                final int itemPosition = parent.getChildAdapterPosition(view);

                                                                if (itemPosition == 1)
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);

                                if (itemPosition == parent.getAdapter().getItemCount() - 1)
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
            }
        });

        // The adapter's remove callback sends the same request as swipe-removal, so its result
        // also reaches the remove observer and triggers a reload.
        mAdapter = new PlaylistListAdapter(getActivity(), this, new PlaylistDetailsListItemViewHolder.Callback() {
            @Override
            public void removePlaylistItem(String mediaId, String itemId) {
                                viewModel.removeMp3PlaylistItem(mediaId, itemId);
            }
        }, syncCallbacks, myMusicCallbacks, preferenceSettingsManager, picasso);

        // The browser is built here but only connected in onStart; the connection callback then
        // subscribes and creates the media controller.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        setupObservers();

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        // The arguments are read again so each start subscribes to the original playlist id rather
        // than a value changed by an earlier load.
        if (getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
        }

        mMediaBrowser.connect();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect in onStart. The next start reconnects and
        // subscribes again from scratch.
        mMediaBrowser.disconnect();
    }

    /**
     * Compares the playlist item ids in their new adapter order with the last snapshot, each
     * joined with commas. For example, a snapshot "a,b,c" against "b,a,c" after a drag counts as a
     * change, and "b,a,c" is sent to reorderMp3Playlist.
     */
    public void checkPlaylistOrder(List<MediaItem> items) {
        List<String> withOrderIds = new ArrayList<>();
        List<String> withoutOrderIds = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            withOrderIds.add(items.get(i).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID"));
        }
        String newOrderIds = TextUtils.join(",", withOrderIds);

        // Comparing joined strings means any difference in count or order counts as a change,
        // including dropping a row back where it started (which gives equal strings and sends
        // nothing).
        for (int i = 0; i < mPlaylistItems.size(); i++) {
            withoutOrderIds.add(mPlaylistItems.get(i).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID"));
        }
        String oldOrderIds = TextUtils.join(",", withoutOrderIds);

        if (!oldOrderIds.equals(newOrderIds)) {
            Log.d(TAG, "Playlist order changed");
            Bundle data = new Bundle();
            data.putString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID", mPlaylistItem.getMediaId());
            data.putString("com.bribevan.androidradio.ATTR_NEW_PLAYLIST_ORDER", newOrderIds);
            String playlistId = mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ID");
            // The request needs the playlist id from the first item's extras. The snapshot is
            // updated even when that id is missing, so the same order is not compared again.
            if (playlistId != null && newOrderIds != null) {
                viewModel.reorderMp3Playlist(playlistId, newOrderIds);
            }
            mPlaylistItems = new ArrayList<>(items);
        }
    }

    /**
     * Reloads the playlist into the owned adapter after a successful reorder, remove or rename. It
     * also refreshes the ownership fields and recomputes mPlaylistSyncStatus.
     */
    public void removeCallback() {

                        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaItem> children) {
                    CrashUtil.log( "onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
                    Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());

                                        // The snapshot and the adapter get the same children,
                                        // which keeps their indexes in line for swipe-removal and
                                        // reorder checks.
                                        mPlaylistItems = new ArrayList<>(children);

                    mAdapter.setData(children);

                                        if (children.size() > 0) {
                        mPlaylistSyncStatus = 2;
                        MediaItem item = children.get(0);

                        mPlaylistItem = item;
                        if (item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE")) {
                            own = true;
                            mPlayListName = item.getDescription().getTitle().toString();
                            isPublic = item.getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC");
                        }

                                                // Starts from 2: a child with status 0 sets 0 and
                                                // stops the scan, and a child with 1 sets 1 and
                                                // continues. For example, statuses 2,1,2 give 1, and
                                                // 1,0,2 give 0.
                                                for (int i = 0; i < children.size(); i++) {
                            if (children.get(i).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS") == 0) { mPlaylistSyncStatus = 0;
                                break;
                            } else if (children.get(i).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS") == 1) {
                                mPlaylistSyncStatus = 1;
                            }

                        }
                    } else {
                        // An empty playlist is given status 0.
                        mPlaylistSyncStatus = 0;
                    }
                }

                @Override
                public void onError(@NonNull String id) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Builds the menu from the base resource. Owned playlists get one visibility toggle plus
     * rename and delete, and the popup is shown only when the active adapter has at least one row.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.playlist_top_action_items);
        if(own) {
            if (isPublic) {
                popup.getMenu().add(Menu.NONE, R.id.action_playlist_make_private, Menu.NONE, R.string.action_make_private);
            } else {
                popup.getMenu().add(Menu.NONE, R.id.action_playlist_make_public, Menu.NONE, R.string.action_make_public);
            }
            popup.getMenu().add(Menu.NONE, R.id.action_playlist_rename, Menu.NONE, R.string.action_rename);
            popup.getMenu().add(Menu.NONE, R.id.action_playlist_delete, Menu.NONE, R.string.action_delete);

            if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                popup.show();
            }
        } else {
            if(mFeaturedAdapter != null && mFeaturedAdapter.getData() != null && mFeaturedAdapter.getData().size() > 0) {
                popup.show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection follows attachment so the factories and managers are in place before onCreate
        // builds the view models.
        super.onAttach(context);
        ((RJApplication)context.getApplicationContext()).applicationComponent
                .inject(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The playlist id is the text after the first "/" in the part before the first "|". For
        // example, "playlist/42|x" gives "42". An id without "/" in that part would throw here.
        String id = mMediaId.split("\\|")[0].split("/")[1];
        switch (item.getItemId()) {
            case R.id.action_playlist_make_public:
                viewModel.makePlaylistPublic(id);
                return true;
            case R.id.action_playlist_make_private:
                viewModel.makePlaylistPrivate(id);
                return true;
            // Deletion goes through a confirmation dialog. The delete observer pops the fragment
            // once the server confirms.
            case R.id.action_playlist_delete:
                new MaterialAlertDialogBuilder(getActivity())
                        .setMessage("Are you sure you want to delete this playlist?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewModel.deleteMp3Playlist(id);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                                            }
                        }).create().show();
                return true;
            case R.id.action_playlist_rename:
                // Rename only works once a loaded owned playlist has set a non-empty title;
                // otherwise the item is reported as not handled.
                if (mPlayListName != null && !mPlayListName.isEmpty()) {
                    AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

                    // The dialog reuses the new-playlist layout and starts with the current name
                    // filled in.
                    RelativeLayout renamePlaylistLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_new_playlist, null);
                    mRenamePlaylistNameEditText = (EditText) renamePlaylistLayout.findViewById(R.id.new_playlist_name_view);
                    mRenamePlaylistNameEditText.setText(mPlayListName);

                    builder.setTitle(R.string.rename_playlist)
                            .setView(renamePlaylistLayout)
                            .setPositiveButton(R.string.rename_playlist, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty name is ignored and no request is sent. The rename
                                    // observer reloads the list on success.
                                    if (mRenamePlaylistNameEditText.getText().toString().length() > 0) {
                                        viewModel.renameMp3Playlist(id, mRenamePlaylistNameEditText.getText().toString());
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // User cancelled the dialog
                                }
                            });

                    // Get the AlertDialog from create()
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                return false;
            case R.id.action_share:
                // Sharing only happens when the playlist carries share text, and the click is
                // reported as handled either way.
                if(mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT") != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"));
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Playlist"));
                }
                return true;
            default:
                return false;
        }
    }
}
