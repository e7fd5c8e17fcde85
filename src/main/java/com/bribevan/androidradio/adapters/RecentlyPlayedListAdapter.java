/*
 * Builds one scrolling list that puts fixed rows ahead of the caller's recently played entries.
 * Row 0 shows download progress from SyncManager, rows 1 to 6 open browsable sections, row 7 opens
 * a filter dialog, row 8 is a sticky section header, and every row from 9 on is one
 * RecentlyPlayedItem. setData lays out that fixed prefix before the caller's items.
 * getItemViewType gives positions 0 to 8 a view type of the same number and every later position
 * type 9, so onCreateViewHolder and onBindViewHolder pick the row kind from the type alone. The
 * section rows cast the context to MainActivity, so the adapter expects to be hosted by that
 * activity.
 */
package com.bribevan.androidradio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.backend.entity.RecentlyPlayedItem;
import com.bribevan.androidradio.RecentlyPlayedListItemViewHolder;
import com.bribevan.androidradio.SyncManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderHandler {
    /**
     * Holds the nine fixed placeholder rows followed by the data rows; it is empty until setData
     * is first called, so getItemCount returns 0 until then.
     */
    private List<RecentlyPlayedItem> mItems = new ArrayList<>();
    /**
     * Used for SyncManager lookups, dialogs and preferences, and cast to MainActivity when a
     * section row is tapped.
     */
    private Context mContext;
    /**
     * Replaced with a fresh builder on each section row click before a media ID is set on it.
     */
    private MediaDescriptionCompat.Builder mBuilder;

    // Provide a suitable constructor (depends on the kind of dataset)
    public RecentlyPlayedListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the list as nine placeholders plus the given items, copied in by addAll. For 3
     * given items mItems ends with 12 entries, with the data at positions 9 to 11. getItemViewType
     * and the header checks in onCreateViewHolder and onBindViewHolder assume exactly nine entries
     * come first.
     */
    public void setData(List<RecentlyPlayedItem> jsonArray) {
        mItems.clear();
        // Placeholder for position 0, the download status row.
        mItems.add(new RecentlyPlayedItem(true));
        // Placeholders for positions 1 to 7: the six section rows and the sort row, whose contents
        // come from their view holders, not from these items.
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        mItems.add(new RecentlyPlayedItem());
        // Position 8 is the only entry here that implements StickyHeader, and it is the row that
        // the sticky header handler reads through getAdapterData.
        mItems.add(new ItemStickyHeader());
        mItems.addAll(jsonArray);
        // A full refresh, because both the count and every data position can change.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list with the placeholders included, so callers index it the same way as
     * adapter positions.
     */
    public List<RecentlyPlayedItem> getData() {
        return mItems;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;
        // Each type from 0 to 8 matches exactly one position, so each fixed row gets its own
        // holder type and is never recycled into another row.
        if (viewType == 0) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.download_item_view_border, parent, false);
            vh = new DownloadItemViewHolder(v);
        } else if (viewType <= 6) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_view_border, parent, false);
            // The view type doubles as the row position, and the holder uses it to choose its
            // label, icon and target section.
            vh = new MyMusicItemViewHolder(v, viewType);
        } else if (viewType == 7) {
            vh = new MyMusicSortViewHolder((RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_music_sort_view, parent, false));
        } else if (viewType == 8) {
            vh = new SectionHeaderViewHolder((RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recently_played_section_header_view, parent, false));
            // A size of 9 means the caller passed no items, so the header text is hidden.
            // onBindViewHolder repeats this check because the data can change after the holder is
            // created.
            if (mItems == null || mItems.size() == 9)
                ((SectionHeaderViewHolder) vh).mSectionHeaderText.setVisibility(View.GONE);
        } else {
            // Type 9 covers every data row from position 9 on.
            vh = new RecentlyPlayedListItemViewHolder(mContext, (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recently_played_list_item_view, parent, false));
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0: //download status
                // The row always stays in the list and is collapsed rather than removed, so the
                // fixed positions never shift.
                if (SyncManager.getInstance(mContext).isDownloading()) {
                    DownloadItemViewHolder viewHolder = ((DownloadItemViewHolder) holder);
                    viewHolder.v.setVisibility(View.VISIBLE);
                    // The height is restored along with the visibility because the hidden branch
                    // and the cancel button both set it to 0.
                    viewHolder.v.getLayoutParams().height = MainActivity.dpToPx(mContext, 48);
                    // The plural suffix appears only above 1: a count of 1 gives "Downloading 1
                    // item" and a count of 3 gives "Downloading 3 items".
                    final int number = SyncManager.getInstance(mContext).getNumber();
                    ((DownloadItemViewHolder) holder).mTextView.setText("Downloading " + number + " item" + (number > 1 ? "s" : ""));
                } else {
                    DownloadItemViewHolder viewHolder = ((DownloadItemViewHolder) holder);
                    viewHolder.v.setVisibility(View.GONE);
                    viewHolder.v.getLayoutParams().height = 0;
                }
                break;
            // Rows 1 to 7 set up all of their contents in their holder constructors, so there is
            // nothing to bind here.
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8: //section header
                SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
                viewHolder.mSectionHeaderText.setText("Recently Played");
                // Recomputed on every bind so the text shows once items exist and hides when the
                // list holds only the nine fixed rows.
                viewHolder.mSectionHeaderText.setVisibility(mItems == null || mItems.size() == 9 ? View.GONE : View.VISIBLE);
                break;
            default:
                RecentlyPlayedListItemViewHolder viewHolder2 = (RecentlyPlayedListItemViewHolder) holder;
                // Data positions index mItems directly because the placeholders fill positions 0
                // to 8 in both the list and the adapter.
                viewHolder2.setItem(mItems.get(position));
                // The thumbnail is loaded only for a non-blank URL; a null or whitespace-only
                // value skips Picasso.
                if (mItems.get(position).getThumbUrl() != null && !mItems.get(position).getThumbUrl().trim().equals(""))
                    Picasso.get().load(mItems.get(position).getThumbUrl()).into(((RecentlyPlayedListItemViewHolder) holder).mImageView);
                ((RecentlyPlayedListItemViewHolder) holder).mTextView2.setText(mItems.get(position).getTitle2());
                ((RecentlyPlayedListItemViewHolder) holder).mTextView1.setText(mItems.get(position).getTitle1());
                // Any item type other than mp3, video or podcast falls back to the playlist icon.
                if (mItems != null)
                    if (mItems.get(position).getItemType().equals("mp3"))
                        ((RecentlyPlayedListItemViewHolder) holder).mImageViewType.setImageResource(R.drawable.song);
                    else if (mItems.get(position).getItemType().equals("video"))
                        ((RecentlyPlayedListItemViewHolder) holder).mImageViewType.setImageResource(R.drawable.video);
                    else if (mItems.get(position).getItemType().equals("podcast"))
                        ((RecentlyPlayedListItemViewHolder) holder).mImageViewType.setImageResource(R.drawable.podcast);
                    else
                        ((RecentlyPlayedListItemViewHolder) holder).mImageViewType.setImageResource(R.drawable.playlist);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts the placeholders too: 9 plus the number of items given to setData.
        return mItems.size();
    }

    /**
     * Gives the sticky header handler the same list the adapter binds from, so index 8 there lines
     * up with adapter position 8.
     */
    @Override
    public List<?> getAdapterData() {
        return mItems;
    }

    /**
     * Marker item placed at position 8; it carries no data of its own and is there to put a
     * StickyHeader into the adapter data.
     */
    public class ItemStickyHeader extends RecentlyPlayedItem implements StickyHeader {
    }

    /**
     * Holder for the section header row at position 8; it also implements StickyHeader.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements StickyHeader {
        public TextView mSectionHeaderText;

        public SectionHeaderViewHolder(RelativeLayout v) {
            super(v);
            mSectionHeaderText = v.findViewById(R.id.section_header);
        }
    }

    public class MyMusicSortViewHolder extends RecyclerView.ViewHolder {
        ImageButton mImageButton;

        public MyMusicSortViewHolder(RelativeLayout v) {
            super(v);
            // The more-actions button opens a dialog that chooses between showing everything and
            // showing only synced items, stored under the pref_key_show_just_synced preference.
            mImageButton = v.findViewById(R.id.list_item_more_actions_btn);
            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.show_only_option);
                    dialog.setNegativeButton(android.R.string.cancel, null);
                    dialog.setPositiveButton(R.string.sort_option,null);
                    LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialog.setView(factory.inflate(R.layout.show_only_dialog, null));
                    final AlertDialog alertDialog = dialog.create();
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // The dialog's views are looked up in onShow, once its content view
                            // exists. The positive button is hidden, so only cancel and the two
                            // choices remain.
                            Boolean showOnlySynced = PreferenceManager.getDefaultSharedPreferences(mContext)
                                    .getBoolean("pref_key_show_just_synced", false);

                            Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setVisibility(View.GONE);
                            LinearLayout mLayoutEverything = alertDialog.findViewById(R.id.show_everything_layout);
                            LinearLayout mLayoutShowOnlySynced = alertDialog.findViewById(R.id.show_only_synced_layout);

                            ImageView mImageViewEverything = alertDialog.findViewById(R.id.show_everything_image_done);
                            ImageView mImageViewShowOnlySynced = alertDialog.findViewById(R.id.show_only_synced_image_done);

                            // The check mark defaults to "everything", and a missing preference
                            // reads as false.
                            mImageViewEverything.setVisibility(View.VISIBLE);
                            mImageViewShowOnlySynced.setVisibility(View.INVISIBLE);

                            if (showOnlySynced) {
                                mImageViewEverything.setVisibility(View.INVISIBLE);
                                mImageViewShowOnlySynced.setVisibility(View.VISIBLE);
                            }

                            mLayoutEverything.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Removing the key rather than writing false brings back the
                                    // default of false that is read in onShow.
                                    PreferenceManager.getDefaultSharedPreferences(mContext)
                                            .edit()
                                            .remove("pref_key_show_just_synced")
                                            .apply();
                                    alertDialog.dismiss();
                                }
                            });
                            mLayoutShowOnlySynced.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both choices write the preference with apply, which does not
                                    // wait for the write to finish, and then close the dialog.
                                    PreferenceManager.getDefaultSharedPreferences(mContext)
                                            .edit()
                                            .putBoolean("pref_key_show_just_synced", true)
                                            .apply();
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Holder for the download row at position 0; v is kept so onBindViewHolder can resize the
     * whole row and show or hide it.
     */
    public class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView mTextViewCancel;
        public LinearLayout v;

        public DownloadItemViewHolder(LinearLayout v) {
            super(v);
            mTextView = v.findViewById(R.id.list_item_text);
            mTextViewCancel = v.findViewById(R.id.list_item_text_cancel);
            this.v = v;
            mTextViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels through SyncManager and collapses the row at once, without waiting
                    // for updateSyncStatusList to rebind it.
                    SyncManager.getInstance(mContext).cancel();
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = 0;
                }
            });
        }
    }

    public class MyMusicItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTextViw;

        /**
         * Here position is the view type, 1 to 6. The label, icon and click target are fixed at
         * construction, which works because each of these types is used by just one row.
         */
        public MyMusicItemViewHolder(LinearLayout v, final int position) {
            super(v);
            mImageView = v.findViewById(R.id.list_item_icon);
            mTextViw = v.findViewById(R.id.list_item_text);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a browsable MediaItem whose media ID names that row's
                    // section and passes it to MainActivity.onMediaItemSelected; a position
                    // outside 1 to 6 does nothing.
                    mBuilder = new MediaDescriptionCompat.Builder();
                    if (position == 1) { //mp3 playlists
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MP3_PLAYLISTS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    } else if (position == 2) { //songs
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    } else if (position == 3) { //albums
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    } else if (position == 4) { //artists
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    } else if (position == 5) { //podcasts
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    } else if (position == 6) { //videos
                        ((MainActivity) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(
                                mBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__").build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    }
                }
            });
            if (position == 1) { //mp3 playlists
                mImageView.setImageResource(R.drawable.playlist);
                mTextViw.setText("Playlists");
            } else if (position == 2) { //songs
                mImageView.setImageResource(R.drawable.song_large);
                mTextViw.setText("Songs");
            } else if (position == 3) { //albums
                mImageView.setImageResource(R.drawable.album_large);
                mTextViw.setText("Albums");
            } else if (position == 4) { //artists
                mImageView.setImageResource(R.drawable.artist);
                mTextViw.setText("Artists");
            } else if (position == 5) { //podcasts
                mImageView.setImageResource(R.drawable.podcast_large);
                mTextViw.setText("Podcasts");
            } else if (position == 6) { //videos
                mImageView.setImageResource(R.drawable.video_large);
                mTextViw.setText("Videos");
            }
        }
    }

    /**
     * Rebinds only the download row so it shows the current SyncManager state; call it when that
     * state changes.
     */
    public void updateSyncStatusList() {
        notifyItemChanged(0);
    }

    /**
     * Positions 0 to 8 map to the view type of the same number and every later position maps to 9;
     * for example, position 8 gives 8 and position 12 gives 9.
     */
    @Override
    public int getItemViewType(int position) {
        return position <= 8 ? position : 9;
    }
}
