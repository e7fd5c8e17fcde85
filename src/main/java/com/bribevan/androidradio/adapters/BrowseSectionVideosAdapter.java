/*
 * Shows video entries as cells with a thumbnail, a title and a subtitle, and reports a tapped
 * entry to the host context. Data arrives in one list through setData. RecyclerView builds cells
 * from browse_section_video_item_view and binds each position from that list. A tap resolves the
 * holder's current position back to its MediaItem and passes it to onMediaItemSelected on the
 * context, which must implement FragmentDataHelper.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//---------------------------------------------------
//--- Class for Videos Section Adapter->
//---------------------------------------------------
public class BrowseSectionVideosAdapter extends RecyclerView.Adapter<BrowseSectionVideosAdapter.ViewHolder> {

    /**
     * Holds every cell's item in display order and starts empty, so the count is 0 until setData
     * is called.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    /**
     * Cast to FragmentDataHelper when a cell is tapped, so the constructor's context must
     * implement that interface.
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
            // The ids are the browse_item ones, so browse_section_video_item_view must define
            // views with these same ids.
            mImageView = (ImageView)v.findViewById(R.id.browse_item_image);
            mTextView1 = (TextView)v.findViewById(R.id.browse_item_text1);
            mTextView2 = (TextView)v.findViewById(R.id.browse_item_text2);

            // The whole cell is clickable, handled by this holder.
            v.setOnClickListener(this);
        }
        // OnClick->
        @Override
        public void onClick(View view) {
            FragmentDataHelper fragmentDataHelper = (FragmentDataHelper)mContext;
            int position = getAdapterPosition();
            // A removed or not-yet-laid-out cell reports NO_POSITION; the tap is ignored rather
            // than indexing with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The MediaItem at the current position goes to the host, which decides what a
            // selection does.
            fragmentDataHelper.onMediaItemSelected(mSectionData.get(position));
        }
        // <-OnClick
    }
    // <-ViewHolder

    // Constructor->
    public BrowseSectionVideosAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }
    // <-Constructor

    // Set Data->
    public void setData(List<MediaBrowserCompat.MediaItem> sectionItems){
        // Keeps the caller's list object rather than a copy and refreshes all cells at once.
        mSectionData = sectionItems;
        notifyDataSetChanged();
    }
    // <-Set Data

    // OnCreate ViewHolder->
    @Override
    public BrowseSectionVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The video layout's root must be a LinearLayout to satisfy this cast and the holder
        // constructor.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browse_section_video_item_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    // <-OnCreate ViewHolder

    // On Bind ViewHolder->
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso fetches the thumbnail from the icon URI in the background and sets it when
        // ready, replacing any earlier pending load on this view.
        Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        // The subtitle fills the second line under the title.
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
// <-BrowseSectionVideosAdapter
