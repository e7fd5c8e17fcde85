/*
 * Lays out a details screen's media actions in a single centered row and maps each action model to
 * the button that represents it. MediaActionsRow places the start actions first, then a weighted
 * spacer, then the end actions. Each action is wrapped in a key built from its id and passed to
 * ActionToCompose. ActionToCompose switches on the action's subtype to pick the button and its
 * icon sizing, and forwards the action's onClick, enabled, downloaded or following state.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.screens.nowplaying.composables.DownloadButton
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Maps one MediaAction to its button. Collaborator, follow, shuffle and edit buttons all use
 * IconSize.Action, and only the collaborator icon adds its own quarter-grid-unit padding.
 */
@Composable
fun ActionToCompose(action: MediaAction) {
    // The state is refreshed with each recomposition's onClick, and its value is read here during
    // composition, so every branch hands its button the current callback.
    val latestOnClick = rememberUpdatedState(action.onClick)

    when (action) {
        is MediaAction.AddCollaborator -> {
            SecondaryActionButton(
                contentDescription = stringResource(R.string.content_description_add_collaborator),
                onClick = latestOnClick.value,
                iconState =
                IconState(
                    icon = R.drawable.ic_add_collaborator,
                    size = IconSize.Action,
                    padding = PaddingValues(RJAppTheme.dimensions.gridunit_0_25),
                ),
            )
        }
        is MediaAction.Download -> {
            DownloadButton(
                downloaded = action.isDownloaded,
                onClick = latestOnClick.value,
            )
        }
        is MediaAction.Follow -> {
            FollowButton(
                following = action.isFollowing,
                onClick = latestOnClick.value,
                iconSize = IconSize.Action,
            )
        }
        is MediaAction.More -> {
            RJIconButton(
                onClick = latestOnClick.value,
            ) {
                RJIcon(
                    icon = R.drawable.more_icon,
                    contentDescription = stringResource(R.string.more),
                )
            }
        }
        is MediaAction.Play -> {
            PlayButton(
                enabled = action.enabled,
                onClick = latestOnClick.value,
            )
        }
        is MediaAction.Shuffle -> {
            ShuffleButton(
                onClick = latestOnClick.value,
                modifier = Modifier.alpha(1f),
                iconSize = IconSize.Action,
            )
        }
        is MediaAction.Edit -> {
            SecondaryActionButton(
                contentDescription = stringResource(R.string.edit),
                onClick = latestOnClick.value,
                iconState = IconState(icon = R.drawable.ic_edit, size = IconSize.Action),
            )
        }
    }
}

/**
 * Start actions sit at the left edge and end actions at the right, because the spacer between them
 * absorbs all leftover width.
 */
@Composable
fun MediaActionsRow(
    startActions: ImmutableList<MediaAction>,
    endActions: ImmutableList<MediaAction>,
    modifier: Modifier = Modifier,
) {
    // spacedBy also inserts Spacing.M on each side of the spacer, so the two groups are never
    // closer than twice Spacing.M.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.M),
    ) {
        startActions.forEach {
            // Keying by id ties each button's composition state to its action, so that state stays
            // with the action when items are inserted, removed or reordered.
            key(it.id) {
                ActionToCompose(it)
            }
        }

        // Pushes the end actions to the far side of the row
        Spacer(Modifier.weight(1f))

        // This uses the same id keying as the start group, so end actions also keep their state
        // across list changes.
        endActions.forEach {
            key(it.id) {
                ActionToCompose(it)
            }
        }
    }
}
