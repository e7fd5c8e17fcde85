/*
 * Shows an artist's albums as rows with an icon, title and subtitle. Beside the items it keeps a
 * list of integer sync statuses read from each item's extras. setData ignores null; otherwise it
 * replaces the items and rebuilds the statuses. updateSyncStatusList later asks SyncCallbacks for
 * each item's current status and redraws only the rows whose status changed. Every row is an
 * AlbumListItemViewHolder made with the flag true, even though getItemViewType reports two types.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.AlbumListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MoreAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Holds the last known status for each item, index for index with mMediaItems, and is rebuilt
     * by setData.
     */
    private List<Integer> mSyncStatusList;
    private Context mContext;
    private String artist;
    private int type;
    private final SyncCallbacks syncCallbacks;
    private final Picasso picasso;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public MoreAlbumListAdapter(Context context, String artist, int type, SyncCallbacks syncCallbacks,
                                PreferenceSettingsManager preferenceSettingsManager,
                                Picasso picasso) {
        mContext = context;
        this.syncCallbacks = syncCallbacks;
        this.picasso = picasso;
        this.preferenceSettingsManager = preferenceSettingsManager;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.artist = artist;
        this.type = type;
    }

    public void setData(@Nullable List<MediaBrowserCompat.MediaItem> mediaItems) {

        if (mediaItems != null) {
            mMediaItems = mediaItems;
            // The same list object is cleared and refilled, so its size matches the new item list.
            mSyncStatusList.clear();
            // Every item must have non-null extras, or this throws NullPointerException.
            // Bundle.getInt returns 0 when the key is absent, so an item without it starts with
            // status 0.
            for (MediaBrowserCompat.MediaItem mediaItem: mediaItems)
                mSyncStatusList.add(mediaItem.getDescription().getExtras().
                        getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
            // The notification is sent only in the non-null branch. A null argument leaves both
            // lists and the display unchanged.
            notifyDataSetChanged();
        }
    }

    public void updateSyncStatusList() {

        // The loop bound comes from the status list and indexes mMediaItems with it, relying on
        // both having the same size, which setData guarantees.
        for (int i = 0 ; i < mSyncStatusList.size() ; i++) {
            int sync_status = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());

            // The Integer unboxes, so this is a numeric comparison. Example: a stored 0 and a
            // returned 2 store 2 and rebind only row i, and rows whose status is unchanged are not
            // redrawn.
            if (sync_status != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, sync_status);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is not read here, so both view types get the mp3_list_item_view layout and the
        // flag true.
        return new AlbumListItemViewHolder(mContext,
                (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.mp3_list_item_view,
                        parent, false), true, preferenceSettingsManager);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        viewHolder.getItemViewType();

        // The cast holds because onCreateViewHolder only returns AlbumListItemViewHolder.
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).
                    into(((AlbumListItemViewHolder) viewHolder).mImageView);

        ((AlbumListItemViewHolder) viewHolder).mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        ((AlbumListItemViewHolder) viewHolder).mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());

        ((AlbumListItemViewHolder) viewHolder).mMediaItem = mMediaItems.get(position);

    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 returns type 0, and position 5 returns type 1. RecyclerView pools
        // holders by type, so the first row's holder is not reused for the other rows.
        if (position == 0)
            return 0;
        return 1;
    }
}
