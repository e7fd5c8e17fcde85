/*
 * Shows one home section's media items as horizontal slider cards; HomeItemsAdapter uses it for
 * both slider and box sections. Each card loads the item's artwork with Picasso, shows its title
 * and subtitle, and shows an optional icon and exclusive label. The artwork is sized from the
 * screen width and the section's item count. A tap on an item whose media id starts with
 * "__LINK__" opens WebViewActivity at the item's ATTR_LINK_URL. Any other item is passed to the
 * context as a FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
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
import com.bribevan.androidradio.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeSliderItemsAdapter extends RecyclerView.Adapter<HomeSliderItemsAdapter.ViewHolder> {

    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mSectionData;

    public HomeSliderItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<MediaBrowserCompat.MediaItem>();
    }

    /**
     * Keeps a reference to the caller's list and redraws every card. The card width below depends
     * on the list size, so a change in count resizes all cards.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> items) {
        mSectionData = items;
        notifyDataSetChanged();
    }

    @Override
    public HomeSliderItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_slider_view_item, parent, false);
        HomeSliderItemsAdapter.ViewHolder vh = new HomeSliderItemsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(HomeSliderItemsAdapter.ViewHolder holder, int position) {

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
        // The label is emptied when the extra is absent, so a recycled card does not show a stale
        // label.
        if (mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE") != null) {
            holder.mExclusiveTextView.setText(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE"));
        } else {
            holder.mExclusiveTextView.setText("");
        }
        // A single card is the screen width minus 32 dp, which matches the 16 dp left and right
        // decoration offsets. With more cards, 64 dp is taken off instead. For example, if the 64
        // dp call returns 192 px, a 1080 px screen gives 888 px.
        Point size = MainActivity.getScreenSize(mContext);
        if (mSectionData.size() > 1) {
            holder.mImageView.getLayoutParams().width = (size.x - MainActivity.dpToPx(mContext, 64));
        } else {
            holder.mImageView.getLayoutParams().width = (size.x - MainActivity.dpToPx(mContext, 32));
        }
        // Height is 55% of width, truncated to int; 888 px wide gives 488 px high.
        holder.mImageView.getLayoutParams().height = (int) (holder.mImageView.getLayoutParams().width * 0.55);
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
        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.home_item_image);
            mTextView1 = (TextView) v.findViewById(R.id.home_item_text1);
            mTextView2 = (TextView) v.findViewById(R.id.home_item_text2);
            mExclusiveTextView = (TextView) v.findViewById(R.id.home_item_text_exclusive);
            mIcon = (ImageView) v.findViewById(R.id.home_item_icon);
            mParentLayout = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position, so the item matches the data even after
            // the list has changed.
            MediaBrowserCompat.MediaItem item = mSectionData.get(getAdapterPosition());
            if (item.getMediaId().startsWith("__LINK__")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The target URL comes from the item's extras, and the title goes to the web view
                // as "toolbarTitle".
                intent.setData(Uri.parse(mSectionData.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LINK_URL")));
                intent.putExtra("toolbarTitle", mSectionData.get(getAdapterPosition()).getDescription().getTitle());
                mContext.startActivity(intent);
            } else {
                ((FragmentDataHelper)mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
            }
        }
    }
}
