/*
 * Binds one recently played row and turns a tap into a media browser item. The item's type string
 * selects a media id prefix and decides whether the item is playable or browsable. The resulting
 * item goes to the hosting context, which must implement FragmentDataHelper.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.entity.RecentlyPlayedItem;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecentlyPlayedListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;

    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageView mImageViewType;

    private RecentlyPlayedItem mItem;

    public RecentlyPlayedListItemViewHolder(Context context, LinearLayout v) {
        super(v);
        mContext = context;
        mImageView = v.findViewById(R.id.related_item_icon);
        mTextView1 = v.findViewById(R.id.related_item_text_1);
        mTextView2 = v.findViewById(R.id.related_item_text_2);
        mImageViewType = v.findViewById(R.id.related_item_icon_type);

        v.setOnClickListener(this);
    }

    /**
     * Must run before any tap, because onClick reads the stored item's type and id.
     */
    public void setItem(RecentlyPlayedItem item) {
        mItem = item;
    }

    @Override
    public void onClick(View v) {
        String mediaId;
        MediaDescriptionCompat.Builder descrOfMp3 = null;
        int type = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;

        // For example, type "podcast" with id "42" gives the media id "__PODCAST_ID__/42" and
        // stays FLAG_PLAYABLE; any type that matches none of the checks, not only "video", falls
        // through to the video prefix.
        if (mItem.getItemType().equals("mp3")) {
            mediaId = "__MP3_ID__/" + mItem.getItemId();
        } else if (mItem.getItemType().equals("mp3_playlist")) {
            mediaId = "__MP3_PLAYLIST_ID__/" + mItem.getItemId();
            // Playlists open as a browsable node instead of playing, and they carry an extra that
            // marks them as featured playlists.
            type = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;

            Bundle extras = new Bundle();
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
            descrOfMp3 = new MediaDescriptionCompat.Builder().setExtras(extras);
        } else if (mItem.getItemType().equals("podcast")) {
            mediaId = "__PODCAST_ID__/" + mItem.getItemId();
        } else {
            mediaId = "__VIDEO_ID__/" + mItem.getItemId();
        }

        // Only the playlist branch pre-builds a description with extras; the other types start
        // from an empty builder.
        if (descrOfMp3 == null)
            descrOfMp3 = new MediaDescriptionCompat.Builder();

        descrOfMp3.setMediaId(mediaId);

        // The description carries only the media id, plus the extras for playlists; no title or
        // icon from the row is passed on.
        MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(descrOfMp3.build(), type);

        ((FragmentDataHelper)mContext).onMediaItemSelected(item);
    }
}
