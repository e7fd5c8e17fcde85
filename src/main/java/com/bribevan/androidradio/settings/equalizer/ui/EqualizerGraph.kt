/*
 * Draws a six-band equalizer curve that the user edits by dragging, with per-band accessibility
 * step actions and a label row beneath. Gains come in from the caller and are mapped to screen
 * points through EqualizerGraphGeometry. Drags are turned back into gains with the same helper and
 * handed out through callbacks, so the caller owns the gain state and must pass updated gains back
 * for the curve to move. The only local state is which band is being dragged. It is set at drag
 * start, read by every drag event and by the drawing, and cleared on end or cancel.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

private val GraphHeight = 220.dp
private val PointRadius = 6.dp
private val DraggedPointRadius = 8.dp
private val LineWidth = 3.dp
private val BandLabelFontSize = 11.sp
/**
 * Alpha applied to the primary colour for the area under the curve.
 */
private const val HighlightAlpha = 0.1f
/**
 * Converted to pixels once and passed to every nearestBand and bandCenterX call, so hit-testing,
 * drawing and labels all share the same band positions.
 */
private val TrackEdgeInset = 8.dp

/**
 * Draggable EQ curve for the six bands. Drag a point up or down to change that band's gain,
 * and use each band's custom accessibility actions for increase/decrease steps.
 */
