/*
 * Keeps two composable lambdas in one object, so each is built once and reused. moreIcon draws the
 * vertical more icon with the theme's onBackground tint at the theme's action icon size.
 * spacedMediaActions renders SpacedMediaActions with Play (shown as playing) and Shuffle at the
 * start, and Follow, Download and More at the end. Each click handler is an empty lambda wrapped
 * in remember, so the same instance survives recomposition.
 */
package com.bribevan.androidradio.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.persistentListOf

internal object `ComposableSingletons$SpacedMediaActionsKt` {
    // "More" icon sized and tinted for the action row.
    internal val moreIcon: @Composable () -> Unit = {
        RJIcon(
            icon = RJIcons.MoreVert,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.onBackground),
            modifier = Modifier.size(RJAppTheme.iconSize.action),
        )
    }

    // Sample action row with no-op click handlers.
    internal val spacedMediaActions: @Composable () -> Unit = {
        SpacedMediaActions(
            startActions = persistentListOf(
                MediaAction.Play(onClick = remember { {} }, isPlaying = true),
                MediaAction.Shuffle(onClick = remember { {} }),
            ),
            endActions = persistentListOf(
                MediaAction.Follow(isFollowed = false, onClick = remember { {} }),
                MediaAction.Download(isDownloaded = false, onClick = remember { {} }),
                MediaAction.More(onClick = remember { {} }),
            ),
        )
    }
}
