/*
 * Defines three composable lambdas that render SliderWide with fixed items and no-op click
 * handlers. They cover the ByCount and Fraction values of SliderWideLayout with lists of one, two
 * and three items.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf

/**
 * Uses the ByCount layout with three items, and only the second item sets isRound.
 */
internal val sliderWideByCountLambda: @Composable () -> Unit = {
    SliderWide(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "LSD", subtitle = "Poobon"),
            SliderItem(id = "2", image = "{url}", title = "Noiz", subtitle = "Behzad Leito & Poobon", isRound = true),
            SliderItem(id = "3", image = "{url}", title = "Mohem Ni", subtitle = "Arta"),
        ),
        onItemClick = {},
        layout = SliderWideLayout.ByCount,
    )
}

/**
 * Uses the ByCount layout with a single item, the smallest non-empty list among these lambdas.
 */
internal val sliderWideRjLiveLambda: @Composable () -> Unit = {
    SliderWide(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "RJ Live", subtitle = "Tonight"),
        ),
        onItemClick = {},
        layout = SliderWideLayout.ByCount,
    )
}

/**
 * Uses the Fraction layout with the same first two items as the three-item ByCount case.
 */
internal val sliderWideFractionLambda: @Composable () -> Unit = {
    SliderWide(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "LSD", subtitle = "Poobon"),
            SliderItem(id = "2", image = "{url}", title = "Noiz", subtitle = "Behzad Leito & Poobon", isRound = true),
        ),
        onItemClick = {},
        layout = SliderWideLayout.Fraction,
    )
}
