/*
 * Builds a playlists screen from one list of media items. Section entries and playlist categories
 * become rows of this RecyclerView, and every other item goes to a horizontal strip of featured
 * playlists in the first row. The row type comes from position alone and depends on whether the
 * default shared preferences contain the account login key. With it, rows 0 to 2 are the featured
 * strip, my playlists and liked mp3s, and later rows are category images; without it, only row 0
 * is the strip. Clicks on rows pass the matching item to the context.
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

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.RoundedTransformationBuilder;
import com.bribevan.androidradio.SquareImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class Mp3PlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    /**
     * Rows of this list, in input order: the section entries and the playlist categories.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Items given to the nested featured strip rather than shown as rows here.
     */
    protected List<MediaBrowserCompat.MediaItem> mFeaturedPlaylists;
    private final Picasso picasso;

    public Mp3PlaylistsAdapter(Context context, Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mFeaturedPlaylists = new ArrayList<>();
        this.picasso = picasso;
    }


    /**
     * New lists are built on each call, so earlier data is replaced, not merged. For example,
     * input [featured section, playlist P, category A] gives rows [featured section, category A]
     * and a strip holding only P.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaitems) {
        mMediaItems = new ArrayList<>();
        mFeaturedPlaylists = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem i : mediaitems) {
            if ("__PLAYLISTS_MP3_SECTION_FEATURED__".equals(i.getMediaId())) {
                mMediaItems.add(i);
            } else if ("__SECTION_MY_MP3_PLAYLISTS__".equals(i.getMediaId())) {
                mMediaItems.add(i);
            } else if ("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__".equals(i.getMediaId())) {
                mMediaItems.add(i);
            } else if (i.getMediaId().startsWith("__PLAYLIST_CATEGORY_ID__")) {
                mMediaItems.add(i);
            } else {
                mFeaturedPlaylists.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With the login key present, positions 0, 1, 2 and 5 map to types 0, 1, 2 and 3. Without it,
     * position 0 maps to 0 and positions 1 and 5 both map to 3. Media ids are not checked, so the
     * section items must lead the list in this order.
     */
    @Override
    public int getItemViewType(int position) {
        if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
            return position >= 3 ? 3 : position;
        }

        return position >= 1 ? 3 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        if (viewType == 0) {
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.playlists_section_featured_view, parent, false);
            FeaturedPlaylistsViewHolder holder = new FeaturedPlaylistsViewHolder(v);

            // Each featured row gets its own horizontal layout manager and nested adapter once, at
            // creation. Binding later only swaps that nested adapter's data.
            LinearLayoutManager l = new LinearLayoutManager(mContext);
            l.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Prefetches three strip items when this row is about to come into view inside the
            // outer list.
            l.setInitialPrefetchItemCount(3);
            holder.mRecyclerView.setLayoutManager(l);
            holder.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    // Converts 16 dp to pixels, e.g. 32 px at density 2.0; the int cast drops any
                    // fraction.
                    int d = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                    outRect.left = d;
                    // Every child gets the left gap. Only the last child, unless it is also the
                    // first, gets a right gap too, so a one-item strip has a left gap only.
                    if (parent.getChildAdapterPosition(view) != 0 && parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                        outRect.right = d;
                    }
                }
            });
            FeaturedMp3PlaylistsAdapter w = new FeaturedMp3PlaylistsAdapter(mContext, picasso);
            holder.mRecyclerView.setAdapter(w);

            return holder;
        } else if (viewType == 1 || viewType == 2) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_view, parent, false);
            ListItemViewHolder holderp = new ListItemViewHolder(v);
            return holderp;
        }
        // Type 3 inflates no layout: a square image view created in code is itself the whole row.
        SquareImageView v1 = new SquareImageView(parent.getContext());
        PlaylistCategoryViewHolder holder1 = new PlaylistCategoryViewHolder(v1);

        return holder1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

        int viewType = holder1.getItemViewType();
        if (viewType == 0) {

            FeaturedPlaylistsViewHolder holder = (FeaturedPlaylistsViewHolder) holder1;

            FeaturedMp3PlaylistsAdapter a = (FeaturedMp3PlaylistsAdapter) holder.mRecyclerView.getAdapter();
            // The featured list is handed over on every bind, so data set after the row was
            // created still reaches the strip.
            a.setData(mFeaturedPlaylists);

        } else if (viewType == 1) {
            ListItemViewHolder holder = (ListItemViewHolder) holder1;
            holder.mIcon.setImageResource(R.drawable.playlist);
            holder.mText.setText(R.string.my_playlists);
        } else if (viewType == 2) {
            ListItemViewHolder holder = (ListItemViewHolder) holder1;
            holder.mIcon.setImageResource(R.drawable.ic_favorite_white_24);
            holder.mText.setText(R.string.liked_mp3s);
        } else {

            PlaylistCategoryViewHolder holder = (PlaylistCategoryViewHolder) holder1;
            // Corners are rounded to 6 dp rather than made oval, and Picasso applies this before
            // the image is shown.
            Transformation transformation =
                    new RoundedTransformationBuilder()
                            .cornerRadiusDp(6)
                            .oval(false)
                            .build();
            RequestCreator l = picasso.load(mMediaItems.get(position).getDescription().getIconUri());
            l.transform(transformation)
                    .into(holder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * Row holding only a square category image; clicking it reports that row's media item.
     */
    public class PlaylistCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SquareImageView mImageView;

        public PlaylistCategoryViewHolder(SquareImageView v) {
            super(v);
            mImageView = v;
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The context must implement FragmentDataHelper for the cast below to succeed.
            int position = getAdapterPosition();
            // NO_POSITION means the row no longer maps to an adapter item, for example during a
            // pending data change, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(position));
        }
    }

    /**
     * Shared by the my playlists and liked mp3s rows; the whole row is clickable.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mText;
        public ImageView mIcon;

        public ListItemViewHolder(LinearLayout v) {
            super(v);

            mIcon = v.findViewById(R.id.my_playlists_icon);
            mText = v.findViewById(R.id.my_playlists_text);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Same position guard as the category holder, and the selected item is again sent to
            // the context as a FragmentDataHelper.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(position));
        }
    }

    /**
     * Wraps the featured row: the nested horizontal list and its section header view.
     */
    public class FeaturedPlaylistsViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mSectionHeader;

        public FeaturedPlaylistsViewHolder(RelativeLayout v) {
            super(v);
            mRecyclerView = v.findViewById(R.id.playlists_section_featured_recycler_view);
            mSectionHeader = v.findViewById(R.id.section_header);
        }
    }
}
