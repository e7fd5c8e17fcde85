/*
 * Renders one row of a lazy episode list: the episode at the given index is drawn as a full-width
 * row layout. A click sends EpisodeClicked and a long click sends EpisodeMoreClicked, each
 * carrying the episode id, through the supplied intent callback.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.podcastshow.viewmodel.PodcastEpisode
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem

internal class PodcastShowPageItemContent(
    private val items: List<PodcastEpisode>,
    private val onIntent: (PodcastShowIntent) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val episode = items[index]
        RJContentItem(
            item = episode,
            layout = ItemLayout.Row,
            modifier = Modifier.fillMaxWidth(),
            onItemClick = { item -> onIntent(PodcastShowIntent.EpisodeClicked(item.id)) },
            onItemLongClick = { item -> onIntent(PodcastShowIntent.EpisodeMoreClicked(item.id)) },
        )
    }
}
