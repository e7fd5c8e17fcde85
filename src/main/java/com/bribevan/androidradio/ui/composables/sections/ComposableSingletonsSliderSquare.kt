/*
 * Defines composable lambdas for SliderSquare. One adapts a SliderItem and a Modifier into a
 * SquareTile, and two others render fixed item lists with no-op click handlers.
 */
package com.bribevan.androidradio.ui.composables.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.common.DisplayShape
import kotlinx.collections.immutable.persistentListOf

/**
 * Forwards the received modifier as SquareTile's imageModifier rather than through any other
 * modifier parameter.
 */
internal val sliderSquareTileLambda: @Composable (SliderItem, Modifier) -> Unit = { item, tileModifier -> SquareTile(item = item, imageModifier = tileModifier) }

/**
 * Covers three cases: a plain item, one that sets both showLiveBadge and isRound, and one with no
 * subtitle.
 */
internal val sliderSquareMidnightLambda: @Composable () -> Unit = {
    SliderSquare(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "Midnight", subtitle = "Poobon"),
            SliderItem(id = "2", image = "{url}", title = "Wolfie", subtitle = "Poobon", showLiveBadge = true, isRound = true),
            SliderItem(id = "3", image = "{url}", title = "A title with no subtitle"),
        ),
        onItemClick = {},
    )
}

/**
 * Both items set displayShape to DisplayShape.CIRCLE and omit subtitle.
 */
internal val sliderSquareCirclesLambda: @Composable () -> Unit = {
    SliderSquare(
        items = persistentListOf(
            SliderItem(id = "1", image = "{url}", title = "Koorosh", displayShape = DisplayShape.CIRCLE),
            SliderItem(id = "2", image = "{url}", title = "Arman Miladi", displayShape = DisplayShape.CIRCLE),
        ),
        onItemClick = {},
    )
}
