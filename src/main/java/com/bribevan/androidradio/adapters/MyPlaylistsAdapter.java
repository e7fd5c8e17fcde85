/*
 * Shows playlists as plain RecyclerView rows with no header. setData swaps in the whole list and
 * triggers a full rebind, and each bound row gets its icon through Picasso, plus its title,
 * subtitle and media item.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.PlaylistListItemViewHolder;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPlaylistsAdapter extends RecyclerView.Adapter<PlaylistListItemViewHolder> {

    private final Picasso picasso;

    /**
     * Starts empty, so getItemCount is 0 until the first setData call.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
    protected Context mContext;

    public MyPlaylistsAdapter(Context context, Picasso picasso) {
        mContext = context;
        this.picasso = picasso;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> childList) {
        // Keeps the caller's list object unchanged; no header slot is inserted here, so position
        // equals list index.
        mMediaItems = childList;
        notifyDataSetChanged();
    }

    @Override
    public PlaylistListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.playlist_list_item_view, viewGroup, false);
        // The holder receives the list object current at creation; a later setData assigns a new
        // object rather than changing this one.
        return new PlaylistListItemViewHolder(mContext, mMediaItems, v);
    }

    @Override
    public void onBindViewHolder(PlaylistListItemViewHolder holder, final int position) {
        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        holder.setMediaItem(mMediaItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
