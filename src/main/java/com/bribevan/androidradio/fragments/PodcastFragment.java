/*
 * Shows podcasts in four tabs, fetches the chosen type's list from the network and pushes a
 * PodcastPlayerFragment for a tapped item. A tab tap or a resume sets currentTab and calls
 * fetchPodcasts, which clears the list and requests PODCAST_TYPES[currentTab]. If the tab is still
 * the same when the reply arrives, the reply is stored in mData for loadPodcasts to show. A
 * SyncDownloadManager listener, registered per view under TAG and removed in onDestroyView,
 * refetches when a download finishes. currentlyLoadedType records which tab the list last showed,
 * so the list is moved back to the top only when the tab changes.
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
import com.bribevan.androidradio.adapters.PodcastsListViewAdapter;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PodcastFragment";

    private static final int TAB_FEATURED = 0;
    private static final int TAB_POPULAR = 1;
    private static final int TAB_DANCE = 2;
    private static final int TAB_SHOWS = 3;

    /**
     * Indexed by the TAB_ constants, so their order must match: currentTab 2 requests "dance".
     */
    private static final String PODCAST_TYPES[] = {"featured", "popular", "dance", "shows"};

    private Button mFeaturedBtn;
    private Button mPopularBtn;
    private Button mDanceBtn;
    private Button mShowsBtn;

    /**
     * -1 means no tab is chosen yet, and onResume then picks Featured. Both fields are reset to -1
     * for each new view, so a recreated view starts on Featured and is set to row 0 on its first
     * load.
     */
    private int currentTab = -1;
    private int currentlyLoadedType = -1;

    private JSONArray mData;
    private PodcastsListViewAdapter mPodcastsListViewAdapter;
    private AbsListView mDataListView;

    public PodcastFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mp3FragmentView = inflater.inflate(R.layout.fragment_podcast, container, false);
        mFeaturedBtn = (Button) mp3FragmentView.findViewById(R.id.featured_tab_btn);
        mPopularBtn = (Button) mp3FragmentView.findViewById(R.id.popular_tab_btn);
        mDanceBtn = (Button) mp3FragmentView.findViewById(R.id.dance_tab_btn);
        mShowsBtn = (Button) mp3FragmentView.findViewById(R.id.shows_tab_btn);
        mDataListView = (AbsListView) mp3FragmentView.findViewById(R.id.data_list_view);

        mFeaturedBtn.setOnClickListener(this);
        mPopularBtn.setOnClickListener(this);
        mDanceBtn.setOnClickListener(this);
        mShowsBtn.setOnClickListener(this);

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    // The list position indexes straight into mData, the array last handed to the
                    // adapter; a position outside it gives a null item.
                    JSONObject podcastItem = mData.optJSONObject(arg2);
                    PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                    ppf.setPodcastData(podcastItem);
                    RJApplication.getRJActivity().pushFragOnStack(ppf);
                }
            }
        });

        mDataListView.setOnScrollListener(RJOnScrollListener.scrollListener);

        SyncDownloadManager.getInstance().addListener(new SyncDownloadManager.SyncDownloadManagerListener() {
            @Override
            public String listenerId() {
                return TAG;
            }

            @Override
            public void onProgressUpdate() {
                Log.d(TAG, "onProgressUpdate");
            }

            @Override
            public void onDownloadFinish() {
                Log.d(TAG, "onDownloadFinish");
                // Refetches the current tab so items from the finished download appear; because
                // the tab is unchanged, loadPodcasts makes no setSelection(0) call.
                fetchPodcasts();
            }

            @Override
            public void onDownloadError(int errorCode, String errorReason) {
                Log.d(TAG, "onDownloadError");
                if (RJApplication.getRJActivity() != null) {
                    Toast.makeText(RJApplication.getRJActivity(), errorReason, Toast.LENGTH_LONG).show();
                }
            }
        });

        currentTab = -1;
        currentlyLoadedType = -1;
        return mp3FragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentTab == -1) {
            mFeaturedBtn.setSelected(true);
            mPopularBtn.setSelected(false);
            mDanceBtn.setSelected(false);
            mShowsBtn.setSelected(false);
            currentTab = TAB_FEATURED;
        }
        // Runs on every resume, not only the first, so the list is refreshed each time the screen
        // comes back.
        fetchPodcasts();

        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("Podcasts");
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
        SyncDownloadManager.getInstance().removeListener(TAG);

        // With the views nulled, a network reply that lands after the view is gone stops in
        // loadPodcasts; dropping the adapter gives the next view a fresh one.
        mFeaturedBtn = null;
        mPopularBtn = null;
        mDanceBtn = null;
        mShowsBtn = null;
        mDataListView = null;
        mPodcastsListViewAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View selectedTab) {
        // The tag must parse to 0–3, since after the switch it becomes currentTab and indexes
        // PODCAST_TYPES; tapping the tab already shown does nothing.
        int selectedTag = Integer.parseInt((String) selectedTab.getTag()); //the value of tag should match to one of the TAB_____ values
        if (selectedTag != currentTab) {
            switch (selectedTag) {
                case TAB_FEATURED:
                    mFeaturedBtn.setSelected(true);
                    mPopularBtn.setSelected(false);
                    mDanceBtn.setSelected(false);
                    mShowsBtn.setSelected(false);
                    break;
                case TAB_POPULAR:
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(true);
                    mDanceBtn.setSelected(false);
                    mShowsBtn.setSelected(false);
                    break;
                case TAB_DANCE:
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(false);
                    mDanceBtn.setSelected(true);
                    mShowsBtn.setSelected(false);
                    break;
                case TAB_SHOWS:
                    mFeaturedBtn.setSelected(false);
                    mPopularBtn.setSelected(false);
                    mDanceBtn.setSelected(false);
                    mShowsBtn.setSelected(true);
                    break;
            }
            currentTab = selectedTag;
            fetchPodcasts();
        }
    }

    private void fetchPodcasts() {
        // Emptying the adapter first clears the previous tab's rows while the new request is
        // pending.
        if (mPodcastsListViewAdapter != null) {
            mPodcastsListViewAdapter.setData(null);
        }
        // Captured so the reply can tell whether the user has switched tabs since the request.
        // Tapping Popular then Dance makes the Popular reply arrive with requestedTab 1 and
        // currentTab 2, and that reply is dropped.
        final int requestedTab = currentTab;
        NetworkClient.fetchPodcasts(PODCAST_TYPES[currentTab], 0, new JsonArrayResponseListener() {
            @Override
            public void success(JSONArray data) {
                if (requestedTab != currentTab) {
                    return;
                }
                mData = data;
                loadPodcasts();
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed request leaves mData unchanged and the list as fetchPodcasts left it,
                // cleared if an adapter existed; only a log line records the failure.
                Log.e(TAG, "Error downloading Podcast data - " + Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Lazily creates the adapter and attaches it the first time data arrives for the current view.
     */
    private void loadPodcasts() {
        if (mDataListView == null) {
            return;
        }
        if (mPodcastsListViewAdapter == null) {
            mPodcastsListViewAdapter = new PodcastsListViewAdapter();
            if (mDataListView != null) {
                mDataListView.setAdapter(mPodcastsListViewAdapter);
            }
        }
        if (currentTab == TAB_SHOWS) {
            mPodcastsListViewAdapter.setData(mData, true);
        } else {
            mPodcastsListViewAdapter.setData(mData);
        }

        // Moves to the top only on a tab change. After a download-triggered refetch of tab 0,
        // currentTab and currentlyLoadedType are both 0, so no setSelection(0) call is made.
        // Switching to tab 3 jumps to row 0 and records 3.
        if (currentTab != currentlyLoadedType) {
            if (mDataListView != null) {
                mDataListView.setSelection(0);
            }
            currentlyLoadedType = currentTab;
        }
    }

}
