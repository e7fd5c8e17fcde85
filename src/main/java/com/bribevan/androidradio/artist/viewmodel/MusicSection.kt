/*
 * Groups the artist media items of one section type, with a "see all" flag.
 */
package com.bribevan.androidradio.artist.viewmodel

internal data class MusicSection(
    val type: ArtistSectionType,
    val showSeeAll: Boolean,
    val items: List<ArtistMedia>,
)
