/*
 * Builds wheel pickers on a LazyColumn. RJWheelPicker is the generic wheel, RJWheelTextPicker
 * fills its rows with strings, and RJWheelDatePicker places three text wheels side by side. Each
 * wheel keeps its position in a LazyListState and moves to startIndex when that changes. When a
 * scroll stops, it reports the middle row to onScrollFinished, which can send the wheel to another
 * row. The date picker turns those reports into a LocalDate through one local function, so the
 * day, month and year wheels share the same month-length and range handling.
 */
package com.bribevan.core.ui.picker

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.TextStyle as DateTextStyle
import java.util.Locale

/**
 * A vertical wheel of [count] rows, [visibleItemsCount] of them visible, that snaps a row into
 * the middle. When a scroll settles, [onScrollFinished] gets the index of the middle row and may
 * answer another index to scroll to (null to stay).
 */
@Composable
fun RJWheelPicker(
    count: Int,
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    size: DpSize = DpSize(128.dp, 128.dp),
    visibleItemsCount: Int = 3,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
    content: @Composable (index: Int) -> Unit,
) {
    // Each visible row gets an equal share of the height: 128.dp over 3 rows gives rows of about
    // 42.67.dp.
    val rowHeight = size.height / visibleItemsCount
    // Clamps the initial index into 0..count-1. With count 0 the range becomes 0..0, so the state
    // starts at 0 instead of throwing.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = startIndex.coerceIn(0, (count - 1).coerceAtLeast(0)))
    // The collector below keeps running while state and count stay the same, so it reads the
    // callback through this holder to call the latest one.
    val onFinished by rememberUpdatedState(onScrollFinished)
    // Re-runs when startIndex changes from outside, such as the date picker passing a corrected
    // date, and animates to it. A wheel is left alone while it is being scrolled.
    LaunchedEffect(state, startIndex, count) {
        if (count > 0 && !state.isScrollInProgress) {
            val target = startIndex.coerceIn(0, count - 1)
            if (state.firstVisibleItemIndex != target) state.animateScrollToItem(target)
        }
    }
    // snapshotFlow emits the current value first, so the callback also fires once when the effect
    // starts, with the wheel at rest on its first index.
    LaunchedEffect(state, count) {
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (!scrolling && count > 0) {
                // firstVisibleItemIndex is the middle row here, because the top content padding
                // below puts item 0 in the middle band at scroll zero.
                val snapped = state.firstVisibleItemIndex.coerceIn(0, count - 1)
                // A null answer, or one equal to the snapped index, leaves the wheel where it
                // stopped.
                onFinished(snapped)?.let { target -> if (target != snapped) state.animateScrollToItem(target) }
            }
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The selector accessors are composable and return State, so they are read here during
        // composition.
        if (selectorProperties.enabled().value) {
            Surface(
                modifier = Modifier.size(size.width, rowHeight),
                shape = selectorProperties.shape().value,
                color = selectorProperties.color().value,
                border = selectorProperties.border().value,
            ) {}
        }
        // The top and bottom padding is rowHeight times visibleItemsCount / 2, using integer
        // division, so the first and last rows can reach the middle: 3 visible rows give one row
        // of padding on each side. The snap fling makes each fling end on an aligned row.
        LazyColumn(
            modifier = Modifier.size(size),
            state = state,
            contentPadding = PaddingValues(vertical = rowHeight * (visibleItemsCount / 2)),
            flingBehavior = rememberSnapFlingBehavior(state),
        ) {
            // Rows other than the middle one are drawn at half alpha.
            items(count) { index ->
                Box(
                    modifier = Modifier
                        .size(size.width, rowHeight)
                        .alpha(if (index == state.firstVisibleItemIndex) 1f else 0.5f),
                    contentAlignment = Alignment.Center,
                ) {
                    content(index)
                }
            }
        }
    }
}

/**
 * A wheel whose rows are the strings of items, drawn on one line and centred. count is items.size,
 * so an empty list gives an empty wheel.
 */
@Composable
fun RJWheelTextPicker(
    items: List<String>,
    modifier: Modifier = Modifier,
    startIndex: Int = 0,
    size: DpSize = DpSize(128.dp, 128.dp),
    visibleItemsCount: Int = 3,
    textStyle: TextStyle = TextStyle.Default,
    textColor: Color = Color.Unspecified,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
    onScrollFinished: (snappedIndex: Int) -> Int? = { null },
) {
    RJWheelPicker(
        count = items.size,
        modifier = modifier,
        startIndex = startIndex,
        size = size,
        visibleItemsCount = visibleItemsCount,
        selectorProperties = selectorProperties,
        onScrollFinished = onScrollFinished,
    ) { index ->
        Text(text = items[index], style = textStyle, color = textColor, maxLines = 1, textAlign = TextAlign.Center)
    }
}

