/*
 * Shows a plain list of media items, each with an icon loaded by Picasso, a title and a subtitle.
 * setData swaps in a new list and redraws every row. Tapping a row sends that row's media item to
 * the context, which must implement FragmentDataHelper, or the cast in the click handler throws a
 * ClassCastException.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ArtistMp3sAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Holds the list passed to setData itself; it starts empty so getItemCount returns 0 before
     * any data arrives.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;

    public class ArtistItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1, mTextView2;

        public ArtistItemViewHolder(RelativeLayout v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.related_item_icon);
            mTextView1 = (TextView) v.findViewById(R.id.related_item_text_1);
            mTextView2 = (TextView) v.findViewById(R.id.related_item_text_2);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder can be clicked while it has no adapter position, for example during a data
            // change; the click is then ignored rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(position));
        }
    }

    public ArtistMp3sAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same layout and holder, since the adapter has a single view type.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mp3_list_item_view, parent, false);
        ArtistItemViewHolder vh = new ArtistItemViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        RequestCreator requestCreator = Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri());
        // The Picasso request targets the holder's image view, so a recycled row drops its earlier
        // load and shows this item's icon.
        ArtistItemViewHolder vh = (ArtistItemViewHolder)holder;
        requestCreator.into(vh.mImageView);

        vh.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        vh.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
    }

    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        return mMediaItems.size();
    }
}
