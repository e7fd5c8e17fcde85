/*
 * Groups a flat MediaItem list into sections: items without an album-ID extra become section
 * headers, and the rest are filed under the header whose media ID they name. Each row shows the
 * header's title and subtitle above a nested 4-column grid driven by its own
 * PhotoGridItemsAdapter. Tapping a row hands the section item to onMediaItemSelected on the
 * context, so the context must implement FragmentDataHelper.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeeAllPhotosListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MediaBrowserCompat.MediaItem> sections;
    /**
     * Maps a section header's media ID to the photos filed under it; the key is created when the
     * header is seen.
     */
    private HashMap<String, List<MediaBrowserCompat.MediaItem>> mSectionsData;
    private Context mContext;
    private final RequestManager glide;

    public SeeAllPhotosListAdapter(Context context, RequestManager glide) {
        mContext = context;
        sections = new ArrayList<>();
        mSectionsData = new HashMap<>();
        this.glide = glide;
    }

    /**
     * Null data is ignored and the previous sections stay on screen.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        if (data != null) {
            sections = new ArrayList<>();
            for (MediaBrowserCompat.MediaItem item : data) {
                // Headers must come before their photos in data. For example, header "A" adds
                // sections [A] and the entry A→[]; a later photo with album ID "A" is appended to
                // that list. A photo whose album ID has no entry yet gets null from get and
                // throws.
                if (item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID") == null) {
                    sections.add(item);
                    mSectionsData.put(item.getMediaId(), new ArrayList<>());
                } else {
                    mSectionsData.get(item.getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_ALBUM_ID")).add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.photo_grid_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Each holder gets its own grid and inner adapter once, at creation; binding only swaps
        // that adapter's data, so recycled rows reuse them.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        viewHolder.mRecyclerView.setLayoutManager(layoutManager);
        PhotoGridItemsAdapter adapter = new PhotoGridItemsAdapter(mContext, glide);
        viewHolder.mRecyclerView.setAdapter(adapter);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The section's list is handed to the inner adapter by reference, not copied.
        List<MediaBrowserCompat.MediaItem> items = mSectionsData.get(sections.get(position).getMediaId());

        ViewHolder h = (ViewHolder) holder;
        h.mSectionHeader.setText(sections.get(position).getDescription().getTitle());


        // A null or empty subtitle is explicitly set to "", so a recycled row does not keep the
        // previous section's date.
        if (sections.get(position).getDescription().getSubtitle() != null) {
            if (!sections.get(position).getDescription().getSubtitle().toString().isEmpty()) {
                h.mSectionDate.setText(sections.get(position).getDescription().getSubtitle());
            } else h.mSectionDate.setText("");
        } else h.mSectionDate.setText("");

        ((PhotoGridItemsAdapter) h.mRecyclerView.getAdapter()).setData(items);
    }

    @Override
    public int getItemCount() {

        return sections.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mSectionHeader;
        public RecyclerView mRecyclerView;
        public TextView mSectionDate;
        public LinearLayout mLinearLayout;
        public MediaBrowserCompat.MediaItem item;

        public ViewHolder(LinearLayout layout) {
            super(layout);
            mSectionHeader = layout.findViewById(R.id.photo_grid_section_header);
            mLinearLayout = layout.findViewById(R.id.parent);
            mRecyclerView = layout.findViewById(R.id.photo_grid_recycler_view);
            mSectionDate = layout.findViewById(R.id.photo_grid_section_date);
            // Only the view with id parent gets the row click; taps on thumbnails are handled by
            // the inner adapter's own listeners.
            mLinearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 when the holder has no adapter position; the tap is dropped instead of indexing
            // sections with -1.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ((FragmentDataHelper) mContext).onMediaItemSelected(sections.get(position));
        }
    }
}
