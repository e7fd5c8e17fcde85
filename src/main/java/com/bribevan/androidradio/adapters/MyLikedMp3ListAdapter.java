/*
 * Feeds a RecyclerView of liked audio items topped by a header row with play and shuffle buttons.
 * setData copies the first item into index 0, so the header is backed by that copy and row
 * positions equal list indices. A parallel list holds each row's sync status, seeded from item
 * extras and refreshed through SyncCallbacks. The header's buttons read element 0 at click time
 * and act through the host context.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyLikedMp3ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final Picasso picasso;

    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Sync status per row, kept at the same length and order as mMediaItems by every method here
     * that changes either list.
     */
    private List<Integer> mSyncStatusList;
    private Context mContext;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public MyLikedMp3ListAdapter(Context context,
                                 PreferenceSettingsManager preferenceSettingsManager,
                                 SyncCallbacks syncCallbacks,
                                 MyMusicCallbacks myMusicCallbacks,
                                 Picasso picasso) {
        this.mContext = context;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.picasso = picasso;
        this.mMediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
        this.mSyncStatusList = new ArrayList<Integer>();
    }

    public void setData(List<MediaBrowserCompat.MediaItem> childList) {
        // The first item is duplicated to back the header row at position 0
        if (childList != null && childList.size() > 0) {
            // This inserts into the caller's own list, so for example [A, B] becomes [A, A, B]:
            // row 0 is the header, and rows 1 and 2 show A and B.
            childList.add(0, childList.get(0));
        }
        mMediaItems = childList;
        mSyncStatusList.clear();
        // The header copy gets a status too; an item whose extras lack the key gets 0, the default
        // of Bundle.getInt.
        for (MediaBrowserCompat.MediaItem mediaItem : childList) {
            mSyncStatusList.add(mediaItem.getDescription().getExtras()
                    .getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Polls SyncCallbacks for every row, including the header copy, and notifies only the rows
     * whose value changed, so unchanged rows are not rebound.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mSyncStatusList.size(); i++) {
            int syncStatus = syncCallbacks.getSyncStatus(mMediaItems.get(i).getMediaId());
            if (syncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, syncStatus);
                notifyItemChanged(i);
            }
        }
    }

    public List<MediaBrowserCompat.MediaItem> getData() {
        return mMediaItems;
    }

    public void removeItemAt(int position) {
        mMediaItems.remove(position);
        mSyncStatusList.remove(position);
        notifyItemRemoved(position);
        // Position 1 is the first real item, which the header mirrors. For example, [A, A, B]
        // minus row 1 leaves [A, B], and slot 0 is repointed to B; [A, A] minus row 1 leaves only
        // the header, which is then removed as well.
        if (position == 1 && mMediaItems.size() > 1) {
            mMediaItems.set(0, mMediaItems.get(1));
            mSyncStatusList.set(0, mSyncStatusList.get(1));
        } else if (position == 1) {
            mMediaItems.remove(0);
            mSyncStatusList.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 is the header row; any other type gets a track row wired to the shared
        // callbacks and settings.
        if (viewType != 0) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.mp3_list_item_view, viewGroup, false);
            return new Mp3ListItemViewHolder(mContext, view, syncCallbacks, myMusicCallbacks, preferenceSettingsManager);
        } else {
            LinearLayout view = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.liked_details_view, viewGroup, false);
            return new MyLikedMp3InfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header has no per-item views, so it is left unbound.
        if (holder.getItemViewType() != 0) {
            Mp3ListItemViewHolder viewHolder = (Mp3ListItemViewHolder) holder;
            viewHolder.setMediaItem(mMediaItems.get(position));
            picasso.load(mMediaItems.get(position).getDescription().getIconUri()).into(viewHolder.mImageView);
            viewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
            viewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Non-static, so the click handlers read the adapter's current list and context.
     */
    public class MyLikedMp3InfoViewHolder extends RecyclerView.ViewHolder {
        public ImageButton mShuffleBtn;
        public ImageButton mPlayBtn;

        public MyLikedMp3InfoViewHolder(LinearLayout v) {
            super(v);
            mShuffleBtn = v.findViewById(R.id.btn_shuffle);
            mPlayBtn = v.findViewById(R.id.btn_play);
            mShuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    // Element 0 is the header's copy of the first track, so shuffled playback
                    // starts from its media id. The cast requires mContext to be an Activity.
                    MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls()
                            .playFromMediaId(mMediaItems.get(0).getMediaId(), extras);
                }
            });
            // The host context must implement FragmentDataHelper, which receives the first track.
            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });
        }
    }
}
