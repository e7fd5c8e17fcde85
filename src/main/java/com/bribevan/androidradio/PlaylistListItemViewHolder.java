/*
 * Holds the views for one row of a playlist list and, when the row is tapped, hands its bound
 * MediaItem to the hosting context, which must implement FragmentDataHelper. The item arrives
 * through setMediaItem on each bind.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlaylistListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public TextView mTextView3;
    public LinearLayout mParentLayout;
    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private MediaBrowserCompat.MediaItem mMediaItem;

    public PlaylistListItemViewHolder(Context context, List<MediaBrowserCompat.MediaItem> mediaItems, LinearLayout parentLayout) {
        super(parentLayout);

        mContext = context;
        mMediaItems = mediaItems;
        mImageView = (ImageView) parentLayout.findViewById(R.id.related_item_icon);
        mTextView1 = (TextView) parentLayout.findViewById(R.id.related_item_text_1);
        mTextView2 = (TextView) parentLayout.findViewById(R.id.related_item_text_2);
        mTextView3 = (TextView) parentLayout.findViewById(R.id.related_item_text_3);
        // The whole row is the tap target, and the layout stays reachable through mParentLayout.
        parentLayout.setOnClickListener(this);

        mParentLayout = parentLayout;
    }

    /**
     * Call this on every bind before a tap can happen, since onClick sends whatever item this
     * field holds, including null.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }
}
