/*
 * Shows one reel tile inside a RecyclerView by hosting Compose content in the holder's
 * ComposeView. The tile width is worked out once per holder from the screen width and a spacing
 * dimension. Each bind call replaces the content with a themed ReelView for that reel, and a tap
 * is reported through onClick as a ReelClicked action that carries the reel id.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView

import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.model.Reel
import com.bribevan.androidradio.common.viewholders.MediaItemViewHolder
import com.bribevan.androidradio.reel.ReelView
import com.bribevan.androidradio.util.screenSize
import com.bribevan.core.designsystem.theme.RJAppTheme

class ReelItemViewHolder(
    val composeView: ComposeView,
    private val onClick: (MediaItemViewHolder.Action) -> Unit,
) : RecyclerView.ViewHolder(composeView) {
    // Three reels per screen width, separated by four spacing gaps.
    private val imageWidth: Int = composeView.context.run {
        (screenSize().x - resources.getDimensionPixelSize(R.dimen.spacing_l) * ITEM_SPACING_MULTIPLIER) / NUM_REELS_PER_ROW
    }

    init {
        // The composition is disposed only when the view tree's lifecycle owner is destroyed, not
        // when the view is detached from the window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(reel: Reel) {
        // setContent replaces the content composed by any earlier bind, so a recycled holder shows
        // only the latest reel.
        composeView.setContent {
            RJAppTheme {
                // imageWidth is in pixels, so it is divided by density to get dp; e.g. a 1080 px
                // screen with 16 px spacing gives (1080 - 64) / 3 = 338 px, which at density 2.625
                // is about 128.8 dp.
                ReelView(
                    thumbnail = (reel.mediaItemData.thumbnail ?: reel.mediaItemData.photoUri).toString(),
                    title = reel.mediaItemData.title,
                    previewUrl = null,
                    modifier = Modifier
                        .width((imageWidth / composeView.resources.displayMetrics.density).dp)
                        .clickable(
                            onClick = remember(this, reel) {
                                {
                                    // The remembered lambda is rebuilt only when its keys change,
                                    // so recomposing with the same reel reuses the same click
                                    // handler.
                                    onClick(MediaItemViewHolder.Action.ReelClicked(reel.id))
                                }
                            },
                        ),
                )
            }
        }
    }
}

/**
 * Both constants feed only the imageWidth formula.
 */
private const val NUM_REELS_PER_ROW = 3
private const val ITEM_SPACING_MULTIPLIER = 4
