/*
 * Draws a one-row top app bar with a bold, one-line title centred between an optional back arrow
 * and an optional action button. The back arrow sends a back press to the nearest back-press
 * dispatcher owner, so whatever back handling the host has registered runs. The action slot shows
 * caller-supplied content and sends its clicks to onActionClicked. The title's side padding is
 * chosen from which icons are present, and a preview draws four variants.
 */
package com.bribevan.core.designsystem.bar

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Default colours are read from RJAppTheme, so this must run inside that theme. showUpNavigation
 * defaults to true, so callers pass false to hide the arrow. onActionClicked is only wired up when
 * actionIcon is non-null.
 */
@Composable
fun RJCenteredAppBar(
    title: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = RJAppTheme.colorScheme.background,
    contentColor: Color = RJAppTheme.colorScheme.onBackground,
    showUpNavigation: Boolean = true,
    actionIcon: (@Composable () -> Unit)? = null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onActionClicked: () -> Unit = {},
) {
    TopAppBar(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation,
    ) {
        if (showUpNavigation) {
            // If no owner is provided, for example in a preview, this is null and the safe call in
            // onClick makes the arrow do nothing.
            val onBackPressedDispatcher =
                LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            RJIconButton(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 8.dp),
                onClick = { onBackPressedDispatcher?.onBackPressed() }
            ) {
                RJIcon(
                    icon = RJDrawable.Vector(Icons.AutoMirrored.Filled.ArrowBack),
                    style = RJIconStyle(tint = contentColor)
                )
            }
        }
        // Horizontal padding around the title depends on which side icons are shown
        val (startSpace, endSpace) = if (showUpNavigation && actionIcon != null) {
            // Both icons present: the title gets no start padding and 8.dp at the end, and takes
            // whatever width the two buttons leave.
            0.dp to 8.dp
        } else if (showUpNavigation) {
            // Back arrow only: 32.dp of end padding takes the empty action side, offsetting the
            // arrow on the left so the title sits nearer the bar's centre.
            0.dp to 32.dp
        } else if (actionIcon != null) {
            // Action only: the mirror case, with 32.dp on the left where the arrow would be.
            32.dp to 8.dp
        } else {
            // No icons: equal 16.dp on both sides.
            16.dp to 16.dp
        }
        // weight(1f) makes the text fill the row's leftover width, so TextAlign.Center centres it
        // between the icons. A long title is cut with an ellipsis instead of wrapping.
        RJText(
            modifier = Modifier
                .wrapContentHeight()
                .weight(1f)
                .padding(start = startSpace, end = endSpace)
                .align(Alignment.CenterVertically),
            text = title,
            fontWeight = FontWeight.Bold,
            style = RJAppTheme.typography.h6,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Unlike the back arrow, this button gets no extra padding; any spacing comes from
        // endSpace above.
        if (actionIcon != null) {
            RJIconButton(
                modifier = Modifier.align(Alignment.CenterVertically),
                onClick = onActionClicked
            ) {
                actionIcon()
            }
        }
    }
}

/**
 * The first three calls all resolve to showUpNavigation = true, so they draw the same back-arrow
 * bar. Only the fourth adds a MoreVert action, and it has no click handler.
 */
@Preview
@Composable
private fun Preview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each bar gets its own preview theme, so its RJAppTheme-based defaults resolve.
        RJPreviewAppTheme {
            RJCenteredAppBar(
                title = "App Bar Title",
            )
        }
        Spacer(Modifier.height(16.dp))
        RJPreviewAppTheme {
            RJCenteredAppBar(
                title = "App Bar Title",
            )
        }
        Spacer(Modifier.height(16.dp))
        RJPreviewAppTheme {
            RJCenteredAppBar(
                title = "App Bar Title",
                showUpNavigation = true,
            )
        }
        Spacer(Modifier.height(16.dp))
        RJPreviewAppTheme {
            RJCenteredAppBar(
                title = "App Bar Title",
                showUpNavigation = true,
                actionIcon = {
                    RJIcon(
                        icon = RJDrawable.Vector(Icons.Default.MoreVert)
                    )
                }
            )
        }
    }
}
