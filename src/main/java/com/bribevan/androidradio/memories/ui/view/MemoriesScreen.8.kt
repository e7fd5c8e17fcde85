package com.bribevan.androidradio.memories.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ── Shared "center stage" — one keyed item at viewport MIDDLE (Memories) ─────
//
// `center` is centered vertically in the available height. `above` is placed
// directly above it, separated by `aboveGap`, and `below` directly under it,
// separated by `belowGap`. All children span the full available width.
@Composable
private fun CenterStage(
    modifier: Modifier = Modifier,
    aboveGap: Dp = 0.dp,
    belowGap: Dp = 0.dp,
    above: @Composable () -> Unit = {},
    below: @Composable () -> Unit = {},
    center: @Composable () -> Unit,
) {
    // Rebuilt only when a gap changes.
    val measurePolicy = remember(aboveGap, belowGap) {
        MeasurePolicy { measurables, constraints ->
            val childConstraints = Constraints(minWidth = constraints.maxWidth, maxWidth = constraints.maxWidth)
            val aboveGapPx = aboveGap.roundToPx()
            val belowGapPx = belowGap.roundToPx()

            // `first` throws if an id is absent. The content below always emits all three ids.
            fun measureById(id: String) = measurables
                .first { it.layoutId == id }
                .measure(childConstraints)

            val aboveP = measureById("above")
            val centerP = measureById("center")
            val belowP = measureById("below")

            layout(constraints.maxWidth, constraints.maxHeight) {
                val vh = constraints.maxHeight
                // Centers by splitting leftover height, e.g. a viewport of 800 px and a center of
                // 200 px gives a top of 300. A center taller than the viewport gets a negative top
                // and overflows equally at both ends.
                val halfVh = (vh - centerP.height) / 2
                val centerTop = halfVh

                // Above is stacked upward from the center, never pushing it down. If it is too
                // tall, its top goes negative and it is clipped off-screen.
                val aboveTop = centerTop - aboveGapPx - aboveP.height
                aboveP.place(0, aboveTop)
                centerP.place(0, centerTop)
                belowP.place(0, centerTop + centerP.height + belowGapPx)
            }
        }
    }

    Layout(
        content = {
            Box(Modifier.layoutId("above"), contentAlignment = Alignment.TopCenter) { above() }
            Box(Modifier.layoutId("center"), contentAlignment = Alignment.TopCenter) { center() }
            Box(Modifier.layoutId("below"), contentAlignment = Alignment.TopCenter) { below() }
        },
        modifier = modifier.fillMaxSize(),
        measurePolicy = measurePolicy,
    )
}
