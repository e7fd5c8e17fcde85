/*
 * Shows a list of liked MP3s or liked videos and plays it in order, shuffled, or from a tapped
 * row. The tab type read from the arguments in onCreate decides which list fetchLiked requests.
 * onResume calls loadPlaylist, which attaches the adapter, shows whatever mData holds and starts a
 * fetch only while mData is still null. A successful fetch stores the array in mData and calls
 * loadPlaylist again, and that second pass renders the data without fetching. The mIsMp3Playlist
 * flag, assigned only in setData, decides whether playback pushes an Mp3PlayerFragment or starts
 * VideoPlayerActivity with the array as a JSON string.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.bribevan.androidradio.adapters.PlaylistListViewAdapter;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikedMp3Fragment extends Fragment {

    private static final String TAG = LikedMp3Fragment.class.getSimpleName();

    private ImageButton mPlayBtn;
    private ImageButton mShuffleBtn;
    private RecyclerView mDataListView;
    private PlaylistListViewAdapter mPlaylistListViewAdapter;

    /**
     * Defaults to false, so without a setData call that passes true, every play path launches
     * VideoPlayerActivity.
     */
    private boolean mIsMp3Playlist;
    private String mPlaylistId;
    /**
     * Null means nothing is loaded yet, which makes loadPlaylist fetch. The buttons, the row
     * clicks and shufflePlaylist all read this same array.
     */
    private JSONArray mData;
    private String mPlaylistName;
    private String mBGColor;

    private View rootView;
    /**
     * 1 fetches liked MP3s and 2 fetches liked videos. Any other value, including the default 0
     * kept when there are no arguments, makes fetchLiked request nothing.
     */
    int type= 0;

    public LikedMp3Fragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without arguments, type stays 0 and no liked list is requested.
        if (getArguments() != null)
        {
            type = getArguments().getInt("tab_type");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playlistDetailFragmentView = inflater.inflate(R.layout.fragment_liked_mp3, container, false);
        mPlayBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_play);
        mShuffleBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_shuffle);
        mDataListView = (RecyclerView) playlistDetailFragmentView.findViewById(R.id.data_list_view);
        mDataListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mDataListView.setNestedScrollingEnabled(true);
        }

        // The title comes from setData and is null if setData was never called.
        MainMenu.getInstance().setToolbarTitle(mPlaylistName, null);

        rootView = playlistDetailFragmentView.getRootView();
        LinearLayout syncView = (LinearLayout)playlistDetailFragmentView.findViewById(R.id.sync_btn_view_layout);
        ImageButton starButton = (ImageButton)playlistDetailFragmentView.findViewById(R.id.btn_star);
        ImageButton shareButton = (ImageButton)playlistDetailFragmentView.findViewById(R.id.btn_share);
        // Share, star and sync controls in the shared layout are hidden for this screen.
        shareButton.setVisibility(View.GONE);
        starButton.setVisibility(View.GONE);
        syncView.setVisibility(View.GONE);

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or not-yet-loaded list makes the button do nothing.
                if (mData != null && mData.length() > 0) {

                    if (mIsMp3Playlist) {

                        // Pushing a fragment needs a live host activity, so the tap is dropped
                        // when there is none.
                        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                            Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                            mdf.setPlaylistData(mData, 0);
                            RJApplication.getRJActivity().pushFragOnStack(mdf);
                        }
                    } else {
                        Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                        // The whole list travels as one JSON string, with "start_index" naming the
                        // item to begin at.
                        videoPlayerIntent.putExtra("videos_json", mData.toString());
                        videoPlayerIntent.putExtra("start_index", 0);
                        getActivity().startActivity(videoPlayerIntent);
                    }
                }
            }
        });

        mShuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.length() > 0) {
                    if (mIsMp3Playlist) {

                        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                            Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                            // shufflePlaylist returns a reordered copy, so mData and the on-screen
                            // order stay unchanged.
                            mdf.setPlaylistData(shufflePlaylist(), 0);
                            RJApplication.getRJActivity().pushFragOnStack(mdf);
                        }
                    } else {
                        Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                        videoPlayerIntent.putExtra("videos_json", shufflePlaylist().toString());
                        videoPlayerIntent.putExtra("start_index", 0);
                        getActivity().startActivity(videoPlayerIntent);
                    }
                }
            }
        });

        return playlistDetailFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only logs and loading continues, because the liked lists are fetched without the
        // id.
        if (mPlaylistId == null) {
            Log.e(TAG, "Playlist ID must be set.");
        }
        // Runs on every resume, but a network request happens only while mData is null, so a
        // returning user sees the cached list.
        loadPlaylist();
        Tracker mTracker = ((RJApplication)this.getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("Liked Playlist");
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates the adapter and its row handler once, then attaches it to the current RecyclerView,
     * which is a new object after each onCreateView. The getActivity check covers a fetch callback
     * that arrives after the fragment has detached.
     */
    private void loadPlaylist() {
        if (getActivity() != null) {
            if (mPlaylistListViewAdapter == null) {
                mPlaylistListViewAdapter = new PlaylistListViewAdapter("liked");
                mPlaylistListViewAdapter.setItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter receives the same mData array, so the row position is also
                        // the start index into mData.
                        if (mIsMp3Playlist) {
                            if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                                Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                                mdf.setPlaylistData(mData, position);
                                RJApplication.getRJActivity().pushFragOnStack(mdf);
                            }
                        } else {
                            Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                            videoPlayerIntent.putExtra("videos_json", mData.toString());
                            videoPlayerIntent.putExtra("start_index", position);
                            getActivity().startActivity(videoPlayerIntent);
                        }
                    }
                });
            }
            if (mDataListView != null) {
                mDataListView.setAdapter(mPlaylistListViewAdapter);
            }
            // Passes null while nothing is loaded, leaving the list empty until the fetch returns.
            mPlaylistListViewAdapter.setData(mData, false);

            // After a successful fetch mData is non-null, so the loadPlaylist call made from the
            // callback does not fetch again.
            if (mData == null)
            {
                fetchLiked(type);
            }
        }
    }

    /**
     * A failure only logs. mData stays null, so the next resume retries.
     */
    private void  fetchLiked(int type)
    {
        if (type == 1) {
            NetworkClient.fetchLikedMp3(new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mData = data;
                    loadPlaylist();
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: "+throwable);
                }
            });
        }else if (type == 2)
        {
            NetworkClient.fetchLikedVideo(new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mData = data;
                    loadPlaylist();
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: "+throwable);
                }
            });
        }
    }

    /**
     * Fisher–Yates shuffle on a copy parsed from mData's string form. For 3 items, step 0 swaps
     * with a random index in 0..2, step 1 with one in 1..2, and step 2 with itself. If anything
     * throws, the unshuffled mData itself is returned.
     */
    private JSONArray shufflePlaylist() {
        JSONArray array = null;
        JSONObject temp;
        int r;

        try {
            array = new JSONArray(mData.toString());

            for (int i = 0; i < array.length(); i++) {
                // The copy has the same length as mData, and Math.random() is below 1, so r always
                // falls in i..length-1.
                r = i + (int) (Math.random() * (mData.length() - i));
                temp = array.optJSONObject(r);
                array.put(r, array.optJSONObject(i));
                array.put(i, temp);
            }
        } catch(Exception e) {
            Log.e(TAG, "Error shuffling list - " + Log.getStackTraceString(e));
            array = mData;
        }

        return array;
    }

    /**
     * Clears the adapter, then loads the playlist named by mPlaylistId from the MP3 or video
     * endpoint chosen by mIsMp3Playlist. The result is rendered through loadPlaylist.
     */
    private void fetchPlaylist() {
        if (mPlaylistListViewAdapter != null) {
            mPlaylistListViewAdapter.setData(null, false);
        }
        if (mIsMp3Playlist) {
            NetworkClient.fetchMp3PlayList(mPlaylistId, new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mData = data;
                    loadPlaylist();
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.e(TAG, "Error downloading Mp3 data - " + Log.getStackTraceString(throwable));
                }
            });
        } else {
            NetworkClient.fetchVideoPlayList(mPlaylistId, new JsonArrayResponseListener() {
                @Override
                public void success(JSONArray data) {
                    mData = data;
                    loadPlaylist();
                }

                @Override
                public void failure(Throwable throwable) {
                    Log.e(TAG, "Error downloading Mp3 data - " + Log.getStackTraceString(throwable));
                }
            });
        }
    }

    /**
     * Call this before the fragment is shown, because onCreateView reads the title. A non-null
     * data array is displayed as it is and prevents loadPlaylist from fetching.
     */
    public void setData(boolean isMp3List, String id, JSONArray data, String title, String mColor) {
        mData = data;
        mPlaylistId = id;
        mPlaylistName = title;
        mIsMp3Playlist = isMp3List;
        mBGColor = mColor;
    }

}
