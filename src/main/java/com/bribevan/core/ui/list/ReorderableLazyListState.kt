package com.bribevan.core.ui.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * List counterpart of rememberReorderableLazyGridState. The threshold defaults to a fixed 48.dp
 * rather than a theme dimension.
 */
@Composable
public fun rememberReorderableLazyListState(
    lazyListState: LazyListState = rememberLazyListState(),
    scrollThreshold: Dp = 48.dp,
    onMove: (fromIndex: Int, toIndex: Int) -> Unit,
): ReorderableLazyListState {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val currentOnMove = rememberUpdatedState(onMove)
    // onMove stays out of the keys so new lambdas reuse this instance. updateOnMove below passes
    // in the newest one.
    val reorderState = remember(lazyListState, scope, density, scrollThreshold) {
        ReorderableLazyListState(
            lazyListState,
            scope,
            density,
            scrollThreshold,
        )
    }
    reorderState.updateOnMove(currentOnMove.value)
    return reorderState
}
