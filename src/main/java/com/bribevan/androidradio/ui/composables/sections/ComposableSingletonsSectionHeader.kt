package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable

internal val sectionHeaderTopSongsLambda: @Composable () -> Unit = {
    SectionHeader(title = "Top Songs", onViewAllClick = {})
}

/**
 * isPremium = true shows the premium variant.
 */
internal val sectionHeaderPremiumLambda: @Composable () -> Unit = {
    SectionHeader(title = "Premium Playlists", onViewAllClick = {}, isPremium = true)
}

/**
 * Omits onViewAllClick, so that parameter's default applies.
 */
internal val sectionHeaderSimilarLambda: @Composable () -> Unit = {
    SectionHeader(title = "Similar Artists")
}
