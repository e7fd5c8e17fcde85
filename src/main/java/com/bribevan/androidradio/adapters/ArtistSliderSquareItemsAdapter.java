/*
 * Shows a row of square tiles for an artist, each with an optional image, a title, an optional
 * subtitle and an optional small icon. Binding turns parts of each tile on or off from the item's
 * description and extras. A tap does not pass the stored item on: it builds a new playable item
 * that carries only the tapped media id and the current artist name in its extras, and sends that
 * to the context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArtistSliderSquareItemsAdapter extends RecyclerView.Adapter<ArtistSliderSquareItemsAdapter.ViewHolder> {
    /**
     * Set by the caller and read at click time, so the artist name sent is whatever this field
     * holds when the tap happens, not when the data was bound.
     */
    public String artist;
    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mSectionData;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView, mIcon;
        public TextView mTextView1, mTextView2;
        public LinearLayout mParentLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.home_slider_square_view_item_image);
            mTextView1 = (TextView) v.findViewById(R.id.home_slider_square_view_item_text1);
            mTextView2 = (TextView) v.findViewById(R.id.home_slider_square_view_item_text2);
            mIcon = (ImageView) v.findViewById(R.id.home_slider_square_view_item_icon);
            mParentLayout = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicks that arrive while the holder has no adapter position are ignored, so the list
            // is never indexed with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Bundle extras = new Bundle();
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST", artist);
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            builder.setMediaId(mSectionData.get(position).getMediaId());
            builder.setExtras(extras);
            MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            ((FragmentDataHelper) mContext).onMediaItemSelected(item);
        }
    }

    public ArtistSliderSquareItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    /**
     * Holds the given list itself and redraws every tile.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mSectionData = data;
        notifyDataSetChanged();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.artist_slider_square_view_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads an image only when the icon URI exists and has a non-blank path. Otherwise any
        // pending load is cancelled and the image view is cleared.
        if (mSectionData.get(position).getDescription().getIconUri() != null &&
                mSectionData.get(position).getDescription().getIconUri().getPath() != null &&
                !mSectionData.get(position).getDescription().getIconUri().getPath().trim().equals("")) {
            Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        } else {
            Picasso.get().cancelRequest(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        // With a subtitle the title uses the grid text size and the subtitle is shown; without one
        // the subtitle view is hidden and the title uses the list text size instead.
        CharSequence subtitle = mSectionData.get(position).getDescription().getSubtitle();
        if (subtitle != null && !subtitle.equals("")) {
            holder.mTextView2.setText(subtitle);
            holder.mTextView2.setVisibility(View.VISIBLE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_text1_size));
        } else {
            holder.mTextView2.setVisibility(View.GONE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.list_item_text2_size));
        }
        // An icon resource id of 0 means no icon and hides the view. The extras bundle is read
        // without a null check, so every item must carry extras.
        if (mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON") != 0) {
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mIcon.setImageResource(mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON"));
        } else
            holder.mIcon.setVisibility(View.GONE);
    }

    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        return mSectionData.size();
    }
}
