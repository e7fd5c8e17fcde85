/*
 * Shows media items as a grid of square images, each sized to a third of the screen width, with
 * Picasso loading the icon URI into each cell. setData swaps the whole list and redraws. Clicking
 * a cell passes its MediaItem to the hosting context, which must implement FragmentDataHelper.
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

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridDetailsItemsAdapter extends RecyclerView.Adapter<PhotoGridDetailsItemsAdapter.ViewHolder>
{
    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;
    
    
    public PhotoGridDetailsItemsAdapter(Context context)
    {
        mContext = context;
        mSectionData = new ArrayList<>();
    }
    
    public void setData(List<MediaBrowserCompat.MediaItem> sectionData)
    {
        // Stores the given list reference directly; unlike the header-based adapters, no entry is
        // added or copied.
        mSectionData = sectionData;
        notifyDataSetChanged();
    }
    
    @Override
    public PhotoGridDetailsItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_view_item, parent, false);
        return new ViewHolder(linearLayout);
    }
    
    @Override
    public void onBindViewHolder(PhotoGridDetailsItemsAdapter.ViewHolder holder, int position)
    {
        // The screen size is fetched on every bind.
        Point screenSize = MainActivity.getScreenSize(mContext);
        
        // Square cells, three per screen width
        holder.mImageView.getLayoutParams().width = holder.mImageView.getLayoutParams().height = screenSize.x/3;
        // Setting width and height on the shared LayoutParams before loading makes each cell
        // square. For example, a 1080-pixel-wide screen gives 360-pixel cells.
        Picasso.get()
                .load(mSectionData.get(position).getDescription().getIconUri())
                .into(holder.mImageView);
    }
    
    @Override
    public int getItemCount()
    {
        return mSectionData.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView mImageView;
        
        public ViewHolder(LinearLayout linearLayout)
        {
            super(linearLayout);
            mImageView = linearLayout.findViewById(R.id.photo_grid_view_item_image);
            linearLayout.setOnClickListener(this);
        }
    
        @Override
        public void onClick(View v)
        {
            // getAdapterPosition can be NO_POSITION while the row is being removed or laid out
            // again; the guard returns early then, so mSectionData is never indexed with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(position));
        }
    }
}
