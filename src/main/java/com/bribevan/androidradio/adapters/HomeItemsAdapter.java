/*
 * Builds the home screen as a vertical list of sections, each holding its own horizontal or grid
 * RecyclerView. setData splits a flat item list into section headers and per-section item lists.
 * getItemViewType maps each header's type string to a view type. onCreateViewHolder builds the
 * matching holder with its layout manager, spacing decoration and child adapter. onBindViewHolder
 * then hands the section's list to that child adapter and shows or hides the section title. The
 * child adapters come from HomeSliderSquareItemsAdapter, HomeGridItemsAdapter and
 * HomeSliderItemsAdapter, and box and slider sections share the last one.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types. Any section type not matched in getItemViewType gets 0, which falls to the
     * default holder.
     */
    private static final int VIEW_TYPE_SLIDER = 1;
    private static final int VIEW_TYPE_SLIDER_SQUARE = 2;
    private static final int VIEW_TYPE_BOX = 3;
    private static final int VIEW_TYPE_GRID = 4;

    /**
     * One entry per section header, in input order; each entry is one row of this list.
     */
    private List<MediaBrowserCompat.MediaItem> mSections;
    /**
     * Maps a section id to the items of that section. The header item itself is the first entry,
     * because the add below also runs for the header.
     */
    private HashMap<String, List<MediaBrowserCompat.MediaItem>> mSectionsData;
    private Context mContext;

    public HomeItemsAdapter(Context context) {
        mContext = context;
        mSections = new ArrayList<MediaBrowserCompat.MediaItem>();
        mSectionsData = new HashMap<String, List<MediaBrowserCompat.MediaItem>>();
    }

    /**
     * Both collections are rebuilt from scratch, so nothing from an earlier call survives.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> items) {
        mSections = new ArrayList<MediaBrowserCompat.MediaItem>();
        mSectionsData = new HashMap<String, List<MediaBrowserCompat.MediaItem>>();
        // Items must arrive in order, each section header before its items. For example, A, a1,
        // a2, B, b1 (A and B headers) gives mSections [A, B] and lists A→[A, a1, a2] and B→[B,
        // b1]. An item whose section id has no list yet makes get return null and the add throws.
        for(MediaBrowserCompat.MediaItem item: items) {
            Bundle itemExtras = item.getDescription().getExtras();
            // Items without extras are skipped entirely.
            if (itemExtras != null) {
                if (itemExtras.getString("com.bribevan.androidradio.ATTR_SECTION_TYPE") != null) {
                    mSections.add(item);
                    // A repeated section id replaces the earlier list. Both header rows then bind
                    // to the later list.
                    mSectionsData.put(itemExtras.getString("com.bribevan.androidradio.ATTR_SECTION_ID"), new ArrayList<MediaBrowserCompat.MediaItem>());

                }
                mSectionsData.get(itemExtras.getString("com.bribevan.androidradio.ATTR_SECTION_ID")).add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every row here has a non-null type string, because setData only adds headers that carry
     * ATTR_SECTION_TYPE.
     */
    @Override
    public int getItemViewType(int position) {

        // Both sides are lowercased, so the match ignores case; "Slider" and "slider" both give
        // VIEW_TYPE_SLIDER.
        if (mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").toLowerCase().equals("SLIDER".toLowerCase())) {
            return VIEW_TYPE_SLIDER;
        } else if (mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").toLowerCase().equals("GRID".toLowerCase())) {
            return VIEW_TYPE_GRID;
        } else if (mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").toLowerCase().equals("SLIDER_SQUARE".toLowerCase())) {
            return VIEW_TYPE_SLIDER_SQUARE;
        } else if (mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").toLowerCase().equals("BOX".toLowerCase())) {
            return VIEW_TYPE_BOX;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each holder gets its own decoration, layout manager and child adapter. onBindViewHolder
        // relies on these classes when it casts.
        switch (viewType) {
            case VIEW_TYPE_SLIDER_SQUARE: {

                // Each card gets a 16 dp gap on its left, and only the last card also gets 16 dp
                // on its right. At density 2 both gaps are 32 px.
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int padding_8_dp = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                        outRect.left = padding_8_dp;
                        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1) {
                            outRect.right = padding_8_dp;
                        }
                    }
                };

                RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_slider_square_view, parent, false);
                SliderSquareViewHolder vh = new SliderSquareViewHolder(v);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                vh.mRecyclerView.setLayoutManager(layoutManager);
                vh.mRecyclerView.addItemDecoration(itemDecoration);
                HomeSliderSquareItemsAdapter adapter = new HomeSliderSquareItemsAdapter(mContext);
                vh.mRecyclerView.setAdapter(adapter);
                return vh;
            }
            case VIEW_TYPE_GRID: {

                // Every cell gets 8 dp above and below. With two spans, even positions sit in the
                // left column and get 16 dp outside and 8 dp inside; odd positions are mirrored.
                // Each row therefore uses 48 dp of horizontal offsets, the amount
                // HomeGridItemsAdapter subtracts when sizing cells.
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        float density = mContext.getResources().getDisplayMetrics().density;
                        int padding_8_dp = (int) (8 * density);
                        outRect.top = padding_8_dp;
                        outRect.bottom = padding_8_dp;
                        if (parent.getChildAdapterPosition(view) % 2 == 0) {
                            outRect.left = (int) (16 * density);
                            outRect.right = padding_8_dp;
                        } else {
                            outRect.left = padding_8_dp;
                            outRect.right = (int) (16 * density);
                        }
                    }
                };

                LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_grid_view, parent, false);
                GridViewHolder vh = new GridViewHolder(v);
                // Two columns. The parity test in the decoration above depends on this count.
                GridLayoutManager gridManager = new GridLayoutManager(mContext, 2);

                vh.mRecyclerView.setLayoutManager(gridManager);
                vh.mRecyclerView.addItemDecoration(itemDecoration);
                HomeGridItemsAdapter adapter = new HomeGridItemsAdapter(mContext);
                vh.mRecyclerView.setAdapter(adapter);

                return vh;
            }
            // Box and slider sections share the slider layout, decoration and adapter.
            case VIEW_TYPE_BOX:
            case VIEW_TYPE_SLIDER: {
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int padding_8_dp = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                        outRect.left = padding_8_dp;
                        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1) {
                            outRect.right = padding_8_dp;
                        }
                    }
                };

                LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_slider_view, parent, false);
                SliderViewHolder vh = new SliderViewHolder(v);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                vh.mRecyclerView.setLayoutManager(layoutManager);
                vh.mRecyclerView.addItemDecoration(itemDecoration);
                HomeSliderItemsAdapter adapter = new HomeSliderItemsAdapter(mContext);
                vh.mRecyclerView.setAdapter(adapter);
                return vh;
            }
            default: {
                // Unknown section types get a bare holder without layout manager or adapter
                return new SliderViewHolder((LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_slider_view, parent, false));
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound by looking up the header's section id in mSectionsData.
        if (holder != null) {
            List<MediaBrowserCompat.MediaItem> items = mSectionsData.get(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID"));
            String sectionTitle = mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TITLE");
            // When the list is missing or empty, the holder is left as it was.
            if (items != null && items.size() > 0) {
                // Switches on the holder's own view type, so each cast matches the class
                // onCreateViewHolder built for it. Holders of type 0 match no case and are never
                // filled.
                switch (holder.getItemViewType()) {
                    case VIEW_TYPE_SLIDER_SQUARE: {
                        SliderSquareViewHolder vh = (SliderSquareViewHolder)holder;
                        LinearLayoutManager lm = (LinearLayoutManager)vh.mRecyclerView.getLayoutManager();
                        // Lets the nested layout manager prefetch the whole section when the row
                        // is about to appear.
                        lm.setInitialPrefetchItemCount(items.size());
                        HomeSliderSquareItemsAdapter adapter = (HomeSliderSquareItemsAdapter)vh.mRecyclerView.getAdapter();
                        adapter.setData(items);
                        // The title is shown only when non-null and non-empty. Otherwise it is
                        // GONE, so the header takes no space.
                        if (sectionTitle != null && !sectionTitle.equals("")) {
                            vh.mTextView.setText(sectionTitle);
                            vh.mTextView.setVisibility(View.VISIBLE);
                        } else {
                            vh.mTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case VIEW_TYPE_BOX:
                    case VIEW_TYPE_SLIDER: {
                        SliderViewHolder vh = (SliderViewHolder)holder;
                        LinearLayoutManager lm = (LinearLayoutManager)vh.mRecyclerView.getLayoutManager();
                        lm.setInitialPrefetchItemCount(items.size());
                        HomeSliderItemsAdapter adapter = (HomeSliderItemsAdapter)vh.mRecyclerView.getAdapter();
                        adapter.setData(items);
                        if (sectionTitle != null && !sectionTitle.equals("")) {
                            vh.mTextView.setText(sectionTitle);
                            vh.mTextView.setVisibility(View.VISIBLE);
                        } else {
                            vh.mTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case VIEW_TYPE_GRID: {
                        GridViewHolder vh = (GridViewHolder)holder;
                        GridLayoutManager lm = (GridLayoutManager)vh.mRecyclerView.getLayoutManager();
                        lm.setInitialPrefetchItemCount(items.size());
                        HomeGridItemsAdapter adapter = (HomeGridItemsAdapter)vh.mRecyclerView.getAdapter();
                        adapter.setData(items);
                        if (sectionTitle != null && !sectionTitle.equals("")) {
                            vh.mTextView.setText(sectionTitle);
                            vh.mTextView.setVisibility(View.VISIBLE);
                        } else {
                            vh.mTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }


            }
        }
    }

    /**
     * One row per section header; a section's items are counted by its child adapter.
     */
    @Override
    public int getItemCount() {
        return mSections.size();
    }

    /**
     * The three holder classes only cache the nested RecyclerView and the header TextView from
     * their inflated layouts.
     */
    private class SliderSquareViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mTextView;

        public SliderSquareViewHolder(RelativeLayout v) {
            super(v);
            mRecyclerView = (RecyclerView)v.findViewById(R.id.home_slider_square_recycler_view);
            mTextView = (TextView)v.findViewById(R.id.home_slider_square_section_header);
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mTextView;


        public GridViewHolder(LinearLayout v) {
            super(v);
            mRecyclerView = v.findViewById(R.id.home_grid_recycler_view);
            mTextView = (TextView)v.findViewById(R.id.home_grid_section_header);
        }
    }

    private class SliderViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mTextView;

        public SliderViewHolder(LinearLayout v) {
            super(v);
            mRecyclerView = v.findViewById(R.id.home_slider_recycler_view);
            mTextView = (TextView)v.findViewById(R.id.home_slider_section_header);
        }
    }
}