@Composable
fun EqualizerGraph(
    gains: ImmutableList<Double>,
    onBandGainDragged: (Int, Double) -> Unit,
    onBandGainDragEnded: () -> Unit,
    onBandGainDragCancelled: () -> Unit,
    onBandGainStepped: (Int, Double) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Index of the band under the finger, or null when no drag is in progress. It decides which
    // point shows the raw gain and which point is drawn enlarged.
    var draggedBand by remember { mutableStateOf<Int?>(null) }
    // One animation per band, keyed by its position in the list. Each one eases toward the latest
    // gain whenever the caller supplies a new value.
    val animatedGains = gains.mapIndexed { index, gainDb ->
        animateFloatAsState(targetValue = gainDb.toFloat(), label = "eqBand$index").value
    }
    // Track follows the finger 1:1; only the released snap-back (and external resets) animate.
    val displayedGains = animatedGains.mapIndexed { index, animated ->
        if (draggedBand == index) gains[index].toFloat() else animated
    }
    // The overlay and label row loop over these six labels and read gains by the same index, so
    // this order defines the band order.
    val labels = listOf(
        stringResource(R.string.eq_band_label_60),
        stringResource(R.string.eq_band_label_150),
        stringResource(R.string.eq_band_label_400),
        stringResource(R.string.eq_band_label_1k),
        stringResource(R.string.eq_band_label_2_4k),
        stringResource(R.string.eq_band_label_15k),
    ).toImmutableList()
    val lineColor = RJAppTheme.colorScheme.primary
    val gridColor = RJAppTheme.colorScheme.divider
    val fillColor = RJAppTheme.colorScheme.primary.copy(alpha = HighlightAlpha)
    val pointColor = RJAppTheme.colorScheme.onBackground
    val labelStyle = LocalTextStyle.current.copy(
        color = RJAppTheme.colorScheme.textSecondary,
        fontSize = BandLabelFontSize,
        textAlign = TextAlign.Center,
    )

    // Pixel inset for the current density. It is also the pointerInput key below, so a density
    // change restarts the gesture detector with the new value.
    val inset = with(LocalDensity.current) { TrackEdgeInset.toPx() }
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(GraphHeight),
        ) {
            // Drawing and drag input share this Canvas. The accessibility Row is placed after it
            // in the Box, so it covers the same area on top but has no pointer input of its own.
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(inset) {
                        // The band is chosen once from the touch x at drag start, so later
                        // horizontal movement never switches bands. Each drag event then turns
                        // only the vertical position into a gain.
                        detectDragGestures(
                            onDragStart = { offset ->
                                draggedBand = EqualizerGraphGeometry.nearestBand(
                                    x = offset.x,
                                    width = size.width.toFloat(),
                                    inset = inset,
                                )
                            },
                            onDrag = { change, _ ->
                                change.consume()
                                draggedBand?.let { band ->
                                    onBandGainDragged(
                                        band,
                                        EqualizerGraphGeometry.yToGain(change.position.y, size.height.toFloat()).toDouble(),
                                    )
                                }
                            },
                            onDragEnd = {
                                draggedBand = null
                                onBandGainDragEnded()
                            },
                            onDragCancel = {
                                draggedBand = null
                                onBandGainDragCancelled()
                            },
                        )
                    },
            ) {
                val width = size.width
                val height = size.height
                // Each point takes its x from its band index and the inset, and its y from the
                // displayed gain. During a drag the dragged point tracks the finger while the
                // others may still be animating.
                val points = displayedGains.mapIndexed { index, gain ->
                    Offset(
                        x = EqualizerGraphGeometry.bandCenterX(index, width, inset),
                        y = EqualizerGraphGeometry.gainToY(gain, height),
                    )
                }

                // Faint vertical guides at each band plus the 0 dB reference line.
                for (point in points) {
                    drawLine(
                        color = gridColor,
                        start = Offset(point.x, 0f),
                        end = Offset(point.x, height),
                    )
                }
                // Horizontal reference line at the y that gainToY gives for 0 dB.
                val zeroY = EqualizerGraphGeometry.gainToY(0f, height)
                drawLine(
                    color = gridColor,
                    start = Offset(0f, zeroY),
                    end = Offset(width, zeroY),
                )

                // Area fill under the curve.
                val fill = Path().apply {
                    // The fill traces the curve from the first point to the last, drops to the
                    // bottom edge under the last point, and runs back under the first. This closes
                    // a polygon whose base is the graph bottom.
                    moveTo(points.first().x, points.first().y)
                    for (point in points.drop(1)) {
                        lineTo(point.x, point.y)
                    }
                    lineTo(points.last().x, height)
                    lineTo(points.first().x, height)
                    close()
                }
                drawPath(path = fill, color = fillColor)

                // The curve itself.
                val line = Path().apply {
                    // Uses the same vertices as the fill but is left open, so the stroke follows
                    // only the curve and not the bottom edge.
                    moveTo(points.first().x, points.first().y)
                    for (point in points.drop(1)) {
                        lineTo(point.x, point.y)
                    }
                }
                drawPath(
                    path = line,
                    color = lineColor,
                    style = Stroke(width = LineWidth.toPx()),
                )

                // Draggable point for each band.
                points.forEachIndexed { index, point ->
                    drawCircle(
                        color = pointColor,
                        radius = if (draggedBand == index) DraggedPointRadius.toPx() else PointRadius.toPx(),
                        center = point,
                    )
                }
            }
            // Six equal-weight columns, one per band, that exist only to carry spoken state and
            // custom actions over the graph.
            Row(modifier = Modifier.matchParentSize()) {
                labels.indices.forEach { index ->
                    val increaseLabel = stringResource(R.string.eq_increase_gain)
                    val decreaseLabel = stringResource(R.string.eq_decrease_gain)
                    // The spoken state joins the band label with its gain text. The text comes
                    // from the incoming gain, not the animated one.
                    val stateDescription = stringResource(
                        R.string.eq_band_state,
                        labels[index],
                        gainStateDescription(gains[index]),
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .semantics {
                                this.stateDescription = stateDescription
                                customActions = listOf(
                                    CustomAccessibilityAction(increaseLabel) {
                                        // Only a fixed 0.5 dB step and the band index are
                                        // reported. The new value shows here once the caller
                                        // passes updated gains back, and returning true marks the
                                        // action as handled.
                                        onBandGainStepped(index, 0.5)
                                        true
                                    },
                                    CustomAccessibilityAction(decreaseLabel) {
                                        onBandGainStepped(index, -0.5)
                                        true
                                    },
                                )
                            },
                    )
                }
            }
        }
        // Placed below the graph Box rather than inside it. It gets the same inset, so each label
        // centre matches its band point.
        BandLabelsRow(
            labels = labels,
            style = labelStyle,
            inset = inset,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun gainStateDescription(gainDb: Double): String = when {
    gainDb > 0 -> {
        stringResource(R.string.eq_gain_positive, EqualizerGraphGeometry.formatGainDb(gainDb))
    }
    gainDb < 0 -> {
        stringResource(R.string.eq_gain_negative, EqualizerGraphGeometry.formatGainDb(-gainDb))
    }
    else -> stringResource(R.string.eq_gain_zero)
}

/** Renders the band labels under the graph at the exact x positions the curve points use. */
@Composable
private fun BandLabelsRow(
    labels: ImmutableList<String>,
    style: TextStyle,
    inset: Float,
    modifier: Modifier = Modifier,
) {
    Layout(
        content = {
            labels.forEach { label ->
                Text(text = label, maxLines = 1, style = style)
            }
        },
        modifier = modifier,
        measurePolicy = MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
            // Labels are measured with minimums dropped, so each keeps its own size instead of
            // stretching. The row width is the maximum width constraint, which needs a bounded
            // width as fillMaxWidth gives here, and the height fits the tallest label.
            val width = constraints.maxWidth
            val height = placeables.maxOf { it.height }
            layout(width, height) {
                placeables.forEachIndexed { index, placeable ->
                    val centerX = EqualizerGraphGeometry.bandCenterX(index, width.toFloat(), inset)
                    // Centres the label on its band x, then clamps it inside the row. With a 300
                    // px row and a 40 px label centred at 10, the raw x of -10 becomes 0.
                    // coerceAtLeast keeps the upper bound valid when a label is wider than the
                    // row, which places that label at 0.
                    val x = (centerX - placeable.width / 2f).roundToInt()
                        .coerceIn(0, (width - placeable.width).coerceAtLeast(0))
                    placeable.place(x = x, y = 0)
                }
            }
        },
    )
}

/**
 * Preview with bands both boosted and cut, so the curve crosses the 0 dB line.
 */
@Preview
@Composable
private fun EqualizerGraphDancePreview() {
    RJPreviewAppTheme {
        EqualizerGraph(
            gains = persistentListOf(6.0, 2.0, -2.0, -2.0, 2.0, 6.0),
            onBandGainDragged = { _, _ -> },
            onBandGainDragEnded = {},
            onBandGainDragCancelled = {},
            onBandGainStepped = { _, _ -> },
        )
    }
}

/**
 * Preview with all bands at 0 dB, where every point lies on the reference line.
 */
@Preview
@Composable
private fun EqualizerGraphFlatPreview() {
    RJPreviewAppTheme {
        EqualizerGraph(
            gains = persistentListOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            onBandGainDragged = { _, _ -> },
            onBandGainDragEnded = {},
            onBandGainDragCancelled = {},
            onBandGainStepped = { _, _ -> },
        )
    }
}
