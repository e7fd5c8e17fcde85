/*
 * Shows a horizontally scrolling row of reel tiles. Each tile is sized so about 2.7 fit across the
 * available width, capped at 140 dp. A visible-index range derived from the list state decides
 * which tiles receive a preview URL; tiles outside it get null. Item keys come from reel ids and
 * are recomputed only when the reel list changes. Clicking a tile hands its reel to the caller.
 */
package com.bribevan.androidradio.reel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.lazylayout.toUniqueKeys
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

private const val VISIBLE_TILES = 2.7f

private const val VISIBLE_GAPS = 3

private val MAX_TILE_WIDTH = 140.dp

@Composable
fun ReelsCarousel(
    reels: ImmutableList<Reel>,
    onReelClick: (Reel) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = RJAppTheme.dimensions.screenHorizontalPadding
    // Keys are read by position, so this list must match reels in size and order; remember(reels)
    // rebuilds it whenever a new list arrives.
    val keys = remember(reels) { reels.toUniqueKeys { it.id } }
    val listState = rememberLazyListState()
    // derivedStateOf lets readers recompose only when the first or last visible index changes, not
    // on every scroll offset. With no laid-out items the range is empty, so no tile gets a
    // preview.
    val visibleRange by remember(listState) {
        derivedStateOf {
            listState.layoutInfo.visibleItemsInfo.let {
                if (it.isEmpty()) IntRange.EMPTY else it.first().index..it.last().index
            }
        }
    }

    BoxWithConstraints(modifier) {
        // For example, with maxWidth 360 dp and spacing 16 dp, (360 - 48) / 2.7 ≈ 115.6 dp, which
        // is under the cap. At 600 dp the result, 204 dp, is capped to 140 dp.
        val tileWidth = ((maxWidth - spacing * VISIBLE_GAPS) / VISIBLE_TILES)
            .coerceAtMost(MAX_TILE_WIDTH)

        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            itemsIndexed(
                items = reels,
                key = { index, _ -> keys[index] },
            ) { index, reel ->
                ReelView(
                    thumbnail = reel.thumbnail,
                    title = reel.title,
                    // Only tiles currently on screen get a preview to play
                    previewUrl = reel.previewUrl?.takeIf { index in visibleRange },
                    modifier = Modifier
                        .width(tileWidth)
                        .clickable { onReelClick(reel) },
                )
            }
        }
    }
}

@Preview
@Composable
private fun ReelsCarouselPreview() {
    RJPreviewAppTheme {
        ReelsCarousel(
            reels = persistentListOf(
                Reel(id = "1", thumbnail = "", title = "", previewUrl = null),
                Reel(id = "2", thumbnail = "", title = "", previewUrl = null),
            ),
            onReelClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
