/*
 * Shows one album's photos as square thumbnails, each a third of the screen wide. setData copies
 * the given items and refreshes the list. Tapping a thumbnail gathers the "photo" extra string of
 * every item in order and starts FullScreenViewActivity with that "list" and the tapped
 * "position". FullScreenViewActivity.onCreate reads exactly these two extras.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.bribevan.androidradio.FullScreenViewActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.util.ExtensionFunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumDetailsAdapter extends RecyclerView.Adapter<PhotoAlbumDetailsAdapter.ViewHolder> {

    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    private RequestManager glide;

    public PhotoAlbumDetailsAdapter(Context context, RequestManager glide) {
        mContext = context;
        this.glide = glide;
        mMediaItems = new ArrayList<>();
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the adapter; null
     * data leaves it empty.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                mMediaItems.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoAlbumDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_grid_view_item, parent, false);
        PhotoAlbumDetailsAdapter.ViewHolder vh = new PhotoAlbumDetailsAdapter.ViewHolder(view);
        return vh;
    }

    /**
     * Every row uses the same thumbnail layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Point screenSize = ExtensionFunctionsUtil.screenSize(mContext);
        // Width and height are both a third of the x value from ExtensionFunctionsUtil.screenSize,
        // using integer division: 1080 gives 360 by 360, and 1081 also gives 360.
        holder.mImageView.getLayoutParams().width = holder.mImageView.getLayoutParams().height = screenSize.x / 3;
        // The thumbnail comes from the description's icon URI, while the full-screen view uses the
        // "photo" extra.
        glide.load(mMediaItems.get(position).getDescription().getIconUri()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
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
            // Builds the whole album rather than just the tapped photo, so the pager can swipe
            // through all of it. Index i matches the adapter position, so "position" points at the
            // tapped photo.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mMediaItems.size(); i++) {
                list.add(mMediaItems.get(i).getDescription().getExtras().getString("photo").toString());
            }
            Intent intent = new Intent(mContext, FullScreenViewActivity.class);
            // The cast cannot fail because list was created as an ArrayList, and it matches the
            // getStringArrayList("list") read in FullScreenViewActivity.
            intent.putExtra("list", (ArrayList<String>) list);
            intent.putExtra("position", getBindingAdapterPosition());
            mContext.startActivity(intent);
        }
    }
}
