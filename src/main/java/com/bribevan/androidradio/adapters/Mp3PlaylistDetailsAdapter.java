/*
 * Feeds a RecyclerView that shows a playlist as one header row followed by one row per track.
 * setData puts a copy of the first item at index 0, so position 0 draws the header from that
 * item's playlist-level extras and positions 1 onward are tracks. A second list holds each item's
 * sync status at the same indexes. It is folded into one playlist status that drives the header's
 * sync button, and updateSyncStatusList refreshes both from SyncManager, notifying only the rows
 * that changed. Header buttons send playback requests and custom actions through the activity's
 * MediaControllerCompat, so mContext must be an Activity with a media controller attached.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Mp3PlaylistDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast at click time to Activity, MainActivity and FragmentDataHelper, so the host activity
     * has to be all three.
     */
    protected Context mContext;
    /**
     * Once setData has run, index 0 is the header copy of the first track, and track n sits at
     * index n.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Kept at the same indexes as mMediaItems; index 0 holds the header copy's status, which is
     * skipped whenever the playlist status is computed.
     */
    private List<Integer> mSyncStatusList;
    // Combined sync status of the playlist: 0 not synced, 1 syncing, 2 synced
    private int mPlaylistSyncStatus;

    public Mp3PlaylistDetailsAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
        mSyncStatusList = new ArrayList<Integer>();
        // Stays 0 until setData computes the real value.
        mPlaylistSyncStatus = 0;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> list) {
        // First item of playlist_details_view does not correspond to any real MediaItem
        // Set it to the first item for now.
        if (list.size() > 0) {
            // The caller's list is changed in place and must support add. For tracks [A, B] it
            // becomes [A, A, B], giving three rows, with the header reading A's extras. An empty
            // list stays empty, so no header row appears.
            list.add(0, list.get(0));
        }
        mMediaItems = list;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem mediaItem : mMediaItems) {
            // One entry is added per item, header copy included, so mSyncStatusList keeps the same
            // indexes as mMediaItems.
            mSyncStatusList.add(mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        // Any 0 makes the whole playlist 0 and ends the scan; otherwise any 1 gives 1; only all-2
        // stays 2. For example, [2, 1, 2] gives 1, and [2, 1, 0] gives 0. Starting at 1 skips the
        // header copy, and a playlist with no tracks stays 2.
        int statusAll = 2;
        for (int i = 1; i < mSyncStatusList.size(); i++) {
            if (mSyncStatusList.get(i) == 0) {
                statusAll = 0;
                break;
            } else if (mSyncStatusList.get(i) == 1) {
                statusAll = 1;
            }
        }
        mPlaylistSyncStatus = statusAll;
        // A full refresh is needed because the item count and every position may have changed.
        this.notifyDataSetChanged();
    }

    /**
     * Polls SyncManager for each track's current status and notifies only the rows whose status
     * differs from the cached one. It then recomputes the combined status and rebinds the header
     * only if that changed. It relies on setData having built both lists with the header at index
     * 0.
     */
    public void updateSyncStatusList() {
        for (int i = 1; i < mMediaItems.size(); i++) {
            int syncStatus = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            if (syncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, syncStatus);
                notifyItemChanged(i);
            }
        }
        int status = 2;
        for (int i = 1; i < mSyncStatusList.size(); i++) {
            if (mSyncStatusList.get(i) == 0) {
                status = 0;
                break;
            } else if (mSyncStatusList.get(i) == 1) {
                status = 1;
            }
        }
        // Position 0 is the header, whose sync button shows the combined status, so it is rebound
        // only when that status changes.
        if (status != mPlaylistSyncStatus) {
            mPlaylistSyncStatus = status;
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // getItemViewType returns 0 only for position 0, so exactly one header holder is ever
        // needed.
        if (viewType == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.playlist_details_view, parent, false);
            viewHolder = new PlaylistInfoViewHolder(linearLayout);
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.mp3_list_item_view, parent, false);
            viewHolder = new Mp3ListItemViewHolder(mContext, linearLayout, null);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            PlaylistInfoViewHolder playlistInfoViewHolder = (PlaylistInfoViewHolder) holder;
            // The header copy carries the playlist name and following flag in its extras, as well
            // as its own track data.
            playlistInfoViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getExtras().getString(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"));
            playlistInfoViewHolder.mTextView2.setText("Featured Playlist");
            // The button shows as selected only when every track is synced; a playlist still
            // syncing looks unselected.
            playlistInfoViewHolder.mSyncBtn.setSelected(mPlaylistSyncStatus == 2);
            playlistInfoViewHolder.mFavoriteBtn.setSelected(mMediaItems.get(position).getDescription().getExtras()
                    .getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING"));
        } else {
            Mp3ListItemViewHolder mp3ListItemViewHolder = (Mp3ListItemViewHolder) holder;
            mp3ListItemViewHolder.setMediaItem(mMediaItems.get(position));
            // Picasso loads the track icon into the recycled row's image view.
            Picasso.get()
                    .load(mMediaItems.get(position).getDescription().getIconUri())
                    .into(((Mp3ListItemViewHolder) holder).mImageView);
            mp3ListItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            mp3ListItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header at position 0, track rows everywhere else.
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds the header row's views. Its click listeners are attached once in the constructor and
     * read mMediaItems, mPlaylistSyncStatus and getAdapterPosition when clicked, so they act on
     * the adapter's current data rather than on values captured at bind time.
     */
    public class PlaylistInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageButton mShuffleBtn;
        public ImageButton mSyncBtn;
        public ImageButton mPlayBtn;
        public ImageButton mFavoriteBtn;
        public ImageButton mShareBtn;

        public PlaylistInfoViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mTextView1 = linearLayout.findViewById(R.id.item_title_text_1);
            mTextView2 = linearLayout.findViewById(R.id.item_title_text_2);
            mShuffleBtn = linearLayout.findViewById(R.id.btn_shuffle_play);
            mSyncBtn = linearLayout.findViewById(R.id.btn_sync);
            mPlayBtn = linearLayout.findViewById(R.id.btn_play);
            mFavoriteBtn = linearLayout.findViewById(R.id.btn_favorite);
            mShareBtn = linearLayout.findViewById(R.id.btn_share);

            mShuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    // getAdapterPosition is 0 here, so the media id passed is that of the first
                    // track, through its header copy, with the shuffle flag set.
                    MediaControllerCompat.getMediaController((Activity) mContext)
                            .getTransportControls()
                            .playFromMediaId(mMediaItems.get(getAdapterPosition()).getMediaId(),
                                    extras);
                }
            });

            mSyncBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is judged only by the preference key being present, not by its value.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext)
                            .contains("pref_key_account_login")) {
                        // When nothing is synced, the playlist id from the header extras is sent
                        // as a sync custom action and also handed to SyncManager.masterSync. When
                        // fully synced, a remove-from-sync action is sent. While status is 1
                        // (syncing), a tap does nothing.
                        if (mPlaylistSyncStatus == 0) {
                            Bundle extras = new Bundle();
                            extras.putString("com.bribevan.androidradio.ATTR_MEDIA_ID",
                                    mMediaItems.get(getAdapterPosition()).getDescription()
                                            .getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID"));
                            MediaControllerCompat.getMediaController((Activity) mContext)
                                    .getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_SYNC", extras);
                            SyncManager.getInstance(mContext).masterSync(mMediaItems.get(getAdapterPosition()).getDescription()
                                    .getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID"), null);
                        } else if (mPlaylistSyncStatus == 2) {
                            Bundle extras = new Bundle();
                            extras.putString("com.bribevan.androidradio.ATTR_MEDIA_ID",
                                    mMediaItems.get(getAdapterPosition()).getDescription()
                                            .getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID"));
                            MediaControllerCompat.getMediaController((Activity) mContext)
                                    .getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_REMOVE_FROM_SYNC", extras);
                        }
                    } else {
                        // The cast means this only works when the host is MainActivity.
                        LoginAlertDialogFragment.newInstance("You need to login first.")
                                .show(((MainActivity) mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            mFavoriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(getAdapterPosition()).getDescription()
                                .getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID"));
                        // The following flag is not flipped here, so the button's state changes
                        // only when fresh data comes in through setData.
                        if (mMediaItems.get(getAdapterPosition()).getDescription().getExtras()
                                .getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING")) {
                            // Unfollow the playlist
                            MediaControllerCompat.getMediaController((Activity) mContext)
                                    .getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_UNFOLLOW_PLAYLIST", extras);
                        } else {
                            // Follow the playlist
                            MediaControllerCompat.getMediaController((Activity) mContext)
                                    .getTransportControls()
                                    .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_FOLLOW_PLAYLIST", extras);
                        }
                    } else {
                        LoginAlertDialogFragment.newInstance("You need to login to follow this playlist.")
                                .show(((Activity) mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            mShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mMediaItems
                            .get(getAdapterPosition()).getDescription()
                            .getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"));
                    shareIntent.setType("text/plain");
                    // A chooser lets the user pick the app that receives the plain-text share
                    // string.
                    mContext.startActivity(Intent.createChooser(shareIntent, "Share Playlist"));
                }
            });

            // The header item, a copy of the first track, is handed to the host, which must
            // implement FragmentDataHelper.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });
        }
    }
}
