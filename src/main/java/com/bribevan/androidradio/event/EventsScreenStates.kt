/*
 * Renders the events screen from an EventsListState, where a when dispatch shows an error view
 * with retry, a loading indicator, or the content list. The content path stacks a header row of
 * location and "Show All" chips above a two-column lazy grid. In that grid, each event group gets
 * a sticky section title followed by its event cards. When no group has the NEAR_ME type, a
 * full-width placeholder for near events is added as the first grid item. Every user action
 * reaches the caller through the callbacks passed in, and none of these composables remember any
 * state of their own.
 */
package com.bribevan.androidradio.event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.R
import com.bribevan.androidradio.event.data.model.EventCalendar
import com.bribevan.androidradio.event.data.model.EventGroup
import com.bribevan.androidradio.event.data.model.EventListItem
import com.bribevan.androidradio.event.data.model.EventType
import com.bribevan.androidradio.event.data.model.EventsHeaderState
import com.bribevan.androidradio.event.data.model.EventsListState
import com.bribevan.androidradio.event.ui.mapper.toUiLabel
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.SpecialItemCard
import com.bribevan.core.ui.card.SpecialItemCardStyle
import com.bribevan.core.ui.card.TitleDisplayStyle

import kotlinx.collections.immutable.ImmutableList

/**
 * Used both for the fixed grid column count and for the placeholder's span, so the placeholder
 * always covers one whole row whatever this value is.
 */
private const val COLUMN_COUNT = 2
/**
 * Lazy grid keys must be unique across the whole grid, so this must never equal any group's
 * EventType key or any event id used below.
 */
private const val NO_NEAR_EVENT_MESSAGE_KEY = "NoNearEventMessageKey"

/**
 * The caller's modifier goes to whichever branch is shown, so size and padding set by the caller
 * apply equally to the error view, the indicator and the list.
 */
@Composable
fun EventsScreenStates(
    state: EventsListState,
    onEventSelected: (EventListItem) -> Unit,
    onRetry: () -> Unit,
    onSeeAllEventsClick: () -> Unit,
    onSelectLocationClick: () -> Unit,
    onClearLocationClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        is EventsListState.Content ->
            EventsList(
                state = state.headerState,
                list = state.eventGroups,
                onEventSelected = onEventSelected,
                onSeeAllEventsClick = onSeeAllEventsClick,
                onSelectLocationClick = onSelectLocationClick,
                onClearLocationClick = onClearLocationClick,
                modifier = modifier,
            )

        is EventsListState.Error -> {
            GeneralError(modifier = modifier, retry = onRetry)
        }

        is EventsListState.Loading -> {
            RJCircularIndicator(modifier = modifier)
        }
    }
}

/**
 * The header stays fixed while only the grid scrolls, because the grid sits in the same Column and
 * takes the remaining height through weight(1f).
 */
@Composable
private fun EventsList(
    state: EventsHeaderState,
    list: ImmutableList<EventGroup>,
    onEventSelected: (EventListItem) -> Unit,
    onSeeAllEventsClick: () -> Unit,
    onSelectLocationClick: () -> Unit,
    onClearLocationClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier) {
        Header(
            state = state,
            onSeeAllEventsClick = onSeeAllEventsClick,
            onSelectLocationClick = onSelectLocationClick,
            onClearLocationClick = onClearLocationClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        )
        // With an empty list this is false, so the placeholder becomes the only item in the grid.
        val hasNearEvent = list.any { group -> group.eventType == EventType.NEAR_ME }
        LazyVerticalGrid(
            columns = GridCells.Fixed(COLUMN_COUNT),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(horizontal = RJAppTheme.dimensions.gridunit_2),
            horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2),
        ) {
            // Added before any group so the placeholder always appears at the very top of the
            // grid.
            if (!hasNearEvent) {
                item(
                    key = NO_NEAR_EVENT_MESSAGE_KEY,
                    span = { GridItemSpan(COLUMN_COUNT) },
                ) {
                    NoNearEvent()
                }
            }

            // Each group must have a distinct eventType and event ids must be unique across all
            // groups, because both are used as grid keys and duplicates are not allowed.
            list.forEach { group ->
                stickyHeader(key = group.eventType) {
                    // The opaque background hides cards that scroll underneath while this header
                    // is stuck at the top.
                    SectionHeader(
                        title = group.eventType.toUiLabel(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(RJAppTheme.colorScheme.background)
                            .padding(vertical = RJAppTheme.dimensions.gridunit_2),
                    )
                }

                // Keyed by event id so item state follows the event when the list changes; the
                // index is ignored, so this behaves like a plain items call.
                itemsIndexed(
                    items = group.events,
                    key = { _, item -> item.id },
                ) { _, item ->
                    EventItem(
                        item = item,
                        onEventSelected = { onEventSelected(item) },
                    )
                }
            }
        }
    }
}

