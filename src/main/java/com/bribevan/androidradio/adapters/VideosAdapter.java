/*
 * Lists video media items as rows built from the shared VideoListItemViewHolder, which receives
 * the sync, my-music and settings collaborators. Loading works in two steps. First, setData swaps
 * in the items and seeds a per-item sync status from each item's extras. Then updateSyncStatusList
 * compares fresh statuses from SyncCallbacks against those seeds and notifies only the changed
 * positions. Both lists are indexed alike, so setData has to run first.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.VideoListItemViewHolder;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideoListItemViewHolder> {

    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    protected Context mContext;
    /**
     * One status per entry of mMediaItems at the same index; it exists only to compare against
     * later lookups.
     */
    private List<Integer> mSyncStatusList;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final Picasso picasso;

    public VideosAdapter(Context context, PreferenceSettingsManager preferenceSettingsManager, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.picasso = picasso;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> items) {
        // Keeps the caller's list itself, so the item count seen by RecyclerView follows that
        // list.
        mMediaItems = items;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem item:mMediaItems)
        {
            // A missing status key reads as 0 from the Bundle.
            mSyncStatusList.add(item.getDescription().getExtras().
                    getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS")
            );

        }
        notifyDataSetChanged();
    }

    /**
     * Walks all items in order and refreshes an index only when its status differs; for example, a
     * stored 2 replaced by 0 triggers notifyItemChanged for that index alone.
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
    public VideoListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.video_list_item_view, parent, false);

        VideoListItemViewHolder vh = new VideoListItemViewHolder(mContext, v, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        return vh;

    }

    @Override
    public void onBindViewHolder(VideoListItemViewHolder holder, int position) {
        // The holder receives the whole item, then the icon, title and subtitle are drawn from its
        // description, with Picasso loading the icon URI into the image view.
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
