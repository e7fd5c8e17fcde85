/*
 * Shows every photo item from the media library service in a vertical list. onCreateView builds
 * the list and its adapter, sets up a toolbar with a fixed "Photos" title, and creates a media
 * browser for MusicLibraryService. onStart connects the browser, and its connection callback
 * subscribes to the fixed "PHOTOS" parent id. Each loaded child list replaces the adapter's data,
 * and onStop disconnects.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.adapters.SeeAllPhotosListAdapter;
import com.bribevan.androidradio.media.MusicLibraryService;

import java.util.List;

public class SeeAllPhotosFragment extends Fragment {
    private RecyclerView mRecyclerView;

    private MediaBrowserCompat mMediaBrowser;

    private SeeAllPhotosListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The adapter is created before inflation; Glide.with(this) ties its image loads to this
        // fragment's lifecycle.
        adapter = new SeeAllPhotosListAdapter(getActivity(), Glide.with(this));

        View view = inflater.inflate(R.layout.see_all_photos_fragment, container, false);

        mRecyclerView = view.findViewById(R.id.see_all_photos_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        Toolbar toolbar = view.findViewById(R.id.see_all_photos_toolbar);
        // The title goes into a TextView inside the toolbar layout rather than through the action
        // bar's own title.
        TextView titleTextView = toolbar.findViewById(R.id.material_toolbar_title);
        titleTextView.setText("Photos");
        titleTextView.setVisibility(View.VISIBLE);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        // getSupportActionBar can return null, so the bar is configured only when one is present.
        if (supportActionBar != null) {
            // Hides the action bar's own title so it does not appear alongside the custom title
            // text.
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Created here and connected in onStart; mConnectionCallback is a field set at
        // construction, so it is already non-null.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), MusicLibraryService.class), mConnectionCallback, null);

        return view;
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Subscribes on every connection, so each restart after onStop loads the list
                    // again.
                    mMediaBrowser.subscribe("PHOTOS", mSubscriptionCallback);
                }

                @Override
                public void onConnectionSuspended() {

                }

                @Override
                public void onConnectionFailed() {

                }
            };

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(@NonNull String parentMediaId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Replaces the adapter's data with the whole child list on each delivery.
            adapter.setData(children);
        }

        @Override
        public void onError(@NonNull String parentId) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Balances the connect call made in onStart.
        mMediaBrowser.disconnect();
    }
}
