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

/**
 * Slider of media items. The width of each image depends on how many items the section holds.
 */
public class SliderItemsAdapter extends RecyclerView.Adapter<SliderItemsAdapter.ViewHolder> {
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
        public TextView mExclusiveTextView;
        public LinearLayout mParentLayout;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.item_image);
            mTextView1 = v.findViewById(R.id.item_text1);
            mTextView2 = v.findViewById(R.id.item_text2);
            mExclusiveTextView = v.findViewById(R.id.item_text_exclusive);
            mIcon = v.findViewById(R.id.item_icon);
            mParentLayout = v;
            mParentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            MediaBrowserCompat.MediaItem item = mSectionData.get(getAdapterPosition());
            // Ids starting with "__LINK__" open WebViewActivity using the URL from the
            // ATTR_LINK_URL extra and the item title. Every other item goes to the context, which
            // must implement FragmentDataHelper.
            if(item.getMediaId().startsWith("__LINK__")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.setData(Uri.parse(item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LINK_URL"))); //making webpage url
                intent.putExtra("toolbarTitle", item.getDescription().getTitle()); //Toolbar title
                mContext.startActivity(intent);
            } else {
                ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(getAdapterPosition()));
            }
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SliderItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    /**
     * Keeps a reference to the given list, not a copy. It must not be null because getItemCount
     * reads its size.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> sectionData) {
        mSectionData = sectionData;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SliderItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slider_view_item, parent, false);
        SliderItemsAdapter.ViewHolder vh = new SliderItemsAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());

        // The -1 default marks a missing icon extra, and in that case the icon is cleared.
        if (mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_ITEM_ICON", -1) != -1) {
            holder.mIcon.setImageResource(mSectionData.get(position).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_ITEM_ICON"));
        } else {
            holder.mIcon.setImageDrawable(null);
        }

        // The exclusive label is set when that extra is present and cleared otherwise.
        if(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE") != null) {
            holder.mExclusiveTextView.setText(mSectionData.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TEXT_EXCLUSIVE"));
        } else {
            holder.mExclusiveTextView.setText("");
        }

        Point screenSize = MainActivity.getScreenSize(mContext);

        // Width is the screen width minus 32dp for one item, 64dp for two and 96dp for three or
        // more, and height is 0.55 × width. For example, with a 1080px screen and 96dp at 288px,
        // the width is 792 and the height is 435, since the cast truncates.
        if (mSectionData.size() > 1) {
            if (mSectionData.size() > 2) {
                ((ViewHolder) holder).mImageView.getLayoutParams().width = (int) (screenSize.x - MainActivity.dpToPx(mContext, 96));
            } else {
                ((ViewHolder) holder).mImageView.getLayoutParams().width = (int) (screenSize.x - MainActivity.dpToPx(mContext, 64));
            }
        } else {
            ((ViewHolder) holder).mImageView.getLayoutParams().width = (int) (screenSize.x - MainActivity.dpToPx(mContext, 32));
        }
        ((ViewHolder) holder).mImageView.getLayoutParams().height = (int) (((ViewHolder) holder).mImageView.getLayoutParams().width * 0.55);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mSectionData.size();
    }
}
