/*
 * Gives Compose previews one list of twenty artist items, with ids set to the index as text and
 * empty thumbnail URLs.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.bribevan.androidradio.mymusic.RecommendedArtistItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

private class RecommendedArtistsPreviewProvider : PreviewParameterProvider<ImmutableList<RecommendedArtistItem>> {
    /**
     * Every third index gets the longer name and even indices are selected, so index 6 is both
     * while index 3 is long but unselected.
     */
    override val values = sequenceOf(
        (1..20).map { index ->
            RecommendedArtistItem(
                id = index.toString(),
                thumbnailUrl = "",
                name =
                if (index % 3 == 0) {
                    "A Much Longer Artist Name $index"
                } else {
                    "Artist $index"
                },
                isSelected = index % 2 == 0,
            )
        }.toImmutableList(),
    )
}
