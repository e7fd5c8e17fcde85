/*
 * Shows a video playlist as a RecyclerView with a header at position 0, built from the first media
 * item, and the videos in the rows after it. setData stores the list and takes the playlist id
 * from the first video's extras. Position 0 is bound by AlbumPlaylistActionViewHolder and the
 * other positions by PlaylistDetailsVideoListItemViewHolder, which is handed this adapter and the
 * fragment. The header's sync state comes from getSyncStatus over the videos, and its shuffle
 * button opens VideoPlayerActivity directly. swapItems and removeItemAt edit the shared list and
 * rebind the rows that are affected.
 */
package com.bribevan.androidradio.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlaylistDetailsVideoListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.MyVideoPlaylistDetailsFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PlaylistVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Index 0 is the header and indices 1 and up are videos. setData keeps the caller's list
     * rather than copying it.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private final Picasso picasso;
    /**
     * Package-visible, unlike the other fields, and handed to each row holder at bind time.
     */
    MyVideoPlaylistDetailsFragment mFragment;
    private final PlaylistDetailsVideoListItemViewHolder.Callback playlistDetailsCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    /**
     * Playlist id from the first video's extras. It is null until a list with at least one video
     * arrives; until then the sync button stays unselected and ignores clicks.
     */
    private String mMediaId = null;

    public PlaylistVideoListAdapter(
            Context context,
            MyVideoPlaylistDetailsFragment myVideoPlaylistDetailsFragment,
            PlaylistDetailsVideoListItemViewHolder.Callback playlistDetailsCallbacks,
            SyncCallbacks syncCallbacks,
            MyMusicCallbacks myMusicCallbacks,
            PreferenceSettingsManager preferenceSettingsManager,
            Picasso picasso
    ) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mFragment = myVideoPlaylistDetailsFragment;
        this.picasso = picasso;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.playlistDetailsCallbacks = playlistDetailsCallbacks;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
    }

    /**
     * Reads the playlist id from index 1. With fewer than two items, mMediaId keeps its earlier
     * value, and every row is rebound either way.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        if (mMediaItems.size() > 1) {
            mMediaId = mMediaItems.get(1).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the header, so its sync button reflects the latest statuses.
     */
    public void updateSyncStatusList() {
        notifyItemChanged(0);
    }

    /**
     * Returns the live list, so changes made through it skip adapter notifications.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (viewType == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_action, parent, false);
            result = new AlbumPlaylistActionViewHolder(linearLayout);
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.album_playlist_video_list_item_view, parent, false);
            result = new PlaylistDetailsVideoListItemViewHolder(mContext, linearLayout, playlistDetailsCallbacks, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {
            // The header always reads item 0. It hides the meta line and shows no followers or
            // description.
            RequestCreator requestCreator = picasso.load(mMediaItems.get(0).getDescription().getIconUri());
            AlbumPlaylistActionViewHolder playlistActionViewHolder = (AlbumPlaylistActionViewHolder) holder;
            requestCreator.into(playlistActionViewHolder.mImageView);
            playlistActionViewHolder.mTextView.setText(mMediaItems.get(0).getDescription().getTitle());
            playlistActionViewHolder.mMetaTextView.setVisibility(View.GONE);

            // The button shows as selected only when a playlist id is known and no video reports
            // status 0 or 1.
            if (mMediaId == null) {
                playlistActionViewHolder.mSyncImage.setSelected(false);
            } else if (getSyncStatus() == 2) {
                playlistActionViewHolder.mSyncImage.setSelected(true);
            } else {
                playlistActionViewHolder.mSyncImage.setSelected(false);
            }
        } else {
            PlaylistDetailsVideoListItemViewHolder playlistItemViewHolder = ((PlaylistDetailsVideoListItemViewHolder) holder);
            playlistItemViewHolder.setMediaItem(mMediaItems.get(position));
            picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(playlistItemViewHolder.mImageView);
            playlistItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            playlistItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
            playlistItemViewHolder.fragment = mFragment;
            // The number equals the adapter position, so the first video under the header reads 1.
            playlistItemViewHolder.mNumber.setText(Integer.toString(position));
            playlistItemViewHolder.isLast = (mMediaItems != null && holder.getAdapterPosition() == (mMediaItems.size() - 1));
            playlistItemViewHolder.mAdapter = this;
            // Above 100 items, the number column gains 8dp per extra digit: 150 items gives 16 + 8
            // = 24dp, and 1000 items gives 32dp.
            if (mMediaItems.size() > 100) {
                playlistItemViewHolder.mNumber.getLayoutParams().width = MainActivity.dpToPx(mContext, 16 + ((int) (Math.log10(mMediaItems.size()) - 1) * 8));
            }
        }
    }

    public void swapItems(int fromPostion, int toPosition) {
        // Swaps the two entries in place; the local fromItem holds the entry that was at
        // toPosition.
        MediaBrowserCompat.MediaItem fromItem = mMediaItems.get(toPosition);
        mMediaItems.set(toPosition, mMediaItems.get(fromPostion));
        mMediaItems.set(fromPostion, fromItem);
        notifyItemMoved(fromPostion, toPosition);
        // Rebinds the rows from one position to the other, so they show their new numbers and
        // last-row flag. The payload keeps their holders, so a row being dragged stays held.
        notifyItemRangeChanged(Math.min(fromPostion, toPosition), Math.abs(toPosition - fromPostion) + 1, "position");
    }

    public void removeItemAt(int position) {
        mMediaItems.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up, so they show their new numbers, and the row above, which
        // becomes the last one when the last row is removed.
        notifyItemRangeChanged(position - 1, mMediaItems.size() - position + 1);
    }

    /**
     * Counts the header too, so a playlist with n videos reports n + 1 rows.
     */
    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * Skips the header and returns 0 at the first video whose status is 0 or 1. Otherwise it
     * returns 2, including when the list holds only the header.
     */
    public int getSyncStatus() {
        for (int i = 1; i < mMediaItems.size(); i++) {
            if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 0) {
                return 0;
            } else if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 1) {
                return 0;
            }
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 (the header) and every other position to type 1 (a video).
        return (position == 0) ? position : 1;
    }

    public class AlbumPlaylistActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView, mRandomImage, mSyncImage;
        private TextView mTextView, mMetaTextView;

        public AlbumPlaylistActionViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mImageView = linearLayout.findViewById(R.id.playlist_photo);
            mTextView = linearLayout.findViewById(R.id.playlist_title);
            mMetaTextView = linearLayout.findViewById(R.id.meta_text);
            mRandomImage = linearLayout.findViewById(R.id.random_button);
            mSyncImage = linearLayout.findViewById(R.id.sync_button);

            // The click reads the current list when it happens, so it follows later setData calls.
            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs at least one video after the header. It opens VideoPlayerActivity with
                    // the first video's media id and shuffleEnabled set to true.
                    if (mMediaItems.size() > 1) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(1).getMediaId());
                        intent.putExtra("shuffleEnabled", true);

                        mContext.startActivity(intent);
                    }
                }
            });

            mSyncImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Nothing happens without a video and a playlist id. A logged-out user sees a
                    // login prompt, which needs mContext to be a MainActivity; a logged-in user
                    // starts a sync only when getSyncStatus reports 0.
                    if (mMediaItems.size() > 1) {
                        if (mMediaId != null) {
                            if (preferenceSettingsManager.isLoggedIn()) {
                                if (mMediaItems.size() > 1) {
                                    if (getSyncStatus() == 0) {
                                        syncCallbacks.addToSyncedMusic(null, mMediaId);
                                    }
                                }
                            } else {
                                LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                                loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                            }
                        }
                    }
                }
            });
        }
    }
}
