/*
 * Renders a Material top app bar with a bold, single-line title that stays centered whether a back
 * arrow, a trailing action icon, both, or neither are shown. The back arrow forwards clicks to the
 * nearest back-press dispatcher, and the action icon calls a caller-supplied lambda. Padding on
 * the title is chosen to make up for whichever 48dp button is missing, so the title sits in a
 * symmetric slot. A private preview composes the bar in dark and light themes.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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

/**
 * A null actionIcon means no trailing button is composed, and onActionClicked is then never
 * called. A null actionIconTint falls back to the theme's onSurface color.
 */
@Suppress("LongParameterList")
@Composable
fun CenteredTopBar(
    title: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    showUpNavigation: Boolean = true,
    @DrawableRes actionIcon: Int? = null,
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    actionIconTint: Color? = null,
    onActionClicked: () -> Unit = {}
) {
    TopAppBar(
        modifier = modifier,
        backgroundColor = backgroundColor,
        elevation = elevation,
        content = {
            if (showUpNavigation) {
                // The owner can be absent from the composition, in which case the safe calls below
                // make the back arrow do nothing when tapped.
                val onBackPressedDispatcher =
                    LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

                // Alignment uses the RowScope that TopAppBar gives its content, which centers the
                // button vertically in the bar.
                IconButton(
                    onClick = { onBackPressedDispatcher?.onBackPressed() },
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }
            }

            ProvideTextStyle(value = MaterialTheme.typography.h6) {
                // Balance side paddings so the title stays centered next to the 48dp icon buttons.
                val paddingStart: Dp
                val paddingEnd: Dp
                // The first matching branch wins, so the case with both buttons must be checked
                // before either single-button case.
                when {
                    showUpNavigation && actionIcon != null -> {
                        // A 48dp button sits on each side, so equal small insets keep the title
                        // centered.
                        paddingStart = Spacing.S; paddingEnd = Spacing.S
                    }

                    showUpNavigation -> {
                        // With only the back arrow, the left side holds 48dp of button plus
                        // Spacing.S. Adding 48dp to the end padding gives the right side the same
                        // total.
                        paddingStart = Spacing.S; paddingEnd = Spacing.S + 48.dp
                    }

                    actionIcon != null -> {
                        // This mirrors the back-arrow-only case: the missing back arrow is
                        // replaced by 48dp of start padding.
                        paddingStart = Spacing.S + 48.dp; paddingEnd = Spacing.S
                    }

                    else -> {
                        // With no buttons on either side, the title gets equal, wider Spacing.L
                        // insets.
                        paddingStart = Spacing.L; paddingEnd = Spacing.L
                    }
                }
                // High content alpha is set explicitly, so the title does not take on whatever
                // alpha the surrounding bar provides.
                CompositionLocalProvider(
                    LocalContentAlpha provides ContentAlpha.high,
                    content = {
                        Text(
                            text = title,
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1f)
                                .padding(start = paddingStart, end = paddingEnd)
                                .align(Alignment.CenterVertically),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                )
            }

            if (actionIcon != null) {
                // This button is declared after the weighted title, so it is placed at the end
                // edge of the bar.
                IconButton(
                    onClick = onActionClicked,
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    // An explicit tint takes priority over the onSurface default.
                    Icon(
                        painter = painterResource(id = actionIcon),
                        contentDescription = null,
                        tint = actionIconTint ?: MaterialTheme.colors.onSurface
                    )
                }
            }
        }
    )
}

@Preview
@Composable
private fun Preview() {
    // All four bars use only default arguments, so each shows the back arrow and no action icon.
    // They alternate dark, light, dark, light, with Spacing.L gaps between them.
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        BribeVanAppTheme(useDarkTheme = true) {
            CenteredTopBar(
                title = "Top bar title",
            )
        }
        Spacer(modifier = Modifier.height(Spacing.L))
        BribeVanAppTheme(useDarkTheme = false) {
            CenteredTopBar(
                title = "Top bar title",
            )
        }

        Spacer(modifier = Modifier.height(Spacing.L))

        BribeVanAppTheme(useDarkTheme = true) {
            CenteredTopBar(
                title = "Top bar title",
            )
        }
        Spacer(modifier = Modifier.height(Spacing.L))

        BribeVanAppTheme(useDarkTheme = false) {
            CenteredTopBar(
                title = "Top bar title",
            )
        }
    }
}
