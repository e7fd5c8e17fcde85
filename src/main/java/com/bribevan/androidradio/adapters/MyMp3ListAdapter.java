/*
 * Feeds a RecyclerView whose position 0 is a header row of shuffle, sync, play and sort buttons
 * and whose later positions each show one media item. setData inserts a copy of the first item at
 * index 0 so list indexes match adapter positions, and keeps mSyncStatusList parallel to
 * mMediaItems; removeItemAt and swapItems edit both lists together. Header clicks read the current
 * list, query SyncManager, start playback through the Activity's media controller, or open
 * showSortDialog, whose callback reloads the data through setData.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribevan.androidradio.FragmentDataHelper;
import com.bribevan.androidradio.MediaProvider;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyMp3ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header buttons cast this to Activity and to FragmentDataHelper, so those clicks need an
     * Activity implementing FragmentDataHelper.
     */
    private Context mContext;
    /**
     * After setData, index 0 holds the header's copy of the first item and real items sit at index
     * 1 onward; the list given to setData is stored by reference.
     */
    private List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * One SyncManager status per entry, in the same order as mMediaItems.
     */
    private List<Integer> mSyncStatusList;

    /**
     * Returns 0 as soon as a real item (index 1 onward) has status 0 or 1, otherwise 2; with no
     * real items the loop is skipped and 2 comes back. Example: statuses 2 then 1 for indexes 1
     * and 2 give 0 at index 2.
     */
    public int getSyncStatus() {
        for (int i = 1; i < mMediaItems.size(); i++) {
            if (SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId()) == 0)
                return 0;
            else if (SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId()) == 1)
                return 0;

        }

        return 2;
    }

    public MyMp3ListAdapter(Context context) {

        mContext = context;
        mMediaItems = new ArrayList<>();

        mSyncStatusList = new ArrayList<>();

    }

    /**
     * Inserts into the caller's own list; an empty list gets no header copy and shows no rows.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {

        // the first item is duplicated so that position 0 backs the header row
        if (mediaItems != null && mediaItems.size() > 0)
            mediaItems.add(0, mediaItems.get(0));

        mMediaItems = mediaItems;

        // Rebuilt with an entry for the header copy too, so its indexes match mMediaItems.
        mSyncStatusList = new ArrayList<>();
        if (mediaItems != null)
            for (MediaBrowserCompat.MediaItem item : mediaItems)
                mSyncStatusList.add(SyncManager.getInstance(mContext).getSyncStatus(item.getMediaId()));

        notifyDataSetChanged();
    }

    /**
     * Only re-binds position 0, so the header recomputes its sync button from SyncManager;
     * mSyncStatusList is left as it is.
     */
    public void updateSyncStatusList() {

        notifyItemChanged(0);
    }

    public List<MediaBrowserCompat.MediaItem> getData() {

        return mMediaItems;
    }

    public void removeItemAt(int pos) {

        mMediaItems.remove(pos);

        mSyncStatusList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Exchanges the two entries in both lists without shifting those between; for adjacent
     * positions this equals the move that notifyItemMoved reports.
     */
    public void swapItems(int fromPosition, int toPosition) {

        MediaBrowserCompat.MediaItem temp = mMediaItems.get(toPosition);
        mMediaItems.set(toPosition, mMediaItems.get(fromPosition));
        mMediaItems.set(fromPosition, temp);

        int tempInt = mSyncStatusList.get(toPosition);
        mSyncStatusList.set(toPosition, mSyncStatusList.get(fromPosition));
        mSyncStatusList.set(fromPosition, tempInt);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        LinearLayout v;

        // Type 0 comes only from position 0 in getItemViewType, giving the header; every other
        // type gives a media row.
        switch (viewType) {

            case 0:
                v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.songs_details_view, parent, false);

                return new SongInfoViewHolder(v);


            default:
                v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);

                return new Mp3ListItemViewHolder(mContext, v, null);
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {

            case 0:
                // Fewer than two entries means no real item, so the button shows unselected.
                if (mMediaItems != null && mMediaItems.size() != 1 && mMediaItems.size() != 0) {

                    // Selected only when no real item has status 0 or 1.
                    if (getSyncStatus() == 2) {


                        ((SongInfoViewHolder) holder).mSyncBtn.setSelected(true);

                    } else
                        ((SongInfoViewHolder) holder).mSyncBtn.setSelected(false);
                } else {
                    ((SongInfoViewHolder) holder).mSyncBtn.setSelected(false);
                }
                break;

            default:

                final Mp3ListItemViewHolder str = (Mp3ListItemViewHolder) holder;

                // The icon URI is loaded by Picasso into the row's image view; title and subtitle
                // come from the same item's description.
                str.setMediaItem(mMediaItems.get(position));

                Picasso.get().load(mMediaItems.get(position).getDescription().getIconUri()).into(str.mImageView);

                str.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());

                str.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());


        }


    }


    /**
     * Its listeners read mMediaItems at click time, so they follow later setData calls without
     * rebinding.
     */
    public class SongInfoViewHolder extends RecyclerView.ViewHolder {

        public ImageButton mShuffleBtn;
        public ImageButton mSyncBtn;
        public ImageButton mPlayBtn;
        public ImageButton mSortBtn;

        public SongInfoViewHolder(LinearLayout v) {
            super(v);

            mShuffleBtn = (ImageButton) v.findViewById(R.id.btn_shuffle_play);
            mSyncBtn = (ImageButton) v.findViewById(R.id.btn_sync);
            mPlayBtn = (ImageButton) v.findViewById(R.id.btn_play);
            mSortBtn = (ImageButton) v.findViewById(R.id.btn_sort);


            mShuffleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extra = new Bundle();
                    extra.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true);
                    // The header is at adapter position 0, so this plays the media id of the first
                    // item's copy with the shuffle flag in the extras.
                    MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mMediaItems.get(getAdapterPosition()).getMediaId(), extra);

                }
            });


            mSyncBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SyncManager syncManager = SyncManager.getInstance(mContext);

                    List<String> mediaIds = new ArrayList<>();

                    // Starts at 1 to skip the header copy; items with status 1 or 2 are left out.
                    for (MediaBrowserCompat.MediaItem mp3 : mMediaItems.subList(1, mMediaItems.size())) {

                        if (syncManager.getSyncStatus(mp3.getMediaId()) == 0)
                            mediaIds.add(mp3.getMediaId());


                    }

                    // masterSync runs only if at least one item has status 0.
                    if (mediaIds.size() > 0)
                        SyncManager.getInstance(mContext).masterSync(mediaIds);

                }
            });

            mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItems.get(0));
                }
            });


            mSortBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showSortDialog(mContext, mMediaItems.get(0).getMediaId(), new Callback() {
                        @Override
                        public void toDo() {

                            // Reloads items for the first item's media id and passes them to
                            // setData, which inserts a fresh header copy.
                            setData(new MediaProvider(mContext).getSyncedItems(mMediaItems.get(0).getMediaId(), null));

                        }
                    });
                }
            });
        }


    }


    /**
     * The callback may be null. The preference "pref_key_sort_option" holds 0 for the title row
     * and 1 for the recently row; tapping a row writes it, dismisses the dialog, then runs the
     * callback.
     */
    public static void showSortDialog(final Context context, final String mediaId, final Callback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sort_option);
        builder.setNegativeButton(android.R.string.cancel, null);
        // This button is hidden in onShow, leaving only cancel; a choice is made by tapping one of
        // the two rows.
        builder.setPositiveButton(R.string.sort_option, null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sort_dialog, null, false);

        builder.setView(view);


        final AlertDialog sortDialog = builder.create();


        sortDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Read each time the dialog appears, so the check mark follows the stored choice.
                int sortOption = sharedPreferences.getInt("pref_key_sort_option", 0);


                Button positiveButton = sortDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setVisibility(View.GONE);

                final LinearLayout titleLayout = (LinearLayout) sortDialog.findViewById(R.id.title_layout);
                final LinearLayout recentlyLayout = (LinearLayout) sortDialog.findViewById(R.id.recently_layout);
                final ImageView titleDoneImage = (ImageView) sortDialog.findViewById(R.id.title_image_done);
                final ImageView recentlyDoneImage = (ImageView) sortDialog.findViewById(R.id.recently_image_done);

                // Title is marked by default; only a stored 1 moves the mark, so any other value
                // shows as title.
                titleDoneImage.setVisibility(View.VISIBLE);
                recentlyDoneImage.setVisibility(View.INVISIBLE);


                if (sortOption == 1) {
                    titleDoneImage.setVisibility(View.INVISIBLE);
                    recentlyDoneImage.setVisibility(View.VISIBLE);
                }

                titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // apply writes to disk later, but the in-memory preferences already hold
                        // the new value for the callback below.
                        sharedPreferences.edit().putInt("pref_key_sort_option", 0).apply();

                        sortDialog.dismiss();

                        // The returned list is discarded; the reload that reaches the screen is
                        // the callback's.
                        new MediaProvider(context).getSyncedItems(mediaId, null);

                        if (callback != null)
                            callback.toDo();

                    }
                });

                recentlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        sharedPreferences.edit().putInt("pref_key_sort_option", 1).apply();

                        sortDialog.dismiss();

                        new MediaProvider(context).getSyncedItems(mediaId, null);

                        if (callback != null)
                            callback.toDo();

                    }
                });
            }
        });


        sortDialog.show();


    }


    /**
     * Counts the header copy, so three real items give four rows.
     */
    @Override
    public int getItemCount() {

        return mMediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        switch (position) {

            case 0:
                // position is 0 here, so the header has type 0 and all other rows type 1.
                return position;

            default:
                return 1;
        }
    }

    /**
     * Called after a sort choice is saved and the dialog dismissed.
     */
    public interface Callback {
        void toDo();
    }
}
