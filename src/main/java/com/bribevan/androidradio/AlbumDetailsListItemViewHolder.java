/*
 * Binds one media row with a number, two text lines and an icon, and turns taps into actions. A
 * tap on the row sends the bound item to the host Context, which must implement
 * FragmentDataHelper. The more-actions button builds a popup whose extra entries depend on login
 * state, the sync status from SyncCallbacks and My Music membership. onMenuItemClick then routes
 * the chosen entry to the media controller, the playlist activity, an artist page, the sync or My
 * Music callbacks, or the share chooser. setMediaItem must run before any tap, because both
 * handlers read the stored item.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Context;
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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.MyMp3PlaylistDetailsFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class AlbumDetailsListItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener,PopupMenu.OnMenuItemClickListener {
    public ImageView mImageView;
    public TextView mTextView1, mTextView2, mNumber;
    /**
     * Stays null until setMediaItem is called; onClick, showMenu and onMenuItemClick all read it.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    public ImageButton mMoreActionsBtn;
    private Context mContext;
    public MyMp3PlaylistDetailsFragment fragment;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    public AlbumDetailsListItemViewHolder(Context context,
                                          LinearLayout parentLayout,
                                          SyncCallbacks syncCallbacks,
                                          MyMusicCallbacks myMusicCallbacks,
                                          PreferenceSettingsManager preferenceSettingsManager) {
        super(parentLayout);
        mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        mImageView = parentLayout.findViewById(R.id.related_item_icon);
        mTextView1 = parentLayout.findViewById(R.id.related_item_text_1);
        mTextView2 = parentLayout.findViewById(R.id.related_item_text_2);
        mNumber = parentLayout.findViewById(R.id.related_item_number);

        mMoreActionsBtn = parentLayout.findViewById(R.id.list_item_more_actions_btn);
        // Only the more-actions button opens the popup; a tap anywhere else on the row goes to
        // onClick.
        mMoreActionsBtn.setOnClickListener(this::showMenu);

        parentLayout.setOnClickListener(this);
    }


    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        this.mMediaItem = mediaItem;
    }

    /**
     * Casts the context, so a host that does not implement FragmentDataHelper throws
     * ClassCastException here.
     */
    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    public void showMenu(View view) {
        // view is more button, show popup menu
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.mp3_more_action_items);

        // The ID is read when the menu is built, so the menu shows the state at the moment it
        // opens.
        String mediaId = mMediaItem.getMediaId();

        // sync status 0: not synced, 2: synced
        if (preferenceSettingsManager.isLoggedIn()) {
            if (mediaId != null && syncCallbacks.getSyncStatus(mediaId)
                    == 0) {
                popup.getMenu().add(0, R.id.action_sync, 0,
                        R.string.action_sync);
            } else if (mediaId != null && syncCallbacks.getSyncStatus(mediaId)
                    == 2) {
                popup.getMenu().add(0, R.id.action_remove_from_sync, 0,
                        R.string.action_remove_from_sync);
            }
        } else {
            popup.getMenu().add(0, R.id.action_sync, 0,
                    R.string.action_sync);
        }

        // Remove from My Music appears only for a logged-in user whose item is already saved. In
        // every other case Save to My Music appears, and choosing it while logged out shows the
        // login alert.
        if (preferenceSettingsManager.isLoggedIn() && mediaId != null && myMusicCallbacks.isAddedToMyMusic(mediaId)) {
            popup.getMenu().add(0, R.id.action_remove_to_my_music, 0,
                    R.string.action_remove_from_my_music);
        } else {
            popup.getMenu().add(0, R.id.action_save_to_my_music, 0,
                    R.string.action_save_to_my_music);
        }


        popup.show();
    }

    /**
     * Returns true for each entry it handles, so the popup treats the click as consumed. Unknown
     * IDs return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        String mediaId = mMediaItem.getMediaId();

        switch (item.getItemId()) {
            case R.id.action_play:
                // Needs a media controller already attached to the activity; getMediaController
                // returns null otherwise.
                MediaControllerCompat.getMediaController((Activity) mContext)
                        .getTransportControls()
                        .playFromMediaId(mediaId, null);
                return true;
            case R.id.action_add_to_playlist:

                // When logged in, opens AddToMyPlaylistActivity with the item's media ID as an
                // extra. When logged out, shows a login alert through the AppCompatActivity's
                // fragment manager.
                if (preferenceSettingsManager.isLoggedIn()) {
                    Intent intent = new Intent(mContext,
                            AddToMyPlaylistActivity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
                    mContext.startActivity(intent);
                } else {
                    String alertMessage = "You need to login to add this song to a playlist.";
                    DialogFragment dialogFragment = LoginAlertDialogFragment.newInstance(alertMessage);

                    dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;
            case R.id.action_go_to_artist:
                // The artist name comes from the description's extras Bundle, so the item must
                // carry one. The host must be a MainActivity for the back-stack call.
                ArtistPageFragment artistPageFragment = ArtistPageFragment
                        .newInstance(mMediaItem.getDescription().getExtras()
                                .getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity)mContext).addFragmentToBackStack(artistPageFragment);
                return true;

            case R.id.action_sync:
                if (preferenceSettingsManager.isLoggedIn()) {
                    // The second argument is passed as null. The sync, save and remove branches
                    // cast the host to MainActivity when they show the alert.
                    syncCallbacks.addToSyncedMusic(mediaId, null);
                } else {
                    String alertMessage = "You need to login first.";
                    DialogFragment dialogFragment = LoginAlertDialogFragment.newInstance(alertMessage);

                    dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_remove_from_sync:

                if (mediaId != null) {
                    syncCallbacks.removeFromSync(mediaId);
                }
                return true;

            case R.id.action_save_to_my_music:
                // Both conditions must hold to save. A logged-in user whose item has a null ID
                // also gets the login alert.
                if (preferenceSettingsManager.isLoggedIn() && mediaId != null) {
                    myMusicCallbacks.addToMyMusic(mediaId);
                } else {
                    String alertMessage = "You need to login first.";
                    DialogFragment dialogFragment = LoginAlertDialogFragment.newInstance(alertMessage);

                    dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;

            case R.id.action_remove_to_my_music:
                if (mediaId != null) {
                    myMusicCallbacks.removeFromMyMusic(mediaId);
                }
                return true;

            case R.id.action_share:
                // Sends the share text from the item's extras as plain text through the system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras()
                        .getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sendIntent, "Share MP3"));
                return true;
            default:
                return false;
        }
    }

}
