/*
 * Binds one video row in a RecyclerView list and turns its taps into app actions. A row tap hands
 * the current media item to the hosting context, cast to FragmentDataHelper. The more-actions
 * button builds a PopupMenu whose sync and My Music entries depend on login state and on what
 * SyncCallbacks and MyMusicCallbacks report for the item's media id. A menu choice is handled in
 * onMenuItemClick, which starts an activity, shows a share chooser, pushes an artist fragment,
 * calls the callbacks or shows a login dialog. setMediaItem must be called before any tap, since
 * every handler reads the stored item.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.bribevan.androidradio.video.VideoPlayerActivity;

/**
 * The hosting context must implement FragmentDataHelper for row taps, and must be a MainActivity
 * for the artist, sync and My Music login paths.
 */
public class VideoListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Row views are public so the code that binds data to this holder can set text and artwork
     * directly.
     */
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageView mImageView;

    public ImageButton mMoreActionsBtn;
    /**
     * The item currently bound to this recycled row. setMediaItem replaces it on each bind, and
     * every click handler reads it, so it must be set before the row can be tapped.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    /**
     * Looks up the child views by id once, so the row layout must contain all four ids. It then
     * wires the more-actions button to showMenu and the whole row to onClick.
     */
    public VideoListItemViewHolder(Context context, LinearLayout row, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager) {
        super(row);
        this.mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;

        mImageView = row.findViewById(R.id.related_item_icon);
        mTextView1 = row.findViewById(R.id.related_item_text_1);
        mTextView2 = row.findViewById(R.id.related_item_text_2);
        mMoreActionsBtn = row.findViewById(R.id.list_item_more_actions_btn);

        mMoreActionsBtn.setOnClickListener(this::showMenu);

        row.setOnClickListener(this);
    }

    public void setMediaItem(MediaBrowserCompat.MediaItem item) {
        this.mMediaItem = item;
    }

    /**
     * Passes the stored item unchanged to the host. A context that is not a FragmentDataHelper
     * throws ClassCastException here.
     */
    @Override
    public void onClick(View v) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    /**
     * Rebuilds the popup on every press from the inflated menu resource plus entries appended from
     * current state. The sync and My Music labels therefore reflect the latest status, not the
     * status at bind time.
     */
    public void showMenu(View v) {
        String mediaId = mMediaItem.getMediaId();

        final PopupMenu menu = new PopupMenu(mContext, v);
        menu.setOnMenuItemClickListener(this);
        menu.inflate(R.menu.video_more_action_items);

        // Sync: status 0 means not synced, 2 means synced
        if (preferenceSettingsManager.isLoggedIn()) {
            // When logged in, a null media id adds no sync entry. So does any status other than 0
            // or 2: a status of 1, for instance, adds neither entry.
            if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 0) {
                menu.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
            } else if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 2) {
                menu.getMenu().add(Menu.NONE, R.id.action_remove_from_sync, Menu.NONE, R.string.action_remove_from_sync);
            }
        } else {
            // Logged-out users always get the sync entry, and choosing it leads to the login
            // prompt in onMenuItemClick rather than a sync.
            menu.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
        }

        // MyMusic
        if (preferenceSettingsManager.isLoggedIn() && mediaId != null && myMusicCallbacks.isAddedToMyMusic(mediaId)) {
            // Remove is offered only to a logged-in user whose non-null id is already in My Music.
            menu.getMenu().add(Menu.NONE, R.id.action_remove_to_my_music, Menu.NONE, R.string.action_remove_from_my_music);
        } else {
            // Every other case, including logged out or a null id, offers save; choosing it then
            // either adds the id or prompts for login.
            menu.getMenu().add(Menu.NONE, R.id.action_save_to_my_music, Menu.NONE, R.string.action_save_to_my_music);
        }

        menu.show();
    }

    /**
     * Reads the description and id of the bound item and dispatches on the chosen menu id. It
     * returns true for each id it handles and false for any other, so the click can be processed
     * elsewhere.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MediaDescriptionCompat description = mMediaItem.getDescription();
        String mediaId = mMediaItem.getMediaId();

        switch (item.getItemId()) {
            case R.id.action_play: {
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                // The player receives only the media id, under this extra key.
                intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
                mContext.startActivity(intent);
                return true;
            }

            case R.id.action_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The bound item's description must carry extras holding the share text under this
                // key.
                sendIntent.putExtra(Intent.EXTRA_TEXT, description.getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");

                mContext.startActivity(Intent.createChooser(sendIntent, "Share Video"));
                return true;
            }

            case R.id.action_go_to_artist: {
                // The artist name comes from the description extras, and the context must be a
                // MainActivity to push the fragment onto its back stack.
                ArtistPageFragment artistPageFragment = ArtistPageFragment.newInstance(description.getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity) mContext).addFragmentToBackStack(artistPageFragment);
                return true;
            }

            case R.id.action_add_to_playlist: {
                // Adding to a playlist needs login; otherwise a login dialog tagged login_alert is
                // shown instead.
                if (preferenceSettingsManager.isLoggedIn()) {
                    Intent intent = new Intent(mContext, AddToMyPlaylistActivity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
                    mContext.startActivity(intent);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login to add this video to a playlist.");
                    loginAlertDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;
            }

            case R.id.action_sync: {
                if (preferenceSettingsManager.isLoggedIn()) {
                    // While logged in, this entry exists only when showMenu found a non-null id
                    // with status 0, so the id passed here is non-null. The second argument is
                    // passed as null.
                    syncCallbacks.addToSyncedMusic(mediaId, null);
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;
            }

            case R.id.action_remove_from_sync:
                // Removal entries appear only for logged-in users with a non-null id, and the id
                // is still checked before removing.
                if (mediaId != null) {
                    syncCallbacks.removeFromSync(mediaId);
                }
                return true;

            case R.id.action_save_to_my_music: {
                if (preferenceSettingsManager.isLoggedIn()) {
                    // Save is also offered when the id is null, so a null id while logged in does
                    // nothing.
                    if (mediaId != null) {
                        myMusicCallbacks.addToMyMusic(mediaId);
                    }
                } else {
                    LoginAlertDialogFragment loginAlertDialogFragment = LoginAlertDialogFragment.newInstance("You need to login first.");
                    loginAlertDialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;
            }

            case R.id.action_remove_to_my_music: {
                if (mediaId != null) {
                    myMusicCallbacks.removeFromMyMusic(mediaId);
                }

                return true;
            }

        }

        return false;
    }

}
