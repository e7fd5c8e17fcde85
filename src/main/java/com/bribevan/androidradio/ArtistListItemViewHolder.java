/*
 * Binds one artist row with an icon and a single text line. A tap pushes a MediaListFragment onto
 * MainActivity's back stack. That fragment is built from the row's media ID, the fixed title "My
 * Songs" and MediaType.MP3, so the host must be a MainActivity.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.common.MediaListFragment;
import com.bribevan.androidradio.common.MediaType;

public class ArtistListItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public ImageView mImageView;
    public TextView mTextView1;
    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;

    public ArtistListItemViewHolder(Context context,
                                LinearLayout parentView) {
        super(parentView);
        mContext = context;
        mImageView = parentView.findViewById(R.id.related_item_icon);
        mTextView1 = parentView.findViewById(R.id.related_item_text_1);

        parentView.setOnClickListener(this);
    }


    /**
     * Must run before the row can be tapped; onClick reads the stored item without a null check on
     * it.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        this.mMediaItem = mediaItem;
    }

    @Override
    public void onClick(View view) {
        // A row whose item has no media ID ignores taps instead of opening an empty list.
        if (mMediaItem.getMediaId() != null) {
            MediaListFragment songsListFragment = MediaListFragment
                    .newInstance(mMediaItem.getMediaId(), "My Songs",
                            MediaType.MP3);
            ((MainActivity)mContext).addFragmentToBackStack(songsListFragment);
        }
    }

}
