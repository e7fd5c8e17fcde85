/*
 * Adapts a per-episode content type function into the index-based form lazy lists take, by looking
 * up the episode at that index.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import com.bribevan.androidradio.podcastshow.viewmodel.PodcastEpisode

internal class PodcastShowPageItemContentType(
    private val contentType: (PodcastEpisode) -> Any?,
    private val items: List<PodcastEpisode>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
