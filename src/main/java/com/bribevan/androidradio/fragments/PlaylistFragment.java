/*
 * Hosts the MP3 and video tabs of playlist categories inside a child PlaylistCategoryFragment.
 * onResume picks the tab from the static isAudioClicked flag, builds the signed-in user's options
 * list, and fetches one combined response. fetchData keeps the "categories" and "featured" arrays
 * of that tab's section, and loadPlaylist passes them with the options and tab to the child.
 * Tapping a category pushes a further category fragment with that category's "playlists", and
 * tapping one of those pushes a PlaylistDetailFragment. Switching tabs clears the held arrays and
 * asks the child to reload before the new request.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.adapters.PlaylistOptionsViewAdapter;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PlaylistFragment";
    /**
     * onClick parses the button tags as these numbers, so the layout tags must read "0" and "1".
     */
    public static final int TAB_MP3 = 0;
    public static final int TAB_VIDEO = 1;
    /**
     * -1 means no tab chosen yet; onCreateView resets it for each new view.
     */
    private int currentTab = -1;
    private PlaylistCategoryFragment mCategoryPlaylistFragment;

    private JSONArray mCategoryPlaylistData;
    private JSONArray mFeaturedPlaylistData;
    private Button mMp3sBtn, mVideosBtn;
    /**
     * Stays null until setupOptionsList runs with a stored username, then holds two entries for
     * the current tab.
     */
    List<PlaylistOptionsViewAdapter.PlaylistOptionsData> mOptionsPlaylistData;
    /**
     * Static, so the last chosen tab outlives this instance and is restored on the next onResume.
     */
    public static boolean isAudioClicked = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playlistFragmentView = inflater.inflate(R.layout.fragment_playlist, container, false);

        mMp3sBtn = (Button) playlistFragmentView.findViewById(R.id.mp3_tab_btn);
        mVideosBtn = (Button) playlistFragmentView.findViewById(R.id.video_tab_btn);
        mMp3sBtn.setOnClickListener(this);
        mVideosBtn.setOnClickListener(this);

        currentTab = -1;

        mCategoryPlaylistFragment = new PlaylistCategoryFragment();

        mCategoryPlaylistFragment.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // position indexes the current tab's categories; while they are null, before the
                // first reply or after a tab switch, taps are ignored, and so are headers and
                // entries without an "id".
                if (mCategoryPlaylistData != null) {
                    final JSONObject playlist = mCategoryPlaylistData.optJSONObject(position);

                    if (playlist.optBoolean("header", false) || playlist.optString("id", "").equals("")) {
                        return;
                    }
                    if (RJApplication.getRJActivity() == null || RJApplication.getRJActivity().isActivityDestroyed()) {
                        return;
                    }
                    PlaylistCategoryFragment pdf = new PlaylistCategoryFragment();
                    pdf.setClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Runs at tap time, so the checks are repeated; position here indexes
                            // the tapped category's "playlists" array.
                            JSONArray playlistdetails = playlist.optJSONArray("playlists");
                            if (playlist.optBoolean("header", false) || playlist.optString("id", "").equals("") || RJApplication.getRJActivity() == null || RJApplication.getRJActivity().isActivityDestroyed() || playlistdetails == null || playlistdetails.optJSONObject(position) == null) {
                                return;
                            }
                            JSONObject plJson = playlistdetails.optJSONObject(position);
                            PlaylistDetailFragment pdf = new PlaylistDetailFragment();
                            // The first argument is true only on the MP3 tab; missing fields are
                            // passed as "".
                            if (currentTab == TAB_MP3) {
                                pdf.setPlaylistInfo(true, plJson.optString("id", ""), plJson.optString("title", ""), plJson.optString("photo_player", ""), plJson.optString("bg_color", ""));

                            } else {
                                pdf.setPlaylistInfo(false, plJson.optString("id", ""), plJson.optString("title", ""), plJson.optString("photo_player", ""), plJson.optString("bg_color", ""));

                            }
                            RJApplication.getRJActivity().pushFragOnStack(pdf);
                        }
                    });
                    // The nested category fragment gets the raw intent extras, which may be null,
                    // without the "type" added for the root child.
                    pdf.setArguments(getActivity().getIntent().getExtras());
                    pdf.setData(playlist.optJSONArray("playlists"), playlist, true);
                    RJApplication.getRJActivity().pushFragOnStack(pdf);
                }
            }
        });

        Bundle bundle = new Bundle();
        // Intent extras are copied only when present, then "type" is added or overwritten.
        if (getActivity().getIntent().getExtras() != null)
            bundle.putAll(getActivity().getIntent().getExtras());
        bundle.putString("type", "grid_with_header");
        // currentTab was set to -1 above, so tab_type is 0 here.
        bundle.putInt("tab_type", currentTab + 1);
        Log.d(TAG, "onCreateView: " + getActivity().getIntent().getExtras());
        mCategoryPlaylistFragment.setArguments(bundle);

        // replace keeps a single category child in the container each time the view is recreated.
        getChildFragmentManager().beginTransaction().replace(R.id.category_playlist_fragment, mCategoryPlaylistFragment).commit();
        return playlistFragmentView;
    }

    private void setSeletectedTabScreen() {

        if (isAudioClicked) {
            currentTab = TAB_MP3;
            mMp3sBtn.setSelected(true);
            mVideosBtn.setSelected(false);
        } else {
            currentTab = TAB_VIDEO;
            mMp3sBtn.setSelected(false);
            mVideosBtn.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This always sets currentTab to TAB_MP3 or TAB_VIDEO from isAudioClicked.
        setSeletectedTabScreen();
        if (currentTab == -1) {
            mMp3sBtn.setSelected(true);
            mVideosBtn.setSelected(false);
            currentTab = TAB_MP3;
        }

        // The options are built before the request so that loadPlaylist can pass them along.
        setupOptionsList();
        if (currentTab == TAB_MP3)
            fetchData(playlistType.MP3);
        else if (currentTab == TAB_VIDEO)
            fetchData(playlistType.VIDEO);

        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("Playlists");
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
        mMp3sBtn.setOnClickListener(null);
        mVideosBtn.setOnClickListener(null);
        mCategoryPlaylistData = null;
        mFeaturedPlaylistData = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The tag must be a numeric string, or parseInt throws.
        int selectedTab = Integer.parseInt((String) v.getTag());
        // Tapping the tab that is already selected does nothing.
        if (selectedTab != currentTab) {
            currentTab = selectedTab;
            // With the arrays cleared, category taps are ignored until the new tab's reply
            // arrives.
            clearPageData();
            setupOptionsList();
            // A tag other than 0 or 1 still changes currentTab and clears the data, but fetches
            // nothing and leaves isAudioClicked as it was.
            switch (selectedTab) {
                case TAB_MP3: {
                    mMp3sBtn.setSelected(true);
                    mVideosBtn.setSelected(false);
                    fetchData(playlistType.MP3);
                    isAudioClicked = true;
                    break;
                }
                case TAB_VIDEO: {
                    mMp3sBtn.setSelected(false);
                    mVideosBtn.setSelected(true);
                    fetchData(playlistType.VIDEO);
                    isAudioClicked = false;
                    break;
                }
            }
        }
    }

    private void setupOptionsList() {
        // Without a stored username the method returns and leaves mOptionsPlaylistData unchanged,
        // which is null if it was never built.
        String username = SettingsFragment.getSharedPreferences(getActivity()).getString("rj_username", "");
        if (username.equals("")) {
            return;
        }
        String myPlaylist = "My Playlists";

        switch (currentTab) {
            case TAB_MP3:
                mOptionsPlaylistData = new ArrayList<>();
                mOptionsPlaylistData.add(new PlaylistOptionsViewAdapter.PlaylistOptionsData(myPlaylist, getResources().getDrawable(R.drawable.icon_playlist_trans)));
                mOptionsPlaylistData.add(new PlaylistOptionsViewAdapter.PlaylistOptionsData("Liked MP3s", getResources().getDrawable(R.drawable.icon_liked_trans)));
                break;
            case TAB_VIDEO:
                mOptionsPlaylistData = new ArrayList<>();
                mOptionsPlaylistData.add(new PlaylistOptionsViewAdapter.PlaylistOptionsData(myPlaylist, getResources().getDrawable(R.drawable.icon_playlist_trans)));
                mOptionsPlaylistData.add(new PlaylistOptionsViewAdapter.PlaylistOptionsData("Liked Videos", getResources().getDrawable(R.drawable.icon_liked_trans)));
                break;
        }
    }

    /**
     * Both tabs use the same request; type only selects the "mp3s" or "videos" section of the
     * reply.
     */
    private void fetchData(final playlistType type) {
        NetworkClient.fetchMp3AndVideoPlaylist(new JsonResponseListener() {
            @Override
            public void success(JSONObject data) {
                // A response for a tab that is no longer selected is ignored.
                if ((type == playlistType.MP3 ? TAB_MP3 : TAB_VIDEO) != currentTab) {
                    return;
                }
                // When the chosen section is missing, the previous arrays are kept; after a tab
                // switch these are null.
                if (type == playlistType.MP3) {
                    JSONObject mp3s = data.optJSONObject("mp3s");
                    if (mp3s != null) {
                        mCategoryPlaylistData = mp3s.optJSONArray("categories");
                        mFeaturedPlaylistData = mp3s.optJSONArray("featured");
                    }
                } else if (type == playlistType.VIDEO) {
                    JSONObject videos = data.optJSONObject("videos");
                    if (videos != null) {
                        mCategoryPlaylistData = videos.optJSONArray("categories");
                        mFeaturedPlaylistData = videos.optJSONArray("featured");
                    }
                }
                loadPlaylist();
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error downloading featured Mp3 playlist data - " + Log.getStackTraceString(throwable));
                // A failed request still refreshes the child, using whatever arrays are held,
                // which are null after a tab switch.
                loadPlaylist();
            }
        });
    }

    private void clearPageData() {
        mCategoryPlaylistData = null;
        mFeaturedPlaylistData = null;
        if (mCategoryPlaylistFragment != null) {
            mCategoryPlaylistFragment.tabChangesReloadData();
        }
    }

    private void loadPlaylist() {
        if (mCategoryPlaylistFragment != null) {
            Log.d(TAG, "loadPlaylist: " + mFeaturedPlaylistData);
            // The child gets the categories, a null second argument, true, the featured array, the
            // options list and the current tab.
            mCategoryPlaylistFragment.setData(mCategoryPlaylistData, null, true, mFeaturedPlaylistData, mOptionsPlaylistData, currentTab);
        }
    }

    public enum playlistType {
        MP3,
        VIDEO
    }
}
