/*
 * Shows a play queue as list rows and tracks a sync status per row, so only rows whose status
 * changes are redrawn. setData takes queue items and reads each item's starting status from its
 * description extras into a parallel list. updateSyncStatusList later asks SyncManager for fresh
 * statuses and notifies just the changed rows. Binding wraps each queue item's description in a
 * MediaItem and hands it, with its status, to Mp3ListItemViewHolder along with icon and text.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------
//--- Class for Mp3List->
//---------------------------------------------------
public class NowPlayingMp3Adapter extends RecyclerView.Adapter<Mp3ListItemViewHolder> {

    /**
     * Queue items in display order; protected so subclasses can read them.
     */
    protected List<MediaSessionCompat.QueueItem> mQueueItems;
    protected Context mContext;

    /**
     * Index i holds the sync status of queue item i, so both lists must stay the same length.
     */
    private List<Integer> mSyncStatusList;

    // Constructor->
    public NowPlayingMp3Adapter(Context context) {
        mContext = context;
        mQueueItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }
    // <-Constructor

    // Set Data->
    public void setData(List<MediaSessionCompat.QueueItem> sectionItems) {
        // The queue list is kept by reference; the status list below is rebuilt to match it.
        mQueueItems = sectionItems;

        // Clearing first keeps the status list the same length as the new queue instead of
        // appending after old entries.
        mSyncStatusList.clear();
        for (MediaSessionCompat.QueueItem queueItem : sectionItems) {
            // Each description must carry an extras bundle; Bundle.getInt returns 0 if the key is
            // missing.
            int syncStatus = queueItem.getDescription().getExtras().getInt(
                    "com.bribevan.androidradio.ATTR_SYNC_STATUS");
            mSyncStatusList.add(syncStatus);
        }

        notifyDataSetChanged();
    }

    public void updateSyncStatusList() {
        // Loops over the status list, whose length equals the queue's after setData.
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            String mediaId = mQueueItems.get(i).getDescription().getMediaId();
            int syncStatus = SyncManager.getInstance(mContext).getSyncStatus(mediaId);
            if (syncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, syncStatus);
                // Only changed rows are redrawn. For example, stored statuses [0, 2] with fresh
                // values [0, 1] update index 1 to 1 and notify row 1 only.
                notifyItemChanged(i);
            }
        }
    }
    // <-Set Data

    // OnCreate ViewHolder->
    @Override
    public Mp3ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder also gets the adapter's context, and the row layout's root must be a
        // RelativeLayout.
        return new Mp3ListItemViewHolder(mContext,
                (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false));
    }
    // <-OnCreate ViewHolder

    // On Bind ViewHolder->
    @Override
    public void onBindViewHolder(Mp3ListItemViewHolder holder, int position) {
        // The holder takes a MediaItem, so the queue item's description is wrapped in one flagged
        // as browsable.
        MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(
                mQueueItems.get(position).getDescription(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
        holder.setMediaItem(mediaItem);
        // The status comes from the cached list, not from SyncManager, so binding does no lookups.
        holder.setSyncStatus(mSyncStatusList.get(position));
        Picasso.get().load(mQueueItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mQueueItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mQueueItems.get(position).getDescription().getSubtitle());
    }
    // <-On Bind ViewHolder

    // Get Item Count->
    @Override
    public int getItemCount() {
        return mQueueItems.size();
    }
    // <-Get Item Count
}
// <-NowPlayingMp3Adapter
