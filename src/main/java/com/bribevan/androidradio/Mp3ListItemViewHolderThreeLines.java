/*
 * Binds a three-line RecyclerView row to a media item and routes taps to navigation, playback,
 * sync, My Music, playlist and share actions. The constructor caches the row's views and sends a
 * row tap to onClick and the overflow button to showMenu. Both read mMediaItem, so setMediaItem
 * must be called before the row is shown. showMenu assembles the popup from the media id, login
 * state and the sync and My Music callbacks, then registers this holder so onMenuItemClick
 * performs the chosen entry. The context is cast to FragmentDataHelper, MainActivity,
 * AppCompatActivity or Activity depending on the action, so it must satisfy each cast used.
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
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment;
import com.bribevan.androidradio.common.MyMusicCallbacks;
import com.bribevan.androidradio.common.SyncCallbacks;
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.fragments.PodcastShowFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class Mp3ListItemViewHolderThreeLines extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    public ImageView mImageView;
    public TextView mTextView1;
    public TextView mTextView2;
    /**
     * Third text line for the row. Like the other views, it is filled by whoever binds the holder.
     */
    public TextView mTextView3;
    public ImageButton mMoreActionsBtn;
    public LinearLayout mParentLayout;

    /**
     * Bound item, replaced on each setMediaItem call. Every handler reads its media id afresh
     * instead of caching it.
     */
    private MediaBrowserCompat.MediaItem mMediaItem;
    private Context mContext;

    /**
     * Public and set by the binder. When non-null, row taps and Play forward this artist name with
     * the media id.
     */
    public String artistName;

    private final PreferenceSettingsManager preferenceSettingsManager;
    private final SyncCallbacks syncCallbacks;
    private final MyMusicCallbacks myMusicCallbacks;

    public Mp3ListItemViewHolderThreeLines(Context context, LinearLayout linearLayout, PreferenceSettingsManager preferenceSettingsManager, SyncCallbacks syncCallbacks, MyMusicCallbacks myMusicCallbacks) {

        super(linearLayout);

        mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        this.syncCallbacks = syncCallbacks;
        this.myMusicCallbacks = myMusicCallbacks;

        mImageView  = linearLayout.findViewById(R.id.related_item_icon);
        mTextView1  = linearLayout.findViewById(R.id.related_item_text_1);
        mTextView2  = linearLayout.findViewById(R.id.related_item_text_2);
        mTextView3  = linearLayout.findViewById(R.id.related_item_text_3);
        mMoreActionsBtn = linearLayout.findViewById(R.id.list_item_more_actions_btn);
        // The overflow button gets its own listener, so tapping it opens the menu instead of
        // selecting the row.
        mMoreActionsBtn.setOnClickListener(this::showMenu);

        mParentLayout = linearLayout;
        linearLayout.setOnClickListener(this);

    }

    public void setMediaItem(MediaBrowserCompat.MediaItem mediaItem) {
        mMediaItem = mediaItem;
    }

    @Override
    public void onClick(View v) {

        // With an artist set, a new item is built that carries only the media id and an artist
        // extra. The bound item's title and artwork are not passed on.
        if (artistName != null) {
            Bundle extras = new Bundle();
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST", artistName);

            MediaDescriptionCompat.Builder mediaDescriptionCompatBuilder = new MediaDescriptionCompat.Builder();
            mediaDescriptionCompatBuilder.setMediaId(mMediaItem.getMediaId());
            mediaDescriptionCompatBuilder.setExtras(extras);

            // Ids starting with "__ALBUM_ID__" are sent as browsable so an album listing opens.
            // Every other id, null included, is sent as playable.
            if (mMediaItem.getMediaId() != null && mMediaItem.getMediaId().startsWith("__ALBUM_ID__")) {
                ((FragmentDataHelper) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(mediaDescriptionCompatBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            } else {
                ((FragmentDataHelper) mContext).onMediaItemSelected(new MediaBrowserCompat.MediaItem(mediaDescriptionCompatBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }

        } else {
            ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
        }
    }

    public void showMenu(View v) {

        String mediaId = mMediaItem.getMediaId();

        PopupMenu popup = new PopupMenu(mContext, v);
        // Only ids starting with "__PODCAST_ID__" get the podcast menu. Anything else, null
        // included, gets the MP3 menu.
        if (mediaId != null && mediaId.startsWith("__PODCAST_ID__")) {
            popup.inflate(R.menu.podcast_more_action_items);

            Bundle extras = mMediaItem.getDescription().getExtras();
            String podcastShowPermLink = extras != null ? extras.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK") : null;
            // Go to show requires a non-empty permalink, because that action builds the show's
            // media id from it.
            if (podcastShowPermLink != null && !podcastShowPermLink.isEmpty()) {
                popup.getMenu().add(Menu.NONE, R.id.action_go_to_show, Menu.NONE, R.string.action_go_to_show);
            }
        } else {
            popup.inflate(R.menu.mp3_more_action_items);
        }

        // When logged in with an id, status 0 adds Sync and status 2 adds Remove from sync, while
        // other statuses add neither. When logged out, Sync is added regardless so that tapping it
        // shows the login prompt.
        if (preferenceSettingsManager.isLoggedIn()) {
            if (mediaId != null) {
                if (syncCallbacks.getSyncStatus(mediaId) == 0) {
                    popup.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
                } else if (syncCallbacks.getSyncStatus(mediaId) == 2) {
                    popup.getMenu().add(Menu.NONE, R.id.action_remove_from_sync, Menu.NONE, R.string.action_remove_from_sync);
                }
            }
        } else {
            popup.getMenu().add(Menu.NONE, R.id.action_sync, Menu.NONE, R.string.action_sync);
        }

        // Remove is offered only when logged in and the item is already in My Music. In every
        // other case Save is offered, which prompts for login if needed.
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

        switch (item.getItemId()) {
            case R.id.action_sync:
                if (preferenceSettingsManager.isLoggedIn()) {
                    // Login is rechecked at tap time, because logged-out users also see Sync.
                    syncCallbacks.addToSyncedMusic(mMediaItem.getMediaId(), null);
                } else {
                    LoginAlertDialogFragment fragment =
                            LoginAlertDialogFragment.newInstance("You need to login first.");
                    // The cast requires a MainActivity context. The dialog is shown under the
                    // "login_alert" tag.
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }
                return true;

            case R.id.action_remove_from_sync:
                if (mMediaItem.getMediaId() != null) {
                    syncCallbacks.removeFromSync(mMediaItem.getMediaId());
                }
                return true;

            case R.id.action_play:
                // Play is skipped when the item has no media id.
                if (mMediaItem.getMediaId() == null) {
                    return true;
                }
                // The artist extra goes only with non-album ids when artistName is set. Albums and
                // rows without an artist play with null extras.
                if (artistName != null && !mMediaItem.getMediaId().startsWith("__ALBUM_ID__")) {
                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_ARTIST", artistName);

                    MediaDescriptionCompat.Builder mediaDescriptionCompatBuilder = new MediaDescriptionCompat.Builder();
                    mediaDescriptionCompatBuilder.setMediaId(mMediaItem.getMediaId());
                    mediaDescriptionCompatBuilder.setExtras(extras);

                    // Playback runs through the activity's MediaControllerCompat transport
                    // controls, so a controller must already be attached to the activity.
                    MediaControllerCompat.getMediaController(((Activity) mContext)).getTransportControls().playFromMediaId(mMediaItem.getMediaId(), extras);
                } else {
                    MediaControllerCompat.getMediaController(((Activity) mContext)).getTransportControls().playFromMediaId(mMediaItem.getMediaId(), null);
                }

                return true;

            case R.id.action_go_to_artist:
                // The artist comes from the item's ATTR_ARTIST_NAME extra rather than the
                // artistName field. The page is pushed onto the back stack.
                ArtistPageFragment artistFragment = ArtistPageFragment.newInstance(mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity)mContext).addFragmentToBackStack(artistFragment);
                return true;

            case R.id.action_go_to_show:
                PodcastShowFragment podcastShowFragment = new PodcastShowFragment();
                Bundle args = new Bundle();
                // The show media id is the prefix plus the permalink extra, so a permalink "abc"
                // yields "__PODCAST_SHOW_ID__/abc".
                args.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", "__PODCAST_SHOW_ID__/" + mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"));
                podcastShowFragment.setArguments(args);
                ((MainActivity)mContext).addFragmentToBackStack(podcastShowFragment);
                return true;

            case R.id.action_save_to_my_music:

                // Logged-in users with a non-null id are added through the callback, and
                // logged-out users see the login alert instead.
                if (preferenceSettingsManager.isLoggedIn()) {
                    if (mMediaItem.getMediaId() != null) {
                        myMusicCallbacks.addToMyMusic(mMediaItem.getMediaId());
                    }
                } else {
                    LoginAlertDialogFragment fragment =
                            LoginAlertDialogFragment.newInstance("You need to login first.");
                    fragment.show(((MainActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_remove_to_my_music:
                if (mMediaItem.getMediaId() != null) {
                    myMusicCallbacks.removeFromMyMusic(mMediaItem.getMediaId());
                }
                return true;

            case R.id.action_add_to_playlist:

                // Login here is judged by whether default shared preferences contain the
                // "pref_key_account_login" key, not by preferenceSettingsManager.
                if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                    Intent intent = new Intent(mContext, AddToMyPlaylistActivity.class);
                    // The media id travels to AddToMyPlaylistActivity as an extra, even when it is
                    // null.
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID", mMediaItem.getMediaId());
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
                // Shares the ATTR_SHARE_TEXT extra as plain text through a chooser titled "Share
                // MP3".
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share MP3");
                mContext.startActivity(shareIntent);

                return true;

            default:
                // Ids not handled here return false, so the menu event is left for other handling.
                return false;
        }
    }
}
