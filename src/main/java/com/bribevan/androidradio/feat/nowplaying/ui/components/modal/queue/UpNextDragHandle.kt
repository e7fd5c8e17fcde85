/*
 * Draws the reorder icon for an up-next queue row and attaches dragHandle. The dragHandle is bound
 * to nextUpReorderState and that row's key.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.list.ReorderableLazyListState
import com.bribevan.core.ui.list.dragHandle

private class UpNextDragHandle(
    private val nextUpReorderState: ReorderableLazyListState,
    private val key: QueueItemKey.UpNext,
) {
    @Composable
    operator fun invoke() {
        // The icon is tinted with the theme's secondary text color.
        RJIcon(
            RJIcons.reorder,
            Modifier.dragHandle(
                nextUpReorderState,
                key,
            ),
            RJIconStyle(tint = RJAppTheme.colorScheme.textSecondary),
        )
    }
}
