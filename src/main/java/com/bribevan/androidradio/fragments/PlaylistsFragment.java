/*
 * Shows playlists on two swipeable tabs: the outer fragment makes its own toolbar the activity's
 * action bar, then fills a ViewPager whose adapter makes a music page and a video page, and ties
 * the TabLayout to that pager. Each page gets Picasso injected in onAttach, which runs before
 * onCreateView builds its RecyclerView, adapter and a MediaBrowserCompat bound to PlayerService.
 * The browser connects in onStart and disconnects in onStop. Each time it connects, the page
 * subscribes to its own section id, and the loaded items replace the adapter's data. Screen
 * tracking runs once at creation with false and on every resume with true.
 */
package com.bribevan.androidradio.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.OnNavigationTabSelectedListener;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.Mp3PlaylistsAdapter;
import com.bribevan.androidradio.adapters.VideoPlaylistsAdapter;
import com.bribevan.androidradio.util.CrashUtil;
import com.bribevan.androidradio.util.LogLevel;
import com.bribevan.androidradio.util.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class PlaylistsFragment extends Fragment implements OnNavigationTabSelectedListener {

    /**
     * Log tag shared by the loading callbacks of both nested page fragments.
     */
    private static final String TAG = "PlaylistsFragment";
    static final int NUM_ITEMS = 2;

    /**
     * Indexed by pager position, so the order must match getItem: 0 is music, 1 is video.
     */
    private String[] pageTitles = {"Music Playlists", "Videos Playlists"};
    PlaylistsPagerAdapter mAdapter;
    ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public PlaylistsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked here once with false; onResume tracks the same screen again with true.
        Util.track(getActivity(), "Playlists Android", null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.playlists_fragment, container, false);

        MaterialToolbar toolbar = rootView.findViewById(R.id.playlists_toolbar);
        TextView toolBarTitle = toolbar.findViewById(R.id.toolbar_title);
        // The cast assumes the host is an AppCompatActivity, and requireActivity throws
        // IllegalStateException if the fragment is not attached.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        toolBarTitle.setText("Playlists");
        toolbar.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
        // The built-in title is turned off next, so only the custom TextView's "Playlists" appears
        // in the action bar.
        activity.setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        mViewPager = rootView.findViewById(R.id.pager);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        // Create an adapter that knows which fragment should be shown on each page
        mAdapter = new PlaylistsPagerAdapter(getChildFragmentManager());

        // Set the adapter onto the view pager
        mViewPager.setAdapter(mAdapter);
        // Builds one tab per page, using getCount and getPageTitle, so the tab labels come from
        // pageTitles.
        mTabLayout.setupWithViewPager(mViewPager);

        return rootView;
    }

    /**
     * An inner, non-static class so getPageTitle can read the outer pageTitles array.
     */
    public class PlaylistsPagerAdapter extends FragmentPagerAdapter {

        public PlaylistsPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page reaches RESUMED, so each page's onResume
            // tracking fires only when it is shown. Other pages that are kept alive stay STARTED,
            // with their media browser connected.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Any position other than 0 yields the video page; getCount keeps positions to 0 and
            // 1.
            switch (i) {
                case 0: // Music playlists
                    return Mp3PlaylistsFragment.newInstance();
                default: // Video playlists
                    return VideoPlaylistsFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Must not exceed pageTitles.length, or getPageTitle would throw
            // ArrayIndexOutOfBoundsException.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    @Override
    public void onNavigationTabSelected() {
        // Switches back to the music tab. mTabLayout is only set in onCreateView, so this needs
        // the view to exist already.
        mTabLayout.getTabAt(0).select();
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.track(getActivity(), "Playlists Android", null, true);
    }

    /**
     * Static, so the framework can recreate the page without an outer instance.
     */
    public static class Mp3PlaylistsFragment extends Fragment {

        RecyclerView mRecyclerView;
        Mp3PlaylistsAdapter mAdapter;
        GridLayoutManager mLayoutManager;

        /**
         * Created in onCreateView, connected in onStart and disconnected in onStop.
         */
        MediaBrowserCompat mMediaBrowser;

        @Inject
        Picasso picasso;

        /**
         * Built when the fragment is constructed, so it exists before onStart connects. Suspension
         * and failure do nothing, so the list keeps whatever it last showed.
         */
        private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // Runs on every connect, so each onStart subscribes again and reloads the
                        // section into mSubscriptionCallback.
                        mMediaBrowser.subscribe("__SECTION_PLAYLISTS_MP3__", mSubscriptionCallback);
                    }

                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                };

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager_list, container, false);

            mRecyclerView = rootView.findViewById(R.id.pager_list_recycler_view);
            mRecyclerView.setHasFixedSize(true);

            // Logged-in users get extra full-width items at the top
            int numTopItems = 1;
            // Checks only that the login key exists, not its value. Its presence adds two
            // full-width items above the grid.
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).contains("pref_key_account_login")) {
                numTopItems = 3;
            }

            // Two columns. The span lookup below makes positions under finalNumTopItems span both
            // columns: logged in, positions 0 to 2 are full width and 3 and 4 share the first grid
            // row.
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            // Anonymous classes can only capture effectively final locals, so the mutable
            // numTopItems is copied.
            int finalNumTopItems = numTopItems;
            ((GridLayoutManager) mLayoutManager)
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position < finalNumTopItems ? 2 : 1;
                        }
                    });
            mRecyclerView.setLayoutManager(mLayoutManager);
            int finalNumTopItems1 = numTopItems;

            // Sets per-item margins from the item's position relative to the header items and to
            // the end of the list.
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    // Bottom starts at 0; only items in the last row get a bottom margin below.
                    outRect.bottom = 0;
                    // Header items get no top inset; left and right are not set for them.
                    if (parent.getChildLayoutPosition(view) < finalNumTopItems1) {
                        outRect.top = 0;
                    } else {
                        // Odd positions are the left column and even ones the right, which holds
                        // because numTopItems is odd (1 or 3). With 1 header item, position 1 gets
                        // left 16dp and right 8dp, and position 2 gets left 8dp and right 16dp.
                        // That gives 16dp outer edges and a 16dp gap between the columns.
                        if (parent.getChildLayoutPosition(view) % 2 == 1) {
                            outRect.right = MainActivity.dpToPx(getActivity(), 8);
                            outRect.left = MainActivity.dpToPx(getActivity(), 16);
                            outRect.top = MainActivity.dpToPx(getActivity(), 16);
                        } else if (parent.getChildLayoutPosition(view) % 2 == 0) {
                            outRect.left = MainActivity.dpToPx(getActivity(), 8);
                            outRect.right = MainActivity.dpToPx(getActivity(), 16);
                            outRect.top = MainActivity.dpToPx(getActivity(), 16);
                        }

                    }
                    // When logged in, the first grid row (positions 3 and 4) gets a larger 32dp
                    // top margin to separate it from the headers.
                    if (finalNumTopItems1 == 3) {
                        if (parent.getChildAdapterPosition(view) == finalNumTopItems1 || parent.getChildAdapterPosition(view) == (finalNumTopItems1 + 1)) {
                            outRect.top = MainActivity.dpToPx(getActivity(), 32);
                        }
                    }
                    // The last item gets a 32dp bottom margin. When the last index is even it sits
                    // in the right column, so its left neighbour also gets it. With 5 items, index
                    // 4 is last and even, so indexes 3 and 4 get 32dp; with 4 items, only index 3
                    // does.
                    if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ||
                            ((parent.getAdapter().getItemCount() - 1) % 2 == 0 && parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 2))) {
                        outRect.bottom = MainActivity.dpToPx(getActivity(), 32);
                    }
                }
            });

            // picasso is already injected, because onAttach runs before onCreateView.
            mAdapter = new Mp3PlaylistsAdapter(getActivity(), picasso);
            mRecyclerView.setAdapter(mAdapter);

            // Only creates the browser; it connects to PlayerService later, in onStart.
            mMediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlayerService.class),
                    mConnectionCallback,
                    null); // optional Bundle

            Util.track(getActivity(), "Mp3 Playlists Android", null, false);
            return rootView;
        }

        // Receives the playlist items loaded by the media browser
        private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
                new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                        // Sends the same message to the crash logger and to logcat.
                        CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size="
                                + children.size(), TAG, LogLevel.DEBUG);
                        Log.d(TAG, "parentId=" + parentId
                                + " loaded children size="
                                + children.size());
                        // Replaces the adapter's content with the loaded items; an empty list is
                        // passed on unchanged.
                        mAdapter.setData(children);
                    }

                    @Override
                    public void onError(String id) {
                        // Only shows a toast; the adapter keeps its previous items.
                        Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                    }
                };

        @Override
        public void onStart() {
            super.onStart();
            // Paired with disconnect in onStop, so the browser is connected only while the
            // fragment is started.
            mMediaBrowser.connect();
        }

        @Override
        public void onStop() {
            super.onStop();
            mMediaBrowser.disconnect();
        }

        @Override
        public void onResume() {
            super.onResume();
            Util.track(getActivity(), "Mp3 Playlists Android", null, true);
        }

        /**
         * Takes no arguments; the page needs no state from its creator.
         */
        static Mp3PlaylistsFragment newInstance() {
            return new Mp3PlaylistsFragment();
        }

        @Override
        public void onAttach(@NonNull Context context) {
            // Fills the @Inject picasso field from the application component; this has to happen
            // before onCreateView passes picasso to the adapter.
            super.onAttach(context);
            ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
        }
    }

    /**
     * Works like the music page, but as a plain vertical list with no item margins and its own
     * section id.
     */
    public static class VideoPlaylistsFragment extends Fragment {

        RecyclerView mRecyclerView;
        VideoPlaylistsAdapter mAdapter;
        LinearLayoutManager mLayoutManager;

        MediaBrowserCompat mMediaBrowser;

        @Inject
        Picasso picasso;

        private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // Subscribes again after each reconnect, reloading the video section into
                        // mSubscriptionCallback.
                        mMediaBrowser.subscribe("__SECTION_PLAYLISTS_VIDEO__", mSubscriptionCallback);
                    }

                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                };

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager_list, container, false);

            mRecyclerView = rootView.findViewById(R.id.pager_list_recycler_view);
            mRecyclerView.setHasFixedSize(true);

            // A single vertical column; no span lookup or decoration is needed.
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Uses the Picasso instance that onAttach injected.
            mAdapter = new VideoPlaylistsAdapter(getActivity(), picasso);
            mRecyclerView.setAdapter(mAdapter);

            // Connects only in onStart, so onConnected cannot fire before the adapter exists.
            mMediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlayerService.class),
                    mConnectionCallback,
                    null); // optional Bundle

            Util.track(getActivity(), "Video Playlists Android", null, false);
            return rootView;
        }

        // Receives the playlist items loaded by the media browser
        private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback =
                new MediaBrowserCompat.SubscriptionCallback() {
                    @Override
                    public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
                        CrashUtil.log("onChildrenLoaded parentId=" + parentId + " children size="
                                + children.size(), TAG, LogLevel.DEBUG);
                        Log.d(TAG, "parentId=" + parentId
                                + " loaded children size="
                                + children.size());
                        // Replaces the list contents with the loaded video playlists.
                        mAdapter.setData(children);
                    }

                    @Override
                    public void onError(String id) {
                        Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                    }
                };

        @Override
        public void onStart() {
            super.onStart();
            // Paired with the disconnect in onStop.
            mMediaBrowser.connect();
        }

        @Override
        public void onStop() {
            super.onStop();
            mMediaBrowser.disconnect();
        }

        @Override
        public void onResume() {
            super.onResume();
            Util.track(getActivity(), "Video Playlists Android", null, true);
        }

        static VideoPlaylistsFragment newInstance() {
            return new VideoPlaylistsFragment();
        }

        @Override
        public void onAttach(@NonNull Context context) {
            // Injection has to run before onCreateView reads picasso.
            super.onAttach(context);
            ((RJApplication) context.getApplicationContext()).applicationComponent.inject(this);
        }
    }
}
