/*
 * Shows one MP3's details page as a list: the item at position 0 is drawn as a header with title,
 * subtitle, play count, like and dislike counts and action buttons, and every later item is drawn
 * as an ordinary list row. setData replaces the items and takes each item's sync status from its
 * extras into a parallel list; updateSyncStatusList later re-reads those statuses from SyncManager
 * and redraws only the rows that changed. The header's buttons send like and dislike custom
 * actions through the activity's media controller, open lyrics or comments, or show a popup menu
 * for syncing, playlists, sharing and the artist page. Click handlers cast the context to
 * Activity, and lyrics and artist navigation cast it to MainActivity, so the adapter must be built
 * with such an activity.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.Mp3ListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.fragments.AddToMp3PlaylistDialogFragment;
import com.bribevan.androidradio.fragments.ArtistFragment;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.LyricsFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Mp3DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both for inflation and helpers and, by the header's handlers, as the hosting Activity
     * or MainActivity.
     */
    protected Context mContext;

    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Parallel to mMediaItems: index i holds the sync status of item i, so both lists must keep
     * the same length and order.
     */
    protected List<Integer> mSyncStatusList;

    public Mp3DetailsAdapter(Context context) {
        mContext = context;

        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }

    /**
     * The caller's list is held as is, not copied. Each item's description must carry an extras
     * Bundle, or the getExtras() call throws; an absent sync-status key reads as 0 through
     * Bundle.getInt. The status list is cleared and rebuilt before the full refresh, so old
     * statuses never outlive a new data set.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mMediaItems = mediaItems;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
            mSyncStatusList.add(mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Asks SyncManager for the current status of every item and notifies only the positions whose
     * value differs. For example, if only item 3 changed from 0 to 2, only row 3 is rebound. The
     * int-to-Integer comparison unboxes, so values are compared, not references.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mMediaItems.size(); ++i) {
            int newSyncStatus = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            if (newSyncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, newSyncStatus);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the details header (type 0). Every other position is a plain row
        // (type 1), so a list of 4 items shows one header and 3 rows.
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 0:
                // The root of mp3_details_view must be a LinearLayout and the root of
                // mp3_list_item_view must be a RelativeLayout, because the inflated views are cast
                // to those types.
                LinearLayout v0 = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_details_view, parent, false);
                vh = new Mp3InfoViewHolder(v0);
                break;
            default:
                RelativeLayout v1 = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);
                vh = new Mp3ListItemViewHolder(mContext, v1);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                ((Mp3InfoViewHolder)holder).mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                ((Mp3InfoViewHolder)holder).mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                ((Mp3InfoViewHolder)holder).mTextView3.setText(mMediaItems.get(position).getDescription()
                        .getExtras().getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") + " Plays");
                ((Mp3InfoViewHolder)holder).mLikeCountTextView.setText(mMediaItems.get(position).getDescription()
                        .getExtras().getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                ((Mp3InfoViewHolder)holder).mDislikeCountTextView.setText(mMediaItems.get(position).getDescription()
                        .getExtras().getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));

                // The lyrics button is shown only when the item's lyrics extra is non-empty, and
                // hidden otherwise.
                if (!mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRICS").isEmpty()) {
                    ((Mp3InfoViewHolder) holder).mLyricsBtn.setVisibility(View.VISIBLE);
                } else {
                    ((Mp3InfoViewHolder) holder).mLyricsBtn.setVisibility(View.GONE);
                }

                // A vote of "5" selects like, "1" selects dislike, and any other value, including
                // null, clears both. Calling equals on the literal keeps a null vote from
                // throwing.
                String vote = mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_VOTE");
                if ("5".equals(vote)) {
                    ((Mp3InfoViewHolder) holder).mLikeBtn.setSelected(true);
                    ((Mp3InfoViewHolder) holder).mDislikeBtn.setSelected(false);
                } else if ("1".equals(vote)) {
                    ((Mp3InfoViewHolder) holder).mLikeBtn.setSelected(false);
                    ((Mp3InfoViewHolder) holder).mDislikeBtn.setSelected(true);
                } else {
                    ((Mp3InfoViewHolder) holder).mLikeBtn.setSelected(false);
                    ((Mp3InfoViewHolder) holder).mDislikeBtn.setSelected(false);
                }

                ((Mp3InfoViewHolder) holder).mSyncStatus = mSyncStatusList.get(position);
                // The status is kept on the holder, but showMenu re-reads it from SyncManager
                // before building the menu.
                break;
            default:
                ((Mp3ListItemViewHolder)holder).setMediaItem(mMediaItems.get(position));
                ((Mp3ListItemViewHolder)holder).setSyncStatus(mSyncStatusList.get(position));
                // Picasso loads the icon URI into the row's image view asynchronously, so the
                // image can appear after the text is set.
                Picasso.get()
                        .load(mMediaItems.get(position).getDescription().getIconUri())
                        .into(((Mp3ListItemViewHolder)holder).mImageView);
                ((Mp3ListItemViewHolder)holder).mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                ((Mp3ListItemViewHolder)holder).mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * An inner, non-static class, so its handlers read the adapter's current mMediaItems and
     * mContext. They look up the item through getAdapterPosition() at click time, so each click
     * acts on the item bound to the row at that moment.
     */
    public class Mp3InfoViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        public TextView mTextView1;
        public TextView mTextView2;
        public TextView mTextView3;
        public ImageButton mLikeBtn;
        public TextView mLikeCountTextView;
        public ImageButton mLyricsBtn;
        public ImageButton mCommentsBtn;
        public ImageButton mDislikeBtn;
        public TextView mDislikeCountTextView;
        public ImageButton mMoreActionsBtn;
        /**
         * Sync status of the header's item: set on bind and refreshed in showMenu. It decides
         * which sync entry the popup offers.
         */
        private int mSyncStatus = 0;

        public Mp3InfoViewHolder(LinearLayout v) {
            super(v);
            mTextView1 = (TextView) v.findViewById(R.id.item_title_text_1);
            mTextView2 = (TextView) v.findViewById(R.id.item_title_text_2);
            mTextView3 = (TextView) v.findViewById(R.id.item_title_text_3);
            mLikeBtn = (ImageButton) v.findViewById(R.id.btn_like);
            mLikeCountTextView = (TextView) v.findViewById(R.id.like_count_text_view);
            mLyricsBtn = (ImageButton) v.findViewById(R.id.btn_lyrics);
            mCommentsBtn = (ImageButton) v.findViewById(R.id.btn_comments);
            mDislikeBtn = (ImageButton) v.findViewById(R.id.btn_dislike);
            mDislikeCountTextView = (TextView) v.findViewById(R.id.dislike_count_text_view);
            mMoreActionsBtn = (ImageButton) v.findViewById(R.id.btn_more_actions);

            // Likes only when the default preferences contain the login key; the media id is sent
            // as a custom action to the activity's media controller. Without the key, a login
            // alert dialog is shown instead and nothing is sent.
            mLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (sp.contains("pref_key_account_login")) {
                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(getAdapterPosition()).getMediaId());
                        MediaControllerCompat.getMediaController(((Activity)mContext))
                                .getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_LIKE", extras);
                    } else {
                        DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to like this song.");
                        newFragment.show(((Activity)mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            mLyricsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar title is built as "title - subtitle", for example "Song -
                    // Artist", and the lyrics text comes from the item's extras.
                    LyricsFragment lyricsFragment = new LyricsFragment();
                    Bundle args = new Bundle();
                    args.putString("toolbarTitle", mMediaItems.get(getAdapterPosition()).getDescription().getTitle()
                            + " - " + mMediaItems.get(getAdapterPosition()).getDescription().getSubtitle());
                    args.putString("lyrics", mMediaItems.get(getAdapterPosition())
                            .getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LYRICS"));
                    lyricsFragment.setArguments(args);

                    ((MainActivity)mContext).addFragmentToBackStack(lyricsFragment);
                }
            });

            mCommentsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comments URL extra becomes the intent's data URI for WebViewActivity,
                    // with "Comments" as its toolbar title.
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.setData(Uri.parse(mMediaItems.get(getAdapterPosition()).getDescription()
                            .getExtras().getString("com.bribevan.androidradio.ATTR_COMMENTS_URL")));
                    intent.putExtra("toolbarTitle", "Comments");
                    mContext.startActivity(intent);
                }
            });

            // Mirrors the like handler, but sends the dislike action and shows a different login
            // message.
            mDislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (sp.contains("pref_key_account_login")) {
                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(getAdapterPosition()).getMediaId());
                        MediaControllerCompat.getMediaController(((Activity)mContext))
                                .getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_DISLIKE", extras);
                    } else {
                        DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to dislike this song.");
                        newFragment.show(((Activity)mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            mMoreActionsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(v);
                }
            });
        }

        /**
         * The status is read fresh from SyncManager instead of the bound value, so the menu
         * matches the current sync state. A sync entry is added only when the status is 0 and the
         * item is not already selected to sync. A remove entry is added only when the status is 2.
         * Any other status adds neither, leaving just the entries from the menu resource.
         */
        public void showMenu(View v) {
            PopupMenu popup = new PopupMenu(mContext, v);
            SyncManager syncManager = SyncManager.getInstance(mContext);
            mSyncStatus = syncManager.getSyncStatus(mMediaItems.get(getAdapterPosition()).getMediaId());
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.mp3_details_more_action_items);

            // 0: not synced, 2: synced
            if (mSyncStatus == 0
                    && !syncManager.isItemInSelectedToSyncItems(mMediaItems.get(getAdapterPosition()).getMediaId())) {
                popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
            } else if (mSyncStatus == 2){
                popup.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
            }

            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean result = false;
            // Returns true for each handled menu id and false for any other, so unknown items are
            // not reported as consumed.
            switch (item.getItemId()) {
                case R.id.action_sync:
                    SyncManager.getInstance(mContext).sync(mMediaItems.get(getAdapterPosition()).getMediaId());
                    result = true;
                    break;
                case R.id.action_remove_from_sync:
                    SyncManager.getInstance(mContext).remove(mMediaItems.get(getAdapterPosition()).getMediaId());
                    result = true;
                    break;
                case R.id.action_add_to_playlist:
                    // Adding to a playlist uses the same login-key check as like and dislike;
                    // either dialog is shown and the click counts as handled.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (sp.contains("pref_key_account_login")) {
                        android.app.DialogFragment newFragment = AddToMp3PlaylistDialogFragment.newInstance(
                                mMediaItems.get(getAdapterPosition()).getMediaId());
                        newFragment.show(((Activity)mContext).getFragmentManager(), "mp3_playlists");
                    } else {
                        android.app.DialogFragment newFragment = LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.");
                        newFragment.show(((Activity)mContext).getFragmentManager(), "login_alert");
                    }
                    result = true;
                    break;
                case R.id.action_share:
                    // Shares the item's share-text extra as plain text through a system chooser
                    // titled "Share MP3".
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItems.get(getAdapterPosition()).getDescription()
                            .getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                    sendIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sendIntent, "Share MP3"));
                    result = true;
                    break;
                case R.id.action_go_to_artist:
                    ArtistFragment artistFragment = new ArtistFragment();
                    Bundle args = new Bundle();
                    // The artist page receives a media id made of a prefix and the artist name,
                    // for example "__ARTIST_NAME__/Foo" for the artist name "Foo".
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__ARTIST_NAME__/" + mMediaItems.get(getAdapterPosition()).getDescription()
                            .getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                    artistFragment.setArguments(args);
                    ((MainActivity)mContext).addFragmentToBackStack(artistFragment);
                    result = true;
                    break;
                default:
                    break;
            }

            return result;
        }
    }
}
