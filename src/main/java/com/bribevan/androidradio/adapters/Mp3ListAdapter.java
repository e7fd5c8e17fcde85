/*
 * Lists mp3 items with artwork, title and subtitle, and tracks each item's sync state so only rows
 * whose state changes are refreshed. setData records each item's starting status from its extras
 * in a list kept index-for-index with the media items. updateSyncStatusList later asks SyncManager
 * for each current status and notifies just the changed positions.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Mp3ListAdapter extends RecyclerView.Adapter<Mp3ListItemViewHolder>{

    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    private List<Integer> mSyncStatusList;

    public Mp3ListAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        // Cleared and refilled so that index i here always matches index i in mMediaItems.
        mSyncStatusList.clear();
        for(MediaBrowserCompat.MediaItem mediaItem : data){
            int status = mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS");
            mSyncStatusList.add(status);
        }
        notifyDataSetChanged();
    }

    /**
     * Loops over the status list, whose size equals the item count set by setData. If only item
     * 3's status differs from the stored one, only notifyItemChanged(3) fires and the other rows
     * are not rebound.
     */
    public void updateSyncStatusList() {
        for(int i = 0; i < mSyncStatusList.size(); i++) {
            int newStatus = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            if(newStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, newStatus);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this adapter.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @Override
    public Mp3ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mp3_list_item_view, parent, false);

        // Passes the adapter's context, not the parent's, to the holder.
        return new Mp3ListItemViewHolder(mContext, linearLayout, null);
    }

    @Override
    public void onBindViewHolder(Mp3ListItemViewHolder holder, int position) {

        holder.setMediaItem(mMediaItems.get(position));

        // Picasso loads the icon URI asynchronously into the row's image view.
        Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);

        holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
