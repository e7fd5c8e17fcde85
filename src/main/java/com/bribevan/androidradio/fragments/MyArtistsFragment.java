/*
 * Lists artists loaded from PlayerService's media browser under the media id passed in the
 * fragment arguments. Dagger fills pref and picasso in onAttach. onCreateView builds the toolbar,
 * a vertical RecyclerView with an ArtistListAdapter, and a MediaBrowserCompat. onStart connects
 * the browser and onStop disconnects it; on each connection the fragment subscribes to the media
 * id and replaces the adapter's data with the loaded children. There are no view-model observers
 * here, so the list reloads only when the browser connects again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.ArtistListAdapter;
import com.bribevan.androidradio.main.mymusic.MyMusicFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class MyArtistsFragment extends Fragment {

    private static final String TAG = "MySongsFragment";
    private RecyclerView mRecyclerView;
    private ArtistListAdapter mAdapter;
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Parent id passed to subscribe. It stays null when the fragment has no arguments.
     */
    private String mMediaId;
    private MediaItem mMediaItem;
    private MediaControllerCompat mediaController;
    private FloatingActionButton mPlayPauseBtn;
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

        Util.track(getActivity(), "My Artists Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.my_music_items_fragment, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.my_music_items_toolbar);
        TextView toolbarText = toolbar.findViewById(R.id.toolbar_text);
        // The built-in title is turned off below, so this text view is the only visible label.
        toolbarText.setText("My Artists");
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
        // Adds 16 dp above the first row and 32 dp below the last. With three rows, row 0 gets the
        // top gap, row 2 the bottom gap and row 1 nothing. A single row gets both.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if(parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = MainActivity.dpToPx(getActivity(), 16);
                }
                // The adapter is read during each layout pass, so adding the decoration before
                // setAdapter works once the adapter is set.
                if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                }
            }
        });

        // picasso must already be injected, which onAttach does before the view is created.
        mAdapter = new ArtistListAdapter(getActivity(), picasso);
        mRecyclerView.setAdapter(mAdapter);

        // A new browser is made for each new view. The connection callback field exists from
        // construction, so it can be passed here.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class), mConnectionCallback, null);

        return rootView;
    }

    /**
     * Each load replaces all of the adapter's rows with the children received for the subscribed
     * parent.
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
            // Subscribing needs a live connection. connect() only starts one, so the subscription
            // waits for this callback.
            mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);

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
        // Each start opens a new connection, and onConnected subscribes again, so the list is
        // reloaded every time the fragment becomes visible.
        mMediaBrowser.connect();

        // When the user is not logged in, MyMusicFragment.showMe is called after the connect
        // request has been made.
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
        Util.track(getActivity(), "My Artists Android", null, true);
    }

    @Override
    public void onAttach(Context context) {
        // Injection must finish before onCreateView uses picasso. The application context must be
        // an RJApplication, or the cast throws.
        super.onAttach(context);
        RJApplication app = (RJApplication) context.getApplicationContext();
        app.applicationComponent.inject(this);
    }
}
