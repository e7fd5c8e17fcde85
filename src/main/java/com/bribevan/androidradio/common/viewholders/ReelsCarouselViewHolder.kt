package com.bribevan.androidradio.common.viewholders

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.androidradio.common.HBSSectionMetadata
import com.bribevan.androidradio.main.HBSCallback
import com.bribevan.androidradio.reel.Reel
import com.bribevan.androidradio.reel.ReelsCarousel
import com.bribevan.androidradio.stories.Story
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.toImmutableList

/** A browse section of reels: the carousel; a tap opens the section's reels at the tapped one. */
class ReelsCarouselViewHolder(
    val composeView: ComposeView,
    private val callbacks: (HBSCallback) -> Unit,
) : RecyclerView.ViewHolder(composeView) {
    init {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(section: HBSSectionMetadata) {
        val items = section.sectionItems
        val reels = items.map { item ->
            Reel(
                id = item.mediaId,
                title = item.title,
                thumbnail = item.iconUri?.toString().orEmpty(),
                previewUrl = item.mediaItem.description.extras?.getString("com.bribevan.androidradio.ATTR_REEL_PREVIEW_URL"),
            )
        }.toImmutableList()
        composeView.setContent {
            RJAppTheme {
                ReelsCarousel(
                    reels = reels,
                    onReelClick = { reel ->
                        callbacks(
                            HBSCallback.StorySelected(
                                stories = items.map { Story.Reel.fromHomeBrowseMetadata(it) },
                                startIndex = reels.indexOf(reel).coerceAtLeast(0),
                            ),
                        )
                    },
                )
            }
        }
    }
}
