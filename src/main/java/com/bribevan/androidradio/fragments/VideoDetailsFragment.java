/*
 * Shows a video's details: a header image, a play button and a list of items. onCreate turns the
 * incoming media id into the id to browse, and onStart connects a MediaBrowserCompat to
 * PlayerService and registers for sync updates. When children load, the first child supplies the
 * header art and the id the play button passes to VideoPlayerActivity. MediaProvider.update then
 * fetches fuller details for that id, and its callback copies them into the matching adapter item.
 * A sync status update subscribes again and requests the same refresh.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RJApplication;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.bribevan.androidradio.adapters.VideoDetailsAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoDetailsFragment extends Fragment {

    private ImageView mImageView;
    private ImageButton mPlayBtn;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private String mMediaId;
    private VideoDetailsAdapter mAdapter;

    /**
     * Created in onCreate; it supplies the detailed item that onReady receives.
     */
    private MediaProvider mMediaProvider;



    /**
     * Items are matched on the value returned by MediaProvider.getItemIdFromMediaId, not on the
     * full media id, so a loaded item can match an adapter item whose media id has a different
     * prefix.
     */
    MediaProvider.Callback callback = new MediaProvider.Callback<MediaSessionCompat.QueueItem>() {
        @Override
        public void onReady(MediaSessionCompat.QueueItem item) {
            // Copy the loaded details into the matching adapter item
            List<MediaBrowserCompat.MediaItem> mediaItemList = mAdapter.getData();
            String itemId = MediaProvider.getItemIdFromMediaId(item.getDescription().getMediaId());
            // Only the first matching item is updated, because the loop breaks after it; if
            // nothing matches, the adapter is left unchanged.
            for (int i = 0; i < mediaItemList.size(); i++) {
                MediaBrowserCompat.MediaItem mediaItem = mediaItemList.get(i);
                if(MediaProvider.getItemIdFromMediaId(mediaItem.getDescription().getMediaId()).equals(itemId)) {
                    // Seven string attributes are copied. A key missing from the loaded extras is
                    // stored as null and replaces any earlier value.
                    Bundle extras = item.getDescription().getExtras();
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LYRICS",
                            extras.getString("com.bribevan.androidradio.ATTR_LYRICS"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_TRACKLIST",
                            extras.getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_LIKES_COUNT",
                            extras.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT",
                            extras.getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_PLAY_COUNT",
                            extras.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_COMMENTS_URL",
                            extras.getString("com.bribevan.androidradio.ATTR_COMMENTS_URL"));
                    mediaItem.getDescription().getExtras().putString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID",
                            extras.getString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID"));

                    // Changing the extras alone would not redraw the list, so the updated list is
                    // passed back through setData.
                    mediaItemList.set(i, mediaItem);
                    mAdapter.setData(mediaItemList);
                    break;
                }
            }
        }
    };

    /**
     * Each update subscribes with a new anonymous callback that repeats the header, play button
     * and list setup but sends no screen view.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate() {
            mMediaBrowser.subscribe(mAddressMediaId, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId,
                                             List<MediaBrowserCompat.MediaItem> children) {
                    mAdapter.setData(children);
                    mMediaId = children.get(0).getMediaId();
                    Picasso.get()
                            .load(children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"))
                            .into(mImageView);
                    mPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                            startActivity(intent);
                        }
                    });

                }

                @Override
                public void onError(String id) {
                    Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
                }
            });

            // subscribe delivers its children later, so this update call uses the mMediaId left by
            // the previous load.
            mAdapter.updateSyncStatusList();
            mMediaProvider.update(mMediaId, callback);
        }
    };

    private MediaBrowserCompat mMediaBrowser;
    /**
     * The id that is subscribed to, built in onCreate from the argument media id.
     */
    private String mAddressMediaId;


    public VideoDetailsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument media id must be non-null. One starting with "__SECTION_MY_MUSIC__" or
            // "__SYNCED_VIDEO_ID__" maps to "__SYNCED_VIDEO_ID__/" plus its item id; any other id
            // maps to "__VIDEO_ID__/" plus its item id.
            String mediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
            if (mediaId.startsWith("__SECTION_MY_MUSIC__") ||
                mediaId.startsWith("__SYNCED_VIDEO_ID__")) {
                mAddressMediaId = "__SYNCED_VIDEO_ID__/" + MediaProvider.getItemIdFromMediaId(mediaId);
            } else {
                mAddressMediaId = "__VIDEO_ID__/" + MediaProvider.getItemIdFromMediaId(mediaId);
            }
        }

        // Created even when there are no arguments, because both load paths call update on it.
        mMediaProvider = new MediaProvider(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view of the fragment
        View v = inflater.inflate(R.layout.video_details_fragment, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.video_details_toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(null);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mImageView = (ImageView) v.findViewById(R.id.collapsing_image);
        mPlayBtn = (ImageButton) v.findViewById(R.id.video_play_btn);

        // Related videos recycler view
        mRecyclerView = (RecyclerView) v.findViewById(R.id.video_related_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Set divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = new VideoDetailsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // mConnectionCallback is an instance field set at construction, so it exists here even
        // though it is declared below.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect() is asynchronous, and the subscription starts in onConnected.
        mMediaBrowser.connect();
        SyncManager.getInstance(getActivity()).registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }

    /**
     * The first child is the video being shown: its media id, art, title and subtitle drive the
     * header, the play button and the analytics screen name.
     */
    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            mMediaId = children.get(0).getMediaId();
            Picasso.get()
                    .load(children.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"))
                    .into(mImageView);
            // The listener reads mMediaId when it is clicked, so it launches the player with the
            // most recently loaded id.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaId);
                    startActivity(intent);
                }
            });

            // A first child titled "Song" with subtitle "Artist" gives the screen name "Video Song
            // - Artist".
            String screenName = "Video " + children.get(0).getDescription().getTitle() + " - " + children.get(0).getDescription().getSubtitle();
            Tracker tracker = ((RJApplication) getActivity().getApplication()).getDefaultTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            // Asks for fuller details of the first child; the result arrives in callback.onReady,
            // which merges them into the adapter list.
            mMediaProvider.update(mMediaId, callback);
        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media", Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Subscribes to the id derived in onCreate, not to the raw argument id.
            mMediaBrowser.subscribe(mAddressMediaId, mSubscriptionCallback);
        }

        @Override
        public void onConnectionSuspended() {
            // The Service has crashed
        }

        @Override
        public void onConnectionFailed() {
            // The Service has refused our connection
        }
    };
}
