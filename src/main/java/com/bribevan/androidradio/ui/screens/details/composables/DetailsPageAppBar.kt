/*
 * Draws a centered top app bar for a details screen whose title and background fade in as the
 * content scrolls. One of two remember functions turns scroll position into a collapsed fraction
 * from 0 to 1 and wraps it in a DetailsPageAppBarState. The public overloads then pass that
 * fraction as a lambda to the private bar. The lambda is read only inside graphicsLayer and
 * drawBehind, so the title alpha and background alpha both follow the same fraction and are
 * updated at draw time.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.bar.RJTopAppBarBackButton
import com.bribevan.core.designsystem.bar.topAppBarHeight
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.layout.none

@Composable
fun DetailsPageAppBar(
    title: String,
    listState: LazyListState,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This overload builds and remembers the state from the list, so a caller holding only a
    // LazyListState needs no other setup.
    DetailsPageAppBar(
        title = title,
        state = rememberDetailsPageAppBarState(listState),
        onBackPressed = onBackPressed,
        modifier = modifier,
    )
}

@Composable
fun DetailsPageAppBar(
    title: String,
    state: DetailsPageAppBarState,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The lambda is remembered per state, so the private bar gets the same function object until
    // the state changes, and getCollapsedFraction is called only when drawing.
    DetailsPageAppBar(
        title = title,
        collapsedFraction = remember(state) { { state.getCollapsedFraction() } },
        onBackPressed = onBackPressed,
        modifier = modifier,
    )
}

@Composable
fun rememberDetailsPageAppBarState(
    listState: LazyListState,
    revealStart: Dp = RJAppTheme.dimensions.gridunit_2,
    revealDistance: Dp = topAppBarHeight + RJAppTheme.dimensions.gridunit_2,
): DetailsPageAppBarState {
    // revealStart may be zero, but revealDistance must be positive because it is the divisor in
    // the fraction below.
    require(revealStart >= 0.dp) { "revealStart must be greater than or equal to 0.dp." }
    require(revealDistance > 0.dp) { "revealDistance must be greater than 0.dp." }
    val density = LocalDensity.current
    // Fully collapsed once the first item has scrolled away; otherwise reveals gradually past revealStart.
    val collapsedFraction = remember(listState, density, revealStart, revealDistance) {
        derivedStateOf {
            // Past the first item, firstVisibleItemScrollOffset only measures scrolling within a
            // later item, so the bar is simply treated as fully collapsed.
            if (listState.firstVisibleItemIndex > 0) {
                1f
            } else {
                // The Dp values are converted with the current density because scroll offsets are
                // in pixels, and density is a remember key so a density change rebuilds the
                // calculation.
                val startPx = with(density) { revealStart.toPx() }
                val distancePx = with(density) { revealDistance.toPx() }
                val scrolled = listState.firstVisibleItemScrollOffset.toFloat()
                if (scrolled < startPx) {
                    0f
                } else {
                    // The fraction is measured from startPx, not from zero scroll. For example,
                    // with startPx 20, distancePx 100 and 50 scrolled, it gives 0.3, and it stays
                    // 0 below 20.
                    minOf(1f, (scrolled - startPx) / distancePx)
                }
            }
        }
    }

    // Keyed on the derived state object, so the same DetailsPageAppBarState is returned until one
    // of the keys above changes.
    return remember(collapsedFraction) {
        DetailsPageAppBarState(collapsedFractionState = collapsedFraction)
    }
}

@Composable
fun rememberDetailsPageAppBarState(
    scrollOffset: () -> Int,
    fadeStart: Dp,
    fadeDistance: Dp,
): DetailsPageAppBarState {
    // fadeStart is not checked, so a negative value makes the bar partly visible at zero offset.
    // For example, fadeStart -20px and fadeDistance 100px give 0.2 at offset 0.
    require(fadeDistance > 0.dp) { "fadeDistance must be greater than 0.dp." }
    val density = LocalDensity.current
    val collapsedFraction = remember(scrollOffset, density, fadeStart, fadeDistance) {
        derivedStateOf {
            val startPx = with(density) { fadeStart.toPx() }
            // There is no first-item check here, and the result is clamped instead. With fadeStart
            // 30px and fadeDistance 60px, offset 60 gives 0.5, offset 10 gives a negative value
            // clamped to 0, and offset 120 gives 1.5 clamped to 1.
            val distancePx = with(density) { fadeDistance.toPx() }
            ((scrollOffset().toFloat() - startPx) / distancePx).coerceIn(0f, 1f)
        }
    }

    return remember(collapsedFraction) {
        DetailsPageAppBarState(collapsedFractionState = collapsedFraction)
    }
}

@Composable
private fun DetailsPageAppBar(
    title: String,
    collapsedFraction: () -> Float,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val background = RJAppTheme.colorScheme.background
    val contentColor = Color.White

    // The container color is transparent, so the only background is the rectangle drawn behind.
    // Passing no window insets means the bar adds no system bar padding.
    CenterAlignedTopAppBar(
        title = {
            RJText(
                text = title,
                modifier = Modifier
                    .wrapContentHeight()
                    .graphicsLayer { alpha = collapsedFraction().coerceIn(0f, 1f) },
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RJAppTheme.typography.bodyLarge.copy(color = contentColor),
            )
        },
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .drawBehind {
                // The fraction is clamped again so alpha stays in range: 0 draws nothing, and 1
                // draws the theme background fully opaque behind the bar.
                val alpha = collapsedFraction().coerceIn(0f, 1f)
                drawRect(background.copy(alpha = alpha))
            },
        navigationIcon = { RJTopAppBarBackButton(onClick = onBackPressed) },
        windowInsets = WindowInsets.none,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
        ),
    )
}
