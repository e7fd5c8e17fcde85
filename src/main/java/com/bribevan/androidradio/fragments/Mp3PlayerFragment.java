/*
 * Shows one MP3 item with a list of further items below it, refreshed from the network by the
 * item's id. A caller hands the item in through setMp3Data or setPlaylistData before the view
 * exists. onCreateView attaches the list and calls fetchMp3, whose success or failure both end in
 * loadMp3. loadMp3 builds the rows, with the current item first and then either the playlist or
 * the item's "related" array, and hands them to the adapter. Tapping any row after the first
 * pushes a new instance of this fragment for that row.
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
import com.bribevan.androidradio.adapters.Mp3PlayerListViewAdapter;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RJOnScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mp3PlayerFragment extends Fragment {

    private static final String TAG = "Mp3DetailsFragment";

    /**
     * Current item; a successful fetchMp3 replaces it with the whole response object.
     */
    private JSONObject mMp3JSON;
    private ListView mMp3ListView;
    private Mp3PlayerListViewAdapter mMp3DetailListViewAdapter;
    /**
     * mData holds the rows on screen, with row 0 always the current item; mPlaylistData is only
     * set through setPlaylistData.
     */
    private JSONArray mData, mPlaylistData;
    /**
     * Index of the current item within mPlaylistData; it stays 0 outside playlist mode and is
     * passed to the adapter in both modes.
     */
    private int mPlaylistStartingIndex = 0;
    /**
     * Read from the "play" argument and cleared at the end of the first loadMp3, so only the first
     * render passes true to playSelf.
     */
    boolean play;
    private boolean mOffline;
    /**
     * Set only by setPlaylistData; it chooses playlist rows and the adapter's mode value 3 instead
     * of 1.
     */
    private boolean mIsPlaylistLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, play keeps its default false and the fragment is treated as online.
        if (getArguments() != null) {
            play = getArguments().getBoolean("play", false);
            mOffline = getArguments().getBoolean("offline", false);
        } else {
            mOffline = false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mp3FragmentView = inflater.inflate(R.layout.fragment_mp3_podcast_detail, container, false);

        mMp3ListView = (ListView) mp3FragmentView.findViewById(R.id.data_list_view);
        mMp3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Row 0 is the current item itself, so tapping it does nothing; the activity
                // checks keep a fragment from being pushed onto a destroyed activity.
                if (arg2 != 0 && RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                    JSONObject mp3Item = mData.optJSONObject(arg2);
                    Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                    mdf.setMp3Data(mp3Item);
                    // Only offline taps carry the playlist along; in playlist mode row arg2 holds
                    // playlist item arg2 - 1, so tapping row 3 starts the new fragment at index 2.
                    if (mOffline) {
                        Bundle args = new Bundle();
                        args.putBoolean("offline", true);
                        mdf.setArguments(args);
                        mdf.setPlaylistData(mPlaylistData, arg2 - 1);
                    }
                    RJApplication.getRJActivity().pushFragOnStack(mdf, "MP3_FRAGMENT");
                }
            }
        });

        mMp3ListView.setOnScrollListener(RJOnScrollListener.scrollListener);

        RJApplication.getRJActivity().setShowingNowPlaying(false);

        // In playlist mode the known item is drawn at once; otherwise the list stays empty until
        // fetchMp3 answers.
        if (mMp3JSON != null) {
            if (mIsPlaylistLoaded)
                loadMp3(mMp3JSON);
            fetchMp3();
        } else {
            Log.e(TAG, "Mp3 JSON must be set.");
        }

        return mp3FragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mMp3JSON != null && RJApplication.getRJActivity() != null) {
            RJApplication.getRJActivity().setUrlToHideNowPlayingUI(mMp3JSON.optString("link", ""));
        }

        String tag = "MP3";
        // Each resume requests the item again, in addition to the request made from onCreateView.
        if (mMp3JSON != null) {
            // With artist "A" and song "B" the screen name becomes "MP3 A - B".
            tag = "MP3 " + mMp3JSON.optString("artist", "") + " - " + mMp3JSON.optString("song", "");
            fetchMp3();
        }
        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName(tag);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the activity-level player and volume listeners and the link set in onResume and
        // loadMp3 while this fragment is not in front.
        if (RJApplication.getRJActivity() != null) {
            RJApplication.getRJActivity().setPlayerListener(null);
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
        // A network reply that arrives after this still runs loadMp3, which builds a new adapter
        // but does not attach it because the list is null.
        mMp3ListView = null;
        mMp3DetailListViewAdapter = null;
        RJApplication.getRJActivity().setShowingNowPlaying(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void setMp3Data(JSONObject mp3JSON) {
        mMp3JSON = mp3JSON;
    }

    public JSONObject getMp3Data() {
        return mMp3JSON;
    }

    public JSONArray getPlaylistData() {
        return mPlaylistData;
    }

    public int getPlaylistStartingIndex() {
        return mPlaylistStartingIndex;
    }

    /**
     * Takes effect on first display only if called before the view is created; optJSONObject
     * returns null for an index out of range, which leaves mMp3JSON null, and onCreateView then
     * only logs an error.
     */
    public void setPlaylistData(JSONArray playlistItems, int startIndex) {
        mPlaylistData = playlistItems;
        mPlaylistStartingIndex = startIndex;
        setMp3Data(mPlaylistData.optJSONObject(mPlaylistStartingIndex));
        mIsPlaylistLoaded = true;
    }

    public boolean isPlaylistLoaded() {
        return mIsPlaylistLoaded;
    }

    private void fetchMp3() {

        // Requests by the item's "id", or by "" when the item has no id.
        NetworkClient.fetchMp3(mMp3JSON.optString("id", ""), new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                mMp3JSON = data;
                loadMp3(mMp3JSON);
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error downloading mp3 with id " + mMp3JSON.optString("id", "") + " - " + Log.getStackTraceString(throwable));
                // On failure the item already held is drawn, so the screen still shows something.
                if (mMp3JSON != null) {
                    loadMp3(mMp3JSON);
                }
            }
        });
    }

    public void loadMp3(JSONObject mp3) {
        if (RJApplication.getRJActivity() != null)
            RJApplication.getRJActivity().setUrlToHideNowPlayingUI(mp3.optString("link", ""));

        if (mMp3DetailListViewAdapter == null) {
            mMp3DetailListViewAdapter = new Mp3PlayerListViewAdapter();
        }
        // The adapter is set only when it differs, so later reloads keep the list's current
        // adapter.
        if (mMp3ListView != null && mMp3ListView.getAdapter() != mMp3DetailListViewAdapter)
            mMp3ListView.setAdapter(mMp3DetailListViewAdapter);

        // In playlist mode a playlist of 4 items gives 5 rows: mMp3JSON, then playlist items 0 to
        // 3.
        if (mIsPlaylistLoaded && mPlaylistData != null) {
            mData = new JSONArray();
            mData.put(mMp3JSON);
            for (int i = 0; i < mPlaylistData.length(); i++) {
                JSONObject item = mPlaylistData.optJSONObject(i);
                mData.put(item);
            }
        } else {
            // Without a "related" array the list is just the single item.
            JSONArray related = mp3.optJSONArray("related");
            mData = new JSONArray();
            mData.put(mp3);
            if (related != null) {
                for (int i = 0; i < related.length(); i++) {
                    JSONObject item = related.optJSONObject(i);
                    mData.put(item);
                }
            }
        }

        if (mIsPlaylistLoaded) {
            if (mMp3DetailListViewAdapter != null) {
                // The adapter gets mode 3 with the starting index here, and mode 1 below.
                mMp3DetailListViewAdapter.setData(mData, 3, mPlaylistStartingIndex);
                mMp3DetailListViewAdapter.playSelf(play);
            }
        } else {
            if (mMp3DetailListViewAdapter != null) {
                mMp3DetailListViewAdapter.setData(mData, 1, mPlaylistStartingIndex);
                mMp3DetailListViewAdapter.playSelf(play);
            }
        }
        // Cleared so later reloads from onResume or a network reply do not start playback again.
        play = false;
    }

}
