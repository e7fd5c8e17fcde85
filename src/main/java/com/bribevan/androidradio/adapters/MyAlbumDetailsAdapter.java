/*
 * Feeds a RecyclerView that shows an album as a header row followed by one row per track. Like the
 * playlist adapter, setData duplicates the first item at index 0 so the header can show artist and
 * album name from that item's extras. Nothing about sync state is cached here; the header's sync
 * button asks SyncManager for each track's status at click time. Buttons reach playback through
 * the activity's MediaControllerCompat, so mContext must be an Activity with a media controller.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;

    public MyAlbumDetailsAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> list) {
        // First item of my_album_details_view does not correspond to any real MediaItem
        // Set it to the first item for now.
        if (list.size() > 0) {
            // The caller's list is modified in place and must support add. For example, [A, B]
            // becomes [A, A, B], giving three rows. An empty list stays empty and shows no header.
            list.add(0, list.get(0));
        }
        mMediaItems = list;
        // A full refresh is needed because inserting the header copy shifts every position.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.my_album_details_view, parent, false);
            viewHolder = new AlbumInfoViewHolder(linearLayout);
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.mp3_list_item_view, parent, false);
            viewHolder = new Mp3ListItemViewHolder(mContext, linearLayout, null);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            AlbumInfoViewHolder albumInfoViewHolder = (AlbumInfoViewHolder) holder;
            // The artist goes in the first text view and the album name in the second, both taken
            // from the header copy's extras.
            albumInfoViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getExtras().getString(
                    "com.bribevan.androidradio.ATTR_ALBUM_ARTIST"));
            albumInfoViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getExtras().getString(
                    "com.bribevan.androidradio.ATTR_ALBUM_NAME"));
        } else {
            Mp3ListItemViewHolder mp3ListItemViewHolder = (Mp3ListItemViewHolder) holder;
            mp3ListItemViewHolder.setMediaItem(mMediaItems.get(position));
            // Picasso loads the track icon asynchronously into the row's image view.
            Picasso.get()
                    .load(mMediaItems.get(position).getDescription().getIconUri())
                    .into(((Mp3ListItemViewHolder) holder).mImageView);
            mp3ListItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            mp3ListItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, and every other position is a track row.
        return position == 0 ? 0 : 1;
    }

    /**
     * Holds the album header's views. Its listeners are attached once and read mMediaItems when
     * clicked, so they use whatever list setData last supplied.
     */
    public class AlbumInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView1;
        public TextView mTextView2;
        public ImageButton mShuffleBtn;
        public ImageButton mSyncBtn;
        public ImageButton mPlay;

        public AlbumInfoViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mTextView1 = linearLayout.findViewById(R.id.item_title_text_1);
            mTextView2 = linearLayout.findViewById(R.id.item_title_text_2);
            mShuffleBtn = linearLayout.findViewById(R.id.btn_shuffle_play);
            mSyncBtn = linearLayout.findViewById(R.id.btn_sync);
            mPlay = linearLayout.findViewById(R.id.btn_play);

            mShuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    // getAdapterPosition is 0 here, so playback starts from the first track's
                    // media id, with the shuffle flag set.
                    MediaControllerCompat.getMediaController((Activity) mContext)
                            .getTransportControls()
                            .playFromMediaId(mMediaItems.get(getAdapterPosition()).getMediaId(),
                                    extras);
                }
            });

            mSyncBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is judged only by whether the preference key exists.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext)
                            .contains("pref_key_account_login")) {
                        // A size of 1 or less means there is no header and track pair, so nothing
                        // is synced.
                        if (mMediaItems.size() > 1) {
                            SyncManager syncManagerInstance = SyncManager.getInstance(mContext);
                            // Sync every track of the album that is not synced yet
                            for (int i = 1; i < mMediaItems.size(); i++) {
                                MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(i);
                                int status = syncManagerInstance.getSyncStatus(mediaItem.getMediaId());
                                // Only tracks with status 0 are submitted; those already syncing
                                // (1) or synced (2) are left alone.
                                if (status == 0) {
                                    syncManagerInstance.masterSync(mediaItem.getMediaId(), null);
                                }
                            }
                        }

                    } else {
                        // The cast means this only works when the host is MainActivity.
                        LoginAlertDialogFragment.newInstance("You need to login first.")
                                .show(((MainActivity) mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            // Hands the header item, a copy of the first track, to the host, which must implement
            // FragmentDataHelper.
            mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });
        }
    }
}
