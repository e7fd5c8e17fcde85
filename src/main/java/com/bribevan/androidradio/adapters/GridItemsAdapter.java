/*
 * Fills a two-column grid of media tiles, each showing an image sized to half the usable screen
 * width, a title, a subtitle and optional icon and "exclusive" text taken from the item's extras.
 * setData swaps in a new list and redraws every tile. Tapping a tile sends its media item to the
 * context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GridItemsAdapter extends RecyclerView.Adapter<GridItemsAdapter.ViewHolder> {
    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mSectionData;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView, mIcon;
        public TextView mTextView1, mExclusiveTextView, mTextView2;
        public LinearLayout mLayout, mParentLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.grid_view_item_image);
            mTextView1 = (TextView) v.findViewById(R.id.grid_view_item_text1);
            mTextView2 = (TextView) v.findViewById(R.id.grid_view_item_text2);
            mExclusiveTextView = (TextView)v.findViewById(R.id.grid_view_item_exclusive);
            mIcon = (ImageView) v.findViewById(R.id.grid_view_item_icon);
            mLayout = (LinearLayout) v.findViewById(R.id.grid_view_item_layout);
            mParentLayout = v;
            v.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)	 {
            ((FragmentDataHelper)mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
        }
    }

    public GridItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mSectionData = data;
        notifyDataSetChanged();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_view_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image is made square, with side equal to half of the screen width after 8 + 8 + 16 +
        // 16 = 48 dp of margins. If the screen is 1080 px wide and dpToPx gives 24 px for 8 and 48
        // px for 16, the side is (1080 − 24 − 24 − 48 − 48) / 2 = 468 px.
        Point mScreenSize = MainActivity.getScreenSize(mContext);
        holder.mImageView.getLayoutParams().width = holder.mImageView.getLayoutParams().height = (mScreenSize.x - MainActivity.dpToPx(mContext, 8) - MainActivity.dpToPx(mContext, 8) - MainActivity.dpToPx(mContext, 16) - MainActivity.dpToPx(mContext, 16)) / 2;

        Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());
        // Items without extras fall back to an empty bundle, so the lookups below find nothing
        // instead of failing on null.
        Bundle mExtras = mSectionData.get(position).getDescription().getExtras();
        if (mExtras == null)
            mExtras = Bundle.EMPTY;
        // -1 marks a missing icon resource. The icon is set when the extra is present and cleared otherwise.
        if (mExtras.getInt("com.bribevan.androidradio.ATTR_ITEM_ICON", -1) != -1)
            holder.mIcon.setImageResource(mExtras.getInt("com.bribevan.androidradio.ATTR_ITEM_ICON"));
        else
            holder.mIcon.setImageDrawable(null);
        // The exclusive label is set when the extra exists and cleared otherwise.
        if (mExtras.getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE") != null)
            holder.mExclusiveTextView.setText(mExtras.getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE"));
        else
            holder.mExclusiveTextView.setText(null);
    }

    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // Reports the size of the list held from setData, which is 0 until data is set.
        return mSectionData.size();
    }
}
