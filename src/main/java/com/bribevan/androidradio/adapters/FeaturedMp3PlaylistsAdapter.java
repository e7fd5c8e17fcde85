/*
 * Shows media items in a grid of cells, each with an image and one title line. Tapping a cell
 * hands that item to the hosting context. The inner ViewHolder is not static, so at click time it
 * reads the adapter's current mSectionData and mContext. setData replaces the list by reference
 * and refreshes every cell.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FeaturedMp3PlaylistsAdapter extends
        RecyclerView.Adapter<FeaturedMp3PlaylistsAdapter.ViewHolder>{

    private List<MediaBrowserCompat.MediaItem> mSectionData;
    /**
     * Cast to FragmentDataHelper on every click. A context that does not implement it fails with
     * ClassCastException on the first tap, not when the adapter is built.
     */
    private Context mContext;
    private final Picasso picasso;

    public FeaturedMp3PlaylistsAdapter(Context context, Picasso picasso) {
        super();
        mContext = context;
        this.picasso = picasso;
        mSectionData = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> sectionData) {
        // A null list makes getItemCount throw on the next layout. Later changes to the caller's
        // list show up only after another notification.
        mSectionData = sectionData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view IDs looked up in ViewHolder must exist in grid_single_line_item_view. Otherwise
        // findViewById returns null and binding fails.
        return new ViewHolder(
                (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.grid_single_line_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // Each bind starts an asynchronous Picasso load into the recycled image view, replacing
        // that view's previous request.
        picasso.load(mSectionData.get(position).getDescription().getIconUri()).
                into(viewHolder.mImageView);

        viewHolder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
    }

    @Override
    public int getItemCount() {
        return mSectionData.size();
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. Clicks read that adapter's
     * fields, not values copied when the holder was bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mTextView1;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.grid_single_line_item_image);
            mTextView1 = v.findViewById(R.id.grid_single_line_item_text1);
            // The whole cell is clickable, and the holder itself acts as the listener, so no
            // listener object is created per bind.
            v.setOnClickListener(this);
        }

        /**
         * The item is looked up by the current adapter position. That position is -1 (NO_POSITION)
         * for a row pending removal, and such clicks are ignored.
         */
        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(mSectionData.get(position));

        }
    }
}
