/*
 * Shows one home section's media items as a two-column grid of square cards. HomeItemsAdapter
 * passes a section's items in through setData. Each card loads the item's artwork with Picasso,
 * shows its title and subtitle, and shows an optional icon and exclusive label. A tap passes the
 * item to the context given at construction, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Point;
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

public class HomeGridItemsAdapter extends RecyclerView.Adapter<HomeGridItemsAdapter.ViewHolder> {

    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mSectionData;

    public HomeGridItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<MediaBrowserCompat.MediaItem>();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and redraws every card because no
     * finer change set is computed.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> items) {
        mSectionData = items;
        notifyDataSetChanged();
    }

    @Override
    public HomeGridItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_grid_view_item, parent, false);
        HomeGridItemsAdapter.ViewHolder vh = new HomeGridItemsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(HomeGridItemsAdapter.ViewHolder holder, int position) {
        // The cell width is the screen width minus 8+8+16+16 dp, halved. The 48 dp match the grid
        // decoration in HomeItemsAdapter, which gives each row 16 dp outer and 8 dp inner offsets
        // per card. For example, if the four dpToPx calls return 24, 24, 48 and 48 px, a 1080 px
        // screen gives (1080-144)/2 = 468 px.
        Point size = MainActivity.getScreenSize(mContext);
            holder.mImageView.getLayoutParams().width = (size.x
                        - MainActivity.dpToPx(mContext, 8)
                        - MainActivity.dpToPx(mContext, 8)
                        - MainActivity.dpToPx(mContext, 16)
                        - MainActivity.dpToPx(mContext, 16))/2;
        // Height copies the width so the artwork is square.
        holder.mImageView.getLayoutParams().height = holder.mImageView.getLayoutParams().width;
        Picasso.get()
                .load(mSectionData.get(position).getDescription().getIconUri())
                .into(holder.mImageView);

        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());
        // -1 marks an absent icon resource; the icon is set when the extra is present and cleared otherwise.
        if (mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", -1) != -1) {
            holder.mIcon.setImageResource(mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON"));
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        // The label is cleared when the extra is absent, so a recycled card does not keep the
        // previous item's text.
        if (mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE") != null) {
            holder.mExclusiveTextView.setText(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE"));
        } else {
            holder.mExclusiveTextView.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }

    /**
     * This is an inner, non-static class so onClick can read the adapter's mSectionData and
     * mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public TextView mExclusiveTextView;
        public ImageView mIcon;
        public LinearLayout mParentLayout;
        public LinearLayout mLayout;
        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.home_grid_view_item_image);
            mTextView1 = (TextView) v.findViewById(R.id.home_grid_view_item_text1);
            mTextView2 = (TextView) v.findViewById(R.id.home_grid_view_item_text2);
            mExclusiveTextView = (TextView) v.findViewById(R.id.home_grid_view_item_exclusive);
            mIcon = (ImageView) v.findViewById(R.id.home_grid_view_item_icon);
            mLayout = (LinearLayout) v.findViewById(R.id.home_grid_view_item_layout);
            mParentLayout = v;
            // The whole card layout is the click target, and the holder is its own listener.
            v.setOnClickListener(this);
        }

        /**
         * Looks up the item at the holder's current adapter position. The context is cast to
         * FragmentDataHelper, so building this adapter with any other context makes a tap throw
         * ClassCastException.
         */
        @Override
        public void onClick(View v) {
            ((FragmentDataHelper)mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
        }
    }
}
