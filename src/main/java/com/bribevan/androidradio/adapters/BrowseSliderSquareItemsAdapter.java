/*
 * Feeds one horizontal square-slider row with square cards showing an icon, a title and an
 * optional subtitle. The parent row adapter passes the section's items through setData. Each
 * holder sizes its image from the screen width and the list size when it is created, and
 * onBindViewHolder adjusts the title to whether a subtitle exists. A tap on the coming-soon marker
 * item opens WebViewActivity; a tap on any other item hands it to the host Context as a
 * FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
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
import com.bribevan.androidradio.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BrowseSliderSquareItemsAdapter extends RecyclerView.Adapter<BrowseSliderSquareItemsAdapter.ViewHolder>  {

    /**
     * Refers to the caller's list rather than a copy, so later changes to that list show up here.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;

    public BrowseSliderSquareItemsAdapter(Context context) {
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

        Picasso.get()
            .load(mSectionData.get(position).getDescription().getIconUri())
            .into(holder.mImageView);

        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());

        CharSequence text2 = mSectionData.get(position).getDescription().getSubtitle();

        // With a subtitle, the title is one line at the smaller grid size; without one, it takes
        // exactly two lines at the list size. Each branch resets size, line count and visibility
        // because a recycled holder may keep values from another item.
        if(text2 != null && !text2.equals("")) {
            holder.mTextView2.setText(text2);
            holder.mTextView2.setVisibility(View.VISIBLE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_text2_size));
            holder.mTextView1.setMaxLines(1);
            holder.mTextView1.setMinLines(1);
        } else {
            holder.mTextView2.setVisibility(View.GONE);
            holder.mTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.list_item_text2_size));
            holder.mTextView1.setMaxLines(2);
            holder.mTextView1.setMinLines(2);
        }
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

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // With more than two items, two cards fit per screen after 96dp of margins: 1080px at
            // density 3.0 gives (1080 - 288) / 2 = 396px; otherwise (1080 - 144) / 2 = 468px. This
            // uses the list size at holder creation, so a later setData does not resize existing
            // holders.
            if(mSectionData.size() > 2) {

                float width = (size.x - (48 * 2 * scale)) / 2;
                mImageView.getLayoutParams().width = (int) width;

            } else {

                float width = (size.x - 48 * scale) / 2;
                mImageView.getLayoutParams().width = (int) width;
            }

            // Height equals width, so the image is square.
            mImageView.getLayoutParams().height = mImageView.getLayoutParams().width;

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder being removed has no adapter position, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Items whose section ID equals this marker open their media URI in WebViewActivity
            // with a fixed toolbar title instead of going to the host; the check requires every
            // item to carry extras with a section ID.
            if(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID").equals("__BROWSE_SECTION_COMINGSOON__")) {
                Intent loadWebViewActivity = new Intent(mContext, WebViewActivity.class);

                loadWebViewActivity.setData(mSectionData.get(position).getDescription().getMediaUri());
                loadWebViewActivity.putExtra("toolbarTitle", "Coming Soon");

                mContext.startActivity(loadWebViewActivity);
            } else {
                ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(position));
            }
        }
    }
}
