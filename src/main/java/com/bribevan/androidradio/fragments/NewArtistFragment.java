/*
 * Shows one artist's page from the media browser and offers a popup menu for sharing, following
 * and shuffling. Each load happens once: onConnected, the adapter's Callback and a successful
 * follow or unfollow each subscribe to the media id, and the load handler unsubscribes when
 * children arrive. The loaded list is read by position: index 0 carries share text in its extras,
 * and index 1 carries the artist title and follow flags. The menu is rebuilt on each tap from the
 * adapter's data, its isFollowing flag and the login preference. Shuffle choices hand playable
 * items to the activity through FragmentDataHelper.
 */
package com.bribevan.androidradio.fragments;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.PlayerService;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.adapters.NewArtistListAdapter;
import com.bribevan.androidradio.util.Util;

import java.util.List;

public class NewArtistFragment extends Fragment implements PopupMenu.OnMenuItemClickListener{

    private String mMediaId;
    private MediaBrowserCompat mMediaBrowser;
    private NewArtistListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Tapping this layout opens the popup menu built by showMenu.
     */
    private LinearLayout mMoreLayout;

    /**
     * Started in onStart and removed in onStop. A sync update redraws only row 1 and does not
     * reload data.
     */
    private SyncManager.Callback mSyncCallback = new SyncManager.Callback() {
        @Override
        public void onStatusUpdate(){
            mAdapter.notifyItemChanged(1);
        }
    };

