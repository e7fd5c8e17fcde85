/*
 * Binds one row with an icon and two text lines, with an optional more-actions button. A tap on
 * the row sends the item to the host Context, which must implement FragmentDataHelper. The popup's
 * entries are sent to the media controller, the playlist activity or the share chooser. The
 * adapter assigns mMediaItem directly, so it must be set before any tap.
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
import com.bribevan.androidradio.fragments.LoginAlertDialogFragment;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

public class AlbumListItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener,PopupMenu.OnMenuItemClickListener {
    public ImageView mImageView;
    public TextView mTextView1, mTextView2;
    /**
     * Public with no setter; the binding code writes it, and both click handlers read it.
     */
    public MediaBrowserCompat.MediaItem mMediaItem;
    public LinearLayout mParentLayout;
    public ImageButton mMoreActionsBtn;
    private Context mContext;
    private final PreferenceSettingsManager preferenceSettingsManager;

    /**
     * When hideMoreActions is true the button is GONE and gets no listener, so a row built that
     * way offers only the plain tap.
     */
    public AlbumListItemViewHolder(Context context,
                                   LinearLayout parentView,
                                   boolean hideMoreActions,
                                   PreferenceSettingsManager preferenceSettingsManager
    ) {
        super(parentView);
        mContext = context;
        this.preferenceSettingsManager = preferenceSettingsManager;
        mImageView = parentView.findViewById(R.id.related_item_icon);
        mTextView1 = parentView.findViewById(R.id.related_item_text_1);
        mTextView2 = parentView.findViewById(R.id.related_item_text_2);

        mMoreActionsBtn = parentView.findViewById(R.id.list_item_more_actions_btn);

        // Visibility is set on both branches, so the button's state never depends on the layout's
        // default.
        if (!hideMoreActions) {
            mMoreActionsBtn.setVisibility(View.VISIBLE);
            mMoreActionsBtn.setOnClickListener(this::showMenu);
        } else {
            mMoreActionsBtn.setVisibility(View.GONE);
        }
        mParentLayout = parentView;

        parentView.setOnClickListener(this);
    }

    /**
     * Casts the context, so the host must implement FragmentDataHelper or this throws
     * ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((FragmentDataHelper) mContext).onMediaItemSelected(mMediaItem);
    }

    public void showMenu(View view) {
        // view is more button, show popup menu
        PopupMenu popup = new PopupMenu(mContext, view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.album_more_action_items);
        // The artist entry is dropped from the inflated menu before it is shown, so this popup
        // never offers it.
        popup.getMenu().removeItem(R.id.action_go_to_artist);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_play:
                // Plays by the item's media ID. This needs a media controller already attached to
                // the activity, since getMediaController returns null otherwise.
                MediaControllerCompat.getMediaController((Activity) mContext)
                        .getTransportControls()
                        .playFromMediaId(mMediaItem.getMediaId(), null);
                return true;

            case R.id.action_add_to_playlist:
                if (preferenceSettingsManager.isLoggedIn()) {
                    Intent intent = new Intent(mContext,
                            AddToMyPlaylistActivity.class);
                    // The extra sent under the media-ID key is the album ID read from the
                    // description's extras, not the item's own media ID. A logged-out user gets
                    // the album login alert instead.
                    intent.putExtra("com.bribevan.androidradio.ATTR_MEDIA_ID",
                            mMediaItem.getDescription().getExtras()
                                    .getString("com.bribevan.androidradio.ATTR_ALBUM_ID"));
                    mContext.startActivity(intent);
                } else {
                    String alertMessage = "You need to login to add this album to a playlist.";
                    DialogFragment dialogFragment = LoginAlertDialogFragment.newInstance(alertMessage);

                    dialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "login_alert");
                }

                return true;

            case R.id.action_go_to_artist:
                ArtistPageFragment artistPageFragment = ArtistPageFragment
                        .newInstance(mMediaItem.getDescription().getExtras()
                                .getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"));
                ((MainActivity)mContext).addFragmentToBackStack(artistPageFragment);
                return true;

            case R.id.action_share:
                // Shares the text from the item's extras as plain text through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mMediaItem.getDescription().getExtras()
                        .getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"));
                sendIntent.setType("text/plain");
                mContext.startActivity(Intent.createChooser(sendIntent, "Share Album"));
                return true;
            // Returning false leaves IDs this switch does not handle to other handlers.
            default:
                return false;
        }
    }

}
