/*
 * Renders one browsable media item as a Compose card inside a RecyclerView row. bind reads title,
 * subtitle, icon URI and custom extras from the item's description, asks the sync callback for
 * download state, and sets that content on the holder's ComposeView. The card's end slot shows
 * either a caller-supplied icon or a more-options button. That button calls showMenu, which
 * re-reads sync and My Music state at click time and opens the options sheet with a
 * GlobalMediaItem built from the same values.
 */
package com.bribevan.androidradio.adapters

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MyMusicCallbacks
import com.bribevan.androidradio.common.SyncCallbacks
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsSheetFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle

class GlobalMediaItemViewHolder(
    val composeView: ComposeView, private val syncCallbacks: SyncCallbacks?,
    private val myMusicCallbacks: MyMusicCallbacks?
) : RecyclerView.ViewHolder(composeView) {

    /**
     * With this strategy the composition is disposed only when the view tree's lifecycle is
     * destroyed, not whenever the recycled view is detached from the window during scrolling.
     */
    init {
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
    }

    companion object {
        /**
         * Chooses the card's thumbnail clip: the theme's thumbnail shape or a full circle.
         */
        enum class ThumbnailShape {
            RoundedCorners,
            Circle
        }

        enum class MediaItemThumbnailSize {
            Small,
            Default
        }

        /**
         * showMenu converts these entries to the sheet's enum by name, so renaming or adding an
         * entry here needs the same change there, or valueOf throws.
         */
        enum class MediaItemType {
            Mp3,
            Album,
            Podcast,
            Show,
            Video,
            Artist,
            Playlist
        }
    }

    /**
     * Each call replaces the view's whole composition with values from this item. If endIcon is
     * given, it takes the end slot and the options button is not shown, whatever hideOptions says.
     * trackPos is passed to the card as its track number.
     */
    fun bind(
        mediaItem: MediaBrowserCompat.MediaItem, type: MediaItemType, shape: ThumbnailShape = ThumbnailShape.RoundedCorners,
        onClick: () -> Unit, endIcon: Int? = null, hideOptions: Boolean = false, trackPos: Int? = null,
        size: MediaItemThumbnailSize = MediaItemThumbnailSize.Default
    ) {
        val description = mediaItem.description
        val extras = description.extras
        val mediaId = mediaItem.mediaId
        val title = description.title?.toString().orEmpty()
        val subtitle = description.subtitle?.toString()
        val thumbnail = description.iconUri?.toString()
        // sync status 2 means the item is synced
        val isSynced = mediaId != null && syncCallbacks?.getSyncStatus(mediaId) == 2
        // A missing extras bundle or a missing key both give false.
        val isExplicit = extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false
        val shareText = extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")
        val albumId = extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_ID")
        val artistName = extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
        // The delimiter is matched literally, not as a regex. "rock^*#*^jazz" becomes ["rock",
        // "jazz"], a value with no delimiter becomes a one-element list, and an absent key gives
        // null.
        val artistTags = extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")
        val podcastShowPermlink = extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")
        val bgColors = extras?.getString("com.bribevan.androidradio.ATTR_BG_COLORS")
        // The lambda captures the locals computed above, so nothing is read from mediaItem after
        // this point.
        composeView.setContent {
            RJAppTheme {
                MediaItemCard(
                    title = title,
                    subtitle = subtitle,
                    null,
                    thumbnailUrl = thumbnail,
                    downloaded = isSynced,
                    explicit = isExplicit,
                    trackNumber = trackPos,
                    style = RJAppTheme.defaultMediaItemCardStyle().copy(
                        titleTextStyle = RJAppTheme.typography.titleSmall,
                        backgroundColor = RJAppTheme.colorScheme.background,
                        thumbnailShape = when (shape) {
                            ThumbnailShape.RoundedCorners -> RJAppTheme.shapes.thumbnail
                            ThumbnailShape.Circle -> CircleShape
                        },
                        thumbnailSize = when (size) {
                            // Small gives a 40 dp thumbnail and Default gives 60 dp.
                            MediaItemThumbnailSize.Small -> 40.dp
                            MediaItemThumbnailSize.Default -> 60.dp
                        }
                    ),
                    icon = {
                        if (endIcon != null) {
                            // endIcon is used as a drawable resource id.
                            RJIcon(
                                endIcon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(RJAppTheme.iconSize.system)
                                    .padding(RJAppTheme.dimensions.gridunit_0_25),
                            )
                        } else {
                            // The button needs a mediaId because showMenu and the sheet's item
                            // require a non-null one. The title is passed twice, once as the title
                            // and once as the track name.
                            if (mediaId != null && !hideOptions) RJIconButton(
                                onClick = {
                                    showMenu(
                                        composeView.context, title, subtitle,
                                        bgColors, artistName, artistTags, title,
                                        thumbnail, mediaId, albumId, shareText,
                                        podcastShowPermlink, type
                                    )
                                }
                            ) {
                                RJIcon(R.drawable.ic_more, contentDescription = "")
                            }
                        }
                    },
                    onClick = {
                        onClick()
                    }
                )
            }
        }
    }

    /**
     * Sync status and My Music membership are fetched again here, so the sheet reflects the state
     * at the moment of the click rather than the possibly stale values from bind.
     */
    private fun showMenu(
        context: Context, title: String, subtitle: String?, bgColors: String?, artistName: String?,
        artistTags: List<String>?, trackName: String, thumbnail: String?, mediaId: String,
        albumId: String?, shareText: String?, podcastShowPermLink: String?, type: MediaItemType
    ) {
        val syncStatus = syncCallbacks?.getSyncStatus(mediaId)
        // With no My Music callback, the item counts as not added.
        val isAddedToMyMusic = myMusicCallbacks?.isAddedToMyMusic(mediaId) ?: false
        val item = GlobalMediaItem(
            title = title, subtitle = subtitle, artistName = artistName, artistTags = artistTags,
            trackName = trackName, thumbnail = thumbnail, mediaId = mediaId, albumId = albumId,
            shareText = shareText, podcastShowPermLink = podcastShowPermLink,
            // The sheet's item type has the same entries as this holder's.
            type = com.bribevan.androidradio.common.globalmedia.MediaItemType.valueOf(type.name),
            isSynced = syncStatus == 2, addedToMyMusic = isAddedToMyMusic, bgColors = bgColors
        )
        // The view's context must be a MainLauncherActivity, because its fragment manager hosts
        // the sheet. Any other context makes this cast throw a ClassCastException.
        GlobalMediaItemMoreOptionsSheetFragment.showItem(
            item, (context as MainLauncherActivity).supportFragmentManager
        )
    }
}
