/*
 * Shows a vertical list of playlists loaded from PlayerService through a MediaBrowserCompat. The
 * fragment arguments give the toolbar title and the media id to browse. onCreateView builds the
 * toolbar, the RecyclerView with its adapter, and the browser. onStart connects the browser; the
 * connection callback then subscribes to the media id, and each loaded child list is handed to the
 * adapter. onStop disconnects. Picasso and the preference settings manager are injected in
 * onAttach, before any of these steps use them.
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.MyPlaylistsAdapter;
import com.bribevan.androidradio.main.mymusic.MyMusicFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class MyPlaylistsFragment extends Fragment {

    private static final String TAG = "MyPlaylistsFragment";
    private MyPlaylistsAdapter mAdapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Parent id that onConnected subscribes to. It stays null when the fragment was created
     * without arguments.
     */
    private String mMediaId;
    private RecyclerView mRecyclerView;
    private String mToolbarTitle;

    @Inject
    Picasso picasso;
    @Inject
    PreferenceSettingsManager preferenceSettingsManager;

    /**
     * Receives the results of the subscription made in onConnected. Each delivery replaces the
     * adapter's whole data set with the given child list.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {

            CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size=" + children.size(), TAG, LogLevel.DEBUG);
            Log.d(TAG, "parentId=" + parentId + " loaded children size=" + children.size());
            mAdapter.setData(children);
        }

        // Only shows a toast. The adapter is not touched, so any list already shown stays on
        // screen.
        @Override
        public void onError(String parentId) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * subscribe is called only from onConnected because the browser must be connected before it
     * can subscribe. Connection failure and suspension do nothing, so the list simply stays empty
     * or unchanged.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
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
        // Either value is null when its key is absent. The title is passed to the TextView
        // unchanged.
        if (getArguments() != null) {

            mToolbarTitle = getArguments().getString("toolbarTitle");
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        Util.track(getActivity(), "My Playlists Android", null, false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.my_playlists_fragment, container, false);

        // Set our custom toolbar
        Toolbar toolbar = rootView.findViewById(R.id.my_playlists_toolbar);

        // Update toolbar title
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarText);
        toolbarTitle.setText(mToolbarTitle);
        toolbarTitle.setVisibility(View.VISIBLE);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();


        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        mRecyclerView = rootView.findViewById(R.id.my_playlists_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds 16dp above the first item and 32dp below the last one; with a single item, both
        // offsets apply. getAdapter() is read during layout, and the adapter is set just below,
        // before any layout happens.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        mAdapter = new MyPlaylistsAdapter(getActivity(), picasso);
        mRecyclerView.setAdapter(mAdapter);

        // Only built here and connected later in onStart. Each new view creates a new browser,
        // which replaces the earlier one.
        mMediaBrowser = new MediaBrowserCompat(getActivity(), new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback, null);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The connection completes asynchronously, and onConnected then subscribes. The login
        // check below runs right away, whatever the connection outcome.
        mMediaBrowser.connect();
        if (!preferenceSettingsManager.isLoggedIn()) {
            MyMusicFragment.showMe(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with connect() in onStart, so the browser is connected only while the fragment is
        // started.
        mMediaBrowser.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.track(getActivity(), "My Playlists Android", null, true);

    }


    // Injection
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        (((RJApplication) context.getApplicationContext())).applicationComponent.inject(this);
    }
}
