/*
 * Lays out two caller-supplied groups of media actions in one horizontal row, with the start group
 * at the left edge and the end group at the right edge. SpacedMediaActions iterates both lists in
 * order and hands each MediaAction to the private ActionButton. ActionButton picks the button
 * composable that matches the action's subtype and passes it that action's click handler and state
 * flags. No state is held here; everything comes from the MediaAction values.
 */
package com.bribevan.androidradio.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.DownloadButton
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.screens.details.composables.FollowButton
import com.bribevan.androidradio.ui.screens.details.composables.IconState
import com.bribevan.androidradio.ui.screens.details.composables.PlayButton
import com.bribevan.androidradio.ui.screens.details.composables.SecondaryActionButton
import com.bribevan.androidradio.ui.screens.details.composables.ShuffleButton
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

// Row of media actions with the start and end groups pushed apart by a weighted spacer
@Composable
fun SpacedMediaActions(
    startActions: ImmutableList<MediaAction>,
    endActions: ImmutableList<MediaAction>,
    modifier: Modifier = Modifier,
) {
    // spacedBy inserts the same gap between every pair of neighbouring children, the weighted
    // Spacer included. The two groups are therefore at least two gaps apart even when the spacer
    // collapses to zero width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1_5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        startActions.forEach { action ->
            key(action.id) {
                ActionButton(action = action)
            }
        }

        // The weight makes this spacer take all width the buttons leave over. With an empty
        // startActions it becomes the first child, and the end group still sits at the right edge.
        Spacer(modifier = Modifier.weight(1f))

        endActions.forEach { action ->
            key(action.id) {
                ActionButton(action = action)
            }
        }
    }
}

@Composable
private fun ActionButton(
    action: MediaAction,
) {
    // The delegate is read when onClick is passed below, so each button receives the handler
    // current for this composition.
    val onClick by rememberUpdatedState(action.onClick)
    // Each MediaAction subtype handled below maps to exactly one button composable. Only some
    // branches forward action.enabled.
    when (action) {
        is MediaAction.Play -> {
            PlayButton(
                enabled = action.enabled,
                onClick = onClick,
            )
        }

        is MediaAction.Shuffle -> {
            // An alpha of 1f leaves the shuffle button fully opaque.
            ShuffleButton(
                onClick = onClick,
                modifier = Modifier.alpha(1f),
                enabled = action.enabled,
                iconSize = RJAppTheme.iconSize.action,
            )
        }

        is MediaAction.Edit -> {
            // Edit reuses the generic secondary button with an edit icon at the action icon size.
            SecondaryActionButton(
                iconState = IconState(
                    icon = R.drawable.ic_edit,
                    size = RJAppTheme.iconSize.action,
                ),
                contentDescription = stringResource(R.string.action_edit),
                enabled = action.enabled,
                onClick = onClick,
            )
        }

        is MediaAction.Download -> {
            // The download button's look is driven by isDownloaded, for example false in the
            // preview below.
            DownloadButton(
                isDownloaded = action.isDownloaded,
                enabled = action.enabled,
                onClick = onClick,
            )
        }

        is MediaAction.More -> {
            // More is a plain icon button showing a horizontal ellipsis with its own content
            // description.
            RJIconButton(
                onClick = onClick,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_ellipsis_horizontal),
                    contentDescription = stringResource(R.string.action_more_options),
                )
            }
        }

        is MediaAction.Follow -> {
            // Follow passes the current following flag so the button can reflect it.
            FollowButton(
                following = action.isFollowing,
                onClick = onClick,
                iconSize = RJAppTheme.iconSize.action,
            )
        }

        is MediaAction.AddCollaborator -> {
            // AddCollaborator uses the same secondary button as Edit but with a different icon and
            // description.
            SecondaryActionButton(
                iconState = IconState(
                    icon = R.drawable.ic_add_collaborator,
                    size = RJAppTheme.iconSize.action,
                ),
                contentDescription = stringResource(R.string.content_description_add_collaborator),
                onClick = onClick,
            )
        }
    }
}

/**
 * The preview puts Play and Download in the start group and Edit and More in the end group, all
 * with no-op handlers.
 */
@Preview(showBackground = true)
@Composable
private fun SpacedMediaActionsPreview() {
    RJAppTheme {
        SpacedMediaActions(
            startActions =
                persistentListOf(
                    MediaAction.Play(onClick = {}),
                    MediaAction.Download(isDownloaded = false, onClick = {}),
                ),
            endActions =
                persistentListOf(
                    MediaAction.Edit(onClick = {}),
                    MediaAction.More(onClick = {}),
                ),
        )
    }
}
