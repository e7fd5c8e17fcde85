/*
 * Binds one RecyclerView row to a media item and turns taps into navigation, playback and library
 * actions. The constructor looks up the row's views, sends a row tap to onClick and sends the
 * overflow button to showMenu. setMediaItem must run before either handler fires, because both
 * read mMediaItem. showMenu builds the popup from the media id, the login state and the sync and
 * My Music callbacks, and registers this holder so that onMenuItemClick runs the chosen action.
 * The context is cast to FragmentDataHelper, MainActivity, AppCompatActivity or Activity depending
 * on the action, so it must satisfy every cast that an action uses.
 */
package com.bribevan.androidradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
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
import com.bribevan.androidradio.fragments.PodcastShowFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class Mp3ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {



    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    public ImageButton mMoreActionsBtn;
    public LinearLayout mParentLayout;

    /**
     * Item currently bound to the row. It is replaced on each bind through setMediaItem and read
     * by every click handler.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;

    /**
     * Set from outside. When it is non-null, row taps and Play send this artist name together with
     * the media id.
     */
    public String artistName;

    /**
     * Queried while the menu is built and called when an action runs, so the menu reflects sync
     * and My Music status at the moment the button is tapped.
     */
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;
    private final PreferenceSettingsManager preferenceSettingsManager;

    public Mp3ListItemViewHolder(Context context, LinearLayout linearLayout, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks, PreferenceSettingsManager preferenceSettingsManager) {
        super(linearLayout);

        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;
        this.preferenceSettingsManager = preferenceSettingsManager;

        mContext = context;

        mImageView  = linearLayout.findViewById(R.id.related_item_icon);
        mTextView1  = linearLayout.findViewById(R.id.related_item_text_1);
        mTextView2  = linearLayout.findViewById(R.id.related_item_text_2);
        mMoreActionsBtn = linearLayout.findViewById(R.id.list_item_more_actions_btn);
        // The method reference keeps the overflow button apart from the row-wide click that
        // onClick handles.
        mMoreActionsBtn.setOnClickListener(this::showMenu);

        mParentLayout = linearLayout;

        linearLayout.setOnClickListener(this);
    }

    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    @Override
    public void onClick(View v) {

        // With an artist set, a new item is built that holds only the media id and an artist
        // extra. The bound item's title, subtitle and icon are not carried over to the receiver.
        if (artistName != null) {
            Bundle extras = new Bundle();
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST", artistName);

            MediaDescriptionCompat.Builder mediaDescriptionCompatBuilder = new MediaDescriptionCompat.Builder();
            String mediaId = mMediaItem.getMediaId();
            mediaDescriptionCompatBuilder.setMediaId(mediaId);
            mediaDescriptionCompatBuilder.setExtras(extras);

            // An id starting with "__ALBUM_ID__" gives FLAG_BROWSABLE, so the selection opens a
            // listing. Any other id, including null, gives FLAG_PLAYABLE.
            if (mediaId != null && mediaId.startsWith("__ALBUM_ID__")) {
                ((FragmentDataHelper) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(mediaDescriptionCompatBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            } else {
                ((FragmentDataHelper) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(mediaDescriptionCompatBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }

        } else {
            ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
        }

    }

    public void showMenu(View v) {
        // A new popup is built on every tap, so its entries always match the current login and
        // sync state.
        PopupMenu popup = new PopupMenu(mContext, v);

        String mediaId = mMediaItem.getMediaId();

        // Podcast episodes, and items under the My Music podcasts section, get the podcast menu.
        // Every other id, including null, falls through to the MP3 menu.
        if (mediaId != null && (mediaId.startsWith("__PODCAST_ID__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__"))) {

            popup.inflate(R.menu.podcast_more_action_items);

            String showPermalink = null;
            Bundle extras = mMediaItem.getDescription().getExtras();
            if (extras != null) {
                showPermalink = extras.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK");
            }
            // Go to show is added only when the permalink extra is present and non-empty, because
            // that action builds the show's media id from it.
            if (showPermalink != null && !showPermalink.isEmpty()) {
                popup.getMenu().add(Menu.NONE, R.id.action_go_to_show, Menu.NONE, R.string.action_go_to_show);
            }
        } else {
            popup.inflate(R.menu.mp3_more_action_items);
        }

        // When logged in, sync status picks the entry: 0 adds Sync, 2 adds Remove from sync, and
        // any other status or a null id adds neither. When logged out, Sync is always shown so
        // that tapping it can prompt for login.
        if (preferenceSettingsManager.isLoggedIn()) {
            if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 0) {
                popup.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
            } else if (mediaId != null && syncCallbacks.getSyncStatus(mediaId) == 2) {
                popup.getMenu().add(Menu.NONE, R.id.action_remove_from_sync, Menu.NONE, R.string.action_remove_from_sync);
            }
        } else {
            popup.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
        }

        // Remove from My Music appears only for a logged-in user whose item is already saved.
        // Otherwise Save is shown, and for a logged-out user tapping it opens the login alert.
        if (preferenceSettingsManager.isLoggedIn() && mediaId != null && myMusicCallbacks.isAddedToMyMusic(mediaId)) {
            popup.getMenu().add(Menu.NONE, R.id.action_remove_to_my_music, Menu.NONE, R.string.action_remove_from_my_music);
        } else {
            popup.getMenu().add(Menu.NONE, R.id.action_save_to_my_music, Menu.NONE, R.string.action_save_to_my_music);
        }

        popup.setOnMenuItemClickListener(this);
        popup.show();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Read once for all cases. It may be null, and several cases check it before calling a
        // callback.
        String mediaId = mMediaItem.getMediaId();

        switch (item.getItemId()) {

            case R.id.action_sync:

                // Login is checked again at tap time, because the menu offers Sync to logged-out
                // users.
                if (preferenceSettingsManager.isLoggedIn()) {
                    syncCallbacks.addToSyncedMusic(mediaId, null);

                } else {
                    LoginAlertDialogFragment fragment =
                            LoginAlertDialogFragment.newInstance("You need to login first.");
                    // The cast requires the context to be MainActivity. The "login_alert" tag
                    // names the dialog in the fragment manager.
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_remove_from_sync:
                if (mediaId != null) {
                    syncCallbacks.removeFromSync(mediaId);
                }
                return true;

            case R.id.action_play:
                // The artist extra is attached only for non-album items that have an artist set.
                // Albums, null ids and rows without an artist play with null extras.
                if (artistName != null && mediaId != null && !mediaId.startsWith("__ALBUM_ID__")) {
                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_ARTIST", artistName);

                    MediaDescriptionCompat.Builder mediaDescriptionCompatBuilder = new MediaDescriptionCompat.Builder();
                    mediaDescriptionCompatBuilder.setMediaId(mediaId);
                    mediaDescriptionCompatBuilder.setExtras(extras);

                    // Playback goes through the activity's MediaControllerCompat transport
                    // controls, not through onMediaItemSelected, so a controller must already be
                    // set on the activity.
                    MediaControllerCompat.getMediaController(((Activity) mContext)).getTransportControls().playFromMediaId(mediaId, extras);
                } else {
                    MediaControllerCompat.getMediaController(((Activity) mContext)).getTransportControls().playFromMediaId(mediaId, null);
                }

                return true;

            case R.id.action_go_to_artist:
                // The artist name comes from the item's ATTR_ARTIST_NAME extra, not from the
                // artistName field. The page is pushed onto the activity's back stack.
                ArtistPageFragment artistFragment = ArtistPageFragment.newInstance(mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity)mContext).addFragmentToBackStack(artistFragment);
                return true;

            case R.id.action_go_to_show:
                PodcastShowFragment podcastShowFragment = new PodcastShowFragment();
                Bundle args = new Bundle();
                // The show id is the fixed prefix plus the permalink: a permalink "abc" gives
                // "__PODCAST_SHOW_ID__/abc".
                args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__PODCAST_SHOW_ID__/" + mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                podcastShowFragment.setArguments(args);
                ((MainActivity)mContext).addFragmentToBackStack(podcastShowFragment);
                return true;

            case R.id.action_save_to_my_music:
                if (preferenceSettingsManager.isLoggedIn()) {
                    if (mediaId != null) {
                        myMusicCallbacks.addToMyMusic(mediaId);
                    }
                } else {
                    LoginAlertDialogFragment fragment =
                            LoginAlertDialogFragment.newInstance("You need to login first.");
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_remove_to_my_music:
                if (mediaId != null) {
                    myMusicCallbacks.removeFromMyMusic(mediaId);
                }
                return true;

            case R.id.action_add_to_playlist:
                if (preferenceSettingsManager.isLoggedIn()) {
                    // AddToMyPlaylistActivity receives the media id as an intent extra, with no
                    // null check at this point.
                    Intent intent = new Intent(mContext, AddToMyPlaylistActivity.class);
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mediaId);
                    mContext.startActivity(intent);
                } else {
                    LoginAlertDialogFragment fragment =
                            LoginAlertDialogFragment.newInstance("You need to login to add this song to a playlist.");
                    fragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the item's ATTR_SHARE_TEXT extra as plain text through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share MP3");
                mContext.startActivity(shareIntent);

                return true;

            default:
                // Unhandled ids return false so that other handling can process them.
                return false;
        }
    }
}
