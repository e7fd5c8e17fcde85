/*
 * Builds a vertically stacked browse screen from a flat list of media items. setData splits the
 * list into two parts: section headers, marked by a section-type extra, and per-section item lists
 * keyed by section ID. Each header becomes one row. getItemViewType maps the section-type string
 * to a row kind, onCreateViewHolder builds the matching row with its own nested RecyclerView and
 * child adapter, and onBindViewHolder hands that child adapter the section's item list. Header,
 * see-all and nested-item taps go to the hosting Context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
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
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType; 0 is returned for an unrecognized section type and is
     * built like the square slider.
     */
    private static final int VIEW_TYPE_SLIDER = 1;
    private static final int VIEW_TYPE_SLIDER_SQUARE = 2;
    private static final int VIEW_TYPE_LIVE_TV = 3;
    private static final int VIEW_TYPE_RADIO = 4;
    private static final int VIEW_TYPE_MENU = 5;
    private static final int VIEW_TYPE_BOX = 6;

    /**
     * Header items in input order, one per row; every entry has non-null extras with a
     * section-type string, which getItemViewType and onBindViewHolder rely on.
     */
    private List<MediaBrowserCompat.MediaItem> mSections;
    /**
     * Items grouped under the section ID of their header; IDs that are null or empty get no entry,
     * so lookups for those sections return null.
     */
    private HashMap<String, List<MediaBrowserCompat.MediaItem>> mSectionsData;
    private Context mContext;

    public BrowseSectionsAdapter(Context context) {
        mContext = context;
        mSections = new ArrayList<>();
        mSectionsData = new HashMap<>();
    }

    /**
     * Rebuilds both collections from scratch, so earlier data is discarded rather than merged.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> sections) {
        mSections = new ArrayList<>();
        mSectionsData = new HashMap<>();

        // A single pass means a section header must come before its items: an item whose section
        // ID has no list yet is dropped.
        for (MediaBrowserCompat.MediaItem item : sections) {

            Bundle extras = item.getDescription().getExtras();

            if(extras != null) {
                if(extras.getString("com.bribevan.androidradio.ATTR_SECTION_TYPE") != null) {
                    // Only items with a section-type extra become rows; any other item can at most
                    // join a section's list below.
                    mSections.add(item);

                    // A repeated section ID replaces the earlier list with a fresh one, so items
                    // gathered under the first header with that ID drop out of the map.
                    if(extras.getString("com.bribevan.androidradio.ATTR_SECTION_ID") != null && !extras.getString("com.bribevan.androidradio.ATTR_SECTION_ID").equals(""))
                        mSectionsData.put(extras.getString("com.bribevan.androidradio.ATTR_SECTION_ID"), new ArrayList<>());
                }
            }

            // This also runs for headers, so each header becomes the first entry of its own list;
            // for example, input [header A, item A1, item A2] yields rows [header A] and list A =
            // [header A, A1, A2].
            if(extras != null && mSectionsData.get(extras.getString("com.bribevan.androidradio.ATTR_SECTION_ID")) != null) {
                mSectionsData.get(extras.getString("com.bribevan.androidradio.ATTR_SECTION_ID")).add(item);
            }
        }

        // Redraws every row because the row set may have changed entirely.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Comparisons are whole-string and case-insensitive, so "slider" and "SLIDER" both match;
        // the type extra is never null here because setData only keeps items that have it.
        if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("SLIDER_SQUARE"))
            return VIEW_TYPE_SLIDER_SQUARE;
        else if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("LIVE_TV"))
            return VIEW_TYPE_LIVE_TV;
        else if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("RADIO"))
            return VIEW_TYPE_RADIO;
        else if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("SLIDER"))
            return VIEW_TYPE_SLIDER;
        else if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("MENU"))
            return VIEW_TYPE_MENU;
        else if(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TYPE").equalsIgnoreCase("BOX"))
            return VIEW_TYPE_BOX;

        // Unmatched types fall to 0; onCreateViewHolder builds a square slider for it through its
        // default branch, but onBindViewHolder has no case for 0, so that row receives no data.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        switch(viewType) {
            case VIEW_TYPE_SLIDER:
                // Adds a 16dp gap before every card and another after the last one; at density 2.0
                // each gap is 32px, giving equal margins at both ends of the scroll.
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                        RecyclerView.Adapter adapter = parent.getAdapter();

                        float scale = mContext.getResources().getDisplayMetrics().density;
                        outRect.left = (int) (scale * 16);
                        if (parent.getChildAdapterPosition(view) == (adapter.getItemCount() - 1))
                            outRect.right = (int) (scale * 16);

                    }
                };

                // This row uses the square-slider layout but a BrowseSliderItemsAdapter, whose
                // cards are wide rectangles rather than squares.
                RelativeLayout v = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.browse_slider_square_view, viewGroup, false);
                vh = new ViewHolder(v);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // Lets the nested list lay out its first three cards ahead of time while the outer
                // list scrolls the row into view.
                linearLayoutManager.setInitialPrefetchItemCount(3);

                ((ViewHolder)vh).mRecyclerView.setLayoutManager(linearLayoutManager);
                ((ViewHolder) vh).mRecyclerView.addItemDecoration(itemDecoration);

                // Each row owns its child adapter; it starts empty and onBindViewHolder later
                // passes it the section's list.
                BrowseSliderItemsAdapter browseSliderSquareItemsAdapter = new BrowseSliderItemsAdapter(mContext);
                ((ViewHolder) vh).mRecyclerView.setAdapter(browseSliderSquareItemsAdapter);
                break;

            // Unknown types fall back to the square slider.
            case VIEW_TYPE_SLIDER_SQUARE:
            default:
                // Same spacing rule as the slider row; at density 3.0 each 16dp gap is 48px.
                RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                        RecyclerView.Adapter adapter = parent.getAdapter();

                        float scale = mContext.getResources().getDisplayMetrics().density;
                        outRect.left = (int) (scale * 16);
                        if (parent.getChildAdapterPosition(view) == (adapter.getItemCount() - 1))
                            outRect.right = (int) (scale * 16);
                    }
                };

                RelativeLayout v2 = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.browse_slider_square_view, viewGroup, false);
                vh = new ViewHolder(v2);

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
                linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                linearLayoutManager2.setInitialPrefetchItemCount(3);

                ((ViewHolder)vh).mRecyclerView.setLayoutManager(linearLayoutManager2);
                ((ViewHolder) vh).mRecyclerView.addItemDecoration(itemDecoration2);

                // Only the child adapter class differs from the slider row, so onBindViewHolder
                // must cast to the matching class for each type.
                BrowseSliderSquareItemsAdapter browseSliderSquareItemsAdapter2 = new BrowseSliderSquareItemsAdapter(mContext);
                ((ViewHolder) vh).mRecyclerView.setAdapter(browseSliderSquareItemsAdapter2);
                break;

            case VIEW_TYPE_BOX:
                // Box rows use a separate layout and holder with a horizontal list but no spacing
                // decoration or prefetch setting.
                LinearLayout v2x = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.browse_slider_view, viewGroup, false);
                vh = new SliderViewHolder(v2x);

                LinearLayoutManager linearLayoutManager2x = new LinearLayoutManager(mContext);
                linearLayoutManager2x.setOrientation(LinearLayoutManager.HORIZONTAL);

                ((SliderViewHolder)vh).mRecyclerView.setLayoutManager(linearLayoutManager2x);

                BrowseBoxItemsAdapter browseBoxItemsAdapter = new BrowseBoxItemsAdapter(mContext);
                ((SliderViewHolder)vh).mRecyclerView.setAdapter(browseBoxItemsAdapter);
                break;

            case VIEW_TYPE_LIVE_TV:
            // Live TV and radio rows share one layout; only the icon set in onBindViewHolder
            // differs.
            case VIEW_TYPE_RADIO:
                RelativeLayout v3x = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.browse_section_radio_view, viewGroup, false);
                vh = new RadioSectionViewHolder(v3x);

                break;

            case VIEW_TYPE_MENU:
                RelativeLayout v4 = (RelativeLayout) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.browse_section_menu_view, viewGroup, false);
                vh = new MenuViewHolder(v4);

                LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
                // Menu items stack vertically inside the row instead of scrolling sideways.
                linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);

                ((MenuViewHolder)vh).mRecyclerView.setLayoutManager(linearLayoutManager3);

                BrowseMenuItemsAdapter browseMenuItemsAdapter = new BrowseMenuItemsAdapter(mContext);
                ((MenuViewHolder) vh).mRecyclerView.setAdapter(browseMenuItemsAdapter);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Looks up this row's items by section ID; the result is null when the ID is missing or
        // empty, and it is passed to the child adapter unchanged.
        List<MediaBrowserCompat.MediaItem> sectionData = mSectionsData.get(mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID"));

        // Switches on the holder's own type, which matches getItemViewType for this position
        // because RecyclerView only binds a holder of the type it asked for.
        switch(viewHolder.getItemViewType()) {
            case VIEW_TYPE_SLIDER:
            case VIEW_TYPE_SLIDER_SQUARE:
                ViewHolder viewHolder2 = (ViewHolder) viewHolder;

                String sectionHeader = mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TITLE");
                // getBoolean yields false when the extra is absent, so the see-all button is
                // hidden by default.
                boolean showLink = mSections.get(position).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK");
                String link = mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID");

                // Visibility is set on both branches because a recycled holder may still carry the
                // state of another section.
                if(sectionHeader != null && !sectionHeader.equals("")) {
                    viewHolder2.mSectionHeader.setVisibility(View.VISIBLE);
                    viewHolder2.mSectionHeader.setText(sectionHeader);
                } else
                    viewHolder2.mSectionHeader.setVisibility(View.GONE);

                if(showLink) {
                    viewHolder2.mSeeAllBtn.setVisibility(View.VISIBLE);
                } else
                    viewHolder2.mSeeAllBtn.setVisibility(View.GONE);

                // The cast must match the adapter created in onCreateViewHolder for this type;
                // swapping them would throw ClassCastException.
                if(viewHolder.getItemViewType() == VIEW_TYPE_SLIDER_SQUARE) {
                    ((BrowseSliderSquareItemsAdapter)viewHolder2.mRecyclerView.getAdapter()).setData(sectionData);
                } else {
                    ((BrowseSliderItemsAdapter)viewHolder2.mRecyclerView.getAdapter()).setData(sectionData);
                }
                break;

            case VIEW_TYPE_BOX:
                SliderViewHolder sliderViewHolder = (SliderViewHolder) viewHolder;

                ((BrowseBoxItemsAdapter)sliderViewHolder.mRecyclerView.getAdapter()).setData(sectionData);

                String sectionHeader2x = mSections.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_TITLE");

                if(sectionHeader2x != null && !sectionHeader2x.equals("")) {
                    sliderViewHolder.mTextView.setVisibility(View.VISIBLE);
                    sliderViewHolder.mTextView.setText(sectionHeader2x);
                } else
                    sliderViewHolder.mTextView.setVisibility(View.GONE);

                break;

            case VIEW_TYPE_LIVE_TV:
                RadioSectionViewHolder viewHolder4 = (RadioSectionViewHolder) viewHolder;

                // These rows show the header's own title and subtitle instead of a nested list.
                viewHolder4.mSectionHeader.setText(mSections.get(position).getDescription().getTitle());
                viewHolder4.mButtonText.setText(mSections.get(position).getDescription().getSubtitle());
                viewHolder4.mButtonIcon.setImageResource(R.drawable.rj_tv);

                break;

            case VIEW_TYPE_RADIO:
                RadioSectionViewHolder viewHolder3 = (RadioSectionViewHolder) viewHolder;

                viewHolder3.mSectionHeader.setText(mSections.get(position).getDescription().getTitle());
                viewHolder3.mButtonText.setText(mSections.get(position).getDescription().getSubtitle());
                viewHolder3.mButtonIcon.setImageResource(R.drawable.rj_radio);

                break;

            // Falls through into the empty default branch after setting the data, which has no
            // further effect.
            case VIEW_TYPE_MENU:
                MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;

                ((BrowseMenuItemsAdapter)menuViewHolder.mRecyclerView.getAdapter()).setData(sectionData);

            default:

        }

    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    /**
     * Holder for both slider kinds; its see-all button opens the whole section.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView mRecyclerView;
        public TextView mSeeAllBtn;
        public TextView mSectionHeader;

        public ViewHolder(RelativeLayout layout) {
            super(layout);

            mRecyclerView = (RecyclerView) layout.findViewById(R.id.browse_slider_square_recycler_view);
            mSectionHeader = (TextView) layout.findViewById(R.id.browse_slider_square_header);
            mSeeAllBtn = (TextView) layout.findViewById(R.id.browse_slider_square_see_all_btn);

            mSeeAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a minimal item carrying only the section ID as its media ID and flag
                    // 1, which is MediaItem.FLAG_BROWSABLE, so the host receives it as a browsable
                    // node rather than a playable one.
                    MediaDescriptionCompat.Builder builder =
                            new MediaDescriptionCompat.Builder();

                    // Reads the row's current adapter position so the ID follows the row after
                    // rows shift.
                    builder.setMediaId(mSections.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SECTION_ID"));

                    ((FragmentDataHelper)mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(builder.build(), 1));
                }
            });
        }

    }

    /**
     * Holder for live TV and radio rows; tapping the listen-now area selects the header item
     * itself.
     */
    public class RadioSectionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mListenNowView;
        public TextView mButtonText;
        public TextView mSectionHeader;
        public ImageView mButtonIcon;

        public RadioSectionViewHolder(RelativeLayout layout) {
            super(layout);

            mListenNowView = (RelativeLayout)layout.findViewById(R.id.listen_now_view);
            mSectionHeader = (TextView)layout.findViewById(R.id.browse_section_header);
            mButtonText = (TextView)layout.findViewById(R.id.listen_now_text_view);
            mButtonIcon = (ImageView)layout.findViewById(R.id.listen_now_icon_view);

            mListenNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FragmentDataHelper)mContext).onMediaItemSelected(mSections.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Holder for box rows: a header text and a nested horizontal list.
     */
    private class SliderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;
        public TextView mTextView;

        public SliderViewHolder(LinearLayout layout) {
            super(layout);

            mRecyclerView = (RecyclerView) layout.findViewById(R.id.browse_slider_recycler_view);
            mTextView = (TextView) layout.findViewById(R.id.browse_slider_section_header);
        }
    }

    /**
     * Holder for menu rows; only the nested list is looked up from the layout.
     */
    private class MenuViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;
        public TextView mTextView;

        public MenuViewHolder(RelativeLayout layout) {
            super(layout);

            mRecyclerView = (RecyclerView) layout.findViewById(R.id.browse_menu_recycler_view);
        }
    }
}
