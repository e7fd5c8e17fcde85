/*
 * Shows a plain list of mp3 media items, each bound to an mp3 row holder with its thumbnail, title
 * and subtitle. setData replaces the list and records each item's sync status from its extras.
 * updateSyncStatusList then polls SyncCallbacks and rebinds only the rows whose status changed.
 * The callbacks and settings manager given to the constructor are passed on to every holder.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Mp3sAdapter extends RecyclerView.Adapter<Mp3ListItemViewHolder> {

    protected Context mContext;
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * One recorded sync status per row, index for index with mMediaItems. It is used only to
     * detect changes, not when binding.
     */
    private List<Integer> mSyncStatusList;
    private final PreferenceSettingsManager preferenceSettingsManager;

    private final Picasso picasso;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    public Mp3sAdapter(Context context, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.picasso = picasso;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
    }

    /**
     * Keeps the caller's list by reference and rebuilds the statuses from it. Every item's
     * description must carry extras, and a missing status key reads as 0.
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
     * Loops over mMediaItems and indexes mSyncStatusList at the same position, so both lists must
     * be the same length, as setData leaves them.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mMediaItems.size(); i++) {
            int status = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            // The stored Integer is unboxed, so a changed value, not a different object, triggers
            // the rebind of just that row.
            if (status != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, status);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public Mp3ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mp3_list_item_view, parent, false);
        // Each holder receives the sync and music callbacks plus the settings manager; this
        // adapter keeps no per-row state beyond the statuses.
        Mp3ListItemViewHolder holder = new Mp3ListItemViewHolder(mContext, v,syncCallbacks,myMusicCallbacks, preferenceSettingsManager);
        return holder;
    }

    @Override
    public void onBindViewHolder(Mp3ListItemViewHolder holder, int position) {
        holder.setMediaItem(mMediaItems.get(position));
        // Picasso loads the icon URI into the row's image view without blocking binding.
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
