/*
 * Draws a Material top app bar whose single-line title stays horizontally centered whether or not
 * a back arrow and an action icon are shown. The optional back arrow sends a back press to the
 * composition's OnBackPressedDispatcher, and the optional action icon is a drawable resource that
 * calls the supplied callback. Centering works by giving the title the remaining row width and
 * padding the side that lacks an icon by a button's width, so both sides match. A preview stacks
 * several configurations in light and dark themes.
 */
package com.bribevan.androidradio.ui.composables.appbar

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme
import com.bribevan.androidradio.ui.theme.Spacing

val TopAppBarHeight = 56.dp

/**
 * Colors default to the theme's surface and its matching content color, and elevation comes from
 * AppBarDefaults. A null actionIconTint falls back to onSurface, and onActionClicked defaults to
 * doing nothing.
 */
@Composable
fun CenteredTopBar(
    title: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    showUpNavigation: Boolean = true,
    @DrawableRes actionIcon: Int? = null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    actionIconTint: Color? = null,
    onActionClicked: () -> Unit = {}
) {
    // The content lambda runs in the bar's row scope, which makes align and weight available to
    // the children below.
    TopAppBar(
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = elevation
    ) {
        if (showUpNavigation) {
            // The owner is read from the composition. When none is provided, the dispatcher is
            // null and tapping the arrow does nothing.
            val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

            IconButton(modifier = Modifier.align(Alignment.CenterVertically), onClick = {
                onBackPressedDispatcher?.onBackPressed()
            }) {
                // The arrow has no content description and is tinted with contentColor.
                Icon(Icons.Filled.ArrowBack, null, tint = contentColor)
            }
        }
        ProvideTextStyle(value = MaterialTheme.typography.h6) {
            // Pad the side without an icon by an icon button's width so the title stays centered
            val (setStartPadding, setEndPadding) = when {
                // With both icons present, each side already holds a button, so only Spacing.S is
                // added on each side.
                showUpNavigation && actionIcon != null -> Spacing.S to Spacing.S
                // For example, with only the back arrow, the left holds the 48dp button plus
                // Spacing.S and the right gets Spacing.S + 48.dp, so the title's space is
                // symmetric.
                showUpNavigation -> Spacing.S to Spacing.S + 48.dp
                actionIcon != null -> (Spacing.S + 48.dp) to Spacing.S
                else -> Spacing.L to Spacing.L
            }

            // weight(1f) gives the title all width left after the icons, and long titles are cut
            // to one line with an ellipsis. Its color is fixed to white rather than taken from
            // contentColor.
            Text(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(weight = 1f)
                    .padding(start = setStartPadding, end = setEndPadding)
                    .align(Alignment.CenterVertically),
                text = title,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        actionIcon?.let {
            IconButton(modifier = Modifier.align(Alignment.CenterVertically), onClick = onActionClicked) {
                // The drawable is loaded from the non-null id, and its tint falls back to the
                // theme's onSurface color.
                Icon(painter = painterResource(id = actionIcon), null, tint = actionIconTint ?: MaterialTheme.colors.onSurface)
            }
        }
    }
}

/**
 * Both annotations render the same column, once in day and once in night UI mode.
 */
@Preview(name = "Day Mode", widthDp = 416, heightDp = 120)
@Preview(name = "Night Mode", uiMode = UI_MODE_NIGHT_YES, widthDp = 416, heightDp = 120)
@Composable
private fun Preview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Each bar gets its own theme wrapper with an explicit useDarkTheme, alternating dark and
        // light down the column.
        BribeVanAppTheme(useDarkTheme = true) {
            CenteredTopBar(
                title = "Top bar with navigation and action avatar icons",
                actionIcon = TrackRowIcon.RobotGirl
            )
        }

        Spacer(modifier = Modifier.height(Spacing.L))

        BribeVanAppTheme(useDarkTheme = false) {
            CenteredTopBar(title = "Top bar with navigation icon", actionIcon = TrackRowIcon.RobotGirl)
        }

        Spacer(modifier = Modifier.height(Spacing.L))

        BribeVanAppTheme(useDarkTheme = true) {
            CenteredTopBar(
                title = "Top bar with action avatar icon",
                showUpNavigation = false,
                actionIcon = TrackRowIcon.RobotGirl
            )
        }

        Spacer(modifier = Modifier.height(Spacing.L))

        BribeVanAppTheme(useDarkTheme = false) {
            // With neither icon, both sides of the title get Spacing.L.
            CenteredTopBar(title = "Top bar", showUpNavigation = false)
        }
    }
}
