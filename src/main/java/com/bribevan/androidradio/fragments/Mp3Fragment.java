/*
 * Shows one of four MP3 listings picked by tab buttons and opens an album detail or a player for a
 * tapped row. currentTab indexes MP3_TYPES for the request. fetchMp3s clears the adapter and
 * requests that type; on success it stores mData and calls loadMp3s, which binds the adapter and
 * scrolls to the top only when the tab differs from the one last shown. onCreateView resets both
 * tab markers to -1, so each new view starts on Trending. It also registers a SyncDownloadManager
 * listener under a fixed id that refetches when a download finishes. onDestroyView removes that
 * listener and drops the view references.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.VideosMp3sListViewAdapter;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mp3Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "Mp3Fragment";

    private static final int TAB_TRENDING = 0;
    private static final int TAB_FEATURED = 1;
    private static final int TAB_POPULAR = 2;
    private static final int TAB_ALBUMS = 3;
    /**
     * Ordered to match the TAB_ constants, because currentTab is used directly as the index.
     */
    private static final String[] MP3_TYPES = {"trending", "featured", "popular", "albums"};

    /**
     * -1 means no tab has been chosen yet. fetchMp3s must not run in that state, since
     * MP3_TYPES[-1] throws, so onResume sets Trending before fetching.
     */
    private int currentTab = -1;
    /**
     * Holds the tab whose data the list last showed. A mismatch with currentTab makes loadMp3s
     * scroll back to the first row.
     */
    private int currentlyLoadedType = -1;

    private Button mTrendingBtn;
    private Button mFeaturedBtn;
    private Button mPopularBtn;
    private Button mAlbumnsBtn;
    private AbsListView mDataListView;
    private VideosMp3sListViewAdapter mMp3ListViewAdapter;
    private JSONArray mData;

    public Mp3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mp3FragmentView = inflater.inflate(R.layout.fragment_mp3, container, false);
        mTrendingBtn = (Button) mp3FragmentView.findViewById(R.id.trending_tab_btn);
        mFeaturedBtn = (Button) mp3FragmentView.findViewById(R.id.featured_tab_btn);
        mPopularBtn = (Button) mp3FragmentView.findViewById(R.id.popular_tab_btn);
        mAlbumnsBtn = (Button) mp3FragmentView.findViewById(R.id.albums_tab_btn);
        mDataListView = (AbsListView) mp3FragmentView.findViewById(R.id.data_list_view);
        mTrendingBtn.setOnClickListener(this);
        mFeaturedBtn.setOnClickListener(this);
        mPopularBtn.setOnClickListener(this);
        mAlbumnsBtn.setOnClickListener(this);

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row and indexes straight into mData, which is the array
                // handed to the adapter.
                if (mData != null && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    JSONObject mp3Item = mData.optJSONObject(arg2);
                    // Album rows open a detail screen, while rows on the other tabs open the
                    // player for that single item.
                    if (currentTab == TAB_ALBUMS) {
                        AlbumDetailsFragment adf = new AlbumDetailsFragment();
                        adf.setFirstItem(mp3Item);
                        RJApplication.getRJActivity().pushFragOnStack(adf);
                    } else {
                        Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                        mdf.setMp3Data(mp3Item);
                        RJApplication.getRJActivity().pushFragOnStack(mdf);
                    }
                }
            }
        });

        mDataListView.setOnScrollListener(RJOnScrollListener.scrollListener);

        // Reload the current tab when a sync download completes
        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return "Mp3Fragment";
            }

            @Override
            public void onProgressUpdate() {
                Log.d(TAG, "onProgressUpdate");
            }

            @Override
            public void onDownloadFinish() {
                Log.d(TAG, "onDownloadFinish");

                // Refetches whichever tab is current. The list is cleared while the request is in
                // flight.
                fetchMp3s();

            }

            @Override
            public void onDownloadError(int errorCode, String errorReason) {
                Log.d(TAG, "onDownloadError");

                // Shows the manager's error text to the user when a host activity exists.
                if (RJApplication.getRJActivity() != null) {
                    Toast.makeText(RJApplication.getRJActivity(), errorReason, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Resetting currentlyLoadedType as well forces the first load into a new view to scroll to
        // the top.
        currentTab = -1;
        currentlyLoadedType = -1;
        return mp3FragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a new view has no tab, so Trending is selected by default. Otherwise the chosen tab
        // is kept.
        if (currentTab == -1) {
            mTrendingBtn.setSelected(true);
            mFeaturedBtn.setSelected(false);
            mPopularBtn.setSelected(false);
            mAlbumnsBtn.setSelected(false);
            currentTab = TAB_TRENDING;
        }
        // Fetches on every resume, even when the current tab's data is already shown.
        fetchMp3s();
        Tracker mTracker = ((RJApplication)this.getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("MP3s");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener added in onCreateView holds this view; the next view adds its own.
        SyncDownloadManager.getInstance().removeListener("Mp3Fragment");
        // With the list view null, a response that arrives after the view is gone is skipped by
        // loadMp3s. A fresh adapter is built for the next view.
        mTrendingBtn = null;
        mFeaturedBtn = null;
        mPopularBtn = null;
        mAlbumnsBtn = null;
        mDataListView = null;
        mMp3ListViewAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View selectedTab) {
        // Each tab button's tag must be a numeric string from 0 to 3. A tag that is not a number
        // throws NumberFormatException.
        int selectedTag = Integer.parseInt((String)selectedTab.getTag());

        // Tapping the tab that is already selected neither changes the selection nor refetches.
        if (selectedTag != currentTab) {
            switch (selectedTag) {
                case TAB_TRENDING:
                    mTrendingBtn.setSelected(true);
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(false);
                    mAlbumnsBtn.setSelected(false);
                    break;
                case TAB_FEATURED:
                    mTrendingBtn.setSelected(false);
                    mFeaturedBtn.setSelected(true);
                    mPopularBtn.setSelected(false);
                    mAlbumnsBtn.setSelected(false);
                    break;
                case TAB_POPULAR:
                    mTrendingBtn.setSelected(false);
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(true);
                    mAlbumnsBtn.setSelected(false);
                    break;
                case TAB_ALBUMS:
                    mTrendingBtn.setSelected(false);
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(false);
                    mAlbumnsBtn.setSelected(true);
                    break;
            }
            currentTab = selectedTag;
            fetchMp3s();
        }
    }

    private void fetchMp3s() {
        if (mMp3ListViewAdapter != null) {
            // Empties the list so old rows aren't shown under the new tab while loading.
            mMp3ListViewAdapter.setData(null, true);
        }
        // The tab is captured so a late reply can be detected. For example, tap Featured then
        // Popular: the Featured reply carries requestedTab 1 while currentTab is 2, so it is
        // dropped and cannot overwrite Popular's rows.
        final int requestedTab = currentTab;
        NetworkClient.fetchMp3s(MP3_TYPES[requestedTab], 0, new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                if (requestedTab != currentTab) {
                    return;
                }
                mData = data;
                loadMp3s();
            }

            @Override
            public void failure(Throwable throwable) {
                // Only logs, and the list stays empty after being cleared.
                Log.e(TAG, "Error downloading Mp3 data - " + Log.getStackTraceString(throwable));
            }
        });
    }

    private void loadMp3s() {
        // mData is already updated, but without a view there is nothing to bind.
        if (mDataListView == null) {
            return;
        }
        if (mMp3ListViewAdapter == null) {
            mMp3ListViewAdapter = new VideosMp3sListViewAdapter();
            if (mDataListView != null) {
                mDataListView.setAdapter(mMp3ListViewAdapter);
            }
        }
        mMp3ListViewAdapter.setData(mData, true);
        // For example, the first load into a new view has currentlyLoadedType -1 and currentTab 0,
        // so it scrolls to row 0 and records 0. A later sync refresh on the same tab keeps the
        // scroll position.
        if (currentTab != currentlyLoadedType) {
            if (mDataListView != null) {
                mDataListView.setSelection(0);
            }
            currentlyLoadedType = currentTab;
        }
    }

}
