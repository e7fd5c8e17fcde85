/*
 * Feeds one horizontal slider row with wide cards, each showing an icon loaded by Picasso, a title
 * and a subtitle. The parent row adapter creates it empty and later passes the section's item list
 * through setData. Card width is chosen when each holder is built, from the screen width and the
 * list size at that moment. Taps go to the host Context as a FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BrowseSliderItemsAdapter extends RecyclerView.Adapter<BrowseSliderItemsAdapter.ViewHolder>  {

    /**
     * Holds the caller's list directly; setData does not copy it, so later changes to that list
     * show up here.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;

    public BrowseSliderItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mSectionData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_slider_square_view_item, parent, false);

        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Picasso loads the icon asynchronously and cancels an earlier pending load into the same
        // ImageView when the holder is rebound.
        Picasso.get()
                .load(mSectionData.get(position).getDescription().getIconUri())
                .into(holder.mImageView);

        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;

        public ViewHolder(LinearLayout layout) {
            super(layout);
            mImageView = (ImageView) layout.findViewById(R.id.browse_slider_square_view_item_image);
            mTextView1 = (TextView) layout.findViewById(R.id.browse_slider_square_view_item_text1);
            mTextView2 = (TextView) layout.findViewById(R.id.browse_slider_square_view_item_text2);
            layout.setOnClickListener(this);

            float scale = mContext.getResources().getDisplayMetrics().density;

            // Screen size comes from the default display in pixels, matching the pixel widths
            // computed below.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // With more than one card the width leaves room for the next card to show: at 1080px
            // and density 3.0 it is 1080 - 288 = 792px, while a single card gets 1080 - 96 =
            // 984px. The size is read when the holder is built, so holders kept across a later
            // setData keep their old width.
            if(mSectionData.size() > 1) {

                int width = (int) (size.x - (32 * 3 * scale));
                mImageView.getLayoutParams().width = width;

            } else {

                int width = (int) (size.x - 32 * scale);
                mImageView.getLayoutParams().width = width;
            }

            // Height is 55% of the width; for example, 792px wide gives 435px after the int cast.
            mImageView.getLayoutParams().height = (int) (0.55 * mImageView.getLayoutParams().width);

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder being removed or rebound has no position; ignoring the tap avoids looking
            // up index -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper)mContext).onMediaItemSelected(mSectionData.get(position));
        }
    }
}
