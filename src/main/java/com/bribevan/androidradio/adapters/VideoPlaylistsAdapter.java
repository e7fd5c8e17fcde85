/*
 * Builds the video playlists screen from one flat list of browse items. setData sorts three known
 * section ids into mSections and everything else into mFeaturedPlaylists; only sections become
 * rows. A row's view type is its position. Position 0 becomes a horizontal carousel of the
 * featured playlists, backed by a nested FeaturedVideoPlaylistsAdapter. Positions 1 and 2 become
 * plain icon-and-label rows that hand their section item to the hosting activity when tapped.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoPlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows of this list, kept in the order the section ids appeared in the input.
     */
    protected List<MediaBrowserCompat.MediaItem> mSections;
    private final Picasso picasso;
    /**
     * Items that matched none of the section ids; they appear only inside the carousel, not as
     * rows of their own.
     */
    protected List<MediaBrowserCompat.MediaItem> mFeaturedPlaylists;
    protected Context mContext;

    public VideoPlaylistsAdapter(Context context, Picasso picasso) {
        mContext = context;
        this.picasso = picasso;
        mSections = new ArrayList<>();
        mFeaturedPlaylists = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> items) {

        // Fresh lists are made on each call, so earlier results never linger.
        mSections = new ArrayList<>();
        mFeaturedPlaylists = new ArrayList<>();

        for (MediaBrowserCompat.MediaItem mediaItem : items)
        {
            if ("__PLAYLISTS_VIDEO_SECTION_FEATURED__".equals(mediaItem.getMediaId()))
            {
                mSections.add(mediaItem);
            }
            else if ("__SECTION_MY_VIDEO_PLAYLISTS__".equals(mediaItem.getMediaId()))
            {
                mSections.add(mediaItem);
            }
            else if ("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__".equals(mediaItem.getMediaId()))
            {
                mSections.add(mediaItem);
            }
            else
            {
                mFeaturedPlaylists.add(mediaItem);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, because getItemViewType returns the position
        // itself.
        if (viewType == 0)
        {
            RelativeLayout v = (RelativeLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.playlists_section_featured_view, parent, false);

            // Prepares the carousel once per holder: a horizontal layout manager that prefetches
            // three items, spacing between cards, and a nested FeaturedVideoPlaylistsAdapter that
            // onBindViewHolder fills later.
            RecyclerView.ViewHolder viewHolder = new FeaturedPlaylistsViewHolder(v);

            // preload each list for better performance
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            ((LinearLayoutManager) mLayoutManager).setInitialPrefetchItemCount(3);

            ((FeaturedPlaylistsViewHolder) viewHolder).mRecyclerView.setLayoutManager(mLayoutManager);

            ((FeaturedPlaylistsViewHolder) viewHolder).mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // 16 dp converted to pixels; with a density of 2.0 that is 32 px.
                    final int horizontalOffset = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                    outRect.left = horizontalOffset;
                    // Every card gets the left gap. The right gap goes only on the last card, and
                    // not when that card is also the first, so a single-card list has only a left
                    // gap.
                    if (parent.getChildAdapterPosition(view) != 0 && parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                        outRect.right = horizontalOffset;
                    }
                }
            });

            ((FeaturedPlaylistsViewHolder) viewHolder).mRecyclerView.setAdapter(new FeaturedVideoPlaylistsAdapter(mContext, picasso));

            return viewHolder;
        }
        else
        {
            // create a new view
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_view, parent, false);

            RecyclerView.ViewHolder viewHolder = new ListItemViewHolder(v);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            // Hands the whole featured list to the nested adapter on every bind of position 0.
            case 0:
                ((FeaturedVideoPlaylistsAdapter) ((FeaturedPlaylistsViewHolder) holder).mRecyclerView.getAdapter()).setData(mFeaturedPlaylists);
                break;

            // Positions 1 and 2 show fixed drawable and string resources rather than text from the
            // section items; a position above 2 matches no case and is left as inflated.
            case 1:
                ((ListItemViewHolder) holder).mIcon.setImageResource(R.drawable.playlist);
                ((ListItemViewHolder) holder).mText.setText(R.string.my_playlists);
                break;

            case 2:
                ((ListItemViewHolder) holder).mIcon.setImageResource(R.drawable.ic_favorite_white_24);
                ((ListItemViewHolder) holder).mText.setText(R.string.liked_videos);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Only sections count as rows; featured playlists are reached through the carousel at
        // position 0.
        return mSections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which onCreateViewHolder and onBindViewHolder map to
        // 0 for the carousel and 1 or 2 for list rows.
        return position;
    }

    public class FeaturedPlaylistsViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mSectionHeader;

        public FeaturedPlaylistsViewHolder(RelativeLayout v) {
            super(v);
            // find the recycler view
            mRecyclerView = (RecyclerView) v.findViewById(R.id.playlists_section_featured_recycler_view);
            mSectionHeader = (TextView) v.findViewById(R.id.section_header);
        }
    }


    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mIcon;
        public TextView mText;

        public ListItemViewHolder(LinearLayout v) {
            super(v);
            // find the image view and the text view
            mIcon = (ImageView) v.findViewById(R.id.list_item_icon);
            mText = (TextView) v.findViewById(R.id.list_item_text);

            // set click listeners
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Row positions index mSections directly, so the tapped section item is passed on; the
            // context must implement FragmentDataHelper or the cast fails.
            MediaBrowserCompat.MediaItem mediaItem = mSections.get(position);
            // pass to the hosting activity
            ((FragmentDataHelper) mContext).onMediaItemSelected(mediaItem);

        }

    }

}
