/*
 * Binds a list of media items to album rows that show an icon, title and subtitle. Each holder is
 * also given the MediaItem it displays. The constructor's flag and preferences manager are passed
 * unchanged to every holder when it is created, so they apply to all rows alike. setData replaces
 * the whole list and refreshes every row.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.AlbumListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumListItemViewHolder>{

    protected Context mContext;
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Fixed at construction and read only in onCreateViewHolder, so every holder in this adapter
     * gets the same value.
     */
    private boolean mIsFormMyMusic;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final Picasso picasso;

    public AlbumsAdapter(Context context, boolean is_from_my_music,
                         PreferenceSettingsManager preferenceSettingsManager,
                         Picasso picasso) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mIsFormMyMusic = is_from_my_music;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.picasso = picasso;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The list is stored by reference, not copied. A null list makes getItemCount throw when
        // the list is next laid out.
        mMediaItems = mediaItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlbumListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with the parent's context, while the holder receives the adapter's
        // own context.
        return new AlbumListItemViewHolder(mContext,
                (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_item_view,
                parent, false),
                mIsFormMyMusic,
                preferenceSettingsManager
                );
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumListItemViewHolder viewHolder, int position) {

        picasso.load(mMediaItems.get(position).getDescription().getIconUri()).
                into(viewHolder.mImageView);

        viewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
        viewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());

        // Recycled holders have their item overwritten here, so a holder always refers to the item
        // at its most recently bound position.
        viewHolder.mMediaItem = mMediaItems.get(position);

    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }
}
