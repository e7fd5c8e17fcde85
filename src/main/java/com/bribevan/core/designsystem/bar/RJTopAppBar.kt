/*
 * Builds the app's top app bar on top of the Material 3 bars. RJTopAppBar turns the optional up
 * callback into a back-button slot and, by title size, hands the same title, actions, insets and
 * badges to a start-aligned or a center-aligned Material bar. Both bars share BarTitle, which
 * fades the title and removes it from accessibility when hidden, and ActionsRow, which drops empty
 * groups. ActionButton then draws each remaining action as a single circular icon button, a pill
 * of grouped buttons, or caller-supplied content. Bar colors come from RJAppBarDefaults, and the
 * only state kept here is the animated title alpha.
 */
package com.bribevan.core.designsystem.bar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextOverflow

import com.bribevan.core.designsystem.button.RJCircleBackButton
import com.bribevan.core.designsystem.button.RJCircleIconButton
import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Public copy of the Material 3 expanded top bar height; neither bar below passes a height of its
 * own.
 */
val topAppBarHeight = TopAppBarDefaults.TopAppBarExpandedHeight

/**
 * Entry point that chooses the Material bar variant from titleSize and forwards every other
 * argument unchanged. Actions default to an empty persistent list, so by default no actions row is
 * drawn.
 */
@Composable
fun RJTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    onUpClicked: (() -> Unit)? = null,
    upEnabled: Boolean = true,
    actions: ImmutableList<AppBarAction> = persistentListOf(),
    titleSize: TopAppBarTitleSize = TopAppBarTitleSize.Default,
    windowInsets: WindowInsets = RJAppBarDefaults.windowInsets,
    titleBadge: (@Composable () -> Unit)? = null,
    titleLeadingBadge: (@Composable () -> Unit)? = null,
    titleVisible: Boolean = true
) {
    // With no up callback the navigation slot gets an empty lambda, so no back button appears and
    // upEnabled has no effect.
    val startIcon: @Composable () -> Unit =
        if (onUpClicked != null) {
            {
                RJTopAppBarBackButton(
                    onClick = onUpClicked,
                    enabled = upEnabled
                )
            }
        } else {
            {}
        }

    // Large gives a start-aligned bar with a headlineMedium title, and Default gives a centered
    // bar with a titleEmphasizedMedium title.
    when (titleSize) {
        TopAppBarTitleSize.Large -> {
            StartAlignedBar(
                modifier = modifier,
                title = title,
                startIcon = startIcon,
                actions = actions,
                titleSize = titleSize,
                windowInsets = windowInsets,
                titleBadge = titleBadge,
                titleLeadingBadge = titleLeadingBadge,
                titleVisible = titleVisible
            )
        }

        TopAppBarTitleSize.Default -> {
            CenterAlignedBar(
                modifier = modifier,
                title = title,
                actions = actions,
                titleSize = titleSize,
                windowInsets = windowInsets,
                startIcon = startIcon,
                titleBadge = titleBadge,
                titleLeadingBadge = titleLeadingBadge,
                titleVisible = titleVisible,
            )
        }
    }
}

/**
 * Wraps the circular back button and adds gridunit_1_25 of start padding to the caller's modifier,
 * so it sits inset from the bar edge.
 */
@Composable
fun RJTopAppBarBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    RJCircleBackButton(
        onClick = onClick,
        modifier = modifier
            .padding(start = RJAppTheme.dimensions.gridunit_1_25),
        enabled = enabled,
    )
}

/**
 * Centers the title between the navigation and actions slots and stretches the bar to full width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CenterAlignedBar(
    modifier: Modifier,
    title: String,
    actions: ImmutableList<AppBarAction>,
    titleSize: TopAppBarTitleSize,
    windowInsets: WindowInsets,
    startIcon: @Composable () -> Unit,
    titleBadge: (@Composable () -> Unit)?,
    titleLeadingBadge: (@Composable () -> Unit)?,
    titleVisible: Boolean
) {
    CenterAlignedTopAppBar(
        title = {
            BarTitle(
                title = title,
                size = titleSize,
                badge = titleBadge,
                leadingBadge = titleLeadingBadge,
                visible = titleVisible
            )
        },
        modifier = modifier
            .fillMaxWidth(),
        navigationIcon = startIcon,
        actions = {
            ActionsRow(actions = actions)
        },
        windowInsets = windowInsets,
        colors = RJAppBarDefaults.topAppBarColors()
    )
}

/**
 * Takes the same inputs as CenterAlignedBar and builds the same slots; only the Material container
 * differs, which places the title right after the navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StartAlignedBar(
    modifier: Modifier,
    title: String,
    startIcon: @Composable () -> Unit,
    actions: ImmutableList<AppBarAction>,
    titleSize: TopAppBarTitleSize,
    windowInsets: WindowInsets,
    titleBadge: (@Composable () -> Unit)?,
    titleLeadingBadge: (@Composable () -> Unit)?,
    titleVisible: Boolean
) {
    TopAppBar(
        title = {
            BarTitle(
                title = title,
                size = titleSize,
                badge = titleBadge,
                leadingBadge = titleLeadingBadge,
                visible = titleVisible
            )
        },
        modifier = modifier
            .fillMaxWidth(),
        navigationIcon = startIcon,
        actions = {
            ActionsRow(actions = actions)
        },
        windowInsets = windowInsets,
        colors = RJAppBarDefaults.topAppBarColors()
    )
}

/**
 * Renders the trailing actions in order, spaced by gridunit_1 and inset from the end by
 * gridunit_1_5.
 */
