/*
 * Lists podcast media items with no header row, binding each into PodcastListItemViewHolder with
 * Picasso loading the icon. setData stores the items and caches each one's sync status from its
 * description extras in mSyncStatusList, which stays aligned index by index with mMediaItems.
 * updateSyncStatusList then compares SyncManager's current status for each item against that cache
 * and rebinds only the rows whose status changed.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PodcastListAdapter extends RecyclerView.Adapter<PodcastListItemViewHolder>
{
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    /**
     * Holds one cached sync status per item, at the same index as mMediaItems; it is rebuilt only
     * by setData.
     */
    private List<Integer> mSyncStatusList;
    
    
    public PodcastListAdapter(Context context)
    {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }
    
    /**
     * Each item's description must carry extras, since getExtras() is read without a check.
     * Bundle.getInt yields 0 when the sync-status key is absent.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems)
    {
        mMediaItems = mediaItems;
        mSyncStatusList.clear();
        
        for(MediaBrowserCompat.MediaItem item : mediaItems)
        {
            mSyncStatusList.add(item.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }
    
    
    /**
     * The loop bound comes from the cache, which setData fills to the same length as mMediaItems.
     * Example: cached [0, 2] with SyncManager now reporting [1, 2] updates index 0 to 1 and
     * notifies only row 0.
     */
    public void updateSyncStatusList()
    {
        // Refresh only the rows whose sync status changed
        for(int i = 0; i < mSyncStatusList.size(); i++)
        {
            int newSyncStatus = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            if(newSyncStatus != mSyncStatusList.get(i))
            {
                mSyncStatusList.set(i, newSyncStatus);
                // Updating the cache before notifying stops the same change from triggering again
                // on the next call.
                notifyItemChanged(i);
            }
        }
    }
    
    @Override
    public PodcastListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.mp3_list_item_view, parent, false);
        return new PodcastListItemViewHolder(mContext, linearLayout, null);
    }
    
    @Override
    public void onBindViewHolder(PodcastListItemViewHolder holder, int position)
    {
        PodcastListItemViewHolder podcastListItemViewHolder = (PodcastListItemViewHolder) holder;
        podcastListItemViewHolder.setMediaItem(mMediaItems.get(position));
        Picasso.get()
                .load(mMediaItems.get(position).getDescription().getIconUri())
                .into(podcastListItemViewHolder.mImageView);
        
        podcastListItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        podcastListItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
    }
    
    @Override
    public int getItemCount()
    {
        return mMediaItems.size();
    }
    
}
