/*
 * Lists podcast shows as rows with an icon and a title, backed by a list of media items. setData
 * replaces the list and redraws every row. A click on a row hands the matching item to the hosting
 * context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PodcastShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Protected so subclasses reach the same list that the click handler indexes into. setData
     * stores the given list itself.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    private final Picasso picasso;

    public PodcastShowsAdapter(Context context, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        this.picasso = picasso;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_text_view, parent, false);
        return new PodcastShowsItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picasso loads the icon in the background and fills the row's image view when the load
        // finishes.
        RequestCreator requestCreator = picasso.load(mMediaItems.get(position).getDescription().getIconUri());
        PodcastShowsItemViewHolder showItemViewHolder = ((PodcastShowsItemViewHolder) holder);
        requestCreator.into(showItemViewHolder.mImageView);
        showItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    public class PodcastShowsItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTextView1;

        public PodcastShowsItemViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.related_item_icon);
            mTextView1 = (TextView) view.findViewById(R.id.related_item_text_1);
            // The holder is its own click listener, so one listener serves each row view for its
            // lifetime.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row with no adapter position, such as one just removed or awaiting layout, is
            // ignored, so the lookup below never uses NO_POSITION (-1).
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            (((FragmentDataHelper) mContext)).onMediaItemSelected(mMediaItems.get(position));
        }
    }
}
