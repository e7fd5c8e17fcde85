/*
 * Shows a section's menu entries as a vertical list of bordered rows, each with an icon chosen
 * from the item's subtitle and the item's title. setData replaces the list and redraws it. Tapping
 * a row sends its bound MediaItem to the Context, which must implement FragmentDataHelper.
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

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.ViewHolder> {

    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;

    public MenuItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list and rebinds every row.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mSectionData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item_view_border, parent, false);

        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MediaBrowserCompat.MediaItem item = mSectionData.get(position);

        // The subtitle works as a content category. Exact matches pick the icon, so "videos" gives
        // the video drawable, and any other subtitle falls through to the podcast icon. Every
        // branch sets an image, so a recycled row never keeps its previous icon.
        if(item.getDescription().getSubtitle().equals("mp3s")) {
            holder.mImageView.setImageResource(R.drawable.song);
        }
        else if(item.getDescription().getSubtitle().equals("videos")) {
            holder.mImageView.setImageResource(R.drawable.video);
        }
        else if(item.getDescription().getSubtitle().equals("events")) {
            holder.mImageView.setImageResource(R.drawable.events);
        }
        else if(item.getDescription().getSubtitle().equals("photos")) {
            holder.mImageView.setImageResource(R.drawable.photos);
        }
        else if(item.getDescription().getSubtitle().equals("albums")) {
            holder.mImageView.setImageResource(R.drawable.album);
        }
        else if(item.getDescription().getSubtitle().equals("tv")) {
            holder.mImageView.setImageResource(R.drawable.rj_tv_small);
        }
        else if(item.getDescription().getSubtitle().equals("radio")) {
            holder.mImageView.setImageResource(R.drawable.rj_radio_small);
        }
        else {
            holder.mImageView.setImageResource(R.drawable.podcast);
        }

        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        // Stored so the click handler can send the item without looking up a position.
        holder.mMediaItem = item;
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }

    /**
     * Each row holder is its own click listener, set once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1;
        public MediaBrowserCompat.MediaItem mMediaItem;

        public ViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mImageView = linearLayout.findViewById(R.id.list_item_icon);
            mTextView1 = linearLayout.findViewById(R.id.list_item_text);
            // The whole row is the click target, not just the icon or text.
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((FragmentDataHelper)mContext).onMediaItemSelected(mMediaItem);
        }
    }
}
