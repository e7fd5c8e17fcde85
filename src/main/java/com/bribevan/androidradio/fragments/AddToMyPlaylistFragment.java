/*
 * Lets the user pick one of their playlists to add a single media item to. onCreate reads the item
 * id from the arguments and chooses whether to list video playlists or MP3 playlists. onCreateView
 * builds the list and the view-model observers, and creates a MediaBrowserCompat for
 * PlayerService. That browser connects in onStart, subscribes to the chosen section once
 * connected, and fills the adapter with the children it receives. Tapping a playlist asks the view
 * model to add the item. A successful result finishes the host activity, and a duplicate prompt
 * can retry the add with the last flag set to true.
 */
package com.bribevan.androidradio.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.ConnectionCallback;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.AddToMyPlaylistsAdapter;
import com.bribevan.androidradio.backend.RJMediaProvider;
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel;
import com.bribevan.androidradio.common.ShowAlertDialogEvent;
import com.bribevan.androidradio.main.mymusic.MyMusicFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.ExtensionFunctionsUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

/**
 * Injected fields must be set in onAttach before onCreate runs, because onCreate uses factory.
 */
public class AddToMyPlaylistFragment extends Fragment {
    private static final String TAG = "AddToMyPlaylistFragment";

    @Inject
    PreferenceSettingsManager preferenceSettingsManager;
    @Inject
    RJMediaProvider rjMediaProvider;
    @Inject
    AddToMyPlaylistViewModel.Factory factory;
    @Inject
    Picasso picasso;
    private MediaBrowserCompat mMediaBrowser;
    private String mSongId;
    private AddToMyPlaylistsAdapter mAdapter;
    private String mMediaId;
    private AddToMyPlaylistViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        Bundle args = getArguments();
        // A missing bundle and a missing key both yield null, and either one aborts creation with
        // the exception below.
        mSongId = args != null ? args.getString("com.bribevan.androidradio.ATTR_MEDIA_ID") : null;
        if (mSongId == null) {
            throw new IllegalArgumentException("A song Id is required");
        }

        // Videos are added to video playlists, everything else to MP3 playlists
        if (mSongId.startsWith("__VIDEO_ID__") ||
                mSongId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mSongId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mSongId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            // mMediaId is the parent id that onConnected later subscribes to. For example, an id
            // starting "__VIDEO_ID__" lists video playlists, and any other prefix lists MP3
            // playlists.
            mMediaId = "__SECTION_MY_VIDEO_PLAYLISTS__";
        } else {
            mMediaId = "__SECTION_MY_MP3_PLAYLISTS__";
        }

        // The view model is scoped to this fragment, so it is created through the injected
        // factory.
        viewModel = new ViewModelProvider(this, factory).get(AddToMyPlaylistViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_to_playlist_fragment, container, false);

        RecyclerView rv = view.findViewById(R.id.playlists_recycler_view);
        final Context context = requireContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                // The first row gets 16dp of top space and the last row gets 32dp of bottom space.
                // A list with a single row gets both.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ExtensionFunctionsUtil.dpToPx(context, 16);
                }

                RecyclerView.Adapter adapter = parent.getAdapter();

                if (adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    outRect.bottom = ExtensionFunctionsUtil.dpToPx(context, 32);
                }
            }
        });

        // mAdapter is kept so the subscription callback can push loaded playlists into it. A tap
        // first calls addToPlaylist with false, and the duplicate dialog repeats the call with
        // true.
        rv.setAdapter(mAdapter = new AddToMyPlaylistsAdapter(context,
                mSongId,
                (parentMediaId, mediaId) ->
                        viewModel.addToPlaylist(parentMediaId, mediaId, false),
                picasso));

        // A new browser is built with each view. The connect and disconnect calls in onStart and
        // onStop rely on it already existing, which holds because onCreateView runs before
        // onStart.
        mMediaBrowser = new MediaBrowserCompat(context,
                new ComponentName(context, PlayerService.class),
                mConnectionCallback, null);

        viewModel.getAddToPlaylistResult().observe(getViewLifecycleOwner(), event -> {
                    // The activity closes only when the event yields unhandled content and that
                    // content reports success. A failed add leaves the screen open.
                    if (event.contentIfNotHandled() != null && event.peekContent().getSuccess()) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
        );

        setupObservers();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connecting is asynchronous. The playlist subscription starts later, in
        // mConnectionCallback.onConnected.
        mMediaBrowser.connect();

        // The connection is started even when the user is not logged in. The only extra step in
        // that case is the MyMusicFragment.showMe call.
        if (!preferenceSettingsManager.isLoggedIn()) {
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // This is paired with connect in onStart, so every visible period opens its own
        // connection.
        mMediaBrowser.disconnect();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // super.onAttach runs first, and injection happens before onCreate reads factory.
        super.onAttach(context);
        ((RJApplication) context.getApplicationContext())
                .applicationComponent
                .inject(this);
    }

    private void setupObservers() {
        // The observers use the view lifecycle owner, so they stop when the view is destroyed and
        // are added again with each new view.
        viewModel.getShowConfirmationAlertDialog().observe(getViewLifecycleOwner(), event -> {
            if (event.contentIfNotHandled() != null) {
                showAlertDialog(event.peekContent());
            }
        });

        viewModel.getShowToast().observe(getViewLifecycleOwner(), event -> {
            if (event.contentIfNotHandled() != null) {
                Toast.makeText(requireContext(), event.peekContent(), Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Confirming repeats the add for the same parent and media ids with true as the last argument.
     * Cancelling finishes the activity without adding.
     */
    private void showAlertDialog(ShowAlertDialogEvent event) {
        new MaterialAlertDialogBuilder(requireActivity())
                .setMessage(R.string.duplicate_add_playlist_dialog)
                .setPositiveButton(R.string.yes, (di, i) ->
                        viewModel.addToPlaylist(
                                event.getParentMediaId(),
                                event.getMediaId(),
                                true))
                .setNegativeButton(R.string.cancel, (di, i) -> {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }).create().show();

    }

    private SubscriptionCallback mSubscriptionCallback = new SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, List<MediaItem> children) {
            CrashUtil.log(
                    "onChildrenLoaded parentId=" + parentId
                            + " children size=" + children.size(), TAG, LogLevel.DEBUG);
            Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
            // Each load replaces the adapter's data with the full list of playlists under the
            // subscribed section.
            mAdapter.setData(children);
        }

        @Override
        public void onError(@NonNull String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * This is a field initializer, so the callback exists once the fragment is constructed, before
     * onCreateView passes it to the browser.
     */
    private final ConnectionCallback mConnectionCallback = new ConnectionCallback() {
        @Override
        public void onConnected() {
            // The subscription uses the section chosen in onCreate. Results arrive in
            // mSubscriptionCallback.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
        }

        // Connection failure and suspension take no action, so the list keeps whatever data it
        // already has.
        @Override
        public void onConnectionFailed() {
        }

        @Override
        public void onConnectionSuspended() {
        }
    };

}
