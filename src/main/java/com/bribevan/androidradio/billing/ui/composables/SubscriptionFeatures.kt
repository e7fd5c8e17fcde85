/*
 * Builds a paywall section with a header line above a two-column grid of feature cards, each
 * showing a tinted icon, a label and a description from a SubscriptionFeatureSpec. The grid
 * measures in two passes through SubcomposeLayout. First it measures every item at the fixed
 * column width to find the tallest one. Then it measures all items again at that one shared
 * height, so every cell is the same size and never shorter than it is wide. Cells are placed row
 * by row, left to right.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.SubscriptionFeatureSpec
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlinx.collections.immutable.ImmutableList

@Composable
internal fun Features(items: ImmutableList<SubscriptionFeatureSpec>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = RJAppTheme.dimensions.gridunit_2)
                .padding(bottom = RJAppTheme.dimensions.gridunit_1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.paywall_features_header),
                style = RJAppTheme.typography.titleEmphasizedMedium,
            )
        }

        // Each cell gets FeatureCardContent, whose fillMaxSize card stretches to the exact cell
        // size that the grid's second pass imposes.
        EqualHeightGrid(
            items = items,
            columns = 2,
            horizontalPadding = RJAppTheme.dimensions.gridunit_2,
            columnSpacing = RJAppTheme.dimensions.gridunit_2,
            rowSpacing = RJAppTheme.dimensions.gridunit_2,
        ) { spec ->
            FeatureCardContent(spec = spec)
        }
    }
}

@Composable
internal fun FeatureCardContent(spec: SubscriptionFeatureSpec) {
    Card(
        modifier = Modifier.fillMaxSize(),
        colors = subscriptionCardColors,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(RJAppTheme.dimensions.gridunit_1_5),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The tint replaces the drawable's own colors with onPrimary.
            Image(
                painter = painterResource(spec.icon),
                contentDescription = null,
                modifier = Modifier.size(RJAppTheme.iconSize.action),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(RJAppTheme.colorScheme.onPrimary),
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_2))
            RJText(
                text = stringResource(spec.label),
                style = RJAppTheme.typography.button,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
            RJText(
                text = stringResource(spec.desc),
                style = RJAppTheme.typography.bodyMedium.copy(
                    color = RJAppTheme.colorScheme.textPrimary,
                ),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The default key casts the item itself, and the slot keys below also include the index, so
 * duplicate items still get distinct slots.
 */
@Composable
fun <T> EqualHeightGrid(
    items: ImmutableList<T>,
    modifier: Modifier = Modifier,
    columns: Int = 2,
    horizontalPadding: Dp = 0.dp,
    columnSpacing: Dp = 0.dp,
    rowSpacing: Dp = 0.dp,
    key: (T) -> Any = { it as Any },
    itemContent: @Composable (T) -> Unit,
) {
    // A column count below 1 would divide by zero when computing column width and row count, so it
    // fails early with IllegalArgumentException.
    require(columns >= 1) { "columns must be >= 1" }
    SubcomposeLayout(modifier = modifier.fillMaxWidth()) { constraints ->
        val hPadPx = horizontalPadding.roundToPx()
        val colSpPx = columnSpacing.roundToPx()
        val rowSpPx = rowSpacing.roundToPx()

        // Example: maxWidth 400px with 16px padding gives gridWidth 368; two columns with 16px
        // spacing give (368-16)/2 = 176, and integer division drops any remainder.
        val gridWidth = (constraints.maxWidth - (hPadPx * 2)).coerceAtLeast(0)
        val colWidth = ((gridWidth - (colSpPx * (columns - 1))) / columns).coerceAtLeast(0)
        // An empty list or no usable width yields a zero-height layout and composes nothing.
        if (items.isEmpty() || colWidth == 0) {
            return@SubcomposeLayout layout(constraints.maxWidth, 0) {}
        }

        // Pass 1: measure each item's height at the fixed column width
        val intrinsicMax = items.mapIndexed { index, item ->
            val key = "m-$index-${key(item)}"
            // Each item is measured at the fixed column width with free height, taking the tallest
            // of its root nodes. itemContent must emit at least one node, since maxOf throws on an
            // empty list.
            subcompose(key) { itemContent(item) }
            .maxOf { it.measure(Constraints.fixedWidth(colWidth)).height }
        }.maxOrNull() ?: colWidth

        // Example: with colWidth 176, a tallest item of 150 gives rowHeight 176, while a tallest
        // item of 210 gives 210.
        val rowHeight = maxOf(colWidth, intrinsicMax)

        // Pass 2: measure with TIGHT constraints at the shared row height
        val placeables = items.mapIndexed { index, item ->
            val key = "i-$index-${key(item)}"
            // Compose allows a measurable to be measured only once per pass, so the second pass
            // subcomposes fresh slots under "i-" keys instead of reusing the "m-" ones.
            subcompose(key) { itemContent(item) }
            .map { it.measure(Constraints.fixed(colWidth, rowHeight)) }
        }

        // This is ceiling division, so 5 items in 2 columns give 3 rows.
        val rows = (items.size + columns - 1) / columns
        // Spacing goes only between rows: 3 rows of 176 with 16px spacing give 528 + 32 = 560.
        val totalHeight = rowHeight * rows + (rows - 1) * rowSpPx

        layout(constraints.maxWidth, totalHeight) {
            placeables.forEachIndexed { index, cellPlaceables ->
                val col = index % columns
                val row = index / columns
                // Example: column 1 sits at 1*(176+16)+16 = 208; placeRelative mirrors this in
                // right-to-left layouts.
                val x = col * (colWidth + colSpPx) + hPadPx
                val y = row * (rowHeight + rowSpPx)
                // All root nodes of one cell share the cell's origin, so they stack on top of each
                // other.
                cellPlaceables.forEach { it.placeRelative(x, y) }
            }
        }
    }
}
