/*
 * Shows a mixed list of media items in a RecyclerView. Playlist and event entries use the playlist
 * row layout, and every other item uses the mp3 row layout. setData replaces the list and records
 * each item's sync status from its extras. updateSyncStatusList later asks SyncCallbacks for fresh
 * statuses and redraws only the rows whose status changed. The view type, chosen from the media id
 * prefix, decides both which holder is inflated and how it is bound, and the artist given at
 * construction goes to every mp3 row.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.PlaylistListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class MoreMp3ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Kept index for index with mMediaItems. It holds the last known sync status of each item and
     * is read only to detect changes, never when binding a row.
     */
    private List<Integer> mSyncStatusList;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final Picasso picasso;
    /**
     * Handed to each mp3 row's holder at bind time; playlist rows do not receive it.
     */
    private String artist;

    public MoreMp3ListAdapter(Context context, String artist, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.picasso = picasso;
        this.artist = artist;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getData returns that same list. A null
     * argument leaves the current data and statuses untouched.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaitems) {

        if (mediaitems == null)
            return;
        mMediaItems = mediaitems;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem i : mediaitems) {
            // Each item's description must carry an extras bundle. Bundle.getInt yields 0 when the
            // sync-status key is absent.
            mSyncStatusList.add(i.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Polls SyncCallbacks for every row and rebinds only rows that differ. For example, if only
     * row 3's status moved, only notifyItemChanged(3) fires. The loop bound is mSyncStatusList,
     * which setData keeps the same length as mMediaItems.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            int status = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            // The stored Integer is unboxed, so this compares values, not object references.
            if (status != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, status);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 is for ids with the playlist or event prefix, type 1 for all others.
        // onCreateViewHolder and onBindViewHolder must agree on these two numbers.
        if (mMediaItems.get(position).getMediaId().startsWith("__MP3_PLAYLIST_ID__")
                || mMediaItems.get(position).getMediaId().startsWith("__EVENT_ID__"))
            return 0;
        else
            return 1;
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == 0) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlist_list_item_view, parent, false);
            // The playlist holder gets the context and the item list current at creation. The mp3
            // holder instead gets the callbacks and settings manager.
            PlaylistListItemViewHolder holder = new PlaylistListItemViewHolder(mContext, mMediaItems, v);
            return holder;

        } else {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mp3_list_item_view, parent, false);
            Mp3ListItemViewHolder holder = new Mp3ListItemViewHolder(mContext, v, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        if (holder1.getItemViewType() == 0) {
            RequestCreator l = picasso.load(mMediaItems.get(position).getDescription().getIconUri());
            PlaylistListItemViewHolder holder = (PlaylistListItemViewHolder) holder1;
            l.into(holder.mImageView);
            holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            holder.setMediaItem(mMediaItems.get(position));

            CharSequence s = mMediaItems.get(position).getDescription().getSubtitle();
            CharSequence d = mMediaItems.get(position).getDescription().getDescription();

            // Both branches set visibility because holders are recycled. A row without a subtitle
            // must hide a TextView that an earlier row may have made visible.
            if (s == null || s.length() == 0) {
                holder.mTextView2.setVisibility(View.GONE);
            } else {
                holder.mTextView2.setVisibility(View.VISIBLE);
                holder.mTextView2.setText(s);
            }
            // Hidden first and shown only for a non-empty description, which clears any visibility
            // left over from a recycled row.
            holder.mTextView3.setVisibility(View.GONE);

            if (d != null && d.length() != 0) {
                holder.mTextView3.setVisibility(View.VISIBLE);
                holder.mTextView3.setText(d);
            }
        } else {
            Mp3ListItemViewHolder holder = (Mp3ListItemViewHolder) holder1;
            holder.setMediaItem(mMediaItems.get(position));
            picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
            holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
            // Every mp3 row gets the same adapter-wide artist string, whatever the item.
            holder.artistName = artist;
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