    private MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback
            = new MediaBrowserCompat.SubscriptionCallback() {
        // Index 1 must exist here. Its extras supply the following flag, which counts as false
        // when the extras are null.
        @Override
        public void onChildrenLoaded(String parentId,
                                     List<MediaBrowserCompat.MediaItem> children) {
            mAdapter.setData(children);
            mAdapter.isFollowing = children.get(1).getDescription().getExtras() != null &&
                    children.get(1).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWING");
            // Unsubscribing after the first delivery makes each subscribe call a single reload, so
            // every later refresh has to subscribe again.
            mMediaBrowser.unsubscribe(parentId, mSubscriptionCallback);
            // Logs the artist item at index 1 on every load, including reloads.
            Util.logArtist(getActivity(), children.get(1));

        }

        @Override
        public void onError(String id) {
            Toast.makeText(getActivity(), "Error loading media",
                    Toast.LENGTH_LONG).show();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    // The initial load; the handler unsubscribes once the children arrive.
                    mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                }

                @Override
                public void onConnectionFailed() {
                }

                @Override
                public void onConnectionSuspended() {
                }
            };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default used when there are no arguments. With arguments, getString replaces it and
        // returns null if the key is absent.
        mMediaId = "";
        if (getArguments() != null) {
            mMediaId = getArguments().getString("com.bribevan.androidradio.ATTR_MEDIA_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_artist_fragment, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.artist_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.artist_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Handed to the adapter so it can request a reload. This works because each load
        // unsubscribes itself and so needs a fresh subscribe.
        NewArtistFragment.Callback artistCallback = new NewArtistFragment.Callback() {
            @Override
            public void toDo() {
                mMediaBrowser.subscribe(mMediaId,mSubscriptionCallback);
            }
        };

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewArtistListAdapter(getActivity(), artistCallback);
        mRecyclerView.setAdapter(mAdapter);

        // Only created here; onStart connects it and the initial load starts in onConnected.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), PlayerService.class),
                mConnectionCallback,
                null); // optional Bundle


        mMoreLayout =(LinearLayout) view.findViewById(R.id.more_layout);
        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
        // Registered on start rather than on connection, and paired with the unregister in onStop.
        SyncManager syncManager = SyncManager.getInstance(getActivity());
        syncManager.registerCallback(mSyncCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
        SyncManager.getInstance(getActivity()).unregisterCallback();
    }



    /**
     * Single-method hook the adapter calls to ask this fragment to reload its data.
     */
    public interface Callback{
        void toDo();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The shuffle cases fill this bundle with the shuffle flag and the artist title taken from
        // index 1.
        Bundle bundle = new Bundle();
        MediaDescriptionCompat.Builder builder;
        switch(menuItem.getItemId()){
            // Builds a playable item whose media id is the adapter's first song and whose extras
            // ask for shuffle by this artist. The activity must implement FragmentDataHelper, or
            // the cast throws ClassCastException.
            case R.id.action_shuffle_songs:
                bundle.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                bundle.putString("com.bribevan.androidradio.ATTR_ARTIST",((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getTitle().toString());
                builder = new MediaDescriptionCompat.Builder();
                builder.setMediaId(mAdapter.mFirstSong.getMediaId());
                builder.setExtras(bundle);
                ((FragmentDataHelper) getActivity())
                        .onMediaItemSelected(
                                new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                return true;
            case R.id.action_shuffle_videos:
                // An empty video list skips the action, but the case still returns true, so the
                // click counts as handled.
                if(mAdapter.mVideoMediaItems.size() > 0) {
                    bundle.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    bundle.putString("com.bribevan.androidradio.ATTR_ARTIST", ((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getTitle().toString());
                    builder = new MediaDescriptionCompat.Builder();
                    builder.setMediaId(mAdapter.mVideoMediaItems.get(0).getMediaId());
                    builder.setExtras(bundle);
                    ((FragmentDataHelper) getActivity())
                            .onMediaItemSelected(
                                    new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }
                return true;
            case R.id.action_follow_artist:
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(getActivity());
                // The follow state is set and row 1 redrawn before the server answers. Only a
                // successful reply reloads the data; on failure the local flag is restored.
                if(prefs.contains("pref_key_account_login")) {
                    final MediaProvider mediaProvider = new MediaProvider(getActivity());
                    final boolean wasFollowing = mAdapter.isFollowing;
                    mAdapter.isFollowing = true;
                    mAdapter.notifyItemChanged(1);
                    // The artist name sent is the title of the item at index 1.
                    mediaProvider.followArtist(((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getTitle().toString(),
                            new MediaProvider.Callback<Boolean>() {
                                @Override
                                public void onReady(Boolean success){
                                    if(success){
                                        mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                                    }else{
                                        mAdapter.isFollowing = wasFollowing;
                                        mAdapter.notifyItemChanged(1);
                                    }
                                }
                            });
                }else{
                    // Without a stored login, the dialog is shown instead and the adapter is left
                    // unchanged.
                    LoginAlertDialogFragment.newInstance("You need to login first.")
                            .show(getFragmentManager(), "login_alert");
                }
                return true;
            // Same steps as follow with the flag cleared: redraw row 1 at once, reload on success,
            // and restore the previous flag on failure.
            case R.id.action_unfollow_artist:
                SharedPreferences prefs2 =
                        PreferenceManager.getDefaultSharedPreferences(getActivity());
                if(prefs2.contains("pref_key_account_login")) {
                    final MediaProvider mediaProvider = new MediaProvider(getActivity());
                    final boolean wasFollowing = mAdapter.isFollowing;
                    mAdapter.isFollowing = false;
                    mAdapter.notifyItemChanged(1);
                    mediaProvider.unfollowArtist(((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getTitle().toString(),
                            new MediaProvider.Callback<Boolean>() {
                                @Override
                                public void onReady(Boolean success){
                                    if(success){
                                        mMediaBrowser.subscribe(mMediaId, mSubscriptionCallback);
                                    }else{
                                        mAdapter.isFollowing = wasFollowing;
                                        mAdapter.notifyItemChanged(1);
                                    }
                                }
                            });
                }else{
                    LoginAlertDialogFragment.newInstance("You need to login first.")
                            .show(getFragmentManager(), "login_alert");
                }
                return true;
            // Share text comes from the extras of index 0 and is offered through a system chooser
            // titled Share Artist.
            case R.id.action_share_artist:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, ((MediaBrowserCompat.MediaItem) mAdapter.getData().get(0)).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                getActivity().startActivity(Intent.createChooser(sendIntent, "Share Artist"));
                return true;
            // Ids not added by showMenu are reported as unhandled.
            default:
                return false;
        }
    }

    /**
     * Builds a new menu on each tap and shows it only once data is loaded. Entries are added in
     * the order share, follow or unfollow, shuffle songs, shuffle videos, all with order 0, so
     * they appear as added.
     */
    public void showMenu(View v){
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        if(mAdapter.getData().size() > 0) {
            popup.getMenu().add(0, R.id.action_share_artist, 0, R.string.action_share);
            // Follow entries appear only when index 1's extras set the show-follow flag. For
            // example, following with a login shows Unfollow; following without a login shows
            // Follow, whose handler then shows the login dialog; not following always shows
            // Follow.
            if( ((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getExtras() != null &&
                    ((MediaBrowserCompat.MediaItem) mAdapter.getData().get(1)).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW")) {
                if(mAdapter.isFollowing){
                    SharedPreferences prefs =
                            PreferenceManager.getDefaultSharedPreferences(getActivity());
                    if(prefs.contains("pref_key_account_login")) {
                        popup.getMenu().add(0, R.id.action_unfollow_artist, 0, R.string.unfollow_artist);
                    }else{
                        popup.getMenu().add(0, R.id.action_follow_artist, 0, R.string.follow_artist);
                    }

                }else{
                    popup.getMenu().add(0, R.id.action_follow_artist, 0, R.string.follow_artist);
                }

            }
            // Each shuffle entry needs its adapter list to be non-null and non-empty.
            if(mAdapter.mSongMediaItems != null &&
                    mAdapter.mSongMediaItems.size() > 0){
                popup.getMenu().add(0, R.id.action_shuffle_songs, 0, R.string.shuffle_songs);
            }
            if(mAdapter.mAllVideoMediaItems != null &&
                    mAdapter.mAllVideoMediaItems.size() > 0){
                popup.getMenu().add(0, R.id.action_shuffle_videos, 0, R.string.shuffle_videos);
            }
            popup.show();
        }
    }

}
