/*
 * Shows one playlist's tracks or videos, lets the user play, shuffle, share, follow, reorder,
 * rename, delete or change the visibility of the playlist, and talks to NetworkClient for each
 * change. The host must call setPlaylistInfo and, where it applies, parentJsondata and
 * isPublicOrPrivate before the view is created, because onCreateView and onActivityCreated read
 * those fields to choose which buttons to show and which star icon to draw. On each resume
 * fetchPlaylist asks the server for the items, and its success callback stores them in mData and
 * calls loadPlaylist, which binds them to the RecyclerView adapter. The adapter gets this fragment
 * back as its drag listener, and the fragment passes drag starts on to a shared ItemTouchHelper.
 */
package com.bribevan.androidradio.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.MainMenu;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.bribevan.androidradio.adapters.ActionDialogListViewAdapter;
import com.bribevan.androidradio.adapters.PlaylistDetailListViewAdapter;
import com.bribevan.androidradio.adapters.PlaylistListViewAdapter;
import com.bribevan.androidradio.helper.OnStartDragListener;
import com.bribevan.androidradio.helper.SimpleItemTouchHelperCallback;
import com.bribevan.androidradio.network.JsonArrayResponseListener;
import com.bribevan.androidradio.network.JsonResponseListener;
import com.bribevan.androidradio.network.NetworkClient;
import com.bribevan.androidradio.utils.Log;
import com.bribevan.androidradio.utils.RecyclerItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for the done, share, sync, star and add buttons, and the drag
 * listener for the list rows. Play and shuffle have their own anonymous listeners.
 */
public class PlaylistDetailFragment extends Fragment implements View.OnClickListener, OnStartDragListener {
    private static final String TAG = "PlaylistDetailFragment";
    private PlaylistDetailListViewAdapter mPlaylistListViewAdapter;
    private RecyclerView mDataListView;
    /**
     * Last item array the server returned. It is null until a fetch succeeds and again after the
     * view is destroyed, and play, shuffle and item clicks all read from it.
     */
    private JSONArray mData;

    private boolean mIsMp3Playlist;
    private String mPlaylistId;
    private String mPlaylistName;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private String mTopImage;
    private Toolbar toolbar;
    private ImageButton mPlayBtn;
    private ImageButton mShuffleBtn;
    private ImageView topImageView;
    private View topImageGradientView;
    private CoordinatorLayout coordinatorLayout;
    private View rootView;
    private String mBGColor;
    private String playlistView;
    /**
     * Read from the "playlist_type" argument. It only appears in onCreateView's visibility check.
     */
    private int playListType;
    /**
     * Follow state that drives the star icon. Tapping the star flips the icon at once, but this
     * field changes only when the follow or unfollow request succeeds.
     */
    private ListType listType;
    private ImageButton starFollowUnfollowBtn;
    private ImageButton syncBtn;
    private ImageButton shareBtn;
    private ImageButton addBtn;
    private ProgressBar syncProgress;
    private LinearLayout syncView;
    private boolean isPublic;
    private Button doneBtn;
    /**
     * Set from the "tab_type" argument. A value of 1 sends reorder, rename and delete to the Mp3
     * endpoints. For delete only 2 selects the video endpoint, so any other value makes delete do
     * nothing.
     */
    private int type = 0;
    /**
     * Playlist JSON passed to parentJsondata. Share reads its title, created_by and share_link
     * fields.
     */
    private JSONObject parentdata;
    private String subTitle = null;
    private boolean ismyPlaylist, isfollowing;

    /**
     * Replaced on every loadPlaylist call that has a list view, so onStartDrag always uses the
     * helper attached to the current RecyclerView.
     */
    private ItemTouchHelper mItemTouchHelper;

