package com.bribevan.core.ui.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import com.bribevan.core.designsystem.theme.RJAppTheme

private const val AutoScrollEdgeOffsetPx = 1

private const val AutoScrollPixelsPerSecondMultiplier = 0.5f

private const val LayoutUpdateDropCount = 1

private const val LayoutUpdateTimeoutMs = 1000L

private const val ScrollSpeedMultiplierMax = 10f

private const val ScrollThresholdRangeMultiplier = 2f

/**
 * Creates and remembers a [ReorderableLazyGridState] that handles drag-to-reorder for
 * a [androidx.compose.foundation.lazy.grid.LazyVerticalGrid] (or
 * [androidx.compose.foundation.lazy.grid.LazyHorizontalGrid]).
 *
 * [onMove] receives the from and to indices of a move; the latest lambda is handed
 * to the state on every recomposition.
 */
@Composable
public fun rememberReorderableLazyGridState(
    lazyGridState: LazyGridState = rememberLazyGridState(),
    scrollThreshold: Dp = RJAppTheme.dimensions.gridunit_6,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
): ReorderableLazyGridState {
    // The scope is tied to this composition, so coroutines launched in it are cancelled when the
    // caller leaves composition.
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val currentOnMove = rememberUpdatedState(onMove)
    // A change of grid state, scope, density or threshold builds a fresh state. onMove is not a
    // key, so a new lambda on each recomposition keeps the same instance.
    val reorderState = remember(lazyGridState, scope, density, scrollThreshold) {
        ReorderableLazyGridState(
            lazyGridState,
            scope,
            density,
            scrollThreshold,
        )
    }
    // Keep the remembered state pointed at the latest move callback.
    reorderState.onMove = currentOnMove.value
    return reorderState
}
