/*
 * Backs a RecyclerView that shows one podcast: position 0 is a header with title, play, like and
 * dislike counts and action buttons, and every later position is a list row bound through
 * PodcastListItemViewHolder. setData stores the media items and builds a parallel list of sync
 * statuses, so index i in both lists refers to the same item. updateSyncStatusList later refreshes
 * that list from SyncManager and rebinds only the rows whose status changed. Header clicks look up
 * their item with getAdapterPosition and cast mContext to Activity or MainActivity, so the adapter
 * must be created with such an activity.
 */
package com.bribevan.androidradio.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.androidradio.MainActivity;
import com.bribevan.androidradio.PodcastListItemViewHolder;
import com.bribevan.androidradio.R;
import com.bribevan.androidradio.SyncManager;
import com.bribevan.androidradio.WebViewActivity;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.PodcastShowFragment;
import com.bribevan.androidradio.fragments.TracklistFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PodcastDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<MediaBrowserCompat.MediaItem> mMediaItems;
    /**
     * Parallel to mMediaItems by index; read by onBindViewHolder and rewritten by setData and
     * updateSyncStatusList.
     */
    private List<Integer> mSyncStatusList;

    public PodcastDetailsAdapter(Context context) {
        mContext = context;
        mMediaItems = new ArrayList<>();
        mSyncStatusList = new ArrayList<>();
    }

    /**
     * Keeps the passed list reference and rebuilds mSyncStatusList to the same length before the
     * full refresh, so binding never reads a status index beyond the items.
     */
    public void setData(List<MediaBrowserCompat.MediaItem> mediaItems) {
        mMediaItems = mediaItems;
        mSyncStatusList.clear();
        for (MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
            // Bundle.getInt returns 0 when the key is absent, which showMenu treats as the
            // not-synced status.
            mSyncStatusList.add(mediaItem.getDescription().getExtras().getInt("com.bribevan.androidradio.ATTR_SYNC_STATUS"));
        }
        notifyDataSetChanged();
    }

    /**
     * Polls SyncManager for each item and notifies only changed positions; for example, with
     * cached statuses [0, 0, 2] and a fresh status of 2 for index 1, only row 1 is rebound.
     */
    public void updateSyncStatusList() {
        for (int i = 0; i < mMediaItems.size(); i++) {
            int newSyncStatus = SyncManager.getInstance(mContext).getSyncStatus(mMediaItems.get(i).getMediaId());
            // The cached Integer is unboxed for this comparison, so equal values with different
            // boxes still count as unchanged.
            if (newSyncStatus != mSyncStatusList.get(i)) {
                mSyncStatusList.set(i, newSyncStatus);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item uses the header layout; every other position falls to the default
        // branches below, so the list must start with the podcast's own item.
        return position == 0 ? 0 : 1; // 0 is the podcast info view type
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 0:
                // create a ViewHolder that can hold a podcast info view
                LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.podcast_details_view, parent, false);
                vh = new PodcastInfoViewHolder(v);
                break;

            default:
                // create a ViewHolder that can hold a MediaBrowserItem view
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mp3_list_item_view, parent, false);
                vh = new PodcastListItemViewHolder(mContext, relativeLayout);
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                final PodcastInfoViewHolder podcastInfoViewHolder = (PodcastInfoViewHolder) holder;
                // - get element from your dataset at this position
                // - replace the contents of the view with that element
                podcastInfoViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                podcastInfoViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                // The play count is stored as a string extra and shown with a suffix, e.g. "120"
                // becomes "120 Plays".
                podcastInfoViewHolder.mTextView3.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") + " Plays");
                podcastInfoViewHolder.mLikeCountTextView.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_LIKES_COUNT"));
                podcastInfoViewHolder.mDislikeCountTextView.setText(mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT"));

                // The tracklist button is shown only when the tracklist extra is non-empty, so the
                // tracklist click handler is reachable only for items that have one.
                if (!mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TRACKLIST").isEmpty()) {
                    podcastInfoViewHolder.mTrackListBtn.setVisibility(View.VISIBLE);
                } else {
                    podcastInfoViewHolder.mTrackListBtn.setVisibility(View.GONE);
                }

                String vote = mMediaItems.get(position).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_VOTE");
                // The vote is compared as a string with the literal first, so a missing vote falls
                // through to the no-vote branch; both buttons are always set so a recycled header
                // never keeps the state from an earlier bind.
                if ("5".equals(vote)) { // like
                    podcastInfoViewHolder.mLikeBtn.setSelected(true);
                    podcastInfoViewHolder.mDislikeBtn.setSelected(false);
                } else if ("1".equals(vote)) { // dislike
                    podcastInfoViewHolder.mLikeBtn.setSelected(false);
                    podcastInfoViewHolder.mDislikeBtn.setSelected(true);
                } else { // no vote
                    podcastInfoViewHolder.mLikeBtn.setSelected(false);
                    podcastInfoViewHolder.mDislikeBtn.setSelected(false);
                }

                // showMenu reads a fresh status from SyncManager before building the menu, so this
                // cached value is replaced whenever the menu opens.
                podcastInfoViewHolder.mSyncStatus = mSyncStatusList.get(position); // cached sync status of the podcast
                break;

            default:
                PodcastListItemViewHolder podcastListItemViewHolder = (PodcastListItemViewHolder) holder;
                // The row holder receives the item and its cached sync status before its image and
                // texts are filled in.
                podcastListItemViewHolder.setMediaItem(mMediaItems.get(position));
                podcastListItemViewHolder.setSyncStatus(mSyncStatusList.get(position));
                // Picasso loads the item's icon URI into the row image.
                Picasso.get()
                        .load(mMediaItems.get(position).getDescription().getIconUri())
                        .into(podcastListItemViewHolder.mImageView);
                podcastListItemViewHolder.mTextView1.setText(mMediaItems.get(position).getDescription().getTitle());
                podcastListItemViewHolder.mTextView2.setText(mMediaItems.get(position).getDescription().getSubtitle());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mMediaItems.size();
    }

    /**
     * Inner, non-static holder so its listeners can read the adapter's mContext and mMediaItems
     * and look up the current item at click time with getAdapterPosition.
     */
    public class PodcastInfoViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        public TextView mTextView1;
        public TextView mTextView2;
        public TextView mTextView3;
        public ImageButton mLikeBtn;
        public TextView mLikeCountTextView;
        public ImageButton mTrackListBtn;
        public ImageButton mCommentsBtn;
        public ImageButton mDislikeBtn;
        public TextView mDislikeCountTextView;
        public ImageButton mMoreActionsBtn;

        /**
         * 0 means not synced and 2 means synced, as labelled in showMenu.
         */
        private int mSyncStatus = 0;

        public PodcastInfoViewHolder(LinearLayout v) {
            super(v);
            mTextView1 = (TextView) v.findViewById(R.id.item_title_text_1);
            mTextView2 = (TextView) v.findViewById(R.id.item_title_text_2);
            mTextView3 = (TextView) v.findViewById(R.id.item_title_text_3);
            mLikeBtn = (ImageButton) v.findViewById(R.id.btn_like);
            mLikeCountTextView = (TextView) v.findViewById(R.id.like_count_text_view);
            mTrackListBtn = (ImageButton) v.findViewById(R.id.btn_tracklist);
            mCommentsBtn = (ImageButton) v.findViewById(R.id.btn_comments);
            mDislikeBtn = (ImageButton) v.findViewById(R.id.btn_dislike);
            mDislikeCountTextView = (TextView) v.findViewById(R.id.dislike_count_text_view);
            mMoreActionsBtn = (ImageButton) v.findViewById(R.id.btn_more_actions);

            // set onClickListeners
            mLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking requires only that the login preference key exists; its value is not
                    // read.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        Bundle args = new Bundle();
                        // The media ID is passed in the Bundle so the media session knows which
                        // item the custom action applies to.
                        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(getAdapterPosition()).getMediaId());

                        // Sends the like through the Activity's registered MediaControllerCompat
                        // instead of changing the view here, so the selected state and counts
                        // change only after new data is bound.
                        MediaControllerCompat.getMediaController(((Activity)mContext))
                                .getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_LIKE", args);
                    } else {
                        DialogFragment newFragment = LoginAlertDialogFragment.newInstance(
                                "You need to login to like this podcast.");
                        newFragment.show(((Activity)mContext).getFragmentManager(), "login_alert");
                    }
                }
            });

            mTrackListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TracklistFragment tracklistFragment = new TracklistFragment();
                    Bundle args = new Bundle();
                    // The toolbar title joins title and subtitle, e.g. "Show" and "Episode 4"
                    // become "Show - Episode 4".
                    args.putString("toolbarTitle", mMediaItems.get(getAdapterPosition()).getDescription().getTitle()
                            + " - " + mMediaItems.get(getAdapterPosition()).getDescription().getSubtitle());
                    args.putString("tracklist", mMediaItems.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_TRACKLIST"));
                    tracklistFragment.setArguments(args);
                    ((MainActivity)mContext).addFragmentToBackStack(tracklistFragment);
                }
            });
            mCommentsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The comments URL extra becomes the Intent data that WebViewActivity opens,
                    // under a fixed toolbar title.
                    intent.setData(Uri.parse(mMediaItems.get(getAdapterPosition()).getDescription().getExtras()
                            .getString("com.bribevan.androidradio.ATTR_COMMENTS_URL")));
                    intent.putExtra("toolbarTitle", "Comments");
                    mContext.startActivity(intent);
                }
            });
            mDislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login check as the like button; without the key, a login dialog is
                    // shown instead of sending the dislike action.
                    if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                        Bundle args = new Bundle();
                        args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItems.get(getAdapterPosition()).getMediaId());

                        MediaControllerCompat.getMediaController(((Activity)mContext))
                                .getTransportControls()
                                .sendCustomAction("com.bribevan.androidradio.CUSTOM_ACTION_DISLIKE", args);
                    } else {
                        DialogFragment newFragment = LoginAlertDialogFragment.newInstance(
                                "You need to login to dislike this podcast.");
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
         * Builds the menu from the inflated resource, then adds optional entries from the current
         * item's extras and a fresh SyncManager status.
         */
        public void showMenu(View v) {
            PopupMenu popup = new PopupMenu(mContext, v);
            SyncManager syncManager = SyncManager.getInstance(mContext);
            mSyncStatus = syncManager.getSyncStatus(mMediaItems.get(getAdapterPosition()).getMediaId());
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.podcast_details_more_action_items);
            // Go to show is offered only when the item has a non-empty show permlink, which
            // onMenuItemClick needs to build the show's media ID.
            if (!mMediaItems.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK").isEmpty()) {
                popup.getMenu().add(Menu.NONE, R.id.action_go_to_show, 0, R.string.action_go_to_show);
            }
            // 0: not synced, 2: synced
            if (mSyncStatus == 0 && !syncManager.isItemInSelectedToSyncItems(mMediaItems.get(getAdapterPosition()).getMediaId())) {
                popup.getMenu().add(Menu.NONE, R.id.action_sync, 0, R.string.action_sync);
            } else if (mSyncStatus == 2) {
                popup.getMenu().add(Menu.NONE, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
            }
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returns false only for IDs this switch does not handle, so the popup can pass them
            // on.
            boolean handled = true;
            switch(item.getItemId()) {
                case R.id.action_go_to_show:
                    PodcastShowFragment podcastShowFragment = new PodcastShowFragment();
                    Bundle args = new Bundle();
                    // Builds the show's media ID from a fixed prefix and the permlink, e.g.
                    // permlink "abc" gives "__PODCAST_SHOW_ID__/abc".
                    args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__PODCAST_SHOW_ID__/"
                            + mMediaItems.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                    podcastShowFragment.setArguments(args);
                    ((MainActivity)mContext).addFragmentToBackStack(podcastShowFragment);
                    break;
                case R.id.action_remove_from_sync:
                    // Removal and sync go through SyncManager; the adapter's cached statuses
                    // change only when updateSyncStatusList runs.
                    SyncManager.getInstance(mContext).remove(mMediaItems.get(getAdapterPosition()).getMediaId());
                    break;
                case R.id.action_share:
                    // Shares the item's share-text extra as plain text through a system chooser
                    // titled "Share Podcast".
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            mMediaItems.get(getAdapterPosition()).getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                    sendIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sendIntent, "Share Podcast"));
                    break;
                case R.id.action_sync:
                    // Starts syncing this item's media ID; while it is among the selected-to-sync
                    // items, showMenu will not offer Sync for it again.
                    SyncManager.getInstance(mContext).sync(mMediaItems.get(getAdapterPosition()).getMediaId());
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }
}
