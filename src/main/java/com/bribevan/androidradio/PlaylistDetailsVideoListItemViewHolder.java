/*
 * Binds one row of a video playlist's detail list to a MediaItem and maps taps on it to actions.
 * The constructor looks up the views and wires the listeners. The caller then supplies the item,
 * the fragment, the adapter and isLast. Any tap on the row sends the item to the hosting context.
 * The more-actions button opens a popup that is assembled from login, sync, saved and position
 * state, and each pick is carried out in onMenuItemClick through the callbacks, the adapter or the
 * media controller.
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
import com.bribevan.androidradio.adapters.PlaylistVideoListAdapter;
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.MyVideoPlaylistDetailsFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import java.util.List;

public class PlaylistDetailsVideoListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Assigned from outside to mark the final row. It hides move down in the menu and blocks its
     * handler.
     */
    public boolean isLast = false;
    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public TextView mNumber;
    public ImageButton mMoreActionsBtn;
    /**
     * Receives the adapter's list after each move so it can check the playlist order.
     */
    public MyVideoPlaylistDetailsFragment fragment;
    /**
     * Provides swapItems and getData for the move entries and must be set before one is chosen.
     */
    public PlaylistVideoListAdapter mAdapter;
    private Context mContext;
    /**
     * Null until setMediaItem is called, so a menu open or pick before binding fails when the
     * media id is read.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private final Callback callback;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    /**
     * Each of these is read at the moment of the tap, so login or sync changes show up the next
     * time the menu opens.
     */
    private final PreferenceSettingsManager preferenceSettingsManager;

    public PlaylistDetailsVideoListItemViewHolder(Context context, LinearLayout parentLayout, Callback callback, SyncCallbacks syncCallbacks,
                                                  MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager) {
        super(parentLayout);

        mContext = context;
        this.callback = callback;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;

        mImageView = (ImageView) parentLayout.findViewById(R.id.related_item_icon);
        mTextView1 = (TextView) parentLayout.findViewById(R.id.related_item_text_1);
        mTextView2 = (TextView) parentLayout.findViewById(R.id.related_item_text_2);
        mNumber = (TextView) parentLayout.findViewById(R.id.related_item_number);
        mMoreActionsBtn = (ImageButton) parentLayout.findViewById(R.id.list_item_more_actions_btn);
        mMoreActionsBtn.setOnClickListener(view -> {

            showMenu(view);

        });
        // Here the whole row layout is the tap target, not just a text area and the image.
        parentLayout.setOnClickListener(this);
    }

    /**
     * Call this on every bind, because the holder is recycled and all handlers read the item from
     * here.
     */
    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    /**
     * The hosting context must implement FragmentDataHelper, which receives the tapped item.
     */
    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    public void showMenu(View v) {


        // Taken before the popup is built so the sync and saved-music checks below can use it.
        final String mediaId = mMediaItem.getMediaId();

        PopupMenu popup = new PopupMenu(mContext, v);

        popup.setOnMenuItemClickListener(this);


        // The resource gives the base entries. The conditional entries below are appended to them
        // on every open.
        popup.inflate(R.menu.playlist_more_action_items);


        // Sync status 0 means not synced, 2 means synced
        if (preferenceSettingsManager.isLoggedIn()) {
            // When logged in, sync is offered only for status 0 and removal only for status 2. Any
            // other status, or a null id, gets neither entry.
            if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 0) {
                popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
            } else if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 2) {
                popup.getMenu().add(0, R.id.action_remove_from_sync, 0, R.string.action_remove_from_sync);
            }
        } else {
            // A logged-out user always sees sync. Picking it shows a login prompt.
            popup.getMenu().add(0, R.id.action_sync, 0, R.string.action_sync);
        }

        // Remove-from-music needs a logged-in user, a non-null id and an already saved item.
        // Otherwise the save entry is shown.
        if (preferenceSettingsManager.isLoggedIn() && mediaId != null && myMusicCallbacks.isAddedToMyMusic(mediaId)) {
            popup.getMenu().add(0, R.id.action_remove_to_my_music, 0, R.string.action_remove_from_my_music);
        } else {
            popup.getMenu().add(0, R.id.action_save_to_my_music, 0, R.string.action_save_to_my_music);
        }

        popup.getMenu().add(0, R.id.action_remove_from_playlist, 0, R.string.action_remove_from_playlist);

        // Position 1 is the only one that hides move up, matching the handler's need for a
        // position above 1. A row at 2 can move up; a row at 1 cannot.
        if(getAdapterPosition()!=1)
            popup.getMenu().add(0, R.id.action_playlist_move_up, 0, R.string.action_move_up);

        if(!isLast)
            popup.getMenu().add(0, R.id.action_playlist_move_down, 0, R.string.action_move_down);

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Captured by the remove dialog listener, so the id is fixed when the entry is picked.
        final String mediaId = mMediaItem.getMediaId();
        switch (item.getItemId()) {

            case R.id.action_playlist_move_up:
                // For a row at 4, this swaps 4 with 3 and then hands the reordered list to the
                // fragment.
                if(getAdapterPosition()>1){
                    mAdapter.swapItems(getAdapterPosition(), getAdapterPosition()-1);

                    List<MediaBrowserCompat.MediaItem> items = mAdapter.getData();
                    fragment.checkPlaylistOrder(items);
                }
                return true;
            case R.id.action_playlist_move_down:
                // Both conditions must hold. A row at 4 swaps with 5, and the fragment checks the
                // order only after a swap happened.
                if(!isLast && getAdapterPosition()!=-1){
                    mAdapter.swapItems(getAdapterPosition(), getAdapterPosition()+1);

                    List<MediaBrowserCompat.MediaItem> items = mAdapter.getData();
                    fragment.checkPlaylistOrder(items);
                }
                return true;
            case R.id.action_remove_from_playlist:
                // Nothing is removed until the user confirms.
                new MaterialAlertDialogBuilder(mContext)
                        .setMessage("Are you sure you want to remove this video from the playlist?")
                        .setPositiveButton("Remove",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The playlist entry id is read from the extras at confirm
                                        // time. Both ids must be non-null before the callback
                                        // runs.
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
                // Sends the extras' share text as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sendIntent, "Share MP3"));
                return true;
            case R.id.action_go_to_artist:

                // Uses the artist name from the extras and pushes the artist page onto
                // MainActivity's back stack.
                ArtistPageFragment artistPageFragment = ArtistPageFragment.newInstance(mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity) mContext).addFragmentToBackStack(artistPageFragment);
                return true;
            case R.id.action_add_to_playlist:
                // Without a login, the user gets a prompt instead of the add-to-playlist screen.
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
                    // The null second argument is passed through as is. Logged-out users are
                    // prompted to log in.
                    syncCallbacks.addToSyncedMusic(mediaId, null);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;
            case R.id.action_remove_from_sync:
                // Removal paths check only the id, since the menu offers them only while logged
                // in.
                if (mediaId != null) {
                    syncCallbacks.removeFromSync(mediaId);
                }
                return true;
            case R.id.action_save_to_my_music:
                // Saving needs both a login and a non-null id. Without a login, the user is
                // prompted.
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
                // Plays the item by id through the activity's media controller, which must already
                // be set.
                MediaControllerCompat.getMediaController((Activity) mContext).getTransportControls().playFromMediaId(mediaId, null);
                return true;

            default:
                return false;
        }

    }

    /**
     * Implemented by the list's owner. It removes the entry given its media id and its playlist
     * item id.
     */
    public interface Callback {
        void removePlaylistItem(String mediaId, String itemId);
    }
}
