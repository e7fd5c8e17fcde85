/*
 * Shows a list of media items as image cards and routes taps on them. setData swaps in a new list,
 * and onBindViewHolder fills each card from the item's description and extras. It also sizes the
 * card from the screen width and the list length. On a tap, items whose media ID starts with
 * "__LINK__" open WebViewActivity on a URL taken from the extras. Every other item is passed to
 * the hosting context, which must implement FragmentDataHelper.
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

public class BrowseBoxItemsAdapter extends RecyclerView.Adapter<BrowseBoxItemsAdapter.ViewHolder> {

    /**
     * Used both to start activities and to convert dp; onClick casts it to FragmentDataHelper, so
     * the hosting context must implement that interface.
     */
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 until setData supplies items.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        public TextView mExclusiveTextView;
        public ImageView mIcon;
        public LinearLayout mParentLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.browse_item_image);
            mTextView1 = v.findViewById(R.id.browse_item_text1);
            mTextView2 = v.findViewById(R.id.browse_item_text2);
            mExclusiveTextView = v.findViewById(R.id.browse_item_text_exclusive);
            mIcon = v.findViewById(R.id.browse_item_icon);
            mParentLayout = v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item is looked up by the holder's current adapter position at click time, so it
            // reflects the list set by the latest setData call.
            MediaBrowserCompat.MediaItem mediaItem = mSectionData.get(getAdapterPosition());
            if (mediaItem.getMediaId().startsWith("__LINK__")) {
                Intent i = new Intent(mContext, WebViewActivity.class);
                // A link item needs a non-null extras bundle holding the ATTR_LINK_URL string,
                // which becomes the intent's data URI.
                i.setData(Uri.parse(mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LINK_URL")));
                i.putExtra("toolbarTitle", mediaItem.getDescription().getTitle());
                mContext.startActivity(i);
            } else {
                ((FragmentDataHelper)mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
            }
        }

    }

    public BrowseBoxItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The caller's list is kept as given and every row is rebound.
        mSectionData = mediaItems;
        notifyDataSetChanged();
    }

    @Override
    public BrowseBoxItemsAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_slider_view_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Picasso picasso = Picasso.get();
        // Picasso loads the icon URI asynchronously into the recycled image view.
        picasso.load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());

        // -1 is the "no icon" sentinel, so an item without this extra gets its icon view cleared.
        if (mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", -1) != -1) {
            holder.mIcon.setImageResource(mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON"));
        } else {
            holder.mIcon.setImageDrawable(null);
        }
        // The text is cleared explicitly because holders are recycled, and a previous item's
        // exclusive label would otherwise remain.
        if (mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE") != null) {
            holder.mExclusiveTextView.setText(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE"));
        } else {
            holder.mExclusiveTextView.setText("");
        }

        // Only the trailing padding varies: every item except the last gets 16dp, and a single
        // item gets none. With three items, positions 0 and 1 get 16dp and position 2 gets 0.
        int margin = MainActivity.dpToPx(mContext, 0);
        if (mSectionData.size() > 1 && position != mSectionData.size() -1) {
            margin = MainActivity.dpToPx(mContext, 16);
        }
        // The leading 16 is passed as raw pixels, unlike the dp-converted trailing margin.
        holder.mParentLayout.setPadding(16, 0, margin, 0);

        // Cards take the screen width minus 64dp when there are several items, or minus 32dp for a
        // single item. On a 1080px screen at density 3, several items give 1080 - 192 = 888px.
        Point point = MainActivity.getScreenSize(mContext);
        if (mSectionData.size() > 1) {
            holder.mImageView.getLayoutParams().width = point.x - MainActivity.dpToPx(mContext, 64);
        } else {
            holder.mImageView.getLayoutParams().width = point.x - MainActivity.dpToPx(mContext, 32);
        }

        //set ratio
        holder.mImageView.getLayoutParams().height = (int)((double)holder.mImageView.getLayoutParams().width * 0.55);
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }
}
