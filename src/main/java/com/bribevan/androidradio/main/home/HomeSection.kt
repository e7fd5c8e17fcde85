/*
 * Describes the kinds of section a home feed can hold, as a sealed set of immutable data classes
 * that each carry a string id. Because the interface is sealed, a when over HomeSection must cover
 * all ten subtypes or have an else branch. Lists are typed as ImmutableList, so holders cannot
 * change them through these types.
 */
package com.bribevan.androidradio.main.home

import com.bribevan.androidradio.cta.ui.model.CtaFeed
import com.bribevan.androidradio.reel.Reel
import com.bribevan.androidradio.ui.composables.pagers.SliderRowItem
import com.bribevan.androidradio.ui.composables.pagers.SliderRowsLayout
import com.bribevan.androidradio.ui.composables.sections.MakeMixArtist
import com.bribevan.androidradio.ui.composables.sections.MenuRowItem
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import kotlinx.collections.immutable.ImmutableList

sealed interface HomeSection {
    /**
     * Every subtype takes id as its first constructor parameter, so any section can be keyed
     * without knowing its kind.
     */
    val id: String

    data class Header(
        override val id: String,
        val title: String,
        val showSeeAll: Boolean,
        val showPremiumBadge: Boolean,
        val isShort: Boolean,
    ) : HomeSection

    /**
     * SliderSquare, SliderWide and Grid have identical fields, so only the subtype tells them
     * apart. Generated equality also compares the class, so two of these with equal items are not
     * equal.
     */
    data class SliderSquare(
        override val id: String,
        val items: ImmutableList<SliderItem>,
    ) : HomeSection

    data class SliderWide(
        override val id: String,
        val items: ImmutableList<SliderItem>,
    ) : HomeSection

    data class Grid(
        override val id: String,
        val items: ImmutableList<SliderItem>,
    ) : HomeSection

    data class LiveTv(
        override val id: String,
        val itemId: String,
        val title: String,
        val iconUrl: String?,
    ) : HomeSection

    data class Cta(
        override val id: String,
        val feed: CtaFeed,
    ) : HomeSection

    data class MakeMix(
        override val id: String,
        val title: String,
        val subtitle: String,
        val buttonText: String,
        val artists: ImmutableList<MakeMixArtist>,
    ) : HomeSection

    data class Reels(
        override val id: String,
        val reels: ImmutableList<Reel>,
    ) : HomeSection

    data class Menu(
        override val id: String,
        val items: ImmutableList<MenuRowItem>,
    ) : HomeSection

    data class SliderRows(
        override val id: String,
        val pages: ImmutableList<ImmutableList<SliderRowItem>>,
        val layout: SliderRowsLayout,
        val rowCount: Int,
    ) : HomeSection
}
