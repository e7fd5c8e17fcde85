/*
 * Shows a list of browsable media items as podcast rows, each backed by a
 * PodcastListItemViewHolder that gets the sync, my-music and settings collaborators passed into
 * the adapter. setData replaces the list and records each item's sync status from its extras.
 * updateSyncStatusList later asks SyncCallbacks for fresh statuses and redraws only the rows whose
 * status changed. setData must run before updateSyncStatusList so the two lists line up index by
 * index.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PodcastsAdapter extends RecyclerView.Adapter<PodcastListItemViewHolder> {

    protected Context mContext;
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    private final Picasso picasso;
    /**
     * Parallel to mMediaItems: entry i holds the sync status last seen for item i, so
     * updateSyncStatusList can tell which rows changed.
     */
    private List<Integer> mSyncStatusList;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public PodcastsAdapter(Context context, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        this.picasso = picasso;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        mSyncStatusList = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> items) {
        mMediaItems = items;
        // Cleared rather than replaced, so the status list is rebuilt to exactly one entry per new
        // item.
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem item:mMediaItems)
        {
            // Bundle.getInt yields 0 when the key is absent, so an item without a stored status
            // starts at 0.
            mSyncStatusList.add(
                    item.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS")
            );

        }
        notifyDataSetChanged();
    }

    /**
     * Polls SyncCallbacks once per item. For example, if item 3 moved from status 0 to 2, only
     * entry 3 is updated and only row 3 is rebound, which avoids a full refresh.
     */
    public void updateSyncStatusList()
    {
        for (int i=0;i<mMediaItems.size();i++)
        {
            int nextStatus = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            if (nextStatus!=mSyncStatusList.get(i))
            {
                mSyncStatusList.set(i, nextStatus);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public PodcastListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.mp3_list_item_view, parent, false);

        PodcastListItemViewHolder vh = new PodcastListItemViewHolder(mContext, v, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        return vh;
    }

    @Override
    public void onBindViewHolder(PodcastListItemViewHolder holder, int position) {
        holder.setMediaItem(mMediaItems.get(position));
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
    }


    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
