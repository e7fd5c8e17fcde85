/*
 * Represents one podcast episode as a clickable list item that draws itself as a media tile. The
 * three-argument Content maps the episode's fields onto MediaTile, and the two-argument Content
 * defers to the interface's default behaviour.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.artist.viewmodel.podcastMediaId
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.ui.composables.cards.MediaTile
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.MoreClickable

data class PodcastEpisode(
    val episodeId: Int,
    val title: String,
    val podcaster: String,
    val thumbnailUrl: String?,
    val photoUrl: String,
    val shareLink: String,
    val explicit: Boolean,
    val premiumOnly: Boolean,
    val showPremiumBadge: Boolean,
    val playCount: String?,
    val likesCount: String?,
    val bgColors: BgColors,
    val syncStatus: SyncStatus,
    val isAddedToMyMusic: Boolean,
    val playbackState: PlaybackState? = null,
) : MoreClickable {
    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode and
     * toString. It is still recomputed from episodeId on each copy.
     */
    override val id: String = podcastMediaId(episodeId)
    override val longClickEnabled: Boolean = true
    override val clickEnabled: Boolean = true

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) {
        super.Content(layout, modifier)
    }

    fun isLibraryItem(itemId: String): Boolean {
        // Compares against the plain decimal episodeId, not the id value from podcastMediaId. For
        // example, episode 42 matches only "42".
        return episodeId.toString() == itemId
    }

    @Composable
    override fun Content(layout: ItemLayout, onMoreClick: (() -> Unit)?, modifier: Modifier) {
        MediaTile(
            layout = layout,
            title = title,
            subtitle = podcaster,
            thumbnailUrl = thumbnailUrl ?: photoUrl,
            downloaded = syncStatus == SyncStatus.STATUS_SYNCED,
            explicit = explicit,
            showPremiumBadge = showPremiumBadge,
            onMoreClick = onMoreClick,
            modifier = modifier,
            playbackState = playbackState
        )
    }
}