/**
 * The row's contents depend on the header state, and the Show All chip is always placed last.
 */
@Composable
fun Header(
    state: EventsHeaderState,
    onSeeAllEventsClick: () -> Unit,
    onSelectLocationClick: () -> Unit,
    onClearLocationClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        when (state) {
            is EventsHeaderState.SelectedLocation -> {
                // The clear button comes first, then a city chip in the primary color, unlike the
                // surfaceVariant chip used for UserLocation. Because the background is applied
                // before the padding and size, the circle's diameter is gridunit_2_5 plus twice
                // gridunit_0_75.
                com.bribevan.core.designsystem.button.RJIconButton(
                    onClick = onClearLocationClick,
                    modifier =
                        Modifier
                            .background(
                                color = RJAppTheme.colorScheme.surfaceVariant,
                                shape = RJAppTheme.shapes.full,
                            ).padding(RJAppTheme.dimensions.gridunit_0_75)
                            .size(RJAppTheme.dimensions.gridunit_2_5),
                ) {
                    RJIcon(
                        icon = RJDrawable.DrawableRes(R.drawable.ic_close, R.string.content_description_close_icon),
                        modifier = Modifier.fillMaxSize(),
                        style = com.bribevan.core.designsystem.icon.RJIconStyle(RJAppTheme.colorScheme.textPrimary),
                    )
                }
                LocationButton(
                    onClick = onSelectLocationClick,
                    cityName = state.location.city,
                    containerColor = RJAppTheme.colorScheme.primary,
                )
            }

            is EventsHeaderState.UserLocation -> {
                // When userLocation is null, no location chip is drawn and the row holds only the
                // Show All chip.
                state.userLocation?.let {
                    LocationButton(
                        onClick = onSelectLocationClick,
                        cityName = it.city,
                        containerColor = RJAppTheme.colorScheme.surfaceVariant,
                    )
                }
            }
        }
        // Shown in every header state, outside the when.
        ShowAllButton(onClick = onSeeAllEventsClick)
    }
}

@Composable
private fun ShowAllButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the container color is changed from the default chip colors, and border = null removes
    // the chip outline.
    SuggestionChip(
        onClick = onClick,
        label = {
            Text(text = "Show All")
        },
        modifier = modifier,
        shape = RJAppTheme.shapes.full,
        colors =
            SuggestionChipDefaults
                .suggestionChipColors()
                .copy(containerColor = RJAppTheme.colorScheme.surfaceVariant),
        border = null,
    )
}

@Composable
private fun LocationButton(
    onClick: () -> Unit,
    cityName: String,
    containerColor: Color,
    modifier: Modifier = Modifier,
) {
    // The label is a pin icon followed by the city name; containerColor is passed in so the same
    // chip can show either the selected or the detected location.
    SuggestionChip(
        onClick = onClick,
        label = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = RJAppTheme.dimensions.gridunit_0_5),
            ) {
                RJIcon(
                    icon = RJDrawable.DrawableRes(R.drawable.ic_location_pin),
                    modifier = Modifier.size(RJAppTheme.dimensions.gridunit_1_5),
                )
                RJText(
                    text = cityName,
                    style =
                        RJAppTheme.typography.bodySmall
                            .copy(color = RJAppTheme.colorScheme.textPrimary),
                )
                // Adds 2.dp after the city name, on top of the spacedBy gap between icon and text.
                Spacer(modifier = Modifier.width(2.dp))
            }
        },
        modifier = modifier,
        shape = RJAppTheme.shapes.full,
        colors =
            SuggestionChipDefaults
                .suggestionChipColors()
                .copy(containerColor = containerColor),
        border = null,
    )
}

/**
 * The date badge is drawn after the card inside the Box, so it sits on top of the card's top-left
 * corner. Only the card carries the click handler.
 */
