/*
 * Binds one row of a featured playlist list, with a number, two text lines, an icon and a
 * more-actions button. A tap on the row sends the bound item to the host Context, which must
 * implement FragmentDataHelper. The button opens a popup whose extra sync and My Music entries
 * depend on login state, SyncCallbacks status and My Music membership. onMenuItemClick routes the
 * choice to the media controller, AddToMyPlaylistActivity, an artist page, the callbacks or the
 * share chooser. setMediaItem must be called before any tap.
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
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class FeaturedPlaylistListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public ImageView mImageView;
    public TextView mTextView1, mTextView2, mNumber;
    public ImageButton mMoreActionsBtn;
    /**
     * Null until setMediaItem runs; the row tap, popup building and menu handling all read it.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;
    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    public FeaturedPlaylistListItemViewHolder(Context context,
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
        // The button opens the popup; taps elsewhere on the row reach onClick instead.
        mMoreActionsBtn.setOnClickListener(this::showMenu);

        parentLayout.setOnClickListener(this);
    }


    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        this.mMediaItem = mediaItem;
    }

    /**
     * Casts the context, so a host that is not a FragmentDataHelper throws ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);

    }

    public void showMenu(View view) {
        // view is more button, show popup menu
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.playlist_featured_more_action_items);

        // The menu entries reflect the sync and My Music state at the moment the popup is built.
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

        // Remove from My Music shows only when logged in with a saved item. Otherwise Save to My
        // Music shows, and it asks a logged-out user to log in.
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
     * Each handled entry returns true to consume the click; IDs not in the switch return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String mediaId = mMediaItem.getMediaId();

        switch (item.getItemId()) {
            case R.id.action_play:
                // Needs a media controller already attached to the activity, since
                // getMediaController returns null if none is set.
                MediaControllerCompat.getMediaController((Activity) mContext)
                        .getTransportControls()
                        .playFromMediaId(mediaId, null);
                return true;
            case R.id.action_add_to_playlist:
                // When logged in, starts AddToMyPlaylistActivity with the item's media ID as an
                // extra; otherwise shows a login alert.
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
                // Reads the artist name from the description's extras Bundle, which must be
                // present. Requires the host to be a MainActivity.
                ArtistPageFragment artistPageFragment = ArtistPageFragment
                        .newInstance(mMediaItem.getDescription().getExtras()
                                .getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity)mContext).addFragmentToBackStack(artistPageFragment);
                return true;

            case R.id.action_sync:
                if (preferenceSettingsManager.isLoggedIn()) {
                    // The second argument is passed as null. The alert paths in this and the save
                    // branch cast the host to MainActivity.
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
                // When logged in with a null ID, this does nothing; only a logged-out user sees
                // the alert.
                if (preferenceSettingsManager.isLoggedIn()) {
                    if (mediaId != null) {
                        myMusicCallbacks.addToMyMusic(mediaId);
                    }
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
                // Shares the item's share text as plain text through the system chooser.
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
