/*
 * Limits landing rows to two kinds, a category section or a reel list, so a when over them can be
 * exhaustive.
 */
package com.bribevan.androidradio.search.ui.view

import com.bribevan.androidradio.reel.Reel
import kotlinx.collections.immutable.ImmutableList

sealed interface SearchLandingRow {
    data class Categories(
        val section: CategorySection,
    ) : SearchLandingRow

    data class Reels(
        val reels: ImmutableList<Reel>,
    ) : SearchLandingRow
}
