/*
 * Draws one row of the playlist edit list: a media card with a checkbox showing whether the row's
 * key is in the selected set, and a drag handle for reordering. Tapping the card sends a
 * ToggleSelection intent instead of changing state here, so the checkbox only changes when the
 * caller supplies a new selectedIds. The row registers with the reorderable state under its
 * itemKey, and the item modifier and the drag handle must use that same key for dragging to work.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState

import com.bribevan.androidradio.ui.composables.cards.MediaItemUICard
import com.bribevan.core.designsystem.checkbox.RJCheckbox
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.list.dragHandle
import com.bribevan.core.ui.list.reorderableItem
import com.bribevan.core.ui.list.ReorderableLazyListState

import kotlinx.collections.immutable.ImmutableSet

@Composable
internal fun EditPlaylistTrackItem(
    scope: LazyItemScope,
    index: Int,
    items: List<EditPlaylistTrack>,
    selectedIds: ImmutableSet<String>,
    reorderableState: ReorderableLazyListState,
    onIntent: (EditPlaylistIntent) -> Unit,
) {
    // index must lie within items, otherwise the list access throws.
    val edit = items[index]
    val key = edit.itemKey
    val selected = selectedIds.contains(edit.itemKey)
    // A row counts as dragged while it is being dragged or was the last one dragged; such rows
    // skip animateItem, so the lazy list's placement animation is not applied to them.
    val isDragged = reorderableState.draggingItemKey == key || reorderableState.previousDraggingItemKey == key
    val itemModifier = Modifier
        .fillMaxWidth()
        .reorderableItem(reorderableState, key)
        .then(if (!isDragged) with(scope) { Modifier.animateItem() } else Modifier)
    Box(
        modifier = itemModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        MediaItemUICard(
            item = edit.item,
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    // Exposes the card to accessibility as a checkbox whose state follows
                    // selection; the RJCheckbox has no change handler, so the card's onClick is
                    // the only way to toggle.
                    role = Role.Checkbox
                    toggleableState = ToggleableState(selected)
                },
            backgroundColor = Color.Transparent,
            leadingIcon = {
                RJCheckbox(checked = selected, onCheckedChange = null)
            },
            trailingIcon = {
                RJIcon(
                    icon = RJIcons.reorder,
                    style = RJIconStyle(
                        tint = RJAppTheme.colorScheme.textSecondary,
                    ),
                    modifier = Modifier.dragHandle(
                        state = reorderableState,
                        key = key,
                    ),
                )
            },
            onClick = {
                onIntent(EditPlaylistIntent.ToggleSelection(edit.itemKey))
            },
        )
    }
}
