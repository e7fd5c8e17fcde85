/*
 * Shows a list of media items as cells with an image and a title, and passes a tapped item back to
 * the host context. The owner calls setData with a list of browser items. RecyclerView then asks
 * for cell views and binds each position's icon and title from that list. A tap looks up the same
 * list at the holder's current position and hands that item to the context, which must implement
 * FragmentDataHelper.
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
//--- Class for Artists Section Adapter->
//---------------------------------------------------
public class BrowseSectionArtistsAdapter extends RecyclerView.Adapter<BrowseSectionArtistsAdapter.ViewHolder> {

    /**
     * Backs every position and is swapped wholesale by setData; it starts empty, so getItemCount
     * returns 0 until data arrives.
     */
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    /**
     * Used only in onClick, which casts it to FragmentDataHelper; a context that does not
     * implement that interface throws ClassCastException on the first tap.
     */
    private Context mContext;

    // ViewHolder->
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView mImageView;
        public TextView mTextView1;
        // OnCreate->
        public ViewHolder(LinearLayout v) {
            super(v);
            // Child views are looked up once per holder, so binding a recycled holder to a new
            // position needs no tree search.
            mImageView = (ImageView)v.findViewById(R.id.grid_single_line_item_image);
            mTextView1 = (TextView)v.findViewById(R.id.grid_single_line_item_text1);
            // The whole row is the tap target, and the holder handles the click itself.
            v.setOnClickListener(this);
        }
        // OnClick->
        @Override
        public void onClick(View view) {
            FragmentDataHelper fragmentDataHelper = (FragmentDataHelper)mContext;
            int position = getAdapterPosition();
            // NO_POSITION comes back when the row was removed or the data was replaced before
            // layout caught up; the tap is dropped instead of reading the list at -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            fragmentDataHelper.onMediaItemSelected(mSectionData.get(position));
        }
        // <-OnClick
    }
    // <-ViewHolder

    // Constructor->
    public BrowseSectionArtistsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }
    // <-Constructor

    // Set Data->
    public void setData(List<MediaBrowserCompat.MediaItem> sectionItems){
        // Keeps the caller's list object itself, not a copy, and redraws every row because no
        // per-item change is known.
        mSectionData = sectionItems;
        notifyDataSetChanged();
    }
    // <-Set Data

    // OnCreate ViewHolder->
    @Override
    public BrowseSectionArtistsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout root must be a LinearLayout to match this cast and the holder constructor;
        // false leaves attaching to RecyclerView.
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_single_line_item_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    // <-OnCreate ViewHolder

    // On Bind ViewHolder->
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso loads the icon asynchronously into the image view, replacing any earlier pending
        // load on that recycled view.
        Picasso.get().load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
    }
    // <-On Bind ViewHolder

    // Get Item Count->
    @Override
    public int getItemCount() {
        return mSectionData.size();
    }
    // <-Get Item Count
}
// <-BrowseSectionArtistsAdapter
