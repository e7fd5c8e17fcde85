/*
 * Shows media items as rows with an icon, a title and a subtitle, and opens a tapped item's web
 * address in an in-app web view. The owner fills it through setData, and RecyclerView creates and
 * binds rows from that list. Unlike the adapters that report taps to a FragmentDataHelper, a tap
 * here builds an Intent for WebViewActivity from the item at the holder's current position and
 * starts it through the stored context, so the host needs no special interface.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.R;
import com.bribevan.androidradio.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------
//--- Class for Coming Soon Section Adapter->
//---------------------------------------------------
public class BrowseSectionComingSoonAdapter extends RecyclerView.Adapter<BrowseSectionComingSoonAdapter.ViewHolder> {

    /**
     * Holds the rows in display order and starts empty, so nothing shows before setData.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    /**
     * Needed to build and launch the web view Intent; any Context works because no interface cast
     * is made.
     */
    private Context mContext;

    // ViewHolder->
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView mImageView;
        public TextView mTextView1;
        public TextView mTextView2;
        // OnCreate->
        public ViewHolder(LinearLayout v) {
            super(v);
            // These ids belong to browse_item_view, the row layout inflated below, so the layout
            // and these lookups must change together.
            mImageView = (ImageView)v.findViewById(R.id.browse_item_image);
            mTextView1 = (TextView)v.findViewById(R.id.browse_item_text1);
            mTextView2 = (TextView)v.findViewById(R.id.browse_item_text2);

            // The whole row is clickable, and this holder is its listener.
            v.setOnClickListener(this);
        }
        // OnClick->
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder whose row was removed or whose data changed before the next layout reports
            // NO_POSITION, and that tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent integratedWebViewIntent = new Intent(mContext, WebViewActivity.class);
            // The item's media URI becomes the Intent data; if it is null, the activity receives
            // no data URI.
            integratedWebViewIntent.setData(mSectionData.get(position).getDescription().getMediaUri());
            // The title is a fixed label under the "toolbarTitle" extra key, the same for every
            // item in this section.
            integratedWebViewIntent.putExtra("toolbarTitle", "Coming Soon");
            // Starting from a non-Activity context would need FLAG_ACTIVITY_NEW_TASK; none is set
            // here.
            mContext.startActivity(integratedWebViewIntent);
        }
        // <-OnClick
    }
    // <-ViewHolder

    // Constructor->
    public BrowseSectionComingSoonAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }
    // <-Constructor

    // Set Data->
    public void setData(List<MediaBrowserCompat.MediaItem> sectionItems){
        // Stores the given list by reference and tells RecyclerView that every row may be stale.
        mSectionData = sectionItems;
        notifyDataSetChanged();
    }
    // <-Set Data

    // OnCreate ViewHolder->
    @Override
    public BrowseSectionComingSoonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to LinearLayout, so browse_item_view must keep that root type.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_item_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    // <-OnCreate ViewHolder

    // On Bind ViewHolder->
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        // The subtitle fills the second text line. For example, an item titled "Show" with
        // subtitle "Friday" shows those two strings on two lines.
        holder.mTextView2.setText(mSectionData.get(position).getDescription().getSubtitle());
    }
    // <-On Bind ViewHolder

    // Get Item Count->
    @Override
    public int getItemCount() {
        return mSectionData.size();
    }
    // <-Get Item Count
}
// <-BrowseSectionComingSoonAdapter
