/*
 * Draws a themed follow toggle button holding a star icon, a one-grid-unit gap and an auto-sized
 * label, all switched by the `following` flag. The button's minimum width comes from the current
 * window container width read through LocalWindowInfo, not from the parent's constraints. Clicks
 * pass straight through to RJButton.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.R
import com.bribevan.core.designsystem.button.RJButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJAutoSizeText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.utils.composeui.pxToDpCompose

private val FOLLOW_BUTTON_MIN_WIDTH = 150.dp
private val FOLLOW_BUTTON_NARROW_MIN_WIDTH = 100.dp
/**
 * The boundary is inclusive, so a window exactly 320.dp wide counts as narrow.
 */
private val NARROW_SCREEN_MAX_WIDTH = 320.dp

/**
 * Follow/unfollow toggle button using the app theme. Its min width is smaller on narrow screens.
 */
@Composable
fun FollowPillButton(
    following: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val windowInfo = LocalWindowInfo.current
    // This is the pixel width of the whole window container, so a narrow pane on a wide window
    // still gets the 150.dp minimum.
    val containerWidthPx = windowInfo.containerSize.width
    val containerWidthDp = containerWidthPx.pxToDpCompose()
    // For example, a 300.dp window gives a 100.dp minimum and a 411.dp window gives 150.dp.
    // widthIn only sets a floor, so longer content can still widen the button.
    val minWidth =
        if (containerWidthDp <= NARROW_SCREEN_MAX_WIDTH) {
            FOLLOW_BUTTON_NARROW_MIN_WIDTH
        } else {
            FOLLOW_BUTTON_MIN_WIDTH
        }
    RJButton(
        onClick = onClick,
        modifier = modifier.widthIn(min = minWidth),
    ) {
        // The label beside the icon already states following or follow, so the icon has a null
        // description.
        RJIcon(
            icon = if (following) R.drawable.ic_star else R.drawable.ic_star_border,
            contentDescription = null,
            modifier = Modifier.size(RJAppTheme.dimensions.gridunit_2),
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onPrimary),
        )
        Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_1))
        RJAutoSizeText(
            text =
                stringResource(
                    if (following) {
                        com.bribevan.androidradio.R.string.following
                    } else {
                        com.bribevan.androidradio.R.string.follow
                    },
                ),
            textStyle = RJAppTheme.typography.buttonMedium,
        )
    }
}

@Preview
@Composable
private fun FollowPillButtonPreview() {
    RJPreviewAppTheme {
        FollowPillButton(
            following = false,
            onClick = {},
        )
    }
}

@Preview
@Composable
private fun FollowPillButtonFollowingPreview() {
    RJPreviewAppTheme {
        FollowPillButton(
            following = true,
            onClick = {},
        )
    }
}
