/*
 * Binds one row of a list of media items and, when the row is tapped, hands that item's media ID
 * and the holder's own mMediaId to a Callback. The list is held by reference, so the item is
 * looked up by adapter position at click time rather than stored when the row is bound.
 */
package com.bribevan.androidradio;

import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AddPlaylistListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView mImageView;
    public TextView mTextView1, mTextView2;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Must be set by the code that binds this holder; while it is null, taps on the row do
     * nothing.
     */
    public String mMediaId;
    private Callback callback;

    public AddPlaylistListItemViewHolder(Callback callback, List<MediaBrowserCompat.MediaItem> mediaItems,
                                         LinearLayout parentView) {
        super(parentView);
        this.callback = callback;
        this.mMediaItems = mediaItems;
        mImageView = parentView.findViewById(R.id.related_item_icon);
        mTextView1 = parentView.findViewById(R.id.related_item_text_1);
        mTextView2 = parentView.findViewById(R.id.related_item_text_2);
        parentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        // NO_POSITION comes back when the row has been removed or the adapter is mid-update, so
        // there is no item to read and the tap is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String mediaId = mMediaItems.get(position).getMediaId();

        // The callback fires only when both IDs exist. The tapped item's ID goes in as the first
        // argument and mMediaId as the second.
        if (mediaId != null && mMediaId != null) {
            callback.addToPlaylist(mediaId, mMediaId);
        }
    }

    public interface Callback {
        void addToPlaylist(String mediaId, String playlistId);
    }
}
