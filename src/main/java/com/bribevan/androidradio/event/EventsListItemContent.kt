/*
 * Renders the grid cell for one event. It looks up the item at the given index and draws it with
 * EventItem at full width. Its top padding depends on the item's position. Its selection callback
 * is bound to that specific item.
 */
package com.bribevan.androidradio.event

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.core.designsystem.theme.RJAppTheme

class EventsListItemContent(
    private val items: List<EventListItem>,
    private val onEventSelected: (EventListItem) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Throws if index is outside items.
        val item = items[index]
        // The click lambda is remembered per callback and item, so recomposition reuses one
        // instance until either changes.
        EventItem(
            item = item,
            modifier = Modifier
                .padding(
                    // The first two items get no top spacing
                    top = if (index < 2) RJAppTheme.dimensions.gridunit_0 else RJAppTheme.dimensions.gridunit_2
                )
                .fillMaxWidth(),
            onEventSelected = remember(onEventSelected, item) { { onEventSelected(item) } }
        )
    }
}
