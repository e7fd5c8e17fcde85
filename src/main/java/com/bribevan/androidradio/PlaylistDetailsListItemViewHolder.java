/*
 * Binds one row of a playlist's detail list to a MediaItem and turns taps on that row into app
 * actions. The caller creates the holder with callbacks and a settings manager, then sets the
 * media item, the fragment, the adapter and isLast from outside. A tap on the text area or the
 * image reports the item to the hosting context. The more-actions button builds a popup whose
 * entries depend on login, sync and saved state and on where the row sits, and onMenuItemClick
 * routes each pick to the sync, saved-music, removal, reorder or play path.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bribevan.androidradio.adapters.PlaylistListAdapter;
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.MyMp3PlaylistDetailsFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import java.util.List;

public class PlaylistDetailsListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set from outside. When true, the row is treated as the last one, so the move-down entry is
     * left out of the menu and its handler does nothing.
     */
    public boolean isLast = false;
    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public TextView mNumber;
    public ImageButton mMoreActionsBtn;
    /**
     * Set from outside and used only by the reorder actions, which pass it the adapter's data
     * after a swap so it can check the new order.
     */
    public MyMp3PlaylistDetailsFragment fragment;
    /**
     * Supplies swapItems and getData for the move actions, so it must be assigned before a move
     * entry is picked.
     */
    public PlaylistListAdapter mAdapter;
    /**
     * Null until setMediaItem runs. showMenu and onMenuItemClick read its media id straight away,
     * so the item must be set before the button is tapped.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    /**
     * Cast to FragmentDataHelper, MainActivity, AppCompatActivity or Activity depending on the
     * action, so it has to be the hosting activity for those paths to work.
     */
    private Context mContext;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final Callback callback;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    /**
     * Text area of the row. Only this view and the image respond to a plain tap, not the whole
     * layout.
     */
    private LinearLayout mRest;

    public PlaylistDetailsListItemViewHolder(Context context, LinearLayout parentLayout, Callback callback, SyncCallbacks syncCallbacks,
                                             MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager) {
        super(parentLayout);

        mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.callback = callback;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;

        mImageView = (ImageView) parentLayout.findViewById(R.id.related_item_icon);
        mTextView1 = (TextView) parentLayout.findViewById(R.id.related_item_text_1);
        mTextView2 = (TextView) parentLayout.findViewById(R.id.related_item_text_2);
        mNumber = (TextView) parentLayout.findViewById(R.id.related_item_number);
        mMoreActionsBtn = (ImageButton) parentLayout.findViewById(R.id.list_item_more_actions_btn);
        mRest = parentLayout.findViewById(R.id.rest);
        // The more-actions button opens the popup anchored at itself instead of selecting the
        // item.
        mMoreActionsBtn.setOnClickListener(view -> {

            showMenu(view);

        });
        mRest.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    /**
     * Call this on each bind: a recycled holder is reused for other items, and every handler reads
     * the item from this field.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    /**
     * Hands the bound item to the hosting context, which must implement FragmentDataHelper.
     */
    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    /**
     * Rebuilds the menu on each open. The inflated resource gives the fixed entries, and the sync,
     * saved-music, remove and move entries are added in code after it.
     */
    public void showMenu(View v) {

        PopupMenu popup = new PopupMenu(mContext, v);

        popup.setOnMenuItemClickListener(this);


        popup.inflate(R.menu.playlist_more_action_items);
        final String mediaId = mMediaItem.getMediaId();

        // Sync status 0 means not synced, 2 means synced
        if (preferenceSettingsManager.isLoggedIn()) {
            if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 0) {
                popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
            } else if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 2) {
                popup.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
            }
        } else {
            // When logged out, the sync entry is always offered, and its handler then shows a
            // login prompt instead of syncing.
            popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
        }

        // Remove-from-music appears only for a logged-in user whose item is already saved. A
        // logged-out user, or an item with a null id, gets the save entry instead, and its handler
        // asks for login when needed.
        if (preferenceSettingsManager.isLoggedIn() && mediaId != null && myMusicCallbacks.isAddedToMyMusic(mediaId)) {
            popup.getMenu().add(0, R.id.action_remove_to_my_music, 0, R.string.action_remove_from_my_music);
        } else {
            popup.getMenu().add(0, R.id.action_save_to_my_music, 0, R.string.action_save_to_my_music);
        }
        popup.getMenu().add(0, R.id.action_remove_from_playlist, 0, R.string.action_remove_from_playlist);
        // Only position 1 hides move up, and the handler also needs a position above 1, so 1 is
        // the first row that can move. A row at 3 offers the entry; a row at 1 does not.
        if(getAdapterPosition()!=1)
            popup.getMenu().add(0, R.id.action_playlist_move_up, 0, R.string.action_move_up);

        if(!isLast)
            popup.getMenu().add(0, R.id.action_playlist_move_down, 0, R.string.action_move_down);
        popup.show();
    }

    /**
     * Returns true for every handled id, so the popup treats the pick as consumed. Unknown ids
     * return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Read once here and captured by the remove dialog's listener below.
        final String mediaId = mMediaItem.getMediaId();
        switch (item.getItemId())
        {
            case R.id.action_playlist_move_up:
                // At position 3 this swaps rows 3 and 2, then gives the fragment the adapter's
                // list so it can check the new order. At position 1 or below, nothing moves.
                if(getAdapterPosition()>1){
                    mAdapter.swapItems(getAdapterPosition(), getAdapterPosition()-1);

                    List<MediaBrowserCompat.MediaItem> items = mAdapter.getData();
                    fragment.checkPlaylistOrder(items);
                }
                return true;
            case R.id.action_playlist_move_down:
                // At position 3 this swaps rows 3 and 4. The swap is skipped when the holder has
                // no adapter position (-1).
                if(!isLast){
                    List<MediaBrowserCompat.MediaItem> items = mAdapter.getData();
                    if(getAdapterPosition()!=-1)
                        mAdapter.swapItems(getAdapterPosition(), getAdapterPosition()+1);

                    fragment.checkPlaylistOrder(items);

                }
                return true;
            case R.id.action_remove_from_playlist:
                // Removal waits for confirmation. Only the positive button calls the callback, and
                // cancel just closes the dialog.
                new MaterialAlertDialogBuilder(mContext)
                        .setMessage("Are you sure you want to remove this song from the playlist?")
                        .setPositiveButton("Remove",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The playlist entry id comes from the description extras
                                        // and is separate from the media id. The callback needs
                                        // both, and nothing is removed if either is null.
                                        final String itemId = mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID");
                                        if (mediaId != null && itemId != null) {
                                            callback.removePlaylistItem(mediaId, itemId);
                                        }
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Cancel, do nothing!
                                    }
                                })
                        .create()
                        .show();
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text comes from the item's extras and is offered as plain text through
                // a system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sendIntent, "Share MP3"));
                return true;
            case R.id.action_go_to_artist:

                // Opens the artist page for the artist name in the extras and pushes it onto
                // MainActivity's back stack.
                ArtistPageFragment artistPageFragment = ArtistPageFragment.newInstance(mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity) mContext).addFragmentToBackStack(artistPageFragment);
                return true;
            case R.id.action_add_to_playlist:
                // A logged-in user goes to AddToMyPlaylistActivity with the media id. Anyone else
                // gets a login prompt.
                if (preferenceSettingsManager.isLoggedIn()) {
                    Intent intent = new Intent(mContext, AddToMyPlaylistActivity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
                    mContext.startActivity(intent);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.");
                    loginAlertDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                }


                return true;

            case R.id.action_sync:
                if (preferenceSettingsManager.isLoggedIn()) {
                    // Passes null as the second argument. A logged-out user sees a login prompt
                    // instead.
                    syncCallbacks.addToSyncedMusic(mediaId, null);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_remove_from_sync:
                // This path and remove-from-music check only for a null id, not for login, because
                // showMenu offers them only to a logged-in user.
                if (mediaId != null) {
                    syncCallbacks.removeFromSync(mediaId);
                }
                return true;
            case R.id.action_save_to_my_music:
                if (preferenceSettingsManager.isLoggedIn()) {
                    if (mediaId != null) {
                        myMusicCallbacks.addToMyMusic(mediaId);
                    }
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;
            case R.id.action_remove_to_my_music:
                if (mediaId != null) {
                    myMusicCallbacks.removeFromMyMusic(mediaId);
                }
                return true;
            case R.id.action_play:
                // Asks the activity's media controller to play this item by id, so a
                // MediaControllerCompat must already be set on the activity.
                MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mediaId, null);
                return true;
            default:
                return false;
        }

    }

    /**
     * Implemented by the list's owner to remove one entry, given the media id and the playlist
     * item id from the extras.
     */
    public interface Callback {
        void removePlaylistItem(String mediaId, String itemId);
    }
}
