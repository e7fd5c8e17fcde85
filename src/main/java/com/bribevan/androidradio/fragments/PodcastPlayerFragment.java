/*
 * Shows one podcast as the first row of a list, followed either by its related items from the
 * server or, in offline mode, by the items of a local playlist. The host sets the podcast with
 * setPodcastData, or with setPlaylistData for a playlist, before the view is built. onCreateView
 * and onResume then load it, fetching the podcast by id and falling back to the held JSON if that
 * request fails. Tapping a row after the first opens a new instance of this fragment for that
 * item; in offline mode the new one also gets the offline flag and the playlist. While resumed it
 * tells the activity the link whose now playing bar to hide, and onPause clears that.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJActivity;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.PodcastPlayerListViewAdapter;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class PodcastPlayerFragment extends Fragment {
    private static final String TAG = "PodcastPlayerFragment";

    private JSONObject mPodcastJSON;
    private JSONArray mData;
    private JSONArray mPlaylistData;
    private int mPlaylistStartingIndex = 0;
    private PodcastPlayerListViewAdapter mPodcastPlayerListViewAdapter;
    private ListView mPodcastListView;
    /**
     * Set only by setPlaylistData. It selects the playlist layout of mData and lets onCreateView
     * show the podcast without a network request.
     */
    private boolean mIsPlaylistLoaded = false;
    /**
     * Read from the "offline" argument in onCreate, and false when there are no arguments; only
     * when it is set does a tapped row pass the playlist on.
     */
    private boolean mOffline;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mOffline = getArguments().getBoolean("offline", false);
        } else {
            mOffline = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mp3FragmentView = inflater.inflate(R.layout.fragment_mp3_podcast_detail, container, false);
        mPodcastListView = (ListView) mp3FragmentView.findViewById(R.id.data_list_view);
        mPodcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Row 0 is the podcast on display, so taps on it are ignored. Row n of the list is
                // mData[n], which in offline mode is playlist item n-1 because loadPodcast puts
                // the podcast before the playlist items; tapping row 3 therefore opens playlist
                // item 2.
                if (arg2 != 0 && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    JSONObject podcastItem = mData.optJSONObject(arg2);
                    PodcastPlayerFragment ppf = new PodcastPlayerFragment();
                    ppf.setPodcastData(podcastItem);
                    if (mOffline) {
                        Bundle args = new Bundle();
                        args.putBoolean("offline", true);
                        ppf.setArguments(args);
                        ppf.setPlaylistData(mPlaylistData, arg2 - 1);
                    }
                    RJApplication.getRJActivity().pushFragOnStack(ppf, "PODCAST_FRAGMENT");
                }
            }
        });
        mPodcastListView.setOnScrollListener(RJOnScrollListener.scrollListener);

        // Without a podcast the list stays empty; fetchPodcast needs mPodcastJSON to read its id.
        if (mPodcastJSON != null) {
            if (mIsPlaylistLoaded) {
                loadPodcast(mPodcastJSON);
            } else {
                fetchPodcast();
            }
        } else {
            Log.e(TAG, "Mp3 JSON must be set.");
        }
        return mp3FragmentView;
    }

    /**
     * playlistItems must not be null. The podcast becomes the item at startIndex, or null when the
     * index is outside the array, in which case onCreateView only logs an error.
     */
    public void setPlaylistData(JSONArray playlistItems, int startIndex) {
        mPlaylistData = playlistItems;
        mPlaylistStartingIndex = startIndex;
        setPodcastData(playlistItems.optJSONObject(mPlaylistStartingIndex));
        mIsPlaylistLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();

//      If there is a podcast, set its link so when user goes back from now playing UI we don't
//      show the now playing bar
        if (mPodcastJSON != null && RJApplication.getRJActivity() != null) {
            RJApplication.getRJActivity().setUrlToHideNowPlayingUI(mPodcastJSON.optString("link", ""));
        }

        String tag = "Podcast";
        if (mPodcastJSON != null) {
            tag += " " + mPodcastJSON.optString("title", "") + " - " + mPodcastJSON.optString("short_date", "");
            // Refetches on every resume, even when onCreateView already loaded the podcast from a
            // playlist; the reply then rebuilds the list through loadPodcast.
            fetchPodcast();
        }

        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName(tag);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (RJApplication.getRJActivity() != null) {
            RJApplication.getRJActivity().setPlayerListener(null);
//          Clear the link so when user goes back from now playing UI we show the now playing bar
            RJApplication.getRJActivity().setUrlToHideNowPlayingUI("");
            RJActivity.setVolumeListener(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mPodcastListView = null;
        mPodcastPlayerListViewAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPodcastData(JSONObject podcastJSON) {
        mPodcastJSON = podcastJSON;
    }

    public JSONArray getPlaylistData() {
        return mPlaylistData;
    }

    public int getPlaylistStartingIndex() {
        return mPlaylistStartingIndex;
    }

    private void fetchPodcast() {
        NetworkClient.fetchPodcast(mPodcastJSON.optString("id", ""), new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                loadPodcast(data);
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error downloading podcast with id " + mPodcastJSON.optString("id", "") + " - " + Log.getStackTraceString(throwable));
                // When the request fails, the list is built from the JSON held since
                // setPodcastData, so the screen still shows the item along with any related items
                // it carries.
                if (mPodcastJSON != null) {
                    loadPodcast(mPodcastJSON);
                }
            }
        });
    }

    private void loadPodcast(JSONObject podcast) {
        if (RJApplication.getRJActivity() != null) {
            RJApplication.getRJActivity().setUrlToHideNowPlayingUI(podcast.optString("link", ""));
        }

        if (mPodcastPlayerListViewAdapter == null) {
            mPodcastPlayerListViewAdapter = new PodcastPlayerListViewAdapter();
        }
        // The adapter is attached only when it is not already set, so repeated loads from
        // onCreateView and onResume update it in place.
        if (mPodcastListView != null && mPodcastListView.getAdapter() != mPodcastPlayerListViewAdapter) {
            mPodcastListView.setAdapter(mPodcastPlayerListViewAdapter);
        }

        // In playlist mode the passed object only sets the link above. The rows are mPodcastJSON
        // followed by the whole playlist, which includes the item already shown first.
        if (mIsPlaylistLoaded && mPlaylistData != null) {

            mData = new JSONArray();
            mData.put(mPodcastJSON);
            // Add the playlist items to the ListView
            for (int i = 0; i < mPlaylistData.length(); i++) {
                JSONObject item = mPlaylistData.optJSONObject(i);
                mData.put(item);
            }
        } else {
            // Get the Related Items array
            JSONArray related = podcast.optJSONArray("related");
            // Remove the Podcast's related items since we don't want to set that to the adapter below
            podcast.remove("related");
            // Set Podcast to Adapter Data
            mData = new JSONArray();
            // The podcast object has lost its related array by now, so loading the same object
            // again yields only this row.
            mData.put(podcast);
            // Add the Related Items to the ListView
            if (related != null) {
                for (int i = 0; i < related.length(); i++) {
                    JSONObject item = related.optJSONObject(i);
                    mData.put(item);
                }
            }
        }
        // The starting index stays 0 unless setPlaylistData set it, so related-item lists are
        // given 0.
        if (mIsPlaylistLoaded) {
            mPodcastPlayerListViewAdapter.setData(mData, 4, mPlaylistStartingIndex);
        } else {
            mPodcastPlayerListViewAdapter.setData(mData, 2, mPlaylistStartingIndex);
        }
    }
}
