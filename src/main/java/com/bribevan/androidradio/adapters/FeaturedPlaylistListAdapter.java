/*
 * Shows a featured playlist in a RecyclerView: row 0 is a header built from the first media item
 * (cover, title, description, follower, update and author text, and follow, download and shuffle
 * buttons), and each later row is a track drawn by a Compose-backed holder. setData stores the
 * list and reads the playlist media ID from row 1's extras. That ID, together with getSyncStatus
 * asking syncCallbacks about every track, decides whether the download button shows as selected.
 * mIsFollowing is shared by binding and the star click handler, so each click flips it without a
 * rebind. The context is cast to Activity, AppCompatActivity, MainActivity and FragmentDataHelper
 * on different paths.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FeaturedPlaylistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row 0 is the playlist header item and rows from 1 on are tracks; replaced wholesale by
     * setData.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private Context mContext;
    /**
     * Mirrors the star button's selected state: set from row 1's following flag on bind and
     * flipped by each star click, so the next click sends the opposite action.
     */
    private boolean mIsFollowing = false;

    /**
     * Playlist ID read from row 1's extras; null means there are no tracks, and the download
     * button then stays unselected.
     */
    private String mMediaId = null;
    private final SyncCallbacks syncCallbacks;
    private final Picasso picasso;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public FeaturedPlaylistListAdapter(Context context, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager, Picasso picasso) {
        mContext = context;
        this.syncCallbacks = syncCallbacks;
        this.picasso = picasso;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;

        mMediaItems = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy. When the list has any track, item 1 must carry
     * extras or this throws. With one row or none, mMediaId is cleared to null.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> list) {
        mMediaItems = list;

        if (mMediaItems.size() > 1) {
            mMediaId = mMediaItems.get(1).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
        } else {
            mMediaId = null;
        }
        // Full refresh, since the header and every row depend on the new list.
        notifyDataSetChanged();
    }

    // Returns 0 while any track is not fully synced, 2 once all tracks are synced.
    public int getSyncStatus() {

        // Starts at 1 to skip the header. A status of 0 or 1 counts as unsynced and any other
        // value passes; for tracks with statuses 2, 1, 2 the loop stops at the second and returns
        // 0, while a header-only list checks nothing and returns 2.
        for (int i = 1; i < mMediaItems.size(); i++) {

            // Rows without a media ID are skipped, so they never hold back the synced result.
            if (mMediaItems.get(i).getMediaId() != null) {

                // Each branch queries syncCallbacks again, so one track may be looked up twice.
                if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 0) {

                    return 0;
                } else if (syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId()) == 1) {

                    return 0;
                }
            }
        }

        return 2;
    }

    /**
     * Rebinds every row, header included, so the download button and each track's sync marker pick
     * up new statuses.
     */
    public void updateSyncStatusList() {

        this.notifyDataSetChanged();
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 comes only from position 0, as set by getItemViewType.
        if (viewType == 0) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_featured_action, parent, false);

            return new PlaylistActionViewHolder(layout);
        } else {
            // Each track row gets a fresh ComposeView with no parent layout; the holder fills in
            // its content in bind.
            ComposeView composeView = new ComposeView(parent.getContext());

            return new GlobalMediaItemViewHolder(composeView, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases the Compose content of a track row when it is recycled; header holders hold no
        // composition.
        if (holder instanceof GlobalMediaItemViewHolder) {
            ((GlobalMediaItemViewHolder) holder).getComposeView().disposeComposition();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            // Picasso loads the cover into the header image asynchronously.
            RequestCreator c = picasso.load(mMediaItems.get(0).getDescription().getIconUri());

            PlaylistActionViewHolder holder1 = (PlaylistActionViewHolder) holder;

            c.into(holder1.mImageView);

            holder1.mTextView.setText(mMediaItems.get(0).getDescription().getTitle());

            Bundle extras = mMediaItems.get(0).getDescription().getExtras();

            // Without extras, the description and meta views keep whatever an earlier bind set.
            if (extras != null) {
                String followers = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS");
                String by = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_BY");
                String lastUpdate = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE");
                String desc = extras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_DESC");

                if (desc != null && !desc.isEmpty()) {
                    holder1.mDescTextView.setText(desc);
                    holder1.mDescTextView.setVisibility(View.VISIBLE);
                } else {
                    holder1.mDescTextView.setVisibility(View.GONE);
                }

                // Formats with the default locale's grouping, e.g. followers "12345" shows as
                // "12,345 Followers" in an English locale; Long.valueOf needs the string to be a
                // whole number.
                NumberFormat format = NumberFormat.getInstance();

                String meta = "";

                // Meta is built as up to three lines: the follower count (or "0 Followers" when
                // missing), then "Updated" plus the update text, then the author text, each added
                // only when present.
                if (followers != null && !followers.isEmpty()) {
                    meta += format.format(Long.valueOf(followers)) + " " + "Followers";
                } else {
                    meta += "0 Followers";
                }

                if (lastUpdate != null && !lastUpdate.isEmpty()) {
                    meta += "\nUpdated " + lastUpdate;
                }

                if (by != null && !by.isEmpty()) {
                    meta += "\n" + by;
                }

                holder1.mMetaTextView.setText(meta);
            }

            // Follow state comes from row 1's extras, not the header; with no tracks the star and
            // mIsFollowing keep their current values.
            if (mMediaItems.size() > 1) {
                if (mMediaItems.get(1).getDescription().getExtras().getBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING")) {
                    holder1.mStarImage.setSelected(true);
                    mIsFollowing = true;
                } else {
                    holder1.mStarImage.setSelected(false);
                    mIsFollowing = false;
                }
            }

            // The download button is selected only when every track reports synced.
            if (mMediaId == null) {
                holder1.mDownloadImage.setSelected(false);
            } else {
                int s = getSyncStatus();

                holder1.mDownloadImage.setSelected(s == 2);
            }
        } else {

            // Track rows use their adapter position directly, so position 1 is the first track.
            final MediaBrowserCompat.MediaItem item = mMediaItems.get(position);

            ((GlobalMediaItemViewHolder) holder).bind(
                    item,
                    GlobalMediaItemViewHolder.Companion.MediaItemType.Mp3,
                    GlobalMediaItemViewHolder.Companion.ThumbnailShape.RoundedCorners,
                    null,
                    false,
                    position,
                    true,
                    true,
                    () -> {
                        ((FragmentDataHelper) mContext).onMediaItemSelected(item);

                        // The callback is a value-returning function type, so the lambda returns
                        // null after passing the selection to the hosting context.
                        return null;
                    }
            );
        }

    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; all others are tracks.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Header row holder, declared as an inner class so its click handlers read the adapter's
     * current list, mMediaId and mIsFollowing at click time.
     */
    public class PlaylistActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;
        private TextView mDescTextView;
        private TextView mMetaTextView;
        private ImageView mRandomImage;
        private ImageView mDownloadImage;
        private ImageView mStarImage;

        public PlaylistActionViewHolder(LinearLayout layout) {
            super(layout);

            mImageView = layout.findViewById(R.id.playlist_photo);
            mTextView = layout.findViewById(R.id.playlist_title);
            mDescTextView = layout.findViewById(R.id.playlist_desc);
            mMetaTextView = layout.findViewById(R.id.meta_text);
            mRandomImage = layout.findViewById(R.id.random_button);
            mDownloadImage = layout.findViewById(R.id.download_button);
            mStarImage = layout.findViewById(R.id.star_button);

            // A logged-in user toggles following through a custom media-session action keyed by
            // row 1's playlist ID, and the star updates at once instead of waiting for a rebind. A
            // logged-out user gets a login dialog instead.
            mStarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preferenceSettingsManager.isLoggedIn()) {
                        if (mMediaItems.size() > 1) {
                            Bundle extra = new Bundle();
                            extra.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(1).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID"));

                            if (mIsFollowing) {
                                MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls()
                                        .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_UNFOLLOW_PLAYLIST", extra);

                                mStarImage.setSelected(false);
                                mIsFollowing = false;
                            } else {
                                MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls()
                                        .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_FOLLOW_PLAYLIST", extra);

                                mStarImage.setSelected(true);
                                mIsFollowing = true;
                            }
                        } else {
                            Toast.makeText(mContext, "Invalid Playlist!", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login to follow this playlist.");

                        loginAlertDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");

                    }
                }
            });


            mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preferenceSettingsManager.isLoggedIn()) {
                        // Sync is requested only when tracks exist and at least one is unsynced,
                        // passing null and the playlist ID.
                        if (mMediaItems.size() > 1 && getSyncStatus() == 0) {
                            syncCallbacks.addToSyncedMusic(null, mMediaId);
                        }
                    } else {
                        LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");

                        loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");

                    }
                }
            });


            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts shuffled playback from the first track's media ID with the shuffle
                    // flag in extras; does nothing when there are no tracks.
                    if (mMediaItems.size() > 1) {
                        Bundle extra = new Bundle();
                        extra.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);

                        MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mMediaItems.get(1).getMediaId(), extra);
                    }
                }
            });
        }
    }
}
