/*
 * Turns a per-episode key function into an index-based key lookup for lazy lists; an index outside
 * items throws.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import com.bribevan.androidradio.podcastshow.viewmodel.PodcastEpisode

internal class PodcastShowPageItemKey(
    private val key: (PodcastEpisode) -> Any,
    private val items: List<PodcastEpisode>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