@Composable
fun EventItem(
    item: EventListItem,
    modifier: Modifier = Modifier,
    onEventSelected: () -> Unit,
) {
    Box(modifier = modifier) {
        SpecialItemCard(
            title = item.title,
            thumbnailUrl = item.thumbnailUrl,
            subtitle = item.description,
            style = SpecialItemCardStyle(1f, TitleDisplayStyle.PRIMARY),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onEventSelected),
        )

        // No badge is drawn when calendar is null. The inner padding is applied before squaring,
        // so the square's side is the larger padded dimension. For example, text 30 wide and 40
        // tall with 8 padding becomes 46 by 56, then a 56 by 56 square. The background fills that
        // square.
        item.calendar?.let { calendar ->
            EventDate(
                calendar = calendar,
                modifier =
                    Modifier
                        .padding(RJAppTheme.dimensions.gridunit_0_5)
                        .align(Alignment.TopStart)
                        .background(
                            color = RJAppTheme.colorScheme.background.copy(alpha = 0.9f),
                            shape = RoundedCornerShape(RJAppTheme.dimensions.gridunit_0_25),
                        ).squareByLargestDimension()
                        .padding(RJAppTheme.dimensions.gridunit_1),
            )
        }
    }
}

/**
 * Stacks the month above the day, both centered horizontally within the badge.
 */
@Composable
private fun EventDate(
    calendar: EventCalendar,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier,
    ) {
        RJText(
            text = calendar.month,
            style = RJAppTheme.typography.labelSmall,
        )
        RJText(
            text = calendar.date,
            style = RJAppTheme.typography.titleEmphasizedMedium,
        )
    }
}

/**
 * Plain text only; each caller supplies its own background and padding.
 */
@Composable
private fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = title,
        style = RJAppTheme.typography.headlineSmall,
        modifier = modifier,
    )
}

/**
 * Draws its own NEAR_ME title, because no sticky header exists for that type when this placeholder
 * is shown. That title gets a background but, unlike the sticky headers, no vertical padding.
 */
@Composable
internal fun NoNearEvent(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        SectionHeader(
            title = EventType.NEAR_ME.toUiLabel(),
            modifier = Modifier
                .fillMaxWidth()
                .background(RJAppTheme.colorScheme.background),
        )
        // The top padding comes before the background, so it forms a transparent gap above the
        // rounded surface. The later padding insets the icon and text inside that surface.
        NoNearEventMessage(
            modifier = Modifier
                .padding(top = RJAppTheme.dimensions.gridunit_3)
                .background(RJAppTheme.colorScheme.surfaceVariant, RJAppTheme.shapes.large)
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_1_5,
                    vertical = RJAppTheme.dimensions.gridunit_2,
                )
                .fillMaxWidth(),
        )
    }
}

@Composable
private fun NoNearEventMessage(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RJIcon(
            icon = RJDrawable.DrawableRes(R.drawable.ic_location_pin),
            modifier = Modifier.size(RJAppTheme.iconSize.system),
        )
        // weight(1f) gives the text all the width left after the icon, so a long message wraps
        // beside the icon instead of pushing it out.
        RJText(
            text = stringResource(R.string.no_near_event_message),
            style = RJAppTheme.typography.titleSmall,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Renders each state supplied by EventsListStatePreviewProvider inside RJAppTheme with no-op
 * callbacks, padded by the safe drawing insets.
 */
@Composable
fun EventsContentPreview(
    @PreviewParameter(EventsListStatePreviewProvider::class)
    state: EventsListState,
) {
    RJAppTheme {
        EventsScreenStates(
            state = state,
            onEventSelected = {},
            onRetry = {},
            onSeeAllEventsClick = {},
            onSelectLocationClick = {},
            onClearLocationClick = {},
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(WindowInsets.safeDrawing.asPaddingValues()),
        )
    }
}

/** Makes the element a square whose side is its larger measured dimension, centering the content. */
private fun Modifier.squareByLargestDimension(): Modifier =
    this.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        // For a 30 by 40 placeable, max is 40 and the offsets are (5, 0). With an odd difference,
        // such as 31 by 40, integer division gives an x offset of 4, so the extra pixel lands on
        // the right.
        val max = maxOf(placeable.width, placeable.height)
        layout(max, max) {
            placeable.placeRelative((max - placeable.width) / 2, (max - placeable.height) / 2)
        }
    }
