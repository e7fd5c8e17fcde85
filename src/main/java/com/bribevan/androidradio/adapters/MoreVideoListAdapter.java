/*
 * Lists video media items in a RecyclerView, each drawn with the large video row layout whatever
 * its view type. setData replaces the list and records each item's sync status from its extras.
 * updateSyncStatusList compares those recorded statuses with fresh ones from SyncCallbacks and
 * rebinds just the rows that changed. Binding fills the thumbnail, title and subtitle from the
 * item's description and passes the adapter's artist to the holder.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.VideoListItemViewHolderLarge;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Runs parallel to mMediaItems, one status per row. It is used only to spot status changes,
     * not when binding.
     */
    private List<Integer> mSyncStatusList;
    private final Picasso picasso;
    private String artist;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    public MoreVideoListAdapter(Context context, String artist, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.picasso = picasso;
        this.artist = artist;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
    }

    /**
     * Stores the caller's list by reference and rebuilds the status list from it, so the two stay
     * equal in length. Every item needs an extras bundle, and a missing status key reads as 0.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaitems) {
        mMediaItems = mediaitems;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem i : mediaitems) {
            mSyncStatusList.add(i.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Rows whose polled status equals the recorded one are left alone. Each differing row has its
     * entry replaced and is rebound through notifyItemChanged.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            // The mp3 id of row i is looked up; i stays within mMediaItems because both lists come
            // from the same setData call.
            int status = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            if (status != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, status);
                notifyItemChanged(i);
            }
        }
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item_view_large, parent, false);
        // viewType is not consulted here, so position 0 and all later positions receive identical
        // holders.
        VideoListItemViewHolderLarge holder = new VideoListItemViewHolderLarge(mContext, v, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // every view type uses the large video holder
        holder1.getItemViewType();
        VideoListItemViewHolderLarge holder = (VideoListItemViewHolderLarge) holder1;
        holder.setMediaItem(mMediaItems.get(position));
        picasso.load(mMediaItems.get(position).getDescription().getIconUri())
                .into(holder.mImageView);
        holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        holder.artist = artist;
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 0 and every other position type 1. RecyclerView pools holders by
        // type, so the first row is recycled apart from the rest even though both share one
        // layout.
        if(0==position)
            return 0;
        else
            return 1;
    }
}
