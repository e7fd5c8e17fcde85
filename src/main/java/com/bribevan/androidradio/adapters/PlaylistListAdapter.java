/*
 * Shows a playlist as a RecyclerView whose row 0 is a header built from the first media item and
 * whose later rows are the tracks. setData stores the list and takes the playlist id from the
 * first track's extras. getItemViewType sends position 0 to PlaylistActionViewHolder and every
 * other position to PlaylistDetailsListItemViewHolder, which is handed this adapter and the
 * fragment. The header's sync button state comes from getSyncStatus, which asks SyncCallbacks
 * about each track, and updateSyncStatusList redraws only the header. swapItems and removeItemAt
 * edit the shared list in place and rebind just the rows whose number or last-row flag changes.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PlaylistDetailsListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.MyMp3PlaylistDetailsFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaylistListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Index 0 is the playlist header and indices 1 and up are tracks. setData keeps the list it is
     * given, so swapItems and removeItemAt change the caller's list too.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    private MyMp3PlaylistDetailsFragment mFragment;
    private final Picasso picasso;
    private final PlaylistDetailsListItemViewHolder.Callback playlistDetailsCallbacks;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    /**
     * Playlist id read from the first track's extras. It stays null until a list with at least one
     * track arrives, which keeps the sync button unselected and its click idle.
     */
    private String mMediaId = null;

    public PlaylistListAdapter(
            Context context,
            MyMp3PlaylistDetailsFragment fragment,
            PlaylistDetailsListItemViewHolder.Callback playlistDetailsCallbacks,
            SyncCallbacks syncCallbacks,
            MyMusicCallbacks myMusicCallbacks,
            PreferenceSettingsManager preferenceSettingsManager,
            Picasso picasso
    ) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mFragment = fragment;
        this.picasso = picasso;
        this.playlistDetailsCallbacks = playlistDetailsCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.myMusicCallbacks = myMusicCallbacks;
        this.syncCallbacks = syncCallbacks;
    }

    /**
     * Reads the playlist id under ATTR_PLAYLIST_MEDIA_ID from index 1. With fewer than two items,
     * mMediaId keeps whatever value it held before, and every row is rebound either way.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> data) {
        mMediaItems = data;
        if (mMediaItems.size() > 1) {
            mMediaId = mMediaItems.get(1).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID");
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the tracks from index 1, skipping the header, and returns 0 at the first track whose
     * SyncCallbacks status is 0 or 1. Only when no track has either status does it return 2, which
     * the header shows as synced. With just a header, or with an empty list, the loop never runs
     * and the result is 2.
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

    /**
     * Rebinds only the header, which re-runs getSyncStatus for the sync button; the track rows are
     * left alone.
     */
    public void updateSyncStatusList() {
        notifyItemChanged(0);
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any
     * notification.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        // View type 0 comes only from position 0, so this branch builds the header. Every other
        // row gets a track holder wired to the callbacks and settings given to the constructor.
        if (viewType == 0) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_action, parent, false);
            result = new PlaylistActionViewHolder(linearLayout);
        } else {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.album_playlist_list_item_view, parent, false);
            result = new PlaylistDetailsListItemViewHolder(mContext, linearLayout, playlistDetailsCallbacks, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {

            RequestCreator requestCreator = picasso.load(mMediaItems.get(0).getDescription().getIconUri());
            PlaylistActionViewHolder playlistActionViewHolder = (PlaylistActionViewHolder) holder;
            requestCreator.into(playlistActionViewHolder.mImageView);
            playlistActionViewHolder.mTextView.setText(mMediaItems.get(0).getDescription().getTitle());

            Bundle bundle = mMediaItems.get(0).getDescription().getExtras();
            // When there are no extras, the description and meta text keep whatever a recycled
            // holder showed before.
            if (bundle != null) {
                String followers = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS");
                String by = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_BY");
                String lastUpdate = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE");
                String desc = bundle.getString("com.bribevan.androidradio.ATTR_PLAYLIST_DESC");

                if (desc != null && !desc.isEmpty()) {
                    playlistActionViewHolder.mDescTextView.setText(desc);
                    playlistActionViewHolder.mDescTextView.setVisibility(View.VISIBLE);
                } else {
                    playlistActionViewHolder.mDescTextView.setVisibility(View.GONE);
                }

                NumberFormat formatter = NumberFormat.getInstance();

                String metaString = "";

                if (followers != null && !followers.isEmpty()) {
                    // Followers is parsed as a whole number and grouped by the device locale, so
                    // "1234" becomes "1,234 Followers" in an English locale. A value that is not a
                    // whole number makes Long.valueOf throw.
                    metaString += formatter.format(Long.valueOf(followers)) + " Followers";
                } else {
                    metaString += "0 Followers";
                }

                // Optional lines are added only when present. Followers "5", update "X" and by "Y"
                // give "5 Followers\nUpdated X\nY".
                if (lastUpdate != null && !lastUpdate.isEmpty()) {
                    metaString += "\nUpdated " + lastUpdate;
                }

                if (by != null && !by.isEmpty()) {
                    metaString += "\n" + by;
                }

                playlistActionViewHolder.mMetaTextView.setText(metaString);
            }

            // The button shows as selected only when a playlist id is known and no track reports
            // status 0 or 1.
            if (mMediaId == null) {
                playlistActionViewHolder.mSyncImage.setSelected(false);
            } else if (getSyncStatus() == 2) {
                playlistActionViewHolder.mSyncImage.setSelected(true);
            } else {
                playlistActionViewHolder.mSyncImage.setSelected(false);
            }
        } else {
            PlaylistDetailsListItemViewHolder playlistItemViewHolder = ((PlaylistDetailsListItemViewHolder) holder);
            playlistItemViewHolder.setMediaItem(mMediaItems.get(position));
            picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(playlistItemViewHolder.mImageView);
            playlistItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            playlistItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
            // The shown number is the adapter position, so the first track under the header reads
            // 1.
            playlistItemViewHolder.mNumber.setText(Integer.toString(position));
            playlistItemViewHolder.isLast = (mMediaItems != null && holder.getAdapterPosition() == (mMediaItems.size() - 1));
            playlistItemViewHolder.mAdapter = this;
            playlistItemViewHolder.fragment = mFragment;

            // Lists of more than 100 items widen the number column by 8dp per extra digit. With
            // 150 items, (int)(2.18 - 1) = 1, giving 16 + 8 = 24dp; with 1000 items the result is
            // 2, giving 32dp.
            if (mMediaItems.size() > 100) {
                playlistItemViewHolder.mNumber.getLayoutParams().width = MainActivity.dpToPx(mContext, 16 + ((int) (Math.log10(mMediaItems.size()) - 1) * 8));
            }
        }
    }

    public void swapItems(int fromPostion, int toPosition) {
        // Exchanges the two entries in place rather than shifting the rows between them. The local
        // fromItem holds the entry that was at toPosition.
        MediaBrowserCompat.MediaItem fromItem = mMediaItems.get(toPosition);
        mMediaItems.set(toPosition, mMediaItems.get(fromPostion));
        mMediaItems.set(fromPostion, fromItem);
        notifyItemMoved(fromPostion, toPosition);
        // Rebinds the rows from one position to the other, so they show their new numbers and
        // last-row flag. The payload keeps their holders, so a row being dragged stays held.
        notifyItemRangeChanged(Math.min(fromPostion, toPosition), Math.abs(toPosition - fromPostion) + 1, "position");
    }

    /**
     * Removes from the shared list and rebinds the rows that moved up, so they show their new
     * numbers, and the row above, which becomes the last one when the last row is removed.
     */
    public void removeItemAt(int position) {
        mMediaItems.remove(position);
        notifyItemRemoved(position);
        // In a 5-item list, removing position 4 leaves 4 items and rebinds only position 3, the
        // new last row. Removing position 2 rebinds positions 1 to 3.
        notifyItemRangeChanged(position - 1, mMediaItems.size() - position + 1);
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? position : 1;
    }

    /**
     * Its click listeners read the adapter's current list, playlist id and sync status when
     * clicked, so they follow later setData calls without a rebind.
     */
    public class PlaylistActionViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView, mRandomImage, mSyncImage;
        private TextView mTextView, mMetaTextView, mDescTextView;

        public PlaylistActionViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            mImageView = linearLayout.findViewById(R.id.playlist_photo);
            mTextView = linearLayout.findViewById(R.id.playlist_title);
            mMetaTextView = linearLayout.findViewById(R.id.meta_text);
            mDescTextView = linearLayout.findViewById(R.id.playlist_desc);
            mRandomImage = linearLayout.findViewById(R.id.random_button);
            mSyncImage = linearLayout.findViewById(R.id.sync_button);

            mSyncImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A logged-in user with a known playlist id starts a sync only when
                    // getSyncStatus reports 0. A logged-out user gets a login prompt instead,
                    // which needs mContext to be a MainActivity for its fragment manager.
                    if (preferenceSettingsManager.isLoggedIn()) {
                        if (mMediaId != null) {
                            if (getSyncStatus() == 0) {
                                syncCallbacks.addToSyncedMusic(null, mMediaId);
                            } else {
                                getSyncStatus();
                            }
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
                    // Starts shuffle play from the track at index 1 through the activity's media
                    // controller, with ATTR_SHUFFLE in the extras. With only the header loaded, or
                    // nothing at all, the click does nothing; mContext must be an Activity.
                    if (mMediaItems.size() > 0) {
                        Bundle extras = new Bundle();
                        extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                        if (mMediaItems.size() > 1) {
                            MediaControllerCompat.getMediaController(((Activity) mContext))
                                    .getTransportControls().playFromMediaId(mMediaItems.get(1).getMediaId(), extras);
                        }
                    }
                }
            });
        }
    }
}
