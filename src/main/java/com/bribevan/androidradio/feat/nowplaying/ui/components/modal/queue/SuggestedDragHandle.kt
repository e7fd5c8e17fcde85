/*
 * Composable lambda object that draws the reorder icon, in the secondary text color, as the drag
 * handle for a suggested row. The modifier links drags on the icon to the reorder state under this
 * row's key.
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

internal class SuggestedDragHandle(
    private val reorderState: ReorderableLazyListState,
    private val key: QueueItemKey.Suggested,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RJIcon(
            icon = RJIcons.reorder,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.textSecondary),
            modifier = Modifier.dragHandle(state = reorderState, key = key),
        )
    }
}
