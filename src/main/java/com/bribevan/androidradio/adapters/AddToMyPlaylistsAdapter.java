/*
 * Shows media items as rows with an icon, title and subtitle, and every row carries the same song
 * id. setData swaps in a whole new list and redraws all rows. Each holder receives the shared
 * callback and the item list when it is created, and it gets its display fields when it is bound.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.AddPlaylistListItemViewHolder;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AddToMyPlaylistsAdapter extends RecyclerView.Adapter<AddPlaylistListItemViewHolder>{

    protected Context mContext;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private final AddPlaylistListItemViewHolder.Callback mCallback;
    /**
     * This is the one id stamped on every bound row, whatever that row's position. It is set only
     * in the constructor.
     */
    private String mSongId;
    private final Picasso picasso;

    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The list is kept by reference. A null list makes getItemCount throw on the next layout
        // pass.
        mMediaItems = mediaItems;
        notifyDataSetChanged();
    }

    public AddToMyPlaylistsAdapter(Context context, String songId, AddPlaylistListItemViewHolder.Callback callback,
                                   Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mCallback = callback;
        mSongId = songId;
        this.picasso = picasso;
    }

    @NonNull
    @Override
    public AddPlaylistListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each holder gets the list object that is current when it is created, along with the
        // callback.
        return new AddPlaylistListItemViewHolder(mCallback,
                mMediaItems,
                (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.playlist_list_item_view,
                parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull AddPlaylistListItemViewHolder viewHolder, int position) {

        // Picasso loads the icon URI asynchronously into the holder's image view, replacing any
        // earlier request for that recycled view.
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).
                into(viewHolder.mImageView);

        viewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        viewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        // Each row gets the constructor's song id, not the media id of the item at this position.
        viewHolder.mMediaId = mSongId;

    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
