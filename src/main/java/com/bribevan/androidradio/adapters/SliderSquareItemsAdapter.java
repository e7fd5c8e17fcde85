/*
 * Shows MediaItems as square tiles, each with an image, a title, an optional subtitle and an
 * optional small icon. The view holder sizes its image once, at construction, from the screen
 * width. onBindViewHolder fills the views for the item at a position and resets each view it may
 * have changed, so recycled holders show nothing left over. A tap sends the item at the holder's
 * current position to the context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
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

public class SliderSquareItemsAdapter extends RecyclerView.Adapter<SliderSquareItemsAdapter.ViewHolder> {
    /**
     * Replaced as a whole by setData; it starts as an empty list, so getItemCount returns 0 before
     * any data arrives.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageView mIcon;
        public LinearLayout mParentLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.slider_square_view_item_image);
            mTextView1 = v.findViewById(R.id.slider_square_view_item_text1);
            mTextView2 = v.findViewById(R.id.slider_square_view_item_text2);
            mIcon = v.findViewById(R.id.slider_square_view_item_icon);
            mParentLayout = v;
            mParentLayout.setOnClickListener(this);
            Point screenSize = MainActivity.getScreenSize(mContext);

            // The tile width is the screen width minus three 16 dp margins, divided by 2.5. If
            // dpToPx(16) yields 48 on a 1080 px wide screen, that is (1080 - 144) / 2.5 = 374.4,
            // truncated to 374 px.
            int margins = MainActivity.dpToPx(mContext, 16) +
                    MainActivity.dpToPx(mContext, 16) +
                    MainActivity.dpToPx(mContext, 16);

            mImageView.getLayoutParams().width = (int) ((screenSize.x - margins) / 2.5);
            // The height copies the width, so the image is square.
            mImageView.getLayoutParams().height = mImageView.getLayoutParams().width;
        }

        /**
         * getAdapterPosition is read when the click happens, so the item matches the row's current
         * position.
         */
        @Override
        public void onClick(View view) {
            ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SliderSquareItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    /**
     * Keeps the given list itself as the data and refreshes all rows.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> sectionData) {
        mSectionData = sectionData;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SliderSquareItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slider_square_view_item, parent, false);
        SliderSquareItemsAdapter.ViewHolder vh = new SliderSquareItemsAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image is loaded only when the icon URI exists and has a non-blank path.
        if (mSectionData.get(position).getDescription().getIconUri() != null && mSectionData.get(position).getDescription().getIconUri().getPath() != null
                && !mSectionData.get(position).getDescription().getIconUri().getPath().trim().equals(""))
            Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        else {
            // Cancelling first stops a load started for an earlier item on this recycled holder
            // from arriving later and replacing the cleared image.
            Picasso.get().cancelRequest(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        CharSequence subtitle = mSectionData.get(position).getDescription().getSubtitle();
        // With a subtitle, the title uses the grid text size; without one, the subtitle is hidden
        // and the title takes the list text size. Both branches set the size because holders are
        // reused.
        if (subtitle != null && !subtitle.equals("")) {
            holder.mTextView2.setText(subtitle);
            holder.mTextView2.setVisibility(View.VISIBLE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_text1_size));
        } else {
            holder.mTextView2.setVisibility(View.GONE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.list_item_text2_size));
        }
        // Bundle.getInt returns 0 for a missing key, so an item without the icon extra hides the
        // icon.
        if (mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_ITEM_ICON") != 0) {
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mIcon.setImageResource(mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_ITEM_ICON"));
        } else
            holder.mIcon.setVisibility(View.GONE);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mSectionData.size();
    }
}
