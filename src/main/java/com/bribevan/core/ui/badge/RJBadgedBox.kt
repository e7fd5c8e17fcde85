package com.bribevan.core.ui.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Wrapper that overlays a badge on the top-end corner of its [content].
 *
 * The badge is anchored to the content's top-end and pushed outward by a single
 * offset, applied positively on the X axis and negatively on the Y axis.
 *
 * @param showBadge when true the [badge] is composed over the top-end corner;
 * when false only [content] is composed.
 * @param badgeSize the badge's width and height.
 * @param offset the explicit outward offset applied per axis. When null, it is
 * [badgeOffset] of [badgeSize] minus [BADGE_INSET_PX] pixels.
 * @param badge the badge to compose.
 * @param content the underlying content the badge hangs off.
 */
@Composable
fun RJBadgedBox(
    showBadge: Boolean,
    modifier: Modifier = Modifier,
    badgeSize: Dp = RJAppTheme.dimensions.badgeSmall,
    offset: Dp? = null,
    badge: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier) {
        // Composed first so the badge, added later in the same Box, draws on top of it.
        content()
        // When false the badge lambda is never invoked.
        if (showBadge) {
            val offsetValue: Dp =
                if (offset != null) {
                    // Used as given: zero leaves the badge flush inside the top-end corner, and a
                    // negative value pulls it further in.
                    offset
                } else {
                    val density = LocalDensity.current
                    // With a 16.dp badge at density 2, this is 16 / 4 = 4.dp minus 2px (1.dp),
                    // giving 3.dp. The inset is a fixed pixel count, so its share in dp shrinks on
                    // denser screens.
                    badgeOffset(badgeSize) - with(density) { BADGE_INSET_PX.toDp() }
                }
            // Offset does not change the measured size, so the badge overhangs the corner instead
            // of growing the Box, and this Box adds no clipping.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .size(badgeSize)
                        .offset(x = offsetValue, y = -offsetValue),
            ) {
                badge()
            }
        }
    }
}

@Preview
@Composable
private fun RJBadgedBoxShownPreview() {
    RJPreviewAppTheme {
        RJBadgedBox(
            showBadge = true,
            badge = {
                Box(
                    modifier =
                        Modifier
                            .size(RJAppTheme.dimensions.badgeSmall)
                            .background(Color.Red, CircleShape),
                )
            },
        ) {
            Box(modifier = Modifier.size(80.dp).background(Color.LightGray, CircleShape))
        }
    }
}

@Preview
@Composable
private fun RJBadgedBoxHiddenPreview() {
    RJPreviewAppTheme {
        RJBadgedBox(
            showBadge = false,
            badge = {
                Box(
                    modifier =
                        Modifier
                            .size(RJAppTheme.dimensions.badgeSmall)
                            .background(Color.Red, CircleShape),
                )
            },
        ) {
            Box(modifier = Modifier.size(80.dp).background(Color.LightGray, CircleShape))
        }
    }
}

// Pixels subtracted from the default badge offset.
private const val BADGE_INSET_PX = 2

/**
 * Default outward offset of the badge from the content's corner for the given
 * [badgeSize]: a quarter of the badge size.
 */
public fun badgeOffset(badgeSize: Dp): Dp = badgeSize / 4f
