/*
 * Lists menu sections, choosing each row's icon from the item's subtitle. On a tap, it builds a
 * fresh MediaItem whose media ID is picked from that same subtitle. Both onBindViewHolder and
 * onClick branch on the same set of subtitle strings. Any unmatched subtitle falls back to the
 * podcast icon and the podcasts section. The built item goes to the hosting context through
 * FragmentDataHelper, so that context must implement it.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.Configs;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.R;

import java.util.ArrayList;
import java.util.List;

public class BrowseMenuItemsAdapter extends RecyclerView.Adapter<BrowseMenuItemsAdapter.ViewHolder> {

    private Context mContext;
    private List<MediaBrowserCompat.MediaItem> mSectionData;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mTextView1;
        /**
         * Assigned in onBindViewHolder so onClick can act on the item last bound to this holder
         * without a position lookup.
         */
        public MediaBrowserCompat.MediaItem mMediaItem;

        public ViewHolder(LinearLayout v) {
            super(v);
            mImageView = v.findViewById(R.id.list_item_icon);
            mTextView1 = v.findViewById(R.id.list_item_text);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String mediaId;
            // Sections are browsable by default; only "radio" switches the built item to playable.
            int flags = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
            // The subtitle must be non-null, since equals is called on it in each branch.
            if (mMediaItem.getDescription().getSubtitle().equals("mp3s")) {
                mediaId = "__BROWSE_SECTION_MP3S__";
            } else if (mMediaItem.getDescription().getSubtitle().equals("videos")) {
                mediaId = "__BROWSE_SECTION_VIDEOS__";
            } else if (mMediaItem.getDescription().getSubtitle().equals("events")) {
                mediaId = "__BROWSE_SECTION_EVENTS__";
            } else if (mMediaItem.getDescription().getSubtitle().equals("photos")) {
                mediaId = "__BROWSE_SECTION_PHOTOS__";
            } else if (mMediaItem.getDescription().getSubtitle().equals("albums")) {
                mediaId = "__BROWSE_SECTION_ALBUMS__";
            } else if (mMediaItem.getDescription().getSubtitle().equals("radio")) {
                mediaId = "__RADIO__";
                flags = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;
            } else if (mMediaItem.getDescription().getSubtitle().equals("tv")) {
                mediaId = "__LIVE_TV__";
            } else {
                // Reached by any subtitle not matched above, so an unknown or missing section name
                // opens podcasts rather than failing.
                mediaId = "__BROWSE_SECTION_PODCASTS__";

            }
            // The new description carries only the media ID, plus a media URI for TV; the tapped
            // item's title and other fields are not forwarded.
            MediaDescriptionCompat.Builder descBuilder = new MediaDescriptionCompat.Builder();

            // The TV stream URL is read from Configs at tap time, so a changed configuration
            // applies on the next tap.
            if (mediaId.equals("__LIVE_TV__")) {
                descBuilder.setMediaUri(Uri.parse(Configs.getInstance(mContext).getTvUrl()));
            }

            descBuilder
                    .setMediaId(mediaId);
            ((FragmentDataHelper)mContext).onMediaItemSelected(
                    new MediaBrowserCompat.MediaItem(
                            descBuilder.build(), flags));
        }

    }

    /**
     * The context is kept for the FragmentDataHelper callback and the Configs lookup.
     */
    public BrowseMenuItemsAdapter(Context context) {
        mContext = context;
        mSectionData = new ArrayList<>();
    }

    /**
     * The given list replaces the current one and all rows are rebound.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mSectionData = mediaItems;
        notifyDataSetChanged();
    }

    @Override
    public BrowseMenuItemsAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_view_border, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MediaBrowserCompat.MediaItem mediaItem = mSectionData.get(position);
        // These subtitle keys mirror the ones in onClick, so a new section must be added to both
        // chains. Otherwise its row gets the podcast icon or opens the podcasts section.
        if (mediaItem.getDescription().getSubtitle().equals("mp3s")) {
            holder.mImageView.setImageResource(R.drawable.song);
        } else if (mediaItem.getDescription().getSubtitle().equals("videos")) {
            holder.mImageView.setImageResource(R.drawable.video);
        } else if (mediaItem.getDescription().getSubtitle().equals("events")) {
            holder.mImageView.setImageResource(R.drawable.events);
        } else if (mediaItem.getDescription().getSubtitle().equals("photos")) {
            holder.mImageView.setImageResource(R.drawable.photos);
        } else if (mediaItem.getDescription().getSubtitle().equals("albums")) {
            holder.mImageView.setImageResource(R.drawable.album);
        } else if (mediaItem.getDescription().getSubtitle().equals("tv")) {
            holder.mImageView.setImageResource(R.drawable.rj_tv_small);
        } else if (mediaItem.getDescription().getSubtitle().equals("radio")) {
            holder.mImageView.setImageResource(R.drawable.rj_radio_small);
        } else {
            holder.mImageView.setImageResource(R.drawable.podcast);
        }
        holder.mTextView1.setText(mSectionData.get(position).getDescription().getTitle());
        // Stored for this holder's click handler, which builds its selection from this item's
        // subtitle.
        holder.mMediaItem = mediaItem;
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to setData, or 0 before any call.
        return mSectionData.size();
    }
}
