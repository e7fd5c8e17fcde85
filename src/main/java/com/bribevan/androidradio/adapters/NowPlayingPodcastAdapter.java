/*
 * Shows the current playback queue as a list in which every entry uses the same row layout and
 * podcast row holder. setData stores the queue items and copies each one's sync status from its
 * extras into a parallel list. updateSyncStatusList later asks SyncManager for fresh statuses and
 * redraws only the rows that changed.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NowPlayingPodcastAdapter extends RecyclerView.Adapter<PodcastListItemViewHolder> {
    protected Context mContext;

    protected List<MediaSessionCompat.QueueItem> mQueueItems;
    /**
     * Index i holds the sync status of queue item i; setData keeps this list the same length as
     * mQueueItems.
     */
    private List<Integer> mSyncStatusList;

    public NowPlayingPodcastAdapter(Context context) {
        mContext = context;

        mQueueItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }

    /**
     * The caller's queue list is held as is; every item's description must carry extras, or the
     * getExtras() call throws.
     */
    public void setData(List<MediaSessionCompat.QueueItem> queueItems) {
        mQueueItems = queueItems;
        mSyncStatusList.clear();
        for (MediaSessionCompat.QueueItem queueItem : queueItems) {
            mSyncStatusList.add(queueItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Only positions whose status value differs from the stored one are updated and rebound.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); ++i) {
            int newSyncStatus = SyncManager.getInstance(mContext).getSyncStatus(mQueueItems.get(i).getDescription().getMediaId());
            if (newSyncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, newSyncStatus);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public PodcastListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mp3_list_item_view, parent, false);
        return new PodcastListItemViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(PodcastListItemViewHolder holder, int position) {
        // The holder takes a MediaItem, so each queue entry's description is wrapped as a new
        // MediaItem flagged browsable on every bind.
        holder.setMediaItem(new MediaBrowserCompat.MediaItem(mQueueItems.get(position).getDescription(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
        holder.setSyncStatus(mSyncStatusList.get(position));

        Picasso.get()
                .load(mQueueItems.get(position).getDescription().getIconUri())
                .into(holder.mImageView);
        holder.mTextView1.setText(mQueueItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mQueueItems.get(position).getDescription().getSubtitle());
    }

    @Override
    public int getItemCount() {
        return mQueueItems.size();
    }
}