@Composable
private fun ActionsRow(
    actions: ImmutableList<AppBarAction>
) {
    // Empty groups are not rendered
    val visibleActions = actions.filter { action ->
        (action !is AppBarAction.Group) || action.actions.isNotEmpty()
    }

    // The whole Row is skipped when no action survives the filter, so no end padding is added. For
    // example, actions = [Group with no items] filters to an empty list and nothing is drawn.
    if (visibleActions.isNotEmpty()) {
        Row(
            modifier = Modifier
                .padding(end = RJAppTheme.dimensions.gridunit_1_5),
            horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
            verticalAlignment = Alignment.CenterVertically
        ) {
            visibleActions.forEach { action ->
                ActionButton(action)
            }
        }
    }
}

/**
 * Dispatches on the action kind. Custom content is invoked as is, with none of the button styling.
 */
@Composable
private fun ActionButton(action: AppBarAction) {
    when (action) {
        is AppBarAction.IconAction -> {
            RJCircleIconButton(
                enabled = action.enabled,
                backgroundColor = if (action.emphasized) {
                    RJAppTheme.colorScheme.primary
                } else {
                    ColorPalette.eerieBlack
                },
                contentColor = if (action.emphasized) {
                    RJAppTheme.colorScheme.onPrimary
                } else {
                    RJAppTheme.colorScheme.onSurfaceVariant
                },
                onClick = action.onClick
            ) {
                ActionIcon(action)
            }
        }

        is AppBarAction.Group -> {
            ActionsGroup(action)
        }

        is AppBarAction.Custom -> {
            action.content()
        }
    }
}

/**
 * Draws a group as one circle-clipped eerieBlack pill holding its buttons side by side with no
 * spacing. Each button is transparent so the shared pill background shows through, and each uses
 * onSurfaceVariant content whatever its emphasized flag.
 */
@Composable
private fun ActionsGroup(
    group: AppBarAction.Group
) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(ColorPalette.eerieBlack),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        group.actions.forEach { action ->
            RJCircleIconButton(
                enabled = action.enabled,
                backgroundColor = Color.Transparent,
                contentColor = RJAppTheme.colorScheme.onSurfaceVariant,
                onClick = action.onClick
            ) {
                ActionIcon(action)
            }
        }
    }
}

/**
 * Reads the tint from LocalContentColor at composition time, so the icon takes whatever content
 * color is current inside the enclosing button. The content description is resolved from a string
 * resource.
 */
@Composable
private fun ActionIcon(
    action: AppBarAction.IconAction
) {
    RJIcon(
        icon = action.iconRes,
        contentDescription = stringResource(action.contentDescriptionRes),
        style = RJIconStyle(
            tint = LocalContentColor.current
        )
    )
}

/**
 * Lays out an optional leading badge, the single-line title, then an optional trailing badge.
 */
@Composable
private fun BarTitle(
    title: String,
    size: TopAppBarTitleSize,
    badge: (@Composable () -> Unit)?,
    leadingBadge: (@Composable () -> Unit)?,
    visible: Boolean
) {
    // The alpha animates between 0 and 1 instead of the Row being removed, so the title keeps its
    // space and the bar layout does not jump when visibility toggles.
    val barTitleAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        label = "barTitleAlpha"
    )

    // While hidden, the title's semantics are cleared so accessibility services do not announce
    // text that has faded out. The graphicsLayer alpha only changes drawing, not layout.
    Row(
        modifier = Modifier
            .graphicsLayer { alpha = barTitleAlpha }
            .then(
                if (visible) Modifier else Modifier.clearAndSetSemantics { }
            ),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_75),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leadingBadge != null) leadingBadge()

        // weight(1f, fill = false) lets a long title shrink and ellipsize, keeping the trailing
        // badge on screen, without stretching a short title to fill the row.
        RJText(
            text = title,
            modifier = Modifier.weight(1f, fill = false),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = when (size) {
                TopAppBarTitleSize.Large -> RJAppTheme.typography.headlineMedium
                TopAppBarTitleSize.Default -> RJAppTheme.typography.titleEmphasizedMedium
            }
        )

        if (badge != null) badge()
    }
}

/**
 * Preview wrapper that currently renders only the preview theme with empty content.
 */
@Composable
internal fun PreviewRJAppBarV2() {
    RJPreviewAppTheme {}
}
