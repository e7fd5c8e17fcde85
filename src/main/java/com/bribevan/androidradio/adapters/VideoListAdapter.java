/*
 * Lists a video playlist in a RecyclerView: row 0 is a header with cover image, title, shuffle and
 * download buttons, and each later row is a video drawn by a Compose-backed holder. setData stores
 * the list and reads the playlist media ID from row 1's extras. getSyncStatus asks syncCallbacks
 * about every video, and its result together with that ID decides whether the download button
 * shows as selected. The header reuses the featured-playlist layout but hides its star and meta
 * text, and shuffle opens VideoPlayerActivity directly.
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

import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.video.VideoPlayerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row 0 is the header item and rows from 1 on are videos; the list passed to setData is kept
     * as given.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    protected Context mContext;

    /**
     * Playlist ID taken from row 1's extras; stays null until a list with at least one video is
     * set.
     */
    private String mMediaId = null;
    private final SyncCallbacks syncCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final MyMusicCallbacks myMusicCallbacks;
    private final Picasso picasso;

    public VideoListAdapter(Context context, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;

        mMediaItems = new ArrayList<>();
        this.picasso = picasso;
        this.syncCallbacks = syncCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.myMusicCallbacks = myMusicCallbacks;
    }

    public void setData(List<MediaBrowserCompat.MediaItem> list) {
        mMediaItems = list;
        // Row 1 must carry extras or this lookup throws; with one row or none, the previous ID is
        // left as it was.
        if (mMediaItems.size() > 1) {
            mMediaId = mMediaItems.get(1).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
        }
        // Full refresh, since the header and every row depend on the new list.
        notifyDataSetChanged();
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_featured_action, parent, false);

            return new VideoInfoViewHolder(layout);
        } else {
            ComposeView composeView = new ComposeView(parent.getContext());

            return new GlobalMediaItemViewHolder(composeView, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            // The header binds from row 0 only; no description or meta text is shown for videos.
            MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(0);

            RequestCreator c = picasso.load(mediaItem.getDescription().getIconUri());

            VideoInfoViewHolder holder1 = (VideoInfoViewHolder) holder;

            c.into(holder1.mImageView);

            holder1.mTextView.setText(mediaItem.getDescription().getTitle());

            // The download button is selected only when every video reports synced.
            if (mMediaId == null) {
                holder1.mDownloadImage.setSelected(false);
            } else {
                int s = getSyncStatus();

                holder1.mDownloadImage.setSelected(s == 2);
            }
        } else {
            // Videos bind at their adapter position, so position 1 is the first video.
            final MediaBrowserCompat.MediaItem item = mMediaItems.get(position);

            ((GlobalMediaItemViewHolder) holder).bind(item,
                    GlobalMediaItemViewHolder.Companion.MediaItemType.Video,
                    GlobalMediaItemViewHolder.Companion.ThumbnailShape.RoundedCorners,
                    null, false, position, true, true,
                    () -> {
                        ((FragmentDataHelper) mContext).onMediaItemSelected(item);

                        // The callback is a value-returning function type, so the lambda returns
                        // null after forwarding the selection to the hosting context.
                        return null;
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    // Returns 0 while any video is not fully synced, 2 once all videos are synced.
    public int getSyncStatus() {

        // Skips the header at index 0. A status of 0 or 1 counts as unsynced and any other value
        // passes; statuses 2, 2, 0 give 0, while a header-only list gives 2.
        for (int i = 1; i < mMediaItems.size(); i++) {

            if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 0) {

                return 0;
            } else if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 1) {

                return 0;
            }
        }

        return 2;
    }

    /**
     * Rebinds every row so the header's download button and each video's sync marker reflect new
     * statuses.
     */
    public void updateSyncStatusList() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases the Compose content of a video row when it is recycled; header holders hold no
        // composition.
        if (holder instanceof GlobalMediaItemViewHolder) {
            ((GlobalMediaItemViewHolder) holder).getComposeView().disposeComposition();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; all others are videos.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Header row holder, declared as an inner class so its click handlers read the adapter's
     * current list and mMediaId at click time.
     */
    public class VideoInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mMetaTextView;
        private ImageView mRandomImage;
        private ImageView mDownloadImage;
        private ImageView mStarImage;

        public VideoInfoViewHolder(LinearLayout layout) {
            super(layout);

            mImageView = layout.findViewById(R.id.playlist_photo);
            mTextView = layout.findViewById(R.id.playlist_title);
            mMetaTextView = layout.findViewById(R.id.meta_text);
            mRandomImage = layout.findViewById(R.id.random_button);
            mDownloadImage = layout.findViewById(R.id.download_button);
            mStarImage = layout.findViewById(R.id.star_button);

            // The shared layout's star and meta views are hidden once, when the holder is built.
            mStarImage.setVisibility(View.GONE);
            mMetaTextView.setVisibility(View.GONE);

            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMediaItems.size() > 1) {
                        // Opens the video player with the first video's media ID and the shuffle
                        // flag; does nothing when there are no videos.
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);

                        intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(1).getMediaId());
                        intent.putExtra("shuffleEnabled", true);

                        mContext.startActivity(intent);
                    }
                }
            });

            mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preferenceSettingsManager.isLoggedIn()) {
                        // Sync is requested only when videos exist and at least one is not yet
                        // synced; a logged-out user sees a login dialog instead.
                        if (mMediaItems.size() > 1 && getSyncStatus() == 0) {
                            syncCallbacks.addToSyncedMusic(null, mMediaId);
                        }
                    } else {
                        LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");

                        loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");

                    }
                }
            });
        }
    }
}
