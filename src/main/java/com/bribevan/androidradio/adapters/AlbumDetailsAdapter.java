/*
 * A RecyclerView adapter shows one album as a header row followed by its tracks. setData puts a
 * copy of the first item at position 0 to back the header, which is view type 0 and uses the
 * album_action layout. Positions 1 and up are tracks, drawn by GlobalMediaItemViewHolder inside a
 * ComposeView. Sync status is read from each item's extras and summed up in mAlbumSyncStatus,
 * while getSyncStatus asks syncCallbacks each time it is called. The header's buttons add the
 * album to a playlist, start syncing, or play in shuffle mode. mContext is cast to
 * FragmentDataHelper, AppCompatActivity, MainActivity and Activity, so it must be all of these.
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.AddToMyPlaylistActivity;
import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to load the header's album art.
     */
    private final Picasso picasso;
    /**
     * Index 0 is always the header copy of the first track, so track i sits at adapter position i.
     */
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Runs parallel to mMediaItems, header copy included, with values taken from the extras when
     * setData runs.
     */
    private List<Integer> mSyncStatusList;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;
    protected Context mContext;
    /**
     * Summary computed in setData: 0 if any track has status 0, otherwise 1 if any track has
     * status 1, otherwise 2.
     */
    private int mAlbumSyncStatus;
    /**
     * Decides which of the two branches the download button takes.
     */
    private boolean mFromMusic;


    public AlbumDetailsAdapter(Context context, boolean fromMusic,
                               SyncCallbacks syncCallbacks,
                               MyMusicCallbacks myMusicCallbacks,
                               PreferenceSettingsManager preferenceSettingsManager,
                               Picasso picasso) {
        this.mContext = context;
        // Starts empty so getItemCount returns 0 before setData is called.
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
        mAlbumSyncStatus = 0;
        mFromMusic = fromMusic;
        this.picasso = picasso;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
    }

    /**
     * The list must be non-empty, since get(0) throws on an empty list, and it must be mutable.
     * The caller's own list gets the header copy added and is kept as is, not copied. Each
     * description needs non-null extras, and a missing sync key reads as 0.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The first item is duplicated so that position 0 backs the album header row
        mediaItems.add(0, mediaItems.get(0));
        mMediaItems = mediaItems;
        mSyncStatusList.clear();
        for(MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
            mSyncStatusList.add(mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        mAlbumSyncStatus = 2;
        // Starts at 1 to skip the header copy. For example, statuses [h,2,1,2] give 1, [h,1,0,2]
        // give 0 and stop at the 0, and a list holding only the header gives 2.
        for(int i=1; i<mSyncStatusList.size(); i++) {
            if(mSyncStatusList.get(i) == 0) {
                mAlbumSyncStatus = 0;
                break;
            } else if(mSyncStatusList.get(i) == 1) {
                mAlbumSyncStatus = 1;
            }
        }
        // The boolean result is thrown away here.
        defineMyMusicStatus();
        notifyDataSetChanged();
    }

    /**
     * Returns a subList view without the header, so changes pass through to mMediaItems. Returns
     * null when the list holds no tracks.
     */
    public List<MediaBrowserCompat.MediaItem> getData() {
        if(mMediaItems != null && mMediaItems.size() > 1) {
            return mMediaItems.subList(1, mMediaItems.size());
        } else {
            return null;
        }
    }

    /**
     * The loop includes index 0, so the first track is checked twice. Items with a null id are
     * skipped. The method returns true only if every non-null id is in My Music, and false for an
     * empty list.
     */
    public boolean defineMyMusicStatus() {
        if(mMediaItems == null || mMediaItems.size() == 0)
            return false;

        for(MediaBrowserCompat.MediaItem mediaItem: mMediaItems){
            if(mediaItem.getMediaId() != null && !myMusicCallbacks.isAddedToMyMusic(mediaItem.getMediaId()))
                return false;
        }
        return true;
    }

    /**
     * Statuses 0 and 1 both give 0, so the result is only ever 0 or 2. It is 2 when no track
     * reports 0 or 1, which includes a list with only the header. Unlike mSyncStatusList, this
     * asks syncCallbacks live each time.
     */
    public int getSyncStatus() {
        for(int i=1; i<mMediaItems.size(); i++) {
            String mediaId = mMediaItems.get(i).getMediaId();
            if(mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 0)
                return 0;
            else if(mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 1)
                return 0;
        }
        return 2;
    }

    /**
     * Only rebinds the rows. mSyncStatusList and mAlbumSyncStatus are not recomputed, although the
     * header's download state reads getSyncStatus live.
     */
    public void updateSyncStatusList() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 comes only from position 0, as set in getItemViewType.
        if(viewType == 0) {
            LinearLayout actionLayout = (LinearLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.album_action, parent, false);
            AlbumActionViewHolder myViewHolder = new AlbumActionViewHolder(actionLayout);
            return myViewHolder;
        } else {
            ComposeView composeView = new ComposeView(parent.getContext());
            return new GlobalMediaItemViewHolder(composeView, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType() == 0) {
            // The art always comes from item 0. The texts use position, which is also 0 for the
            // header, so all three read the header copy.
            picasso.load(mMediaItems.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI"))
                    .into(((AlbumActionViewHolder)holder).mImageView);

            ((AlbumActionViewHolder)holder).mTextView.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST"));

            ((AlbumActionViewHolder)holder).mMetaTextView.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_NAME"));

            ((AlbumActionViewHolder)holder).mDownloadImage.setSelected(getSyncStatus() == 2);
        } else {
            GlobalMediaItemViewHolder mediaItemViewHolder = (GlobalMediaItemViewHolder)holder;
            MediaBrowserCompat.MediaItem mediaItem = mMediaItems.get(position);

            // The position passed in counts the header, so the first track is bound with position
            // 1. The click lambda must return a value for its function type, so it returns null.
            mediaItemViewHolder.bind(mediaItem, GlobalMediaItemViewHolder.Companion.MediaItemType.Mp3, GlobalMediaItemViewHolder.Companion.ThumbnailShape.RoundedCorners, null, false, position, false, () -> {
                ((FragmentDataHelper) mContext).onMediaItemSelected(mediaItem);
                return null;
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Disposes the track row's composition when the row is recycled. The header holder has no
        // ComposeView, so it is skipped.
        if (holder instanceof GlobalMediaItemViewHolder) {
            GlobalMediaItemViewHolder viewHolder = (GlobalMediaItemViewHolder) holder;
            viewHolder.getComposeView().disposeComposition();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0? 0 : 1;
    }

    public class AlbumActionViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private TextView mTextView;
        private TextView mMetaTextView;
        private ImageView mAddPlaylist;
        private ImageView mDownloadImage;
        private ImageView mRandomImage;


        /**
         * This is an inner class, so its click listeners read the adapter's current mMediaItems,
         * mFromMusic and mAlbumSyncStatus at the moment of the click, not when the holder was
         * built.
         */
        public AlbumActionViewHolder(LinearLayout itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.album_photo);
            mTextView = itemView.findViewById(R.id.album_title);
            mMetaTextView = itemView.findViewById(R.id.meta_text);

            mAddPlaylist = itemView.findViewById(R.id.playlist_button);
            mDownloadImage = itemView.findViewById(R.id.download_button);
            mRandomImage = itemView.findViewById(R.id.random_button);
            mAddPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(preferenceSettingsManager.isLoggedIn()) {
                        // The album id comes from the header copy's extras; if it is null, nothing
                        // happens.
                        String albumId = mMediaItems.get(0).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID");
                        if(albumId != null)
                            mContext.startActivity(AddToMyPlaylistActivity.Companion.getIntent(mContext, albumId));
                    } else {
                        LoginAlertDialogFragment dialog = LoginAlertDialogFragment.newInstance("You need to login to add this album to a playlist.");
                        dialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "login_alert");
                    }
                }
            });
            mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For the header, getBindingAdapterPosition is 0, so these read the copy of
                    // the first track. The media id is cut at its first '|'.
                    String mediaId = mMediaItems.get(getBindingAdapterPosition()).getMediaId().split("\\|")[0];
                    String albumId = mMediaItems.get(getBindingAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID");
                    if(preferenceSettingsManager.isLoggedIn()) {
                        // When mFromMusic is set, it gathers the full ids of every track whose
                        // live status is 0 and sends them in one call, or makes no call if there
                        // are none. Otherwise it makes one album-level call only when the status
                        // summed up in setData is 0.
                        if (mFromMusic) {
                            if (mMediaItems.size() > 1) {
                                List<String> mediaIds = new ArrayList<>();
                                for (int i = 1; i < mMediaItems.size(); i++) {
                                    String newMediaId = mMediaItems.get(i).getMediaId();
                                    if(newMediaId != null && syncCallbacks.getSyncStatus(newMediaId) == 0)
                                        mediaIds.add(mMediaItems.get(i).getMediaId());
                                }
                                if (mediaIds.size() > 0) {
                                    syncCallbacks.addToSyncedMusic(mediaIds);
                                }
                            }
                        } else {
                            if (mAlbumSyncStatus == 0) {
                                syncCallbacks.addToSyncedMusic(mediaId, albumId);
                            }
                        }
                    } else {
                        LoginAlertDialogFragment dialog = LoginAlertDialogFragment.newInstance("You need to login first.");
                        // This branch casts to MainActivity, while the playlist button casts to
                        // AppCompatActivity.
                        dialog.show(((MainActivity)mContext).getSupportFragmentManager(), "login_alert");
                    }
                }
            });
            mRandomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    // Plays from the header copy's full media id with the shuffle flag set in the
                    // extras.
                    MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mMediaItems.get(getBindingAdapterPosition()).getMediaId(), bundle);
                }
            });

        }
    }
}
