/*
 * Builds a short mixed list of videos and podcasts with fixed ids and checks the order that sort
 * gives for two SortOption values.
 */
package com.bribevan.domain.model

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sorting of liked videos and other media lists by the saved sort option. */
class MediaItemSortTest {

    private fun video(id: Int, song: String, artist: String) = MediaItem.Video(
        id, "https://media/$id.m3u8", null, "", null, Date(0), false, false, false, GradientColors(),
        artist, song, "0", "0", "", null,
    )

    private fun podcast(id: Int, title: String, podcaster: String) = MediaItem.Podcast(
        id, "https://media/$id.mp3", null, "", null, Date(0), false, false, false, GradientColors(),
        "0", "0", title, podcaster, null, 0.0,
    )

    /**
     * Titles in order: Avaz (podcast 2), Bahar by Arash (3), Bahar by Sami (1), so a tie on song
     * name is broken by artist.
     */
    private val items = listOf(video(1, "Bahar", "Sami"), podcast(2, "Avaz", "Radio"), video(3, "Bahar", "Arash"))

    @Test
    fun titleOrdersBySongOrTitleThenArtistOrPodcaster() {
        // Avaz sorts before Bahar, and the two Bahar videos are split by Arash before Sami, giving
        // 2, 3, 1.
        assertEquals(listOf(2, 3, 1), items.sort(SortOption.Title).map { it.id })
    }

    @Test
    fun recentlyAddedKeepsTheServerOrder() {
        // The list keeps its given order 1, 2, 3.
        assertEquals(listOf(1, 2, 3), items.sort(SortOption.RecentlyAdded).map { it.id })
    }
}
