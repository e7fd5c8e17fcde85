/*
 * Shows an artist page: a header with the artist's image, name, follower and play counts and a
 * follow toggle, above a three-tab pager of MP3s, albums and videos. The outer fragment and each
 * tab fragment build their own MediaBrowserCompat to PlayerService, connect it in onStart and
 * disconnect it in onStop. Once connected, each one subscribes to a media id: the outer fragment
 * uses the artist id itself, and each tab uses that id with a section suffix appended. The artist
 * id comes in the arguments bundle under the ATTR_MEDIA_ID key and is handed to each tab through
 * the tab's own arguments. Follow and unfollow go out as custom actions on a MediaControllerCompat
 * built from the outer browser's session token, and the button's label doubles as the follow
 * state.
 */
package com.bribevan.androidradio.fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.SquareImageView;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.AlbumsAdapter;
import com.bribevan.androidradio.adapters.Mp3sAdapter;
import com.bribevan.androidradio.adapters.VideosAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistFragment extends Fragment {

    /**
     * Has to match the length of pageTitles and the positions handled in getItem, because
     * getPageTitle indexes pageTitles directly with the pager position.
     */
    static final int NUM_ITEMS = 3;
    /**
     * Artist media id, used three ways: as the header subscription id, as the tabs' parent id, and
     * as the argument of the follow and unfollow actions.
     */
    private String mMediaId;
    private TabLayout mTabLayout;
    /**
     * Order matches getItem: position 0 is MP3s, 1 is albums, 2 is videos.
     */
    private String[] pageTitles = {"MP3s", "Albums", "Videos"};
    private SquareImageView mImageView;
    private TextView mArtistName;
    private LinearLayout mArtistData;
    /**
     * Its label, "Follow" or "Following", is read back by the click listener to decide which
     * action to send, so setFollowButton should be the only code that changes it.
     */
    private TextView mFollowButton;
    private TextView mFollowersCount, mFollowersSeparator, mPlaysCount;

    /**
     * Videos tab: lists the children of the artist id plus "/__ARTIST_SECTION_VIDEOS__", and
     * refreshes sync status from SyncManager while started.
     */
    public static class ArtistVideosFragment extends Fragment {
        RecyclerView mRecyclerView;
        LinearLayoutManager mLayoutManager;
        VideosAdapter mAdapter;
        MediaBrowserCompat mMediaBrowser;
        String mParentMediaId;

        /**
         * The id travels in the arguments bundle, so it is still there when the framework
         * recreates the fragment with its no-arg constructor.
         */
        static ArtistVideosFragment newInstance(String mediaId) {
            ArtistVideosFragment f = new ArtistVideosFragment();
            Bundle args = new Bundle();
            args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Unlike the outer onCreate, this does not check for null arguments, so instances must
            // come from newInstance.
            mParentMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.pager_list_recycler_view);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);

            // specify an adapter
            mAdapter = new VideosAdapter(getActivity());
            mRecyclerView.setAdapter(mAdapter);

            // The browser is only built here; it connects in onStart, so by the time onConnected
            // runs the adapter already exists.
            mMediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlayerService.class),
                    mConnectionCallback, null);
            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            mMediaBrowser.connect();

            // Paired with unregisterCallback in onStop, so sync updates reach the adapter only
            // while this tab is started.
            SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Every onStart connects again, and onConnected subscribes again, so the list is
            // reloaded each time the tab is shown.
            mMediaBrowser.disconnect();

            SyncManager.getInstance(getActivity()).unregisterCallback();
        }

        private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
            @Override
            public void onStatusUpdate() {
                // Re-reads sync status into the adapter so rows show the latest state without
                // reloading the media list.
                mAdapter.updateSyncStatusList();
            }
        };

        private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
                = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId,
                                         List<MediaBrowserCompat.MediaItem> children) {
                // Replaces the adapter's rows with the loaded children.
                mAdapter.setData(children);
            }

            @Override
            public void onError(String id) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        };

        private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // With an artist id of "artist42", this subscribes to
                        // "artist42/__ARTIST_SECTION_VIDEOS__".
                        mMediaBrowser.subscribe(mParentMediaId+"/__ARTIST_SECTION_VIDEOS__", mSubscriptionCallback);
                    }

                    // Suspension and failure are ignored, so the list keeps whatever it last
                    // showed.
                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                };
    }

    /**
     * Albums tab: the same flow as the videos tab, with the "/__ARTIST_SECTION_ALBUMS__" suffix
     * and no SyncManager callback.
     */
    public static class ArtistAlbumsFragment extends Fragment {
        RecyclerView mRecyclerView;
        LinearLayoutManager mLayoutManager;
        AlbumsAdapter mAdapter;
        MediaBrowserCompat mMediaBrowser;
        String mParentMediaId;

        static ArtistAlbumsFragment newInstance(String mediaId) {
            ArtistAlbumsFragment f = new ArtistAlbumsFragment();
            Bundle args = new Bundle();
            args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mParentMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.pager_list_recycler_view);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);

            // specify an adapter
            mAdapter = new AlbumsAdapter(getActivity());
            mRecyclerView.setAdapter(mAdapter);

            mMediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlayerService.class),
                    mConnectionCallback, null);
            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            // No sync callback is registered for albums, so only connect and disconnect are paired
            // here.
            mMediaBrowser.connect();
        }

        @Override
        public void onStop() {
            super.onStop();
            mMediaBrowser.disconnect();
        }

        private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
                = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId,
                                         List<MediaBrowserCompat.MediaItem> children) {
                mAdapter.setData(children);
            }

            @Override
            public void onError(String id) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        };

        private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // With "artist42", this subscribes to
                        // "artist42/__ARTIST_SECTION_ALBUMS__".
                        mMediaBrowser.subscribe(mParentMediaId+"/__ARTIST_SECTION_ALBUMS__", mSubscriptionCallback);
                    }

                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                };
    }

    /**
     * MP3s tab: the same flow as the videos tab, with the "/__ARTIST_SECTION_MP3S__" suffix and a
     * SyncManager callback.
     */
    public static class ArtistMp3sFragment extends Fragment {
        RecyclerView mRecyclerView;
        LinearLayoutManager mLayoutManager;
        Mp3sAdapter mAdapter;
        MediaBrowserCompat mMediaBrowser;
        String mParentMediaId;

        static ArtistMp3sFragment newInstance(String mediaId) {
            ArtistMp3sFragment f = new ArtistMp3sFragment();
            Bundle args = new Bundle();
            args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mParentMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            mRecyclerView = (RecyclerView) v.findViewById(R.id.pager_list_recycler_view);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);

            // specify an adapter
            mAdapter = new Mp3sAdapter(getActivity());
            mRecyclerView.setAdapter(mAdapter);

            mMediaBrowser = new MediaBrowserCompat(getActivity(),
                    new ComponentName(getActivity(), PlayerService.class),
                    mConnectionCallback, null);
            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            mMediaBrowser.connect();

            // Paired with unregisterCallback in onStop; the adapter hears sync updates only while
            // this tab is started.
            SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
        }

        @Override
        public void onStop() {
            super.onStop();
            mMediaBrowser.disconnect();

            SyncManager.getInstance(getActivity()).unregisterCallback();
        }

        private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
            @Override
            public void onStatusUpdate() {
                // Pushes the new sync status into the adapter's rows.
                mAdapter.updateSyncStatusList();
            }
        };

        private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
                = new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId,
                                         List<MediaBrowserCompat.MediaItem> children) {
                mAdapter.setData(children);
            }

            @Override
            public void onError(String id) {
                Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
            }
        };

        private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        // With "artist42", this subscribes to "artist42/__ARTIST_SECTION_MP3S__".
                        mMediaBrowser.subscribe(mParentMediaId+"/__ARTIST_SECTION_MP3S__", mSubscriptionCallback);
                    }

                    @Override
                    public void onConnectionSuspended() {
                    }

                    @Override
                    public void onConnectionFailed() {
                    }
                };
    }

    /**
     * Pager adapter that creates the three tab fragments from mMediaId.
     */
    ArtistPagerAdapter mAdapter;

    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as an empty string when there are no arguments; getString can still return null
        // if the bundle lacks the key.
        mMediaId = "";
        if(getArguments() != null)
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.artist_fragment, container, false);

        // The toolbar becomes the action bar with its title cleared, since the header shows the
        // artist name, and the up arrow is shown. The casts need the host activity to be an
        // AppCompatActivity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.artist_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewPager = (ViewPager)view.findViewById(R.id.pager);
        mTabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        mImageView = (SquareImageView)view.findViewById(R.id.collapsing_image);
        mArtistName = (TextView)view.findViewById(R.id.artist_fragment_name);
        mArtistData = (LinearLayout) view.findViewById(R.id.artist_data_layout);
        mFollowersCount = (TextView)view.findViewById(R.id.artist_fragment_followers_count);
        mFollowersSeparator = (TextView)view.findViewById(R.id.artist_fragment_followers_separator);
        mPlaysCount = (TextView)view.findViewById(R.id.artist_fragment_followers_plays_count);
        mFollowButton = (TextView)view.findViewById(R.id.artist_fragment_follow_btn);

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being logged in is judged only by whether the login preference key is present,
                // whatever its value.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .contains("pref_key_account_login")) {
                    try {
                        // getSessionToken comes from the outer browser; MediaBrowserCompat throws
                        // if it is not connected yet, and that exception lands in the catch below,
                        // leaving the button unchanged.
                        MediaControllerCompat mediaController = new MediaControllerCompat(getActivity(), mMediaBrowser.getSessionToken());
                        Bundle args = new Bundle();
                        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                        // The label is the state: "Follow" means not following yet, so a tap sends
                        // follow and any other label sends unfollow.
                        if (mFollowButton.getText().equals("Follow")) {
                            mediaController.getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_FOLLOW_ARTIST", args);
                            // The button flips right after the action is sent, without waiting for
                            // any reply from the service.
                            setFollowButton(true);
                        } else {
                            mediaController.getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_UNFOLLOW_ARTIST", args);
                            setFollowButton(false);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // Not logged in: a dialog is shown and no action is sent.
                    DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    newFragment.show(getFragmentManager(), "login_alert");
                }
            }
        };

        mFollowButton.setOnClickListener(buttonListener);

        // Uses the child fragment manager, so the tab fragments belong to this fragment and share
        // its lifecycle.
        mAdapter = new ArtistPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mAdapter);

        // Builds the tabs from the pager, taking their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        // Built here and connected in onStart; onConnected then subscribes to the artist id to
        // fill the header.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback, null);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    public class ArtistPagerAdapter extends FragmentPagerAdapter {
        public ArtistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 is MP3s and 1 is albums; every other position, which in practice is only
            // 2 because getCount is 3, falls to videos.
            switch (position) {
                case 0:
                    fragment = ArtistFragment.ArtistMp3sFragment.newInstance(mMediaId);
                    break;
                case 1:
                    fragment = ArtistFragment.ArtistAlbumsFragment.newInstance(mMediaId);
                    break;
                default:
                    fragment = ArtistFragment.ArtistVideosFragment.newInstance(mMediaId);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe for positions 0 to 2 only, which getCount guarantees.
            return pageTitles[position];
        }
    }

    private MediaBrowserCompat mMediaBrowser;

    /**
     * Fills the header from the artist subscription and sends an analytics screen view.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {

            // Only the first child is read, and it carries the artist's header data; the list must
            // not be empty.
            MediaBrowserCompat.MediaItem tag = children.get(0);

            Bundle extras = tag.getDescription().getExtras();

            // Picasso loads the icon URI in the background and sets it on the image view when it
            // arrives.
            Picasso.get().load(tag.getDescription().getIconUri()).into(mImageView);
            String artistName = tag.getDescription().getTitle().toString();
            mArtistName.setText(artistName);

            // getBoolean returns false when the key is missing, and then the data row and follow
            // button are hidden.
            boolean show_follow = extras.getBoolean("com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW");
            if(show_follow) {
                mArtistData.setVisibility(View.VISIBLE);
                mFollowButton.setVisibility(View.VISIBLE);

                // Both counts come as preformatted strings, and a null count hides only its own
                // label.
                String follower_count = extras.getString("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWERS_COUNT");
                String play_count = extras.getString("com.bribevan.androidradio.ATTR_ARTIST_PLAYS_COUNT");
                if (follower_count != null) {
                    // A count of "1200" shows as "1200 Followers".
                    mFollowersCount.setText(follower_count + " Followers");
                    mFollowersCount.setVisibility(View.VISIBLE);
                } else {
                    mFollowersCount.setVisibility(View.GONE);
                }
                if (play_count != null) {
                    mPlaysCount.setText(play_count + " Plays");
                    mPlaysCount.setVisibility(View.VISIBLE);
                } else {
                    mPlaysCount.setVisibility(View.GONE);
                }

                // The separator shows only when both labels do; with followers present and plays
                // null, only the followers label is visible.
                if (follower_count != null && play_count != null) {
                    mFollowersSeparator.setVisibility(View.VISIBLE);
                } else {
                    mFollowersSeparator.setVisibility(View.GONE);
                }

                // Sets the starting label from the server's flag; a missing flag reads as false
                // and shows "Follow".
                boolean following = extras.getBoolean("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWING");
                if (following) {
                    setFollowButton(true);
                } else {
                    setFollowButton(false);
                }
            } else {
                mArtistData.setVisibility(View.GONE);
                mFollowButton.setVisibility(View.GONE);
            }

            // Screen name is "Artist " plus the title, for example "Artist Jane", sent as one
            // screen-view hit.
            String screen_name = "Artist " + artistName;
            Tracker mTracker;
            mTracker = ((RJApplication)(getActivity().getApplication())).getDefaultTracker();
            mTracker.setScreenName(screen_name);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // Subscribes to the bare artist id; its first child holds the header data.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                }

                @Override
                public void onConnectionSuspended() {
                }

                @Override
                public void onConnectionFailed() {
                }
            };

    /**
     * Recolours the button's background, which must be a GradientDrawable for the cast to work,
     * with a 1px stroke and sets the label. The click listener reads that label back as the follow
     * state.
     */
    private void setFollowButton(boolean following) {
        if (following) {
            GradientDrawable bgShape = (GradientDrawable)mFollowButton.getBackground();
            bgShape.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccentTransparent));
            bgShape.setStroke(1, ContextCompat.getColor(getActivity(), R.color.colorAccentTransparentBorder));
            mFollowButton.setText("Following");
        } else {
            GradientDrawable bgShape = (GradientDrawable)mFollowButton.getBackground();
            bgShape.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccentDisabledTransparent));
            bgShape.setStroke(1, ContextCompat.getColor(getActivity(), R.color.colorAccentDisabledTransparentBorder));
            mFollowButton.setText("Follow");
        }
    }
}