    public enum ListType {FOLLOW_LIST, UNFOLLOW_LIST}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are optional. Without them playListType is 0, type stays 0 and playlistView
        // stays null, so the add button is shown.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            playListType = getArguments().getInt("playlist_type");
            playlistView = getArguments().getString("playlist");
            type = getArguments().getInt("tab_type");
        } else {
            playListType = 0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playlistDetailFragmentView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);

        toolbar = (Toolbar) playlistDetailFragmentView.findViewById(R.id.playlist_options_bar);

        mPlayBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_play);

        coordinatorLayout = (CoordinatorLayout) playlistDetailFragmentView.findViewById(R.id.coordinator);

        mShuffleBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_shuffle);

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) playlistDetailFragmentView.findViewById(R.id.collapsing_toolbar);


        mDataListView = (RecyclerView) playlistDetailFragmentView.findViewById(R.id.data_list_view);

        // The list scrolls inside a CoordinatorLayout. Nested scrolling is switched off here and
        // then back on for Lollipop and later further down.
        mDataListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mDataListView.setNestedScrollingEnabled(false);

        doneBtn = (Button) playlistDetailFragmentView.findViewById(R.id.done_button);

        doneBtn.setOnClickListener(this);

        starFollowUnfollowBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_star);

        syncView = (LinearLayout) playlistDetailFragmentView.findViewById(R.id.sync_btn_view_layout);


        syncProgress = (ProgressBar) playlistDetailFragmentView.findViewById(R.id.syncProgress);


        syncBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_sync);

        shareBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.btn_share);

        addBtn = (ImageButton) playlistDetailFragmentView.findViewById(R.id.option_bar_add_btn);

        addBtn.setOnClickListener(this);
        // Featured playlists cannot be edited, so their add/options button is hidden no matter
        // which branch below runs.
        if (playlistView != null && playlistView.equals("feature")) {
            addBtn.setVisibility(View.GONE);
        } else {
            addBtn.setVisibility(View.VISIBLE);
        }
        shareBtn.setOnClickListener(this);


        syncProgress.setVisibility(View.GONE);
        syncView.setVisibility(View.VISIBLE);
        syncBtn.setOnClickListener(this);

        // Button visibility depends on the playlist kind and ownership. An Mp3 playlist the user
        // owns hides sync and star. An Mp3 playlist owned by someone else hides the add button. A
        // video playlist hides sync and star.
        if (mIsMp3Playlist) {
            if (ismyPlaylist) {
                if (playListType == 1 || ismyPlaylist) {
                    syncView.setVisibility(View.GONE);
                    starFollowUnfollowBtn.setVisibility(View.GONE);
                }
            } else {
                addBtn.setVisibility(View.GONE);
            }
        } else {
            syncView.setVisibility(View.GONE);
            starFollowUnfollowBtn.setVisibility(View.GONE);
        }

        starFollowUnfollowBtn.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enable nested scrolling on Lollipop and later
            mDataListView.setNestedScrollingEnabled(true);
        }


        // Uses mPlaylistName and the subtitle built by parentJsondata, so both must be set before
        // the view is created or the title is null.
        MainMenu.getInstance().setToolbarTitle(mPlaylistName, subTitle);

        topImageView = (ImageView) playlistDetailFragmentView.findViewById(R.id.topimage);
        topImageGradientView = playlistDetailFragmentView.findViewById(R.id.topimage_gradient);
        rootView = playlistDetailFragmentView.getRootView();

        // Play starts at index 0 in playlist order. Mp3 playlists open a player fragment with
        // "play" set to true. Video playlists hand the whole array as a JSON string to
        // VideoPlayerActivity. Nothing happens while mData is null or empty.
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.length() > 0) {
                    if (mIsMp3Playlist) {
                        // The player fragment is pushed only while the shared activity exists and
                        // has not been destroyed. Otherwise the tap is ignored.
                        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                            Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("play", true);
                            mdf.setArguments(bundle);
                            mdf.setPlaylistData(mData, 0);
                            RJApplication.getRJActivity().pushFragOnStack(mdf);
                        }
                    } else {
                        Intent videoPlayerIntent = new Intent(getActivity(), VideoPlayerActivity.class);
                        videoPlayerIntent.putExtra("videos_json", mData.toString());
                        videoPlayerIntent.putExtra("start_index", 0);
                        getActivity().startActivity(videoPlayerIntent);
                    }
                }
            }
        });
        // Same as play, but with a shuffled copy from shufflePlaylist, so mData keeps its server
        // order for later item clicks.
        mShuffleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.length() > 0) {
                    if (mIsMp3Playlist) {
                        if (RJApplication.getRJActivity() != null && !RJApplication.getRJActivity().isActivityDestroyed()) {
                            Mp3PlayerFragment mdf = new Mp3PlayerFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("play", true);
                            mdf.setArguments(bundle);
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the star button exists when followStar sets its icon from
        // listType.
        followStar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sync:
                if (mPlaylistListViewAdapter != null) {
                    mPlaylistListViewAdapter.syncClicked();
                }
                break;
            case R.id.done_button:
                // Builds a comma list of the reordered ids with a trailing comma. For ids 5 then 9
                // the result is "5,9,". The list is a static field on the adapter class, so it is
                // shared across adapter instances.
                String s = "";
                // Edit mode ends before the request is sent. Both success paths refetch the
                // playlist so the list shows the order the server stored.
                mPlaylistListViewAdapter.showEditView(false);
                doneBtn.setVisibility(View.GONE);
                for (int i = 0; i < PlaylistDetailListViewAdapter.itemsIdList.size(); i++) {
                    String data = PlaylistDetailListViewAdapter.itemsIdList.get(i) + ",";
                    s = s.concat(data);
                }
                // When an order string was built, it goes to the Mp3 or the video reorder
                // endpoint, depending on type. Otherwise the playlist is simply refetched.
                if (s != "") {
                    if (type == 1) {
                        NetworkClient.reorderList(new JsonResponseListener() {
                            @Override
                            public void success(JSONObject data) {
                                Log.d(TAG, "success: " + data);
                                fetchPlaylist();


                            }

                            @Override
                            public void failure(Throwable throwable) {
                                Log.d(TAG, "failure: " + throwable);
                            }
                        }, mPlaylistId, s);
                    } else {
                        NetworkClient.reorderVideoList(new JsonResponseListener() {
                            @Override
                            public void success(JSONObject data) {
                                Log.d(TAG, "success: " + data);
                                fetchPlaylist();


                            }

                            @Override
                            public void failure(Throwable throwable) {
                                Log.d(TAG, "failure: " + throwable);
                            }
                        }, mPlaylistId, s);
                    }
                } else {
                    fetchPlaylist();
                }

                break;
            case R.id.btn_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                Log.d(TAG, "onClick: " + mData);
                // Without parentdata the share chooser still opens, but the intent carries no
                // text.
                if (parentdata != null) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, parentdata.optString("title", "") + " - " + parentdata.optString("created_by", "") + "\n\n" + parentdata.optString("share_link"));
                }
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share Playlist"));
                break;
            case R.id.btn_star:
                // An empty stored username counts as logged out. The login alert is shown through
                // a newly created PlaylistListViewAdapter and no request is sent.
                if (SettingsFragment.getSharedPreferences(getActivity()).getString("rj_username", "").equals("")) {
                    PlaylistListViewAdapter playlistListViewAdapter = new PlaylistListViewAdapter();
                    playlistListViewAdapter.showLoginAlert(getActivity());
                } else {
                    // The icon flips right away while the request runs. listType is updated only
                    // in sendPlaylist's success callback, so a failed request leaves the old state
                    // in the field with the new icon on screen.
                    if (listType == ListType.FOLLOW_LIST) {
                        sendPlaylist(ListType.UNFOLLOW_LIST, mPlaylistId);
                        starFollowUnfollowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star_trans));

                    } else {
                        sendPlaylist(ListType.FOLLOW_LIST, mPlaylistId);
                        starFollowUnfollowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));

                    }
                }
                break;
            case R.id.option_bar_add_btn:
                showAddDialog();
                break;
            default:
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // fetchPlaylist clears the adapter and reloads it asynchronously. The loadPlaylist call
        // after it binds whatever mData holds now, so the list is attached even before the
        // response arrives.
        if (mPlaylistId != null) {
            fetchPlaylist();
        } else {
            Log.e(TAG, "Playlist ID must be set.");
        }
        loadPlaylist();
        // Records a "Playlist" screen view in the app's default Analytics tracker on every resume.
        Tracker mTracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName("Playlist");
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
        // The views and data go with the view hierarchy. loadPlaylist checks mDataListView for
        // null, and fetchPlaylist recreates the adapter state on the next resume.
        mPlayBtn = null;
        mShuffleBtn = null;
        mData = null;
        mDataListView = null;
        mPlaylistListViewAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empties the adapter first so the old rows disappear while loading. Then it picks the Mp3 or
     * the video fetch from mIsMp3Playlist. A success replaces mData and rebinds the list. A
     * failure only logs, so the list stays empty.
     */
    private void fetchPlaylist() {
        if (mPlaylistListViewAdapter != null) {
            mPlaylistListViewAdapter.setData(null, this);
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

    private void loadPlaylist() {
        // Network callbacks can arrive after the fragment is detached. Without an activity there
        // is no context for the adapter, so the call returns.
        if (getActivity() ==null)
            return;

        // The adapter is created once per view and reused. Item clicks read mData at click time,
        // so they always use the latest fetched array.
        if (mPlaylistListViewAdapter == null) {
            mPlaylistListViewAdapter = new PlaylistDetailListViewAdapter(getActivity(), mPlaylistId);
            mPlaylistListViewAdapter.setItemClickListener(new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Item clicks start at the tapped position. Unlike play, the Mp3 fragment gets
                    // no "play" argument bundle.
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
            // Any earlier helper is detached before a new one is attached, so repeated loads never
            // leave two touch helpers handling drags on the same list.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mPlaylistListViewAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(mDataListView);
        }
        // A non-empty colour string paints the root, list, toolbar and done button, and switches
        // the adapter to transparent rows. If parsing or painting throws, the exception is logged
        // and the views keep their default look.
        if (!"".equalsIgnoreCase(mBGColor)) {
            int bgColorIntVal;
            try {
                bgColorIntVal = Color.parseColor(mBGColor);

                rootView.setBackgroundColor(bgColorIntVal);
                mDataListView.setBackgroundColor(bgColorIntVal);
                toolbar.setBackgroundColor(bgColorIntVal);
                doneBtn.setBackgroundColor(bgColorIntVal);
                mPlaylistListViewAdapter.setTransparentBG(true);

                // The top image fades from black at half opacity (alpha 0x80) into the playlist
                // colour, top to bottom.
                int[] colors = {0x80000000, bgColorIntVal};

                GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

                // setBackground exists from Jelly Bean on. Older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    topImageGradientView.setBackground(g);
                } else {
                    topImageGradientView.setBackgroundDrawable(g);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Own playlists and playlists with an empty image URL hide both the header image and the
        // collapsing toolbar. Otherwise Picasso loads the image, with a black placeholder until it
        // arrives.
        if ("".equalsIgnoreCase(mTopImage) || ismyPlaylist) {
            topImageView.setVisibility(View.GONE);
            mCollapsingToolbarLayout.setVisibility(View.GONE);
        } else {
            Picasso.get().load(mTopImage).placeholder(R.drawable.black_bg).into(topImageView);
            topImageView.setVisibility(View.VISIBLE);
            mCollapsingToolbarLayout.setVisibility(View.VISIBLE);
        }
        // Passes this fragment along with the data, so the adapter can call onStartDrag when a
        // row's drag handle is used.
        mPlaylistListViewAdapter.setData(mData, this);
    }

    /**
     * Shuffles a copy in place, Fisher–Yates style. Each index i is swapped with a random index r
     * drawn from i up to the last index. For four items at i = 0 with Math.random() = 0.6, r = 0 +
     * (int)(0.6 * 4) = 2, so items 0 and 2 swap. If copying throws, the unshuffled mData is
     * returned.
     */
    private JSONArray shufflePlaylist() {
        JSONArray array;
        try {
            // Reparsing the JSON text gives an independent array, so the swaps below never reorder
            // mData itself.
            array = new JSONArray(mData.toString());
            int r;
            for (int i = 0; i < array.length(); i++) {
                r = i + (int) (Math.random() * (mData.length() - i));
                JSONObject temp = array.optJSONObject(r);
                array.put(r, array.optJSONObject(i));
                array.put(i, temp);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error shuffling list - " + Log.getStackTraceString(e));
            array = mData;
        }
        return array;
    }

    /**
     * Sets only the basic info. listType and ismyPlaylist keep their previous values, so with this
     * overload the star shows unfollowed unless parentJsondata sets it.
     */
    public void setPlaylistInfo(boolean isMp3Playlist, String id, String playlistName, String topImage, String bgColor) {
        mIsMp3Playlist = isMp3Playlist;
        mPlaylistId = id;
        mPlaylistName = playlistName;
        mTopImage = topImage;
        mBGColor = bgColor;
    }

    /**
     * Same as the five-argument form, plus the follow state and ownership. Calling parentJsondata
     * afterwards overwrites both with the values in the JSON.
     */
    public void setPlaylistInfo(boolean isMp3Playlist, String id, String playlistName, String topImage, String bgColor, boolean following, boolean isMyplaylist) {
        mIsMp3Playlist = isMp3Playlist;
        mPlaylistId = id;
        mPlaylistName = playlistName;
        mTopImage = topImage;
        mBGColor = bgColor;
        if (following) {
            listType = ListType.FOLLOW_LIST;
        } else {
            listType = ListType.UNFOLLOW_LIST;
        }
        ismyPlaylist = isMyplaylist;
    }

    /**
     * Reads ownership and follow state from the playlist JSON, with both defaulting to false when
     * the keys are absent. It also builds the toolbar subtitle, for example "dj | 12 Followers".
     * Must be called before onCreateView for the subtitle and button visibility to take effect.
     */
    public void parentJsondata(JSONObject jsonObject) {
        parentdata = jsonObject;
        if (parentdata != null) {
            ismyPlaylist = parentdata.optBoolean("myplaylist", false);
            isfollowing = parentdata.optBoolean("following", false);
            if (parentdata.optString("created_by").trim() != "" && parentdata.optString("followers").trim() != "") {
                subTitle = parentdata.optString("created_by") + " | " + parentdata.optString("followers") + " Followers";
            }
            if (isfollowing) {
                listType = ListType.FOLLOW_LIST;
            } else {
                listType = ListType.UNFOLLOW_LIST;
            }
        }
    }

    /**
     * Drives the label and icon of the visibility item in the options dialog. The item's success
     * callbacks flip it afterwards.
     */
    public void isPublicOrPrivate(boolean playlistVisible) {
        isPublic = playlistVisible;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    /**
     * The parameter shadows the field of the same name, so the success callbacks write through
     * PlaylistDetailFragment.this to store the confirmed state. Failures only log.
     */
    private void sendPlaylist(final ListType listType, String listId) {
        if (listType == ListType.FOLLOW_LIST) {
            NetworkClient.followPlaylist(new JsonResponseListener() {
                @Override
                public void success(JSONObject data) {
                    Log.d(TAG, "success: " + data);
                    PlaylistDetailFragment.this.listType = ListType.FOLLOW_LIST;

                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: " + throwable);

                }
            }, listId);

        } else {
            NetworkClient.unFollowPlaylist(new JsonResponseListener() {
                @Override
                public void success(JSONObject data) {
                    Log.d(TAG, "success: " + data);
                    PlaylistDetailFragment.this.listType = ListType.UNFOLLOW_LIST;

                }

                @Override
                public void failure(Throwable throwable) {
                    Log.d(TAG, "failure: " + throwable);
                }
            }, listId);

        }

    }

    private void followStar() {


        // A filled star marks a followed playlist and the transparent star an unfollowed one. The
        // same two drawables are used by the star click handler.
        if (listType == ListType.FOLLOW_LIST) {
            starFollowUnfollowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star));
        } else {
            starFollowUnfollowBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.star_trans));
        }

    }

    private void showAddDialog() {
        String s;
        int drawableId;
        // The visibility item offers the opposite of the current state, with the matching icon.
        if (isPublic) {
            s = "Make Private";
            drawableId = R.drawable.dialog_private_icon;
        } else {
            s = "Make Public";
            drawableId = R.drawable.dialog_public_icon;
        }


        // Mp3 playlists get four items (Edit, visibility toggle, Rename, Delete) and video
        // playlists get three. The icon arrays below follow the same order so that labels and
        // icons line up by index.
        ArrayList<String> items = new ArrayList<>();
        items.add("Edit");
        if (mIsMp3Playlist) {
            items.add(s);
        }
        items.add("Rename");
        items.add("Delete");

        final Integer[] icons = mIsMp3Playlist ?
                new Integer[]{R.drawable.dialog_edit_icon, drawableId, R.drawable.dialog_rename_icon, R.drawable.dialog_delete_icon} :
                new Integer[]{R.drawable.dialog_edit_icon, R.drawable.dialog_rename_icon, R.drawable.dialog_delete_icon};

        ListAdapter adapter = new ActionDialogListViewAdapter(getActivity(), items.toArray(new String[items.size()]), icons);


        if (mIsMp3Playlist) {
            // Dialog positions follow the item list. 0 enters edit mode and shows the done button,
            // 1 toggles visibility on the server, 2 renames and 3 deletes.
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo))
                    .setTitle(mPlaylistName)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    doneBtn.setVisibility(View.VISIBLE);
                                    mPlaylistListViewAdapter.showEditView(true);
                                    break;

                                case 1:
                                    if (isPublic) {
                                        // isPublic changes only after the server confirms. A
                                        // failure shows a toast and leaves the dialog label as it
                                        // was.
                                        NetworkClient.makePrivatePlaylist(new JsonResponseListener() {
                                            @Override
                                            public void success(JSONObject data) {
                                                Log.d(TAG, "success: " + data);
                                                PlaylistDetailFragment.this.isPublic = false;

                                            }

                                            @Override
                                            public void failure(Throwable throwable) {
                                                Toast.makeText(
                                                        PlaylistDetailFragment.this.getContext(),
                                                        "Failed to make this playlist private",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }, mPlaylistId);

                                    } else {
                                        NetworkClient.makePublicPlaylist(new JsonResponseListener() {
                                            @Override
                                            public void success(JSONObject data) {
                                                Log.d(TAG, "success: " + data);
                                                PlaylistDetailFragment.this.isPublic = true;

                                            }

                                            @Override
                                            public void failure(Throwable throwable) {
                                                Toast.makeText(
                                                        PlaylistDetailFragment.this.getContext(),
                                                        "Failed to make this playlist public",
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }, mPlaylistId);
                                    }
                                    break;

                                case 2:
                                    renameDialog();
                                    break;

                                case 3:
                                    deleteList();
                                    break;

                                default:
                                    break;
                            }
                        }
                    })
                    .show();
        } else {
            // Video playlists have no public/private item, so positions shift by one
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo))
                    .setTitle(mPlaylistName)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            switch (item) {
                                case 0:
                                    doneBtn.setVisibility(View.VISIBLE);
                                    mPlaylistListViewAdapter.showEditView(true);
                                    break;

                                case 1:
                                    renameDialog();
                                    break;

                                case 2:
                                    deleteList();
                                    break;

                                default:
                                    break;
                            }
                        }
                    })
                    .show();
        }
    }

    private void renameDialog() {
        // Builds a Holo-themed dialog with one text field, pre-filled with the current name and
        // with the cursor at the end.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo));
        dialog.setTitle("Rename Playlist");

        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo));
        editText.setText(mPlaylistName);
        editText.setSelection(editText.getText().length());

        // Layout params for the container holding the EditText
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are plain pixel values, not density-scaled dp.
        lparam.setMargins(0, 10, 0, 20);

        lparam.gravity = Gravity.CENTER;

        linearLayout.setLayoutParams(lparam);
        linearLayout.setPadding(10, 10, 10, 10);
        linearLayout.addView(editText);

        dialog.setView(linearLayout);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String name = editText.getText().toString();
                Log.d(TAG, "onClick: list name " + name + " id " + mPlaylistId);
                // An empty name is ignored and the dialog simply closes. For any other name, type
                // 1 selects the Mp3 rename endpoint and any other type the video one.
                if (!name.equals("")) {
                    if (PlaylistDetailFragment.this.type == 1) {
                        NetworkClient.renameMp3Playlist(new JsonResponseListener() {
                            @Override
                            public void success(JSONObject data) {
                                Log.d(TAG, "success: " + data);
                                try {
                                    // The local name and toolbar title change only when the
                                    // response holds "success": true. A missing key throws
                                    // JSONException, which is printed and leaves the old name.
                                    if (data.getBoolean("success")) {
                                        showToast("Playlist renamed Successfully ");
                                        mPlaylistName = name;
                                        MainMenu.getInstance().setToolbarTitle(mPlaylistName, subTitle);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void failure(Throwable throwable) {
                                Log.d(TAG, "failure: " + throwable);
                            }
                        }, mPlaylistId, name);
                    } else {
                        NetworkClient.renameVideoPlaylist(new JsonResponseListener() {
                            @Override
                            public void success(JSONObject data) {
                                Log.d(TAG, "success: " + data);
                                try {
                                    if (data.getBoolean("success")) {
                                        showToast("Playlist renamed Successfully ");
                                        mPlaylistName = name;
                                        MainMenu.getInstance().setToolbarTitle(mPlaylistName, subTitle);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                Log.d(TAG, "failure: " + throwable);
                            }
                        }, mPlaylistId, name);

                    }
                }
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks for confirmation before deleting. Type 1 calls the Mp3 endpoint and type 2 the video
     * endpoint. Any other type closes the dialog without sending a request.
     */
    private void deleteList() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo));

        dialog.setTitle("Are you sure you want to delete this playlist?");

        dialog.setPositiveButton("Yes , delete playlist", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    NetworkClient.removeMp3Playlist(new JsonResponseListener() {
                        @Override
                        public void success(JSONObject data) {
                            Log.d(TAG, "success: " + data);
                            // After a successful delete, the fragment MainMenu reports as current
                            // is removed and the back stack is popped, which returns the user to
                            // the previous screen.
                            PlaylistDetailFragment.this.getActivity().getFragmentManager().beginTransaction().remove(MainMenu.getInstance().getCurrentFragment()).commit();
                            PlaylistDetailFragment.this.getActivity().getFragmentManager().popBackStack();
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            Log.d(TAG, "failure: " + throwable);
                        }
                    }, mPlaylistId);
                } else if (type == 2) {
                    NetworkClient.removeVideoPlaylist(new JsonResponseListener() {
                        @Override
                        public void success(JSONObject data) {
                            Log.d(TAG, "success: " + data);
                            PlaylistDetailFragment.this.getActivity().getFragmentManager().beginTransaction().remove(MainMenu.getInstance().getCurrentFragment()).commit();
                            PlaylistDetailFragment.this.getActivity().getFragmentManager().popBackStack();
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            Log.d(TAG, "failure: " + throwable);
                        }
                    }, mPlaylistId);

                }
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void showToast(String msg) {
        // Uses getActivity() as the context, so it should only be called while the fragment is
        // attached.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter when a row's drag starts. mItemTouchHelper exists only after
        // loadPlaylist has attached a list view.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
