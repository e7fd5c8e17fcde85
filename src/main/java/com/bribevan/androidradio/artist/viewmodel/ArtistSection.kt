package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.ui.composables.cards.MediaTileItem
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import kotlinx.collections.immutable.ImmutableList

/**
 * UI model for one section on the artist page.
 */
sealed interface ArtistSection {
    /**
     * Kept on every variant so layout and content vary independently: one layout, such as Rows,
     * can carry several section types.
     */
    val type: ArtistSectionType
    /**
     * Set per section instance, not per type.
     */
    val showSeeAll: Boolean

    /** Slider of wide items. */
    data class SliderWide(
        override val type: ArtistSectionType,
        override val showSeeAll: Boolean,
        val items: ImmutableList<SliderItem>,
    ) : ArtistSection

    /** Slider of square items. */
    data class SliderSquare(
        override val type: ArtistSectionType,
        override val showSeeAll: Boolean,
        val items: ImmutableList<SliderItem>,
    ) : ArtistSection

    /** List of media tile rows. */
    data class Rows(
        override val type: ArtistSectionType,
        override val showSeeAll: Boolean,
        val rows: ImmutableList<MediaTileItem>,
    ) : ArtistSection
}
