/*
 * Backs a RecyclerView of video media items that opens with a header row of shuffle, sync, play
 * and sort buttons. setData puts a copy of the first item at index 0 for the header, so the header
 * and item rows share one list indexed by adapter position. Item rows bind into
 * VideoListItemViewHolder, with Picasso loading the thumbnail. The header's sync button is
 * selected when getSyncStatus finds no item still at status 0 or 1. Shuffle starts
 * VideoPlayerActivity directly, while play and sort go through the hosting context and
 * MyMp3ListAdapter's sort dialog.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.VideoListItemViewHolder;
import com.bribevan.androidradio.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the header copy at index 0 followed by the real items. It is protected, so subclasses
     * in the package see the same layout.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    protected Context mContext;
    
    private List<Integer> mSyncStatusList;
    
    public MyVideoListAdapter(Context context)
    {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }
    
    /**
     * Mutates the list passed in. For example, [V1, V2] becomes [V1, V1, V2], giving three rows:
     * one header and two videos.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems)
    {
        // The first item is duplicated to back the header row at position 0
        if(mediaItems != null && mediaItems.size() > 0)
        {
            mediaItems.add(0, mediaItems.get(0));
        }
        mMediaItems = mediaItems;
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list including the header copy at index 0, not a snapshot, so callers must
     * skip index 0 to reach real items.
     */
    public List<MediaBrowserCompat.MediaItem> getData()
    {
        return mMediaItems;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Type 0 inflates the shared header layout; any other type inflates a video row.
        if(viewType == 0)
        {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_details_view, parent, false);
            return new SongInfoViewHolder(linearLayout);
        }
        else
        {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item_view, parent, false);
            return new VideoListItemViewHolder(mContext, linearLayout, null);
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Non-header rows read mMediaItems at their own position; this works because of the header
        // copy at index 0.
        if(holder.getItemViewType() != 0)
        {
            VideoListItemViewHolder videoListItemViewHolder = (VideoListItemViewHolder) holder;
            videoListItemViewHolder.setMediaItem(mMediaItems.get(position));
            Picasso.get()
                    .load(mMediaItems.get(position).getDescription().getIconUri())
                    .into(videoListItemViewHolder.mImageView);
            
            videoListItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            videoListItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        }
        else
        {
            // With an empty list or only one entry, the sync button is cleared without asking
            // SyncManager.
            if(mMediaItems == null || mMediaItems.size() ==1 || mMediaItems.size() ==0)
            {
                ((MyVideoListAdapter.SongInfoViewHolder) holder).mSyncBtn.setSelected(false);
                return;
            }
            if (getSyncStatus() == 2)
            {
                ((MyVideoListAdapter.SongInfoViewHolder)holder).mSyncBtn.setSelected(true);
            }
            else
            {
                ((MyVideoListAdapter.SongInfoViewHolder)holder).mSyncBtn.setSelected(false);
            }
        }
    }
    
    @Override
    public int getItemCount()
    {
        return mMediaItems.size();
    }
    
    /**
     * Rebinds position 0 only, which makes onBindViewHolder recompute the sync button from
     * getSyncStatus.
     */
    public void updateSyncStatusList()
    {
        notifyItemChanged(0);
    }
    
    /**
     * Scans items from index 1 and stops at the first one whose status is 0 or 1, returning 0.
     * Example: for [V1, V1, V2] with both at 2, the loop finishes and the method returns 2.
     */
    public int getSyncStatus()
    {
        for(int i = 1; i < mMediaItems.size(); i++)
        {
            if (SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId()) == 0)
            {
                return 0;
            }
            else if (SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId()) ==1)
            {
                return 0;
            }
        }
        
        return  2;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? 0 : 1;
    }
    
    public class SongInfoViewHolder extends RecyclerView.ViewHolder
    {
        public ImageButton mShuffleBtn;
        public ImageButton mSyncBtn;
        public ImageButton mPlayBtn;
        public ImageButton mSortBtn;
        
        public SongInfoViewHolder(LinearLayout linearLayout)
        {
            super(linearLayout);
            mShuffleBtn = linearLayout.findViewById(R.id.btn_shuffle_play);
            mSyncBtn = linearLayout.findViewById(R.id.btn_sync);
            mPlayBtn = linearLayout.findViewById(R.id.btn_play);
            mSortBtn = linearLayout.findViewById(R.id.btn_sort);
            
            mShuffleBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The size check keeps get(0) from throwing on an empty list. The video player
                    // receives the first item's media ID plus a shuffle flag as Intent extras.
                    if (mMediaItems.size() > 0)
                    {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(0).getMediaId());
                        intent.putExtra("shuffleEnabled", true);
                        mContext.startActivity(intent);
                    }
                }
            });
            
            mSyncBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SyncManager manager = SyncManager.getInstance(mContext);
                    List<String> notSynced = new ArrayList<>();
                    // Skipping index 0 avoids checking the first item twice through its header
                    // copy.
                    for(MediaBrowserCompat.MediaItem item : mMediaItems.subList(1, mMediaItems.size()))
                    {
                        if(manager.getSyncStatus(item.getMediaId()) == 0)
                        {
                            notSynced.add(item.getMediaId());
                        }
                    }
                    
                    // Sync all items that haven't been synced yet
                    if(notSynced.size() > 0)
                    {
                        // Reuses the manager instance fetched above and sends every unsynced ID in
                        // one call.
                        manager.masterSync(notSynced);
                    }
                }
            });
            
            // The play action hands the first item to the host, so mContext must implement
            // FragmentDataHelper.
            mPlayBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // mMediaItems.get(0) is the header entry duplicated in setData
                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });
            
            mSortBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Sorting is keyed by the media ID at index 0. After the dialog's callback,
                    // the list is fetched again from MediaProvider.
                    MyMp3ListAdapter.showSortDialog(mContext, mMediaItems.get(0).getMediaId(), new MyMp3ListAdapter.Callback()
                    {
                        @Override
                        public void toDo()
                        {
                            // setData duplicates the new first item, which restores the header row
                            // at position 0.
                            setData(new MediaProvider(mContext).getSyncedItems((mMediaItems.get(0).getMediaId()), null));
                        }
                    });
                }
            });
        }
    }
}
