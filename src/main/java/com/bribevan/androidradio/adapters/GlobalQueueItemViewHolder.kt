/*
 * Renders one queue row by hosting a Compose MediaItemCard inside the RecyclerView item view. The
 * adapter builds each holder with a sync-status lookup. Each bind reads the node's metadata, asks
 * that lookup whether the item counts as downloaded, and replaces the view's content. A recycled
 * holder therefore shows only the most recently bound item.
 */
package com.bribevan.androidradio.adapters

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.media.library.common.DownloadStatus
import com.bribevan.androidradio.media.library.common.RJMediaTreeNode
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.card.defaultMediaItemCardStyle

class GlobalQueueItemViewHolder(
    val composeView: ComposeView,
    private val getSyncStatus: (mediaId: String) -> Int,
) : RecyclerView.ViewHolder(composeView) {

    init {
        // Keep the composition alive until the view tree's lifecycle is destroyed
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    /**
     * Missing title or subtitle fall back to empty strings, while a missing thumbnail URI stays
     * null and is passed on as null.
     */
    fun bind(item: RJMediaTreeNode, onClick: () -> Unit) {
        val metadata = item.metadata
        val mediaId = item.mediaId
        val title = metadata.title ?: ""
        val subtitle = metadata.subtitle ?: ""
        val thumbnailUrl = metadata.thumbnailUri?.toString()
        // True only when the lookup's integer equals the DOWNLOADED status code; every other code
        // shows the card as not downloaded.
        val downloadStatus = getSyncStatus(mediaId) == DownloadStatus.DOWNLOADED.status
        val explicit = metadata.explicit
        composeView.setContent {
            RJAppTheme {
                MediaItemCard(
                    title = title,
                    subtitle = subtitle,
                    description = null,
                    thumbnailUrl = thumbnailUrl,
                    downloaded = downloadStatus,
                    explicit = explicit,
                    style = RJAppTheme.defaultMediaItemCardStyle().run {
                        // Starts from the theme's default card style and overrides three things:
                        // white title text, a transparent background so the list's own background
                        // shows through, and track numbers in white at 40% alpha.
                        copy(
                            titleTextStyle = titleTextStyle.copy(color = Color.White),
                            backgroundColor = Color.Transparent,
                            trackNumberStyle = trackNumberStyle.copy(color = Color.White.copy(alpha = 0.4f)),
                        )
                    },
                    onClick = onClick
                )
            }
        }
    }

}
