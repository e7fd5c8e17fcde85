/*
 * Feeds a RecyclerView a flat list of media items in which event rows sit under section headers,
 * and exposes that list to a sticky-header handler. setData sorts each incoming item by whether
 * its extras carry the event type key: event items stay as they are, and all others are wrapped as
 * sticky headers. getItemViewType repeats the same test, giving type 1 to events and 0 to headers.
 * onCreateViewHolder and onBindViewHolder use that type to pick the layout and the fields to fill.
 * Clicks on event rows go to the Context, which must implement FragmentDataHelper or the cast
 * throws.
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

import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.bumptech.glide.RequestManager;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.List;

public class EventsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {
    

    /**
     * Backing list. setData replaces it with a new list rather than changing it in place, and
     * getAdapterData returns this same list.
     */
    private List <MediaBrowserCompat.MediaItem> data;
    /**
     * Kept so event-row clicks can be forwarded; it is cast to FragmentDataHelper on every click.
     */
    private Context mContext;
    private final RequestManager glide;




    /**
     * Starts with an empty list so getItemCount returns 0 until setData is called.
     */
    public EventsListAdapter(Context executioner, RequestManager requestManager) {
        this.mContext = executioner;
        this.glide = requestManager;
        data = new ArrayList<>();
    }

    
    /**
     * Returns the live backing list, so the header wrappers created in setData are what the
     * sticky-header handler sees.
     */
    @Override
    public List<?> getAdapterData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Must give the same answer as the test in setData. An item is an event (type 1) only if its
     * description has extras and the event type string is non-null. For example, an item with
     * extras but no event type key gets 0 and is drawn as a header.
     */
    @Override
    public int getItemViewType(int position) {
        //determines which view hodler to send
        if (data.get(position).getDescription().getExtras()!=null
                && data.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TYPE")!=null)
           return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any non-zero type is an event row: an icon loaded through Glide, a title, a subtitle and
        // an optional date line.
        if (holder.getItemViewType()!=0){
            ViewHolder viewHolder = (ViewHolder)holder;
            this.glide.load(data.get(position).getDescription().getIconUri()).into(viewHolder.mImage);
            viewHolder.mText1.setText(data.get(position).getDescription().getTitle());
            viewHolder.mText2.setText(data.get(position).getDescription().getSubtitle());
            // The date line is hidden when extras are missing or the date string is null or empty.
            // Setting visibility in both branches matters because a recycled holder may still
            // carry the previous row's state.
            if (data.get(position).getDescription().getExtras()==null
                    ||data.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_DATE")==null
                    ||data.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_DATE").isEmpty())
                viewHolder.mText3.setVisibility(View.GONE);
            else {
                viewHolder.mText3.setText(data.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_DATE"));
                viewHolder.mText3.setVisibility(View.VISIBLE);
            }
        }else{
            // Header rows show only the item's title.
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder)holder;
            sectionHeaderViewHolder.mSectionHeaderText.setText(data.get(position).getDescription().getTitle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 inflates the header layout and any other type inflates the event row layout,
        // which matches the casts in onBindViewHolder.
        if (viewType==0){
            LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.event_list_header_view, viewGroup, false);
            return new SectionHeaderViewHolder(v);
        }else {
            LinearLayout v = (LinearLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.event_list_item_view, viewGroup, false);

            return new ViewHolder(v);
        }
    }
    


    /**
     * A null result leaves the current list and display untouched, while an empty result clears
     * the list.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> result) {
        if (result==null)
            return;
        // Input order is kept. Each non-event item is rewrapped as a MediaItemStickyHeader so it
        // implements StickyHeader, and event items are added unchanged.
        this.data = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : result){
            if (item.getDescription().getExtras()!=null
                    && item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_EVENT_TYPE")!=null)
                this.data.add(item);
            else
                this.data.add(new MediaItemStickyHeader(item));
        }
        // Full refresh, because the list object itself has been replaced.
        this.notifyDataSetChanged();
    }


    /**
     * Holder for event rows. It is an inner class so onClick can reach the adapter's data and
     * context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mText1, mText2, mText3;
        public ImageView mImage;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImage = v.findViewById(R.id.related_item_icon);
            mText1 = v.findViewById(R.id.related_item_text_1);
            mText2 = v.findViewById(R.id.related_item_text_2);
            mText3 = v.findViewById(R.id.related_item_text_3);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time. Clicks arriving while the holder has no valid
            // adapter position are dropped.
            int position = this.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            ((FragmentDataHelper)mContext).onMediaItemSelected(data.get(position));
        }
    }

    /**
     * Holder for header rows, marked StickyHeader. It shows only the section text.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements StickyHeader {

        public TextView mSectionHeaderText;
        public ImageView mSectionImage;

        public SectionHeaderViewHolder(LinearLayout v) {
            super(v);
            mSectionHeaderText = v.findViewById(R.id.section_header);
            mSectionImage = v.findViewById(R.id.section_image);

            // The section image is always hidden for event-list headers.
            mSectionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the description and flags of a non-event item into a new MediaItem that also carries
     * the StickyHeader marker.
     */
    private class MediaItemStickyHeader extends  MediaBrowserCompat.MediaItem implements StickyHeader{

        public MediaItemStickyHeader(MediaBrowserCompat.MediaItem item) {
            super(item.getDescription(), item.getFlags());
        }
    }

}
