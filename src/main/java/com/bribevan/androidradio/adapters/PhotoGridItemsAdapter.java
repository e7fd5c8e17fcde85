/*
 * Adapter for a single section's thumbnails, used as the inner grid of each
 * SeeAllPhotosListAdapter row. Each cell is a square a quarter of the screen wide. Tapping a cell
 * passes its MediaItem to onMediaItemSelected on the context, which must therefore implement
 * FragmentDataHelper. Unlike PhotoAlbumDetailsAdapter, setData keeps the caller's list rather than
 * copying it.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.util.ExtensionFunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridItemsAdapter extends RecyclerView.Adapter<PhotoGridItemsAdapter.ViewHolder> {

    private List<MediaBrowserCompat.MediaItem> mSectionData;
    private Context mContext;
    private final RequestManager glide;

    public PhotoGridItemsAdapter(Context context, RequestManager glide) {
        mContext = context;
        this.glide = glide;
        mSectionData = new ArrayList<>();
    }

    /**
     * Stores the reference as given, so the list it shows is shared with the caller. Data must not
     * be null, because getItemCount calls size on it.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mSectionData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoGridItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_grid_view_item, parent, false);
        PhotoGridItemsAdapter.ViewHolder vh = new PhotoGridItemsAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoGridItemsAdapter.ViewHolder holder, int position) {
        Point screenSize = ExtensionFunctionsUtil.screenSize(mContext);
        // A quarter of the screen width matches the 4-column GridLayoutManager set by
        // SeeAllPhotosListAdapter; 1080 gives 270 by 270.
        holder.mImageView.getLayoutParams().width = holder.mImageView.getLayoutParams().height =  (screenSize.x ) /  4   ;
        glide.load(mSectionData.get(position).getDescription().getIconUri()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;

        public ViewHolder(LinearLayout layout) {
            super(layout);
            mImageView = layout.findViewById(R.id.photo_grid_view_item_image);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) means the holder has no current adapter position. The tap is
            // ignored rather than indexing the list with -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(position));
        }
    }
}
