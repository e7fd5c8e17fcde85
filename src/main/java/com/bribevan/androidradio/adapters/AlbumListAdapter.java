/*
 * Shows an album or playlist as a list whose first row is a header built from the first media
 * item, and whose other rows are numbered tracks. The header's sync and shuffle buttons call back
 * into the owning fragment. The adapter keeps two parallel lists, the media items and a cached
 * sync status per item. swapItems and removeItemAt change both lists at the same index so they
 * stay aligned. setData fills the status list, so it must run before updateSyncStatusList can
 * report any change.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlaylistDetailsListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.fragments.MyMp3PlaylistDetailsFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so swapItems and removeItemAt also reorder or
     * shrink the list the caller passed to setData.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Sync status per item, index-aligned with mMediaItems; it is read from item extras in setData
     * and refreshed from SyncManager in updateSyncStatusList.
     */
    private List<Integer> mSyncStatusList;
    MyMp3PlaylistDetailsFragment mFragment;

    /**
     * Header row at position 0; it only wires the sync and shuffle buttons, and the image and
     * title are filled in onBindViewHolder.
     */
    public class AlbumActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView, mRandomImage, mSyncImage;
        private TextView mTextView, mMetaTextView;
        public AlbumActionViewHolder(LinearLayout v, final MyMp3PlaylistDetailsFragment fragment) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.playlist_photo);
            mTextView = (TextView) v.findViewById(R.id.playlist_title);
            mMetaTextView = (TextView) v.findViewById(R.id.meta_text);
            mRandomImage = (ImageView) v.findViewById(R.id.random_button);
            mSyncImage = (ImageView) v.findViewById(R.id.sync_button);
            // Button clicks are routed to the fragment passed in at creation, so the header keeps
            // acting on that fragment even after rebinding.
            mSyncImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.sync();
                }
            });
            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.shuffle();
                }
            });
        }
    }
    public AlbumListAdapter(Context context, MyMp3PlaylistDetailsFragment fragment) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        mFragment = fragment;
    }

    /**
     * Rebuilds the status list from each item's extras, one entry per item in order, then redraws
     * every row.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem item : mMediaItems)
            mSyncStatusList.add(item.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        notifyDataSetChanged();
    }

    /**
     * Asks SyncManager for each item's current status and redraws only rows whose status differs
     * from the cached one; with statuses 0,1,0 cached and 0,2,0 current, only row 1 is notified.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            int status = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            if (status != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, status);
                notifyItemChanged(i);
            }
        }
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    /**
     * Type 0 inflates the header layout and every other type inflates the track row layout; the
     * types come from getItemViewType.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == 0) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_action, parent, false);
            AlbumActionViewHolder vh = new AlbumActionViewHolder(v, mFragment);
            return vh;
        } else {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_playlist_list_item_view, parent, false);
            PlaylistDetailsListItemViewHolder vh = new PlaylistDetailsListItemViewHolder(mContext, v);
            return vh;
        }
    }

    /**
     * The header always shows the icon and title of the first item, whatever position it is bound
     * at, while track rows show the item at their own position.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (holder.getItemViewType() == 0) {
            RequestCreator requestCreator = Picasso.get().load(mMediaItems.get(0).getDescription().getIconUri());
            AlbumActionViewHolder vh = (AlbumActionViewHolder)holder;
            requestCreator.into(vh.mImageView);
            vh.mTextView.setText(mMediaItems.get(0).getDescription().getTitle());
        } else {
            // The fragment is handed to each track holder on every bind, so recycled holders
            // always point at this adapter's fragment.
            PlaylistDetailsListItemViewHolder vh = (PlaylistDetailsListItemViewHolder)holder;
            vh.setMediaItem(mMediaItems.get(position));
            RequestCreator requestCreator = Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri());
            requestCreator.into(vh.mImageView);
            vh.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            vh.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
            vh.fragment = mFragment;
            // The number shown is the adapter position; because the header takes position 0, the
            // first track row shows 1.
            vh.mNumber.setText(Integer.toString(position));
            // Above 100 items the number column is widened with the digit count: 250 items give
            // log10 of 2.39, truncated to 2, so 16 + 8 × 1 = 24 dp; 1500 items give 3, so 32 dp.
            if (mMediaItems.size() > 100) {
                vh.mNumber.getLayoutParams().width = MainActivity.dpToPx(mContext, 16 + 8 * ((int)Math.log10(mMediaItems.size()) - 1));
            }
        }
    }

    /**
     * Exchanges the entries at the two positions in both lists, so items and statuses stay paired;
     * for example swapItems(2, 3) swaps rows 2 and 3 and their sync states.
     */
    public void swapItems(int fromPosition, int toPosition) {
        MediaBrowserCompat.MediaItem item = mMediaItems.get(toPosition);
        mMediaItems.set(toPosition, mMediaItems.get(fromPosition));
        mMediaItems.set(fromPosition, item);
        int status = mSyncStatusList.get(toPosition);
        mSyncStatusList.set(toPosition, mSyncStatusList.get(fromPosition));
        mSyncStatusList.set(fromPosition, status);
        notifyItemMoved(fromPosition, toPosition);
        // Rebinds the rows from one position to the other, so they show their new numbers. The
        // payload keeps their holders, so a row being dragged stays held.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "position");
    }
    /**
     * Removes the entry from both lists at once so they stay aligned, and rebinds the rows that
     * moved up, so they show their new numbers.
     */
    public void removeItemAt(int position) {
        mMediaItems.remove(position);
        mSyncStatusList.remove(position);
        notifyItemRemoved(position);
        // Rebinds from the removed position to the end: with 10 items, removing position 4 leaves
        // 9, so rows 4 to 8 (5 rows) are renumbered.
        notifyItemRangeChanged(position, mMediaItems.size() - position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        return mMediaItems.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 (the header) and all other positions get type 1 (a track
        // row).
        if (position == 0) return position;
        return 1;
    }
}
