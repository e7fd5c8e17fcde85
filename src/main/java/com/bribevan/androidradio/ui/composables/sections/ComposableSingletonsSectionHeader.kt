/*
 * Defines three composable lambdas that render SectionHeader with different titles and option
 * combinations.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable

/**
 * Leaves showPremiumBadge at its default.
 */
internal val sectionHeaderTopSongsLambda: @Composable () -> Unit = {
    SectionHeader(title = "Top Songs", onSeeAllClick = {})
}

/**
 * showPremiumBadge = true shows the premium variant.
 */
internal val sectionHeaderPremiumLambda: @Composable () -> Unit = {
    SectionHeader(title = "Premium Playlists", onSeeAllClick = {}, showPremiumBadge = true)
}

/**
 * Passes only a title, so onSeeAllClick also falls back to its default.
 */
internal val sectionHeaderSimilarLambda: @Composable () -> Unit = {
    SectionHeader(title = "Similar Artists")
}
