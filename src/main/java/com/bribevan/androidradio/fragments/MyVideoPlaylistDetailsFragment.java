/*
 * Shows one video playlist's items in a vertical list and lets the user drag to reorder, swipe to
 * remove, and share, rename or delete the playlist. onCreate reads the playlist MediaItem from the
 * arguments; onCreateView builds the list, adapter, MediaBrowserCompat and LiveData observers;
 * onStart connects the browser, whose onConnected subscribes to the playlist's media id so the
 * loaded children fill both mPlaylistItems and the adapter. Edits go to PlaylistActionsViewModel,
 * and each successful result calls removeCallback, which subscribes again to reload the list.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.PlaylistDetailsVideoListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.PlaylistVideoListAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.Event;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MyVideoPlaylistDetailsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Dagger fills these fields in onAttach, which runs before onCreate, so the three factories
     * exist when onCreate builds the ViewModels.
     */
    @Inject
    PlaylistActionsViewModel.Factory factory;
    @Inject
    SyncManagerViewModel.Factory syncFactory;
    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;
    @Inject
    PreferenceSettingsManager pref;
    @Inject
    Picasso picasso;
    /**
     * Built in onCreate with this fragment as the ViewModelProvider owner, so they are scoped to
     * the fragment and outlive its view.
     */
    private PlaylistActionsViewModel viewModel;
    private SyncManagerViewModel syncManagerViewModel;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    private RecyclerView mRecyclerView;

    private PlaylistVideoListAdapter mAdapter;
    /**
     * Title from the argument item, used only for the toolbar text in onCreateView.
     */
    private String mPlaylistName;
    /**
     * Title of the first loaded child, set in the load callbacks; the rename menu item refuses to
     * open while it is null or empty.
     */
    private String mPlayListName;
    /**
     * Playlist item from the "mediaItem" argument; its media id is the parent id for subscriptions
     * and the playlist id for remove and reorder requests.
     */
    private MediaBrowserCompat.MediaItem mPlaylistItem;
    private String mMediaId;
    private EditText mRenamePlaylistNameEditText;
    private MediaBrowserCompat mMediaBrowser;
    private LinearLayout mMoreLayout;

    private MediaControllerCompat mediaController;

    /**
     * Passed to the adapter so each row can reach syncManagerViewModel; every method forwards
     * unchanged. syncManagerViewModel is set in onCreate, which precedes onCreateView where the
     * adapter is made.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String id, String shareText) {
            syncManagerViewModel.masterSync(id, shareText);
        }

        @Override
        public void addToSyncedMusic(List<String> items) {
            syncManagerViewModel.masterSync(items);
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
        public void getSyncedItems(String playlistOrder) {
            syncManagerViewModel.fetchSyncedItems(playlistOrder);
        }
    };

    /**
     * Same forwarding role as syncCallbacks, but to myMusicManagerViewModel.
     */
    private MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String id) {
            myMusicManagerViewModel.removeFromMyMusic(id);
        }

        @Override
        public void removeFromMyMusic(List<String> items) {
            myMusicManagerViewModel.removeFromMyMusic(items);
        }

        @Override
        public void addToMyMusic(String musicString) {
            myMusicManagerViewModel.add(musicString);
        }

        @Override
        public boolean isAddedToMyMusic(String id) {
            return myMusicManagerViewModel.isAddedToMyMusic(id);
        }
    };
    /**
     * The last order treated as saved. checkPlaylistOrder compares the adapter's order against it,
     * and the swipe dialog removes from it by adapter position, so it must stay index-aligned with
     * the adapter's data.
     */
    private List<MediaBrowserCompat.MediaItem> mPlaylistItems;
    /**
     * Callback for the first load after each connect; removeCallback uses a separate callback that
     * skips the page tracking below.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    CrashUtil.log("onChildrenLoaded parentId=" + parentId
                            + " children size=" + children.size(), TAG, LogLevel.DEBUG);

                    Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
                    // A separate ArrayList, so removing from mPlaylistItems does not change the
                    // children list passed to setData.
                    mPlaylistItems = new ArrayList<>(children);
                    mAdapter.setData(children);

                    // Set only when at least one child came back; a failed load gives none. This
                    // value becomes the text prefilled in the rename dialog.
                    if (children.size() > 0) {
                        mPlayListName = children.get(0).getDescription().getTitle().toString();
                    }

                    // Reported twice through Util.track, with the last argument false and then
                    // true.
                    String pageTitle = "Playlist Android: " + mPlaylistItem.getDescription().getTitle();

                    Util.track(getActivity(), pageTitle, null, false);
                    Util.track(getActivity(), pageTitle, null, true);

                }

                @Override
                public void onError(String id) {
                    // The list keeps whatever it showed before.
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            };

    /**
     * Subscribing here means every connect from onStart reloads the playlist, including on return
     * from the background.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                    mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                    // Rows can show sync state only once data is loading, so the adapter refreshes
                    // its sync status list on each connect.
                    mAdapter.updateSyncStatusList();
                }

                // Nothing is done on suspension or failure; the list keeps its last contents.
                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                    // The Service has refused our connection
                }
            };


    private static final String TAG = "MyVideoPlaylistDetails";


    public MyVideoPlaylistDetailsFragment() {

    }


    /**
     * Expects a "mediaItem" parcelable argument; without arguments mPlaylistItem, mMediaId and
     * mPlaylistName stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, factory).get(PlaylistActionsViewModel.class);
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);
        if (getArguments() != null) {
            mPlaylistItem = getArguments().getParcelable("mediaItem");
            mMediaId = mPlaylistItem.getMediaId();
            mPlaylistName = mPlaylistItem.getDescription().getTitle().toString();

        }
    }

    /**
     * Every observer is bound to getViewLifecycleOwner, so this must run from onCreateView after
     * the view exists, and mAdapter must already be set because the observers call it.
     */
    private void setupObservers() {
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), event -> {
            // peekContent does not consume the event, so the adapter refreshes on every delivery,
            // not just the first.
            if (event.peekContent()) {
                mAdapter.updateSyncStatusList();
            }
        });

        viewModel.getReorderVideoPlaylistResult().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanEvent) {
                // A null from contentIfNotHandled means the event was already handled, so a
                // redelivered result does not trigger a second reload.
                if (booleanEvent.contentIfNotHandled() == null) {
                    return;
                }

                // Only success reloads; a failed reorder is silent and the adapter keeps the order
                // the user dragged to.
                if (booleanEvent.peekContent()) {
                    removeCallback();
                }
            }
        });

        viewModel.getRemoveVideoPlaylistItemResult().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanEvent) {
                // Consumed once here so the toast shows only on the first delivery.
                Boolean candidate = booleanEvent.contentIfNotHandled();

                if (candidate != null) {
                    String toastMessage;

                    if (candidate) {
                        // Reloading after success brings the list back in line with the stored
                        // playlist.
                        removeCallback();
                        toastMessage = "Removed video from playlist";
                    } else {
                        toastMessage = "Error removing video from playlist";
                    }

                    Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        viewModel.getRenameVideoPlaylistResult().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanEvent) {
                Boolean candidate = booleanEvent.contentIfNotHandled();

                if (candidate != null) {
                    String toastMessage;

                    if (candidate) {
                        removeCallback();
                        toastMessage = "Playlist renamed";
                    } else {
                        toastMessage = "Error renaming playlist!";
                    }

                    Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

        viewModel.getDeleteVideoPlaylistResult().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanEvent) {
                Boolean candidate = booleanEvent.contentIfNotHandled();

                if (candidate != null) {
                    if (candidate) {
                        // A deleted playlist leaves this screen by popping the back stack.
                        requireActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(getActivity(), "Error deleting playlist!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Toolbar, list, drag-and-swipe handling, adapter, browser and menu button are wired here;
        // onStart later connects the browser.
        View fragView = inflater.inflate(R.layout.video_playlist_details_fragment, container, false);
        Toolbar toolbar = fragView.findViewById(R.id.video_playlist_details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mPlaylistName + " Playlist");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = fragView.findViewById(R.id.video_playlist_recycler_view);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Spacing by adapter position: position 1 gets 16dp above it and the last position 32dp
        // below it. With five rows, positions 1 and 4 are padded; with one row, only the 32dp
        // bottom applies, to position 0.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }

                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        // Rows drag up or down and swipe right only.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Row 0 is pinned and cannot be dragged or displaced.
                if (viewHolder.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
                    return false;
                }

                // Moves only the adapter's data; the new order is saved when the drag ends in
                // clearView.
                mAdapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // Row 0 cannot be removed, so the swiped-away row is redrawn in place.
                if (viewHolder.getAdapterPosition() == 0) {
                    mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    return;
                }

                // The swipe has already animated the row away, so each way of closing the dialog
                // without removing (Cancel or tapping outside) redraws it with notifyItemChanged.
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity())
                        .setMessage("Are you sure you want to remove this video from the playlist?")
                        .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Same position in mPlaylistItems and the adapter, relying on the
                                // two lists staying aligned; the removed item's playlist item id
                                // extra names it in the request.
                                MediaBrowserCompat.MediaItem removedItem = mPlaylistItems.remove(viewHolder.getAdapterPosition());
                                mAdapter.removeItemAt(viewHolder.getAdapterPosition());

                                String playlistId = mPlaylistItem.getMediaId();
                                String itemId = removedItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");

                                // If either id is missing the row is still gone locally but
                                // nothing is sent.
                                if (playlistId != null && itemId != null) {
                                    viewModel.removeVideoPlaylistItem(playlistId, itemId);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        })
                        .setOnCancelListener(dialogInterface ->
                                mAdapter.notifyItemChanged(viewHolder.getAdapterPosition()));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Runs when any drag or swipe ends; checkPlaylistOrder sends a request only if the
                // order actually changed, so a swipe or a drag dropped in place sends nothing.
                super.clearView(recyclerView, viewHolder);
                List<MediaBrowserCompat.MediaItem> newItems = mAdapter.getData();
                checkPlaylistOrder(newItems);
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);


        // Rows remove items through this callback straight to the ViewModel, without the swipe's
        // confirmation dialog; the result still goes through the remove observer.
        mAdapter = new PlaylistVideoListAdapter(getActivity(), this, new PlaylistDetailsVideoListItemViewHolder.Callback() {
            @Override
            public void removePlaylistItem(String mediaId, String itemId) {
                viewModel.removeVideoPlaylistItem(mediaId, itemId);
            }
        }, syncCallbacks, myMusicCallbacks, pref, picasso);

        mRecyclerView.setAdapter(mAdapter);

        // Bound to PlayerService, connected in onStart and disconnected in onStop.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        mMoreLayout = fragView.findViewById(R.id.more_layout);
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });

        // Called after mAdapter is assigned because the observers call it.
        setupObservers();
        return fragView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
    }

    /**
     * Compares saved and new orders as comma-joined playlist item ids. Example: mPlaylistItems ids
     * [a,b,c], dragged to [b,a,c], gives "a,b,c" versus "b,a,c"; they differ, so
     * reorderVideoPlaylist(playlistId, "b,a,c") is sent and mPlaylistItems becomes a copy of the
     * new list.
     */
    public void checkPlaylistOrder(List<MediaBrowserCompat.MediaItem> newListItems) {
        List<String> newOrderIds = new ArrayList<String>();
        List<String> oldOrderIds = new ArrayList<String>();

        for (MediaBrowserCompat.MediaItem mediaItem : newListItems) {
            String mediaItemPlaylistItemId = mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");
            newOrderIds.add(mediaItemPlaylistItemId);
        }

        String newOrder = TextUtils.join(",", newOrderIds);

        for (MediaBrowserCompat.MediaItem mediaItem : mPlaylistItems) {
            String mediaItemPlaylistItemId = mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");
            oldOrderIds.add(mediaItemPlaylistItemId);
        }

        String oldOrder = TextUtils.join(",", oldOrderIds);

        if (!oldOrder.equals(newOrder)) {
            String playlistId = mPlaylistItem.getMediaId();

            if (playlistId != null && newOrder != null) {
                viewModel.reorderVideoPlaylist(playlistId, newOrder);
            }

            // The new order becomes the baseline before the server answers, so a later drop
            // compares against it.
            mPlaylistItems = new ArrayList<MediaBrowserCompat.MediaItem>(newListItems);
        }


    }

    /**
     * Reloads the list by subscribing again with a fresh callback; called after each successful
     * reorder, remove or rename.
     */
    public void removeCallback() {
        mMediaBrowser.subscribe(mMediaId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                CrashUtil.log("onChildrenLoaded parentId=" + parentId
                        + " children size=" + children.size(), TAG, LogLevel.DEBUG);

                Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
                mPlaylistItems = new ArrayList<>(children);
                mAdapter.setData(children);

                if (children.size() > 0) {
                    mPlayListName = children.get(0).getDescription().getTitle().toString();
                }
            }

            @Override
            public void onError(String id) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Takes the part of mMediaId before the first "|" and then its second "/" segment; for
        // "p/42|x" that gives "42". That part needs at least one "/", or index 1 throws.
        String mediaId = mMediaId.split("\\|")[0];
        String playlistId = mediaId.split("/")[1];

        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Share text comes from the playlist item's extras and is offered through a system
            // chooser.
            String shareText = mPlaylistItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT");

            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");

            Intent shareIntent = Intent.createChooser(sendIntent, "Share Playlist");
            getActivity().startActivity(shareIntent);
            return true;
        } else if (itemId == R.id.action_playlist_delete) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity())
                    .setMessage("Are you sure you want to delete this playlist?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The result arrives through the delete observer, which leaves the
                            // screen on success.
                            viewModel.deleteVideoPlaylist(playlistId);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        } else if (itemId == R.id.action_playlist_rename) {
            // Rename needs a name loaded from the children; returning false leaves the click
            // unhandled.
            if (mPlayListName == null || mPlayListName.isEmpty()) {
                return false;
            }
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();

            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_new_playlist, null);
            mRenamePlaylistNameEditText = relativeLayout.findViewById(R.id.new_playlist_name_view);

            // The dialog opens with the current name filled in.
            mRenamePlaylistNameEditText.setText(mPlayListName);

            alertBuilder.setTitle(R.string.rename_playlist).setView(relativeLayout)

                    // Add action buttons
                    .setPositiveButton(R.string.rename_playlist, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // An empty field sends nothing, though the dialog still closes; the
                            // rename observer reports the result.
                            if (mRenamePlaylistNameEditText.getText().toString().length() > 0) {
                                viewModel.renameVideoPlaylist(playlistId, mRenamePlaylistNameEditText.getText().toString());
                            }

                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            AlertDialog alert = alertBuilder.create();
            alert.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds rename and delete to the inflated top actions, then shows the menu only when the
     * adapter holds at least one row.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.playlist_top_action_items);

        popup.getMenu().add(0, R.id.action_playlist_rename, 0, R.string.action_rename);

        popup.getMenu().add(0, R.id.action_playlist_delete, 0, R.string.action_delete);

        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            popup.show();
        }
    }
}
