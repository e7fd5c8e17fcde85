/*
 * Renders the all-events screen from an AllEventsState: a spinner while loading, an error view
 * whose retry calls onRetry, or a two-column grid of event cards. Content hands its list to the
 * private grid, which forwards each tap back through onEventSelected, and the caller's modifier
 * goes to whichever branch is shown.
 */
package com.bribevan.androidradio.event.ui.all

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.event.EventItem
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.ImmutableList

@Composable
fun AllEventsScreenStates(
    state: AllEventsState,
    onEventSelected: (EventListItem) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when has no else branch, so adding a state to the sealed interface forces a new branch
    // here.
    when (state) {
        AllEventsState.Loading -> RJCircularIndicator(modifier)
        AllEventsState.Error -> GeneralError(modifier = modifier, retry = onRetry)
        is AllEventsState.Content -> EventsList(
            events = state.events,
            onEventSelected = onEventSelected,
            modifier = modifier,
        )
    }
}

@Composable
private fun EventsList(
    events: ImmutableList<EventListItem>,
    onEventSelected: (EventListItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(COLUMN_COUNT),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        contentPadding = PaddingValues(RJAppTheme.dimensions.gridunit_2),
    ) {
        // Keying by id keeps each cell tied to its event when the list changes; ids must be
        // unique, since duplicate keys make the lazy grid throw.
        items(events, key = { it.id }) {
            EventItem(
                item = it,
                modifier = Modifier.fillMaxWidth(),
                onEventSelected = { onEventSelected(it) },
            )
        }
    }
}

/**
 * With 5 events, the cards fill three rows and the last row holds one card.
 */
private const val COLUMN_COUNT = 2
