/*
 * Builds the home browse screen as one vertical list of sections, each a MediaItem whose media id
 * names the section's layout. getItemViewType maps that id to a view type. onCreateViewHolder
 * inflates the matching layout and, for list-like sections, gives the holder a nested RecyclerView
 * with its own layout manager, spacing decoration and child adapter. onBindViewHolder unpacks the
 * section's "data" parcelable array from the description extras and hands it to that child
 * adapter, or fills the header and live views directly. Clicks on the header link and the live
 * button go to the Context cast to FragmentDataHelper, so the Context given must implement it.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBrowseSpecialItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used to build child adapters, for dp conversions, and as the FragmentDataHelper target for
     * clicks.
     */
    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mMediaItems;

    /**
     * View type ids returned by getItemViewType; any media id not listed maps to 0. SLIDER and BOX
     * share one layout and holder, as do RADIO and TV.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_SLIDER_SQUARE = 2;
    private static final int VIEW_TYPE_SLIDER = 3;
    private static final int VIEW_TYPE_BOX = 4;
    private static final int VIEW_TYPE_GRID = 5;
    private static final int VIEW_TYPE_LIVE = 6;
    private static final int VIEW_TYPE_MENU = 7;

    public HomeBrowseSpecialItemsAdapter(Context context) {
        // Starts empty so getItemCount returns 0 until setData is called.
        mMediaItems = new ArrayList<>();
        mContext = context;
    }

    /**
     * Stores the caller's list by reference and redraws every row with no diffing, so every
     * section rebinds and its nested adapter gets fresh data.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mMediaItems = mediaItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each check compares the item's media id exactly and case-sensitively: "RADIO" and "TV"
        // both give VIEW_TYPE_LIVE, while "radio" gives 0.
        if(mMediaItems.get(position).getMediaId().equals("HEADER"))
            return VIEW_TYPE_HEADER;
        if(mMediaItems.get(position).getMediaId().equals("SLIDER_SQUARE"))
            return VIEW_TYPE_SLIDER_SQUARE;
        if(mMediaItems.get(position).getMediaId().equals("SLIDER"))
            return VIEW_TYPE_SLIDER;
        if(mMediaItems.get(position).getMediaId().equals("BOX"))
            return VIEW_TYPE_BOX;
        if(mMediaItems.get(position).getMediaId().equals("GRID"))
            return VIEW_TYPE_GRID;
        if(mMediaItems.get(position).getMediaId().equals("RADIO"))
            return VIEW_TYPE_LIVE;
        if(mMediaItems.get(position).getMediaId().equals("TV"))
            return VIEW_TYPE_LIVE;
        if(mMediaItems.get(position).getMediaId().equals("MENU"))
            return VIEW_TYPE_MENU;
        else return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        // i is the view type from getItemViewType. Nested lists are configured here rather than in
        // onBindViewHolder, so a recycled holder keeps its one layout manager, decoration and
        // adapter. Adding the decoration on every bind would stack its offsets.
        switch (i) {
            case VIEW_TYPE_HEADER:
                linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.title_view, viewGroup, false);
                return new TitleViewHolder(linearLayout);
            case VIEW_TYPE_SLIDER_SQUARE:
                linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.slider_square_view, viewGroup, false);
                SliderSquareViewHolder sliderSquareViewHolder = new SliderSquareViewHolder(linearLayout);

                // Every slide gets 16dp on its left, and the last also gets 16dp on its right. A
                // row of 3 items therefore has 16dp before item 0, between each pair, and after
                // item 2.
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.left = MainActivity.dpToPx(mContext, 16);
                        // parent.getAdapter() here is the nested SliderSquareItemsAdapter, so the
                        // count is the number of items in this row, not the number of sections.
                        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                            outRect.right = MainActivity.dpToPx(mContext, 16);
                        }
                    }
                };

                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext);
                horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                sliderSquareViewHolder.mRecyclerView.setLayoutManager(horizontalLayoutManager);
                sliderSquareViewHolder.mRecyclerView.addItemDecoration(itemDecoration);
                // The child adapter starts empty; onBindViewHolder later casts getAdapter() back
                // to this type to feed it, so the type set here and the cast there must match.
                SliderSquareItemsAdapter sliderSquareItemsAdapter = new SliderSquareItemsAdapter(mContext);
                sliderSquareViewHolder.mRecyclerView.setAdapter(sliderSquareItemsAdapter);

                return sliderSquareViewHolder;
            case VIEW_TYPE_MENU:
                relativeLayout = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.menu_view, viewGroup, false);
                MenuViewHolder menuViewHolder = new MenuViewHolder(relativeLayout);

                // Menu entries stack vertically inside the section and get no spacing decoration.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                menuViewHolder.mRecyclerView.setLayoutManager(layoutManager);
                MenuItemsAdapter menuItemsAdapter = new MenuItemsAdapter(mContext);
                menuViewHolder.mRecyclerView.setAdapter(menuItemsAdapter);

                return menuViewHolder;
            // Live sections have no nested list; the holder's own views are filled in
            // onBindViewHolder.
            case VIEW_TYPE_LIVE:
                linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.live_section_view, viewGroup, false);
                return new LiveSectionViewHolder(linearLayout);
            // SLIDER and BOX fall through to one shared layout, decoration and SliderItemsAdapter,
            // so in this adapter they differ only by media id.
            case VIEW_TYPE_SLIDER:
            case VIEW_TYPE_BOX:
                linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.slider_view, viewGroup, false);
                SliderViewHolder sliderViewHolder = new SliderViewHolder(linearLayout);

                // Uses the same 16dp spacing rule as the square slider above.
                RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.left = MainActivity.dpToPx(mContext, 16);
                        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                            outRect.right = MainActivity.dpToPx(mContext, 16);
                        }
                    }
                };

                LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(mContext);
                horizontalLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
                sliderViewHolder.mRecyclerView.setLayoutManager(horizontalLayoutManager2);
                sliderViewHolder.mRecyclerView.addItemDecoration(itemDecoration2);
                SliderItemsAdapter sliderItemsAdapter = new SliderItemsAdapter(mContext);
                sliderViewHolder.mRecyclerView.setAdapter(sliderItemsAdapter);
                return sliderViewHolder;
            case VIEW_TYPE_GRID:
                // Two columns: outer edges get the wider margin, rows after the first get a top gap
                RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Positions 0 and 1 form the first row and get no top gap; position 2
                        // onward gets 8dp. Even positions are the left column: position 2 gets
                        // 16dp left and 8dp right, and position 3 gets 8dp left and 16dp right.
                        // The gap between columns is therefore 16dp, matching the outer edges.
                        if(parent.getChildAdapterPosition(view) > 1)
                            outRect.top = MainActivity.dpToPx(mContext, 8);
                        if(parent.getChildAdapterPosition(view) % 2 == 0) {
                            outRect.right = MainActivity.dpToPx(mContext, 8);
                            outRect.left = MainActivity.dpToPx(mContext, 16);
                        }
                        else {
                            outRect.left = MainActivity.dpToPx(mContext, 8);
                            outRect.right = MainActivity.dpToPx(mContext, 16);
                        }

                    }
                };

                linearLayout = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.grid_view, viewGroup, false);
                GridViewHolder gridViewHolder = new GridViewHolder(linearLayout);

                // Span count 2 is what the even/odd column test in the decoration above relies on.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                gridViewHolder.mRecyclerView.setLayoutManager(gridLayoutManager);
                gridViewHolder.mRecyclerView.addItemDecoration(gridItemDecoration);
                GridItemsAdapter gridItemsAdapter = new GridItemsAdapter(mContext);
                gridViewHolder.mRecyclerView.setAdapter(gridItemsAdapter);
                return gridViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        List<MediaBrowserCompat.MediaItem> data;
        int viewType = vh.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // Both visibility branches are set because holders are recycled; a holder last
                // bound to a linked header would otherwise keep its link visible.
                boolean showLink = mMediaItems.get(position).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK");
                TitleViewHolder titleViewHolder = (TitleViewHolder)vh;
                titleViewHolder.mTextView.setText(mMediaItems.get(position).getDescription().getTitle());
                if(showLink)
                    titleViewHolder.mLinkText.setVisibility(View.VISIBLE);
                else
                    titleViewHolder.mLinkText.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_SLIDER_SQUARE:
                data = new ArrayList<>();
                // Entries are copied into a fresh list on each bind, so the child adapter holds a
                // list separate from the array in the extras.
                for(Parcelable p: mMediaItems.get(position).getDescription().getExtras().getParcelableArray("data")) {
                    MediaBrowserCompat.MediaItem mediaItem = (MediaBrowserCompat.MediaItem) p;
                    data.add(mediaItem);
                }

                SliderSquareViewHolder sliderSquareViewHolder = (SliderSquareViewHolder)vh;
                LinearLayoutManager horizontalLayoutManager = (LinearLayoutManager) sliderSquareViewHolder.mRecyclerView.getLayoutManager();
                // Asks the nested row to prefetch all of its items when it comes into view inside
                // the outer list; a 10-item row asks for 10.
                horizontalLayoutManager.setInitialPrefetchItemCount(data.size());
                SliderSquareItemsAdapter sliderSquareItemsAdapter = (SliderSquareItemsAdapter) sliderSquareViewHolder.mRecyclerView.getAdapter();
                sliderSquareItemsAdapter.setData(data);
                break;
            case VIEW_TYPE_SLIDER:
            case VIEW_TYPE_BOX:
                data = new ArrayList<>();
                for(Parcelable p: mMediaItems.get(position).getDescription().getExtras().getParcelableArray("data")) {
                    MediaBrowserCompat.MediaItem mediaItem = (MediaBrowserCompat.MediaItem) p;
                    data.add(mediaItem);
                }

                SliderViewHolder sliderViewHolder = (SliderViewHolder)vh;
                LinearLayoutManager horizontalLayoutManager2 = (LinearLayoutManager) sliderViewHolder.mRecyclerView.getLayoutManager();
                // Same prefetch hint as the square slider, sized to this section's item count.
                horizontalLayoutManager2.setInitialPrefetchItemCount(data.size());
                SliderItemsAdapter sliderItemsAdapter = (SliderItemsAdapter) sliderViewHolder.mRecyclerView.getAdapter();
                sliderItemsAdapter.setData(data);
                break;
            case VIEW_TYPE_MENU:
                data = new ArrayList<>();
                for(Parcelable p: mMediaItems.get(position).getDescription().getExtras().getParcelableArray("data")) {
                    MediaBrowserCompat.MediaItem mediaItem = (MediaBrowserCompat.MediaItem) p;
                    data.add(mediaItem);
                }

                // The menu section sets no prefetch hint and only swaps the data in its vertical
                // list.
                MenuViewHolder menuViewHolder = (MenuViewHolder)vh;
                MenuItemsAdapter menuItemsAdapter = (MenuItemsAdapter) menuViewHolder.mRecyclerView.getAdapter();
                menuItemsAdapter.setData(data);
                break;
            case VIEW_TYPE_LIVE:
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                for(Parcelable p : mMediaItems.get(position).getDescription().getExtras().getParcelableArray("data")){
                    mediaItems.add((MediaBrowserCompat.MediaItem) p);
                }
                LiveSectionViewHolder liveSectionViewHolder = (LiveSectionViewHolder)vh;
                // Only the first entry of the data array is used: its title, its icon resource id
                // extra, and the item itself, which the live button's click listener sends on.
                liveSectionViewHolder.mButtonText.setText(mediaItems.get(0).getDescription().getTitle());
                liveSectionViewHolder.mButtonIcon.setImageResource(mediaItems.get(0).getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_ITEM_ICON"));
                liveSectionViewHolder.mMediaItem = mediaItems.get(0);
                break;
            case VIEW_TYPE_GRID:
                data = new ArrayList<>();
                for(Parcelable p: mMediaItems.get(position).getDescription().getExtras().getParcelableArray("data")) {
                    MediaBrowserCompat.MediaItem mediaItem = (MediaBrowserCompat.MediaItem) p;
                    data.add(mediaItem);
                }

                GridViewHolder gridViewHolder = (GridViewHolder)vh;
                GridLayoutManager gridLayoutManager = (GridLayoutManager) gridViewHolder.mRecyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the same prefetch hint applies
                // to the two-column grid.
                gridLayoutManager.setInitialPrefetchItemCount(data.size());
                GridItemsAdapter gridItemsAdapter = (GridItemsAdapter) gridViewHolder.mRecyclerView.getAdapter();
                gridItemsAdapter.setData(data);
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * Shows a section title and an optional "see all" link, whose visibility is set on each bind.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public TextView mLinkText;

        public TitleViewHolder(LinearLayout root) {
            super(root);
            mTextView = root.findViewById(R.id.header_text);
            mLinkText = root.findViewById(R.id.header_see_all_btn);
            // The position is read at click time with getAdapterPosition, so the listener, set
            // once per holder, refers to whichever section is bound at that moment.
            mLinkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a browsable item whose media id is the section id extra, so the
                    // receiver can treat it as a folder to open. It carries no title or other
                    // fields.
                    MediaDescriptionCompat.Builder dataBuilder = new MediaDescriptionCompat.Builder();
                    dataBuilder.setMediaId(mMediaItems.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID"));
                    MediaBrowserCompat.MediaItem menuData = new MediaBrowserCompat.MediaItem(dataBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                    ((FragmentDataHelper)mContext).onMediaItemSelected(menuData);
                }
            });
        }
    }

    /**
     * Holds only the nested list; its layout manager, decoration and adapter are attached in
     * onCreateViewHolder.
     */
    private class SliderSquareViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;

        public SliderSquareViewHolder(LinearLayout root) {
            super(root);
            mRecyclerView = root.findViewById(R.id.slider_square_recycler_view);
        }
    }

    /**
     * Shared by SLIDER and BOX sections; its nested list is wired in onCreateViewHolder.
     */
    private class SliderViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;

        public SliderViewHolder(LinearLayout root) {
            super(root);
            mRecyclerView = root.findViewById(R.id.slider_recycler_view);
        }
    }

    /**
     * The nested list here gets the two-column GridLayoutManager and grid decoration.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;

        public GridViewHolder(LinearLayout root) {
            super(root);
            mRecyclerView = root.findViewById(R.id.home_grid_recycler_view);
        }
    }

    /**
     * Public, unlike the other holders. mMediaItem is replaced on each bind and read only when the
     * button is clicked.
     */
    public class LiveSectionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mListenNowView;
        public TextView mButtonText;
        public ImageView mButtonIcon;
        public MediaBrowserCompat.MediaItem mMediaItem;

        public LiveSectionViewHolder(LinearLayout root) {
            super(root);
            mListenNowView = root.findViewById(R.id.now_view);
            mButtonText = root.findViewById(R.id.now_text_view);
            mButtonIcon = root.findViewById(R.id.now_icon_view);
            // The whole now_view area is the click target, not just its text or icon.
            mListenNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentDataHelper)mContext).onMediaItemSelected(mMediaItem);
                }
            });
        }
    }

    /**
     * The root is a RelativeLayout, matching the cast of menu_view in onCreateViewHolder.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;

        public MenuViewHolder(RelativeLayout root) {
            super(root);
            mRecyclerView = root.findViewById(R.id.menu_recycler_view);
        }
    }
}
