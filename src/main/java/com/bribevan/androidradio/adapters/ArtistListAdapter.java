/*
 * Holds artist media items together with a parallel list of sync statuses, where entry i belongs
 * to item i. setData resets the statuses to one null per item. removeItemAt and swapItems change
 * both lists at the same indices so they stay aligned. Both methods then send a fine-grained
 * notification so RecyclerView animates only the affected rows. Binding hands the holder its item,
 * loads the icon and sets the title.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.ArtistListItemViewHolder;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListItemViewHolder>{

    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    private Picasso picasso;
    /**
     * The size matches mMediaItems after setData, removeItemAt and swapItems, and the same index
     * refers to the same artist in both lists.
     */
    private List<Integer> mSyncStatusList;

    public ArtistListAdapter(Context context, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        this.picasso = picasso;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mMediaItems = mediaItems;
        // Collections.nCopies returns a fixed-size immutable list. Wrapping it in an ArrayList
        // lets remove and set work later. For example, three items give a mutable list of [null,
        // null, null].
        mSyncStatusList = new ArrayList<>(Collections.nCopies(mediaItems.size(), (Integer) null));
        notifyDataSetChanged();
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    public void removeItemAt(int position) {

        // Removes from the caller's list object itself, so setData must have been given a mutable
        // list. The int argument selects remove by index, and an out-of-range position throws
        // IndexOutOfBoundsException.
        mMediaItems.remove(position);
        mSyncStatusList.remove(position);
        notifyItemRemoved(position);
    }

    public void swapItems(int position, int toPosition) {

        // Example: for swapItems(2, 3), the item at 3 is saved, slot 3 takes the item from 2, then
        // slot 2 takes the saved item.
        MediaBrowserCompat.MediaItem tempMediaItem = mMediaItems.get(toPosition);
        mMediaItems.set(toPosition, mMediaItems.get(position));
        mMediaItems.set(position, tempMediaItem);

        // The statuses are swapped in the same way so that index i still pairs item i with its
        // status.
        Integer sync_status = mSyncStatusList.get(toPosition);
        mSyncStatusList.set(toPosition, mSyncStatusList.get(position));
        mSyncStatusList.set(position, sync_status);
        notifyItemMoved(position, toPosition);
    }

    @NonNull
    @Override
    public ArtistListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ArtistListItemViewHolder(mContext,
                (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.artist_list_item_view,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistListItemViewHolder viewHolder, int position) {

        // The holder receives the full item before the image and title are filled in.
        viewHolder.setMediaItem(mMediaItems.get(position));
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).
                into(viewHolder.mImageView);
        viewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
    }


    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