/**
 * Day, month and year wheels. A day past the month's end is moved to its last day, and a date
 * outside [minDate]..[maxDate] is brought back inside before [onDateChanged] gets it.
 */
@Composable
fun RJWheelDatePicker(
    date: LocalDate,
    onDateChanged: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    minDate: LocalDate = LocalDate.MIN,
    maxDate: LocalDate = LocalDate.MAX,
    yearsRange: IntRange = IntRange(1922, 2122),
    size: DpSize = DpSize(256.dp, 128.dp),
    visibleItemsCount: Int = 3,
    textStyle: TextStyle = TextStyle.Default,
    textColor: Color = Color.Unspecified,
    selectorProperties: SelectorProperties = WheelPickerDefaults.selectorProperties(),
) {
    // pick runs from the wheels' scroll callbacks, so it reads the latest date and callback
    // through these holders rather than the values captured in the first composition.
    val current by rememberUpdatedState(date)
    val onChanged by rememberUpdatedState(onDateChanged)
    val years = yearsRange.toList()
    // Short month names in the default locale, indexed 0..11 for months 1..12.
    val months = (1..12).map { java.time.Month.of(it).getDisplayName(DateTextStyle.SHORT, Locale.getDefault()) }
    val columnSize = DpSize(size.width / 3, size.height)

    // Replaces one field of the current date, caps the day at the month's length, clamps the
    // result into minDate..maxDate, reports it if it differs and returns it so the calling wheel
    // can realign. Example: current 2024-01-31 with the month wheel stopping on February gives
    // 2024-02-29. coerceIn throws if minDate is after maxDate.
    fun pick(year: Int = current.year, month: Int = current.monthValue, day: Int = current.dayOfMonth): LocalDate {
        val firstOfMonth = LocalDate.of(year, month, 1)
        val picked = firstOfMonth.withDayOfMonth(day.coerceAtMost(firstOfMonth.lengthOfMonth()))
        val clamped = picked.coerceIn(minDate, maxDate)
        // Skipping an unchanged date keeps the first snap of each wheel from calling
        // onDateChanged.
        if (clamped != current) onChanged(clamped)
        return clamped
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The band is drawn once across the full width, and the inner wheels get a disabled
        // selector so they draw none of their own.
        if (selectorProperties.enabled().value) {
            Surface(
                modifier = Modifier.size(size.width, size.height / visibleItemsCount),
                shape = selectorProperties.shape().value,
                color = selectorProperties.color().value,
                border = selectorProperties.border().value,
            ) {}
        }
        val noSelector = WheelPickerDefaults.selectorProperties(enabled = false)
        Row(modifier = Modifier.height(size.height), verticalAlignment = Alignment.CenterVertically) {
            // The day wheel always lists 1..31, and a day past the month's end snaps back.
            // Example: in February 2024, stopping on 31 gives day 29, so the wheel returns index
            // 28 and scrolls there.
            RJWheelTextPicker(
                items = (1..31).map { it.toString() },
                startIndex = date.dayOfMonth - 1,
                size = columnSize,
                visibleItemsCount = visibleItemsCount,
                textStyle = textStyle,
                textColor = textColor,
                selectorProperties = noSelector,
                onScrollFinished = { index -> pick(day = index + 1).dayOfMonth - 1 },
            )
            RJWheelTextPicker(
                items = months,
                startIndex = date.monthValue - 1,
                size = columnSize,
                visibleItemsCount = visibleItemsCount,
                textStyle = textStyle,
                textColor = textColor,
                selectorProperties = noSelector,
                onScrollFinished = { index -> pick(month = index + 1).monthValue - 1 },
            )
            // A year outside yearsRange has no index: indexOf gives -1, which becomes 0, so the
            // wheel starts on or is sent to the first year.
            RJWheelTextPicker(
                items = years.map { it.toString() },
                startIndex = years.indexOf(date.year).coerceAtLeast(0),
                size = columnSize,
                visibleItemsCount = visibleItemsCount,
                textStyle = textStyle,
                textColor = textColor,
                selectorProperties = noSelector,
                onScrollFinished = { index -> years.indexOf(pick(year = years[index]).year).coerceAtLeast(0) },
            )
        }
    }
}
