/*
 * Builds a media item's popup menu from a MediaItemMenuConfig: each config section that is
 * non-null adds one entry, and the two toggle sections (my music, sync) add either the add or the
 * remove entry depending on their flag. When an entry is tapped, its id is mapped back to the same
 * config section, and an action built from that section's fields is passed to the callback. The
 * popup acts as its own click listener, and the menu is filled once, during construction.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.view.Gravity
import android.view.Menu.NONE
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.bribevan.androidradio.R

class MediaItemPopupMenu @JvmOverloads constructor(
    private val callback: (MediaItemMenuAction) -> Unit,
    private val config: MediaItemMenuConfig,
    context: Context,
    anchor: View,
    gravity: Int = Gravity.NO_GRAVITY,
    @AttrRes popupStyleAttr: Int = android.R.attr.popupMenuStyle,
    @StyleRes popupStyleRes: Int = 0
) : PopupMenu(context, anchor, gravity, popupStyleAttr, popupStyleRes), PopupMenu.OnMenuItemClickListener {

    /**
     * The listener is registered and the entries are added only here, so changes to config after
     * construction do not change which entries are shown.
     */
    init {
        setOnMenuItemClickListener(this)
        render()
    }

    /**
     * Every entry uses NONE for both group and order, so entries keep the order they were added
     * in: share, my music, playlist, show, artist, info, sync.
     */
    private fun render() {
        config.shareMediaMetadata?.let { _ ->
            menu.add(NONE, R.id.action_share, NONE, R.string.action_share)
        }

        // If isAddedToMyMusic is true, only the remove entry appears; if false, only the save
        // entry appears, never both.
        config.myMusicMetadata?.let { meta ->
            if (meta.isAddedToMyMusic) {
                menu.add(NONE, R.id.action_remove_to_my_music, NONE, R.string.action_remove_from_my_music)
            } else {
                menu.add(NONE, R.id.action_save_to_my_music, NONE, R.string.action_save_to_my_music)
            }
        }

        config.addToPlaylistMetadata?.let { _ ->
            menu.add(NONE, R.id.action_add_to_playlist, NONE, R.string.action_add_to_playlist)
        }

        config.goToShowMetadata?.let { _ ->
            menu.add(NONE, R.id.action_go_to_show, NONE, R.string.action_go_to_show)
        }

        config.goToArtistMetadata?.let { _ ->
            menu.add(NONE, R.id.action_go_to_artist, NONE, R.string.action_go_to_artist)
        }

        config.viewInfoMetadata?.let { _ ->
            menu.add(NONE, R.id.action_view_info, NONE, R.string.action_view_info)
        }

        config.syncMetadata?.let { meta ->
            if (meta.isSynced) {
                menu.add(NONE, R.id.action_remove_from_sync, NONE, R.string.action_remove_from_sync)
            } else {
                menu.add(NONE, R.id.action_sync, NONE, R.string.action_sync)
            }
        }
    }

    /**
     * Consumes every known id, even when no action is sent, and returns false for any other id so
     * the click is left unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                config.shareMediaMetadata?.let { meta -> callback(Share(meta.shareLink)) }
                true
            }
            R.id.action_save_to_my_music -> {
                // The flag is checked again, so SaveToMyMusic is sent only while the item is not
                // yet added; if the flag no longer matches the shown entry, nothing is sent.
                config.myMusicMetadata?.let { meta -> if(!meta.isAddedToMyMusic) callback(SaveToMyMusic(meta.mediaId)) }
                true
            }
            R.id.action_remove_to_my_music -> {
                config.myMusicMetadata?.let { meta -> if (meta.isAddedToMyMusic) callback(RemoveFromMyMusic(meta.mediaId)) }
                true
            }
            R.id.action_add_to_playlist -> {
                config.addToPlaylistMetadata?.let { meta -> callback(AddToPlaylist(meta.mediaId)) }
                true
            }
            R.id.action_go_to_show -> {
                config.goToShowMetadata?.let { meta -> callback(GoToShow(meta.podcastShowPermLink)) }
                true
            }
            R.id.action_go_to_artist -> {
                config.goToArtistMetadata?.let { meta -> callback(GoToArtist(meta.artistName)) }
                true
            }
            R.id.action_view_info -> {
                // Copies eight fields of the view-info section into a single ViewInfo action.
                config.viewInfoMetadata?.let { meta -> callback(
                    ViewInfo(
                        meta.likesCount,
                        meta.playCount,
                        meta.credits,
                        meta.creditsTag,
                        meta.date,
                        meta.artistName,
                        meta.song,
                        meta.isPodcast
                    )
                )
                }
                true
            }
            R.id.action_sync -> {
                config.syncMetadata?.let { meta -> if(!meta.isSynced) callback(Sync(meta.mediaId)) }
                true
            }
            R.id.action_remove_from_sync -> {
                config.syncMetadata?.let { meta -> if (meta.isSynced) callback(RemoveSync(meta.mediaId)) }
                true
            }
            else -> false
        }
    }

}
