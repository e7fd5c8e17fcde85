/*
 * Shows the user's synced MP3s or podcasts in one list, switching between them with two tab
 * buttons, and opens the tapped item in an offline player. fetchData reads the chosen type from
 * SyncDataSource and loadData hands it to one shared adapter. currentTab selects the type and must
 * be 0 or 1 before fetchData runs; onResume ensures this. SyncDownloadManager listeners reload the
 * list when a download finishes and show the cancel-all button while downloads are active. They
 * are removed again in onDestroyView.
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
import com.bribevan.androidradio.adapters.PlaylistDetailListViewAdapter;
import com.bribevan.androidradio.adapters.VideosMp3sListViewAdapter;
import com.bribevan.androidradio.database.SyncDataSource;
import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "SyncFragment";

    /**
     * Indexed by currentTab, so its order must match the TAB constants: 0 gives mp3 and 1 gives
     * podcast.
     */
    private static final SyncDataSource.SyncedType[] Synced_Type = {SyncDataSource.SyncedType.mp3, SyncDataSource.SyncedType.podcast};

    private static final int TAB_SYNCED_MP3S = 0;
    private static final int TAB_SYNCED_PODCASTS = 1;

    private Button mSyncedMp3sBtn;
    private Button mSyncedPodcastsBtn;
    private Button mSyncedCancelBtn;

    private View mSyncedCancelBtnContainer;

    private AbsListView mDataListView;
    private VideosMp3sListViewAdapter mMp3ListViewAdapter;
    private PlaylistDetailListViewAdapter playlistDetailListViewAdapter;

    /**
     * -1 means no tab is chosen yet; onResume then selects the MP3 tab.
     */
    private int currentTab = -1;
    /**
     * Tab whose data the list last showed; loadData compares it with currentTab to decide whether
     * to scroll to the top.
     */
    private int currentlyLoadedType = -1;

    /**
     * Latest rows for the current tab; item positions in the list index straight into it.
     */
    private JSONArray mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mp3FragmentView = inflater.inflate(R.layout.fragment_synced, container, false);

        mSyncedMp3sBtn = (Button) mp3FragmentView.findViewById(R.id.synced_mp3s_tab_btn);
        mSyncedPodcastsBtn = (Button) mp3FragmentView.findViewById(R.id.synced_podcasts_tab_btn);
        mSyncedCancelBtn = (Button) mp3FragmentView.findViewById(R.id.cancel_synced_tab_btn);
        mSyncedCancelBtnContainer = mp3FragmentView.findViewById(R.id.cancel_tab_containers);

        mDataListView = (AbsListView) mp3FragmentView.findViewById(R.id.data_list_view);

        mSyncedMp3sBtn.setOnClickListener(this);
        mSyncedPodcastsBtn.setOnClickListener(this);
        mSyncedCancelBtn.setOnClickListener(this);

        // Replaces the fragment as this button's listener set just above, so the fragment's
        // onClick never receives cancel clicks. fetchData always leaves mMp3ListViewAdapter
        // non-null, so the notify call after it can run.
        mSyncedCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyncDownloadManager.getInstance().cancelAllDownloads();
                fetchData();
                mMp3ListViewAdapter.notifyDataSetChanged();
                Toast.makeText(RJApplication.getRJActivity(), "All Removed!", Toast.LENGTH_LONG).show();
            }
        });

        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks before data is loaded or once the hosting activity is gone, since
                // pushFragOnStack needs a live activity.
                if (mData != null && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    if (currentTab == TAB_SYNCED_MP3S) {
                        // play Mp3 item
                        JSONObject mp3Item = mData.optJSONObject(position);

                        Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                        Bundle args = new Bundle();
                        // Both players get offline=true plus the whole list and the tapped
                        // position, so they can move through the synced items.
                        args.putBoolean("offline", true);
                        mdf.setArguments(args);
                        mdf.setMp3Data(mp3Item);
                        mdf.setPlaylistData(mData, position);
                        RJApplication.getRJActivity().pushFragOnStack(mdf, "MP3_FRAGMENT");

                    } else if (currentTab == TAB_SYNCED_PODCASTS) {
                        JSONObject podcastItem = mData.optJSONObject(position);

                        PodcastPlayerFragment detailFragment = new PodcastPlayerFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("offline", true);
                        detailFragment.setArguments(args);
                        detailFragment.setPodcastData(podcastItem);
                        detailFragment.setPlaylistData(mData, position);
                        RJApplication.getRJActivity().pushFragOnStack(detailFragment, "PODCAST_FRAGMENT");
                    }
                }
            }
        });

        mDataListView.setOnScrollListener(RJOnScrollListener.scrollListener);

        // Registered under TAG, the same id that onDestroyView passes to removeListener. A
        // finished download reloads the current tab.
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
                fetchData();
            }

            @Override
            public void onDownloadError(int errorCode, String errorReason) {
                Log.d(TAG, "onDownloadError");
                if (RJApplication.getRJActivity() != null) {
                    Toast.makeText(RJApplication.getRJActivity(), errorReason, Toast.LENGTH_LONG).show();
                }
            }
        });

        SyncDownloadManager.getInstance().addNewDownloadListener(new SyncDownloadManager.SyncDownloadManagerNewDownloadListener() {
            @Override
            public String listenerId() {
                return TAG;
            }

            @Override
            public void onDownloadNewFile() {
                // A new download starts, so the cancel-all button may need to appear.
                setCancelAllBtnVisibility();
            }
        });

        // default: first time -> Synced MP3s
        currentTab = -1;
        // Resetting this as well makes the first load on a new view scroll to the top.
        currentlyLoadedType = -1;

        return mp3FragmentView;
    }

    public void setCancelAllBtnVisibility(){
        // Shown only while any download is active; the container copies the button's visibility so
        // its space also collapses.
        mSyncedCancelBtn.setVisibility(SyncDownloadManager.getInstance().isThereAnyActiveDownload() ? View.VISIBLE : View.GONE);
        mSyncedCancelBtnContainer.setVisibility(mSyncedCancelBtn.getVisibility());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume after onCreateView picks a default tab; later resumes keep the
        // user's tab and just reload it.
        if (currentTab == -1) {
            mSyncedMp3sBtn.setSelected(true);
            mSyncedPodcastsBtn.setSelected(false);
            currentTab = TAB_SYNCED_MP3S;
        }

        fetchData();

        // Google Analytics
        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("Synced");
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
        // The listeners added in onCreateView hold this view; the next view adds its own.
        SyncDownloadManager.getInstance().removeListener(TAG);
        SyncDownloadManager.getInstance().removeNewDownloadListener(TAG);
        // The next onCreateView and loadData build a new adapter and attach it to the new list
        // view.
        mSyncedMp3sBtn = null;
        mSyncedPodcastsBtn = null;
        mDataListView = null;
        mMp3ListViewAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View selectedTab) {

        // Each tab button's tag must be the string "0" or "1", because the parsed value becomes
        // currentTab and indexes Synced_Type.
        int selectedTag = Integer.parseInt((String) selectedTab.getTag());

        // Clicking the tab that is already selected does nothing and does not reload.
        if (selectedTag != currentTab) {

            switch (selectedTag) {

                case TAB_SYNCED_MP3S:
                    mSyncedMp3sBtn.setSelected(true);
                    mSyncedPodcastsBtn.setSelected(false);
                    break;
                case TAB_SYNCED_PODCASTS:
                    mSyncedMp3sBtn.setSelected(false);
                    mSyncedPodcastsBtn.setSelected(true);
                    break;
            }
            currentTab = selectedTag;

            fetchData();
        }
    }

    private void fetchData() {

        if (mMp3ListViewAdapter != null){
            // Clears the rows before the synchronous database read.
            mMp3ListViewAdapter.setData(null, true);
        }

        mData = SyncDataSource.getInstance(getActivity()).getSyncedJSONArray(Synced_Type[currentTab]);
        loadData();
    }

    private void loadData() {

        // The adapter is created once per view and reused for both tabs; only its data changes.
        if (mMp3ListViewAdapter == null ){

            mMp3ListViewAdapter = new VideosMp3sListViewAdapter();
            // Null here means the view is gone, so the adapter is kept but attached to nothing.
            if (mDataListView != null) {
                mDataListView.setAdapter(mMp3ListViewAdapter);
            }
        }

        mMp3ListViewAdapter.setData(mData, true);
        mMp3ListViewAdapter.setIsSyncList(true);

        // Example: switching from MP3s (0) to podcasts (1) scrolls to row 0, while a reload of the
        // same tab after a download keeps the scroll position.
        if (currentTab != currentlyLoadedType) {
            if (mDataListView != null) {
                mDataListView.setSelection(0);
            }
            currentlyLoadedType = currentTab;
        }

        setCancelAllBtnVisibility();
    }
}
