/*
 * Shows the tracks of one album and lets the user share it, save it to or remove it from My Music,
 * and sync its tracks. onAttach injects the fields. onCreate reads the media id and My Music flag
 * from the arguments and builds three view models from the injected factories. onCreateView builds
 * the adapter and a MediaBrowserCompat bound to PlayerService; onStart and onStop connect and
 * disconnect it, and once connected the fragment subscribes to the media id so the loaded children
 * fill the adapter. The menu and the view-model observers share mIsAlbumSavedToMyMusic, which
 * decides both the menu title and whether the album is added or removed.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.AlbumDetailsAdapter;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.Event;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class AlbumDetailsFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private MediaBrowserCompat mMediaBrowser;
    private String mMediaId;
    private AlbumDetailsAdapter mAdapter;
    /**
     * The first accepted child. Its extras supply the share text and the album id, so share and
     * album save do nothing until a load has set this.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    /**
     * True when opened from My Music. In that case the album counts as saved from the start, and a
     * successful add or remove closes the screen instead of re-reading the status.
     */
    private boolean mFromMyMusic = false;
    /**
     * When logged in, picks removeAlbum over addAlbum and the remove title for menu item 1;
     * re-read from the adapter after each accepted load and after each true My Music event.
     */
    private boolean mIsAlbumSavedToMyMusic;

    private SyncManagerViewModel syncManagerViewModel;
    private MyMusicManagerViewModel myMusicManagerViewModel;
    private AlbumDetailsViewModel viewModel;

    @Inject
    SyncManagerViewModel.Factory syncFactory;

    @Inject
    MyMusicManagerViewModel.Factory myMusicFactory;

    @Inject
    AlbumDetailsViewModel.Factory factory;

    @Inject
    PreferenceSettingsManager pref;

    @Inject
    Picasso picasso;

    /**
     * Forwards every sync request from the adapter to syncManagerViewModel. The field is read at
     * call time, so these methods work only after onCreate has assigned it.
     */
    SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void addToSyncedMusic(String mediaId, String albumId) {
            syncManagerViewModel.masterSync(mediaId, albumId);
        }

        @Override
        public void addToSyncedMusic(List<String> mediaIdList) {
            syncManagerViewModel.masterSync(mediaIdList);

        }

        @Override
        public void removeFromSync(String mediaId) {
            syncManagerViewModel.remove(mediaId);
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
        public void getSyncedItems(String mediaId) {
            syncManagerViewModel.fetchSyncedItems(mediaId);
        }
    };

    /**
     * Same forwarding for My Music. onMenuItemClick also uses it to remove every track of an album
     * opened from My Music.
     */
    MyMusicCallbacks myMusicCallbacks = new MyMusicCallbacks() {
        @Override
        public void removeFromMyMusic(String id) {
            myMusicManagerViewModel.removeFromMyMusic(id);
        }

        @Override
        public void removeFromMyMusic(List<String> idList) {
            myMusicManagerViewModel.removeFromMyMusic(idList);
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

    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull final String parentId, @NonNull final List<MediaBrowserCompat.MediaItem> children) {
            // Data is taken only when the first child's extras carry the album-artist key. An
            // empty list, or a first item without that key, leaves the adapter and state as they
            // were. getExtras() is used without a null check, so loaded items must carry extras.
            if (children.size() > 0 && children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST") != null) {
                mAdapter.setData(children);
                mMediaItem = children.get(0);
                // Coming from My Music means the album is saved; otherwise the adapter works the
                // status out from the loaded tracks.
                if (mFromMyMusic) {
                    mIsAlbumSavedToMyMusic = true;
                } else {
                    mIsAlbumSavedToMyMusic = mAdapter.defineMyMusicStatus();
                }
            }
        }

        @Override
        public void onError(@NonNull final String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Subscribes on each connection, so every onStart-driven reconnect loads the children
            // again. mMediaId stays null if the fragment had no arguments.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
        }

        // Suspension and failure are ignored, so the list keeps whatever it last showed.
        @Override
        public void onConnectionSuspended() {
        }

        @Override
        public void onConnectionFailed() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            mFromMyMusic = getArguments().getBoolean("com.bribevan.androidradio.ATTR_MY_MUSIC");
        }
        // Sets the flag before any data arrives, so an album opened from My Music offers removal
        // right away.
        mIsAlbumSavedToMyMusic = mFromMyMusic;
        // View models are scoped to this fragment and built with the injected factories, so
        // injection in onAttach must already have run.
        syncManagerViewModel = new ViewModelProvider(this, syncFactory).get(SyncManagerViewModel.class);
        myMusicManagerViewModel = new ViewModelProvider(this, myMusicFactory).get(MyMusicManagerViewModel.class);
        viewModel = new ViewModelProvider(this, factory).get(AlbumDetailsViewModel.class);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.mp3_details_fragment, container, false);
        final Toolbar toolbar = rootView.findViewById(R.id.details_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final RecyclerView mp3RelatedRecyclerView = rootView.findViewById(R.id.mp3_related_recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mp3RelatedRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the My Music flag and both callback bridges, so its rows can start sync
        // and My Music changes themselves.
        mAdapter = new AlbumDetailsAdapter(
                getActivity(),
                mFromMyMusic,
                syncCallbacks,
                myMusicCallbacks,
                pref,
                picasso
        );
        mp3RelatedRecyclerView.setAdapter(mAdapter);
        mp3RelatedRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 16 dp above adapter position 1 and 32 dp below the last item. With 10
                // items, position 9 gets the bottom gap; with a single item, position 0 is the
                // last and gets only the bottom gap.
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                if (parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        // A new browser is made with each view. The subscription is made only after connect
        // succeeds, through mConnectionCallback.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback, null);

        rootView.<LinearLayout>findViewById(R.id.more_layout).setOnClickListener(v -> showMenu(v));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");

        // Observers are tied to getViewLifecycleOwner, so they are attached here after the view
        // exists and are removed with it.
        setupObservers();

        return rootView;
    }

    private void setupObservers() {
        myMusicManagerViewModel.getMyMusicUpdatedEvent().observe(getViewLifecycleOwner(), event -> {
            // Only a true event reaches the branch. From My Music the screen is left through
            // onBackPressed; otherwise the saved flag is re-read from the adapter.
            if (event.contentIfNotHandled() != null && event.peekContent()) {
                if (mAdapter != null) {
                    if (mFromMyMusic) {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                    } else {
                        mIsAlbumSavedToMyMusic = mAdapter.defineMyMusicStatus();
                    }
                }
            }
        });
        syncManagerViewModel.getSyncUpdatedEvent().observe(getViewLifecycleOwner(), (event) -> {
            // A true sync update makes the adapter refresh its sync states. Unlike the other
            // observers, this one does not check mAdapter, so it relies on the adapter being built
            // before setupObservers runs.
            if (event.peekContent())
                mAdapter.updateSyncStatusList();
        });

        // Result of addAlbum from onMenuItemClick. It follows the same pattern as the My Music
        // observer above.
        viewModel.getAddedAlbum().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanObserverEvent) {
                if (booleanObserverEvent.contentIfNotHandled() != null && booleanObserverEvent.peekContent()) {
                    if (mAdapter != null) {
                        if (mFromMyMusic) {
                            // A successful add opened from My Music calls onBackPressed, which
                            // pops this screen.
                            getActivity().onBackPressed();
                        } else {
                            mIsAlbumSavedToMyMusic = mAdapter.defineMyMusicStatus();
                        }
                    }
                }
            }
        });

        // Result of removeAlbum. A successful removal from My Music pops the back stack at once
        // instead of calling onBackPressed.
        viewModel.getRemovedAlbum().observe(getViewLifecycleOwner(), new Observer<Event<Boolean>>() {
            @Override
            public void onChanged(Event<Boolean> booleanObserverEvent) {
                if (booleanObserverEvent.contentIfNotHandled() != null && booleanObserverEvent.peekContent()) {
                    if (mAdapter != null) {
                        if (mFromMyMusic) {
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        } else {
                            mIsAlbumSavedToMyMusic = mAdapter.defineMyMusicStatus();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects each time the fragment starts; the children are then requested in onConnected.
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, so the browser is bound to PlayerService only while the fragment is
        // started.
        mMediaBrowser.disconnect();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.album_top_action_items);
        // Item 1 is the save/remove entry. Logged-out users always see the save title; logged-in
        // users see the remove title only when mIsAlbumSavedToMyMusic is true.
        if (!pref.isLoggedIn()) {
            popup.getMenu().getItem(1).setTitle(R.string.action_save_to_my_music);
        } else {
            if (mIsAlbumSavedToMyMusic) {
                popup.getMenu().getItem(1).setTitle(R.string.action_remove_from_my_music);
            } else {
                popup.getMenu().getItem(1).setTitle(R.string.action_save_to_my_music);
            }
        }
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Share needs loaded data. Without mMediaItem or its extras, nothing is shared but
                // the click still counts as handled.
                if (mMediaItem != null && mMediaItem.getDescription().getExtras() != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT"));
                    shareIntent.setType("text/plain");
                    requireActivity().startActivity(Intent.createChooser(shareIntent, "Share Album"));
                }
                return true;
            case R.id.action_save_to_my_music:
                // From My Music, this entry removes every track now in the adapter, so three
                // tracks give a list of three ids, and then break skips the album path. If the
                // adapter has no data, control falls through to the album path below.
                if (mFromMyMusic) {
                    List<MediaBrowserCompat.MediaItem> myMusicList = mAdapter.getData();
                    if (myMusicList != null) {
                        String[] mediaIds = new String[myMusicList.size()];
                        int i = 0;
                        for (MediaBrowserCompat.MediaItem item1 : myMusicList) {
                            mediaIds[i] = item1.getMediaId();
                            i++;
                        }
                        myMusicCallbacks.removeFromMyMusic(Arrays.asList(mediaIds));
                        break;
                    }
                }
                // A logged-in user toggles the whole album by the id in the first item's extras:
                // remove when saved, add when not. With no id, nothing happens. The outcome
                // returns through the getAddedAlbum and getRemovedAlbum observers.
                if (pref.isLoggedIn()) {
                    Bundle extras = null;
                    if (mMediaItem != null)
                        extras = mMediaItem.getDescription().getExtras();
                    String albumId = null;
                    if (extras != null) {
                        albumId = extras.getString("com.bribevan.androidradio.ATTR_ALBUM_ID");
                    }
                    if (albumId != null) {
                        if (mIsAlbumSavedToMyMusic) {
                            viewModel.removeAlbum(albumId);
                        } else {
                            viewModel.addAlbum(albumId);
                        }
                    }
                } else {
                    // Logged-out users get a login prompt instead of a change.
                    LoginAlertDialogFragment
                            .newInstance("You need to login first.")
                            .show(getActivity().getSupportFragmentManager(), "login_alert");
                }
                break;
            default:
                // Unknown items return false, so the click is reported as not handled.
                return false;
        }
        return true;
    }
}
