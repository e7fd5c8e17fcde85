/*
 * Feeds a RecyclerView of liked videos shown under a header row whose buttons start playback. As
 * in the audio list, setData duplicates the first item into index 0 to back the header, and a
 * parallel list tracks each row's sync status from item extras and SyncCallbacks. Rows can be
 * removed or swapped, and both lists are edited together at the same indices. Shuffle opens
 * VideoPlayerActivity directly, while play goes through the FragmentDataHelper of the host
 * context.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.VideoListItemViewHolder;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyLikedVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SyncCallbacks syncCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final MyMusicCallbacks myMusicCallbacks;
    private final Picasso picasso;

    /**
     * Row data; after setData on a non-empty list, index 0 holds the header's copy of the first
     * video.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Sync status per row, matched index for index with mMediaItems.
     */
    private List<Integer> mSyncStatusList;
    protected Context mContext;

    public MyLikedVideoListAdapter(Context context,
                                   PreferenceSettingsManager preferenceSettingsManager,
                                   SyncCallbacks syncCallbacks,
                                   MyMusicCallbacks myMusicCallbacks,
                                   Picasso picasso) {
        this.mContext = context;
        this.mMediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
        this.mSyncStatusList = new ArrayList<Integer>();
        this.picasso = picasso;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.myMusicCallbacks = myMusicCallbacks;
        this.syncCallbacks = syncCallbacks;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> childList) {
        // The first item is duplicated to back the header row at position 0
        if (childList != null && childList.size() > 0) {
            // This mutates the caller's list, so for example [A, B] becomes [A, A, B], with the
            // header at row 0.
            childList.add(0, childList.get(0));
        }
        mMediaItems = childList;
        mSyncStatusList.clear();
        // Bundle.getInt returns 0 when an item's extras lack the status key.
        for (MediaBrowserCompat.MediaItem mediaItem : childList) {
            mSyncStatusList.add(mediaItem.getDescription().getExtras()
                    .getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Only rows whose polled status differs from the stored one are updated and rebound, and the
     * header copy is checked along with the rest.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            int syncStatus = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            if (syncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, syncStatus);
                notifyItemChanged(i);
            }
        }
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    /**
     * Removes the same index from both lists and animates just that row. Slot 0 is left as it is.
     */
    public void removeItemAt(int position) {
        mMediaItems.remove(position);
        mSyncStatusList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps the entries in both lists so each status stays with its item. For example,
     * swapItems(1, 2) on [A, A, B] gives [A, B, A], with slot 0 still A.
     */
    public void swapItems(int first, int second) {
        MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(second);
        mMediaItems.set(second, mMediaItems.get(first));
        mMediaItems.set(first, mediaItem);
        int status = mSyncStatusList.get(second);
        mSyncStatusList.set(second, mSyncStatusList.get(first));
        mSyncStatusList.set(first, status);
        notifyItemMoved(first, second);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 from getItemViewType is the header; every other type gets a video row.
        if (viewType != 0) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.video_list_item_view, viewGroup, false);
            return new VideoListItemViewHolder(mContext, view, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        } else {
            LinearLayout view = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.liked_details_view, viewGroup, false);
            return new MyLikedVideoInfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header has nothing bound to it; video rows get the item, then artwork through
        // Picasso, plus title and subtitle from the description.
        if (holder.getItemViewType() != 0) {
            VideoListItemViewHolder viewHolder = (VideoListItemViewHolder) holder;
            viewHolder.setMediaItem(mMediaItems.get(position));
            picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(viewHolder.mImageView);
            viewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            viewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so whatever item sits at index 0 is drawn as the
        // header.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Non-static, so its click handlers see the adapter's list and context as they are when
     * clicked.
     */
    public class MyLikedVideoInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageButton mSortBtn;
        public ImageButton mShuffleBtn;
        public ImageButton mSyncBtn;
        public ImageButton mPlayBtn;

        public MyLikedVideoInfoViewHolder(LinearLayout v) {
            super(v);
            mShuffleBtn = v.findViewById(R.id.btn_shuffle);
            mPlayBtn = v.findViewById(R.id.btn_play);

            mShuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A size above 1 means there is at least one video besides the header copy.
                    // The media id of element 0 and a shuffle flag go into the Intent extras.
                    if (mMediaItems.size() > 1) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(0).getMediaId());
                        intent.putExtra("shuffleEnabled", true);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Play casts the context to FragmentDataHelper and passes it element 0, the first
            // video.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });
        }
    }
}
