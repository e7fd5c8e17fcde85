/*
 * Binds one row of a media list and reports taps on it. A tap hands the stored media item to the
 * hosting context, which must implement FragmentDataHelper. When a non-empty query was given at
 * construction, the tap also records the selection through Util.saveAndHit with the row's type.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.util.Util;

public class PreReleaseListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;

    public LinearLayout mParentLayout;
    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageButton mMoreActionsBtn;

    private MediaBrowserCompat.MediaItem mMediaItem;
    private int type = -1;
    private String query;

    public PreReleaseListItemViewHolder(Context context, LinearLayout v, String query) {
        super(v);
        mContext = context;
        mImageView = v.findViewById(R.id.related_item_icon);
        mTextView1 = v.findViewById(R.id.related_item_text_1);
        mTextView2 = v.findViewById(R.id.related_item_text_2);
        mParentLayout = v;
        this.query = query;

        v.setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must be called before the row is tapped, otherwise onClick forwards a null item.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    /**
     * The context cast throws ClassCastException if the host does not implement
     * FragmentDataHelper; the selection callback runs before the query is recorded.
     */
    @Override
    public void onClick(View v) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);

        // Without a set type (-1), type 3 is used.
        if (this.query != null && !this.query.isEmpty())
            Util.saveAndHit(mContext, mMediaItem, this.type == -1 ? 3 : this.type, this.query);
    }
}
