/*
 * Compose helpers that report, as Boolean state, whether a lazy list or grid item with a given key
 * has scrolled out of view, either wholly or only its top band of a given pixel height. Each one
 * reads layoutInfo inside derivedStateOf, so it is re-evaluated on every layout pass but readers
 * are notified only when the Boolean flips. The grid versions use the same logic as the list
 * versions and read the y component of the item offset.
 */
package com.bribevan.androidradio.ui.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

@Composable
fun rememberItemScrolledAway(state: LazyListState, key: Any): State<Boolean> =
    remember(state, key) {
        derivedStateOf {
            val items = state.layoutInfo.visibleItemsInfo
            // An empty layout, such as one not yet measured, counts as not scrolled away. Once
            // items are laid out, a missing key means the item is out of view.
            if (items.isEmpty()) false else items.none { it.key == key }
        }
    }

@Composable
fun rememberItemScrolledAway(state: LazyGridState, key: Any): State<Boolean> =
    remember(state, key) {
        derivedStateOf {
            val items = state.layoutInfo.visibleItemsInfo
            if (items.isEmpty()) false else items.none { it.key == key }
        }
    }

@Composable
fun rememberItemTopRegionScrolledAway(
    state: LazyListState,
    key: Any,
    regionHeightPx: () -> Int
): State<Boolean> =
    remember(state, key) {
        derivedStateOf {
            val layoutInfo = state.layoutInfo
            val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
            val top = regionHeightPx()
            when {
                layoutInfo.visibleItemsInfo.isEmpty() -> false
                itemInfo == null -> true
                top <= 0 -> false
                else -> {
                    // The item counts as scrolled away once its top band has passed the viewport
                    // start. With offset -150, height 120 and viewportStartOffset 0, itemEnd is
                    // -30 and the result is true. With offset -100, itemEnd is 20 and the result
                    // is false.
                    val itemEnd = itemInfo.offset + top
                    itemEnd <= layoutInfo.viewportStartOffset
                }
            }
        }
    }

@Composable
fun rememberItemTopRegionScrolledAway(
    state: LazyGridState,
    key: Any,
    regionHeightPx: () -> Int
): State<Boolean> =
    remember(state, key) {
        derivedStateOf {
            val layoutInfo = state.layoutInfo
            val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }
            val top = regionHeightPx()
            when {
                layoutInfo.visibleItemsInfo.isEmpty() -> false
                itemInfo == null -> true
                top <= 0 -> false
                else -> {
                    val itemEnd = itemInfo.offset.y + top
                    itemEnd <= layoutInfo.viewportStartOffset
                }
            }
        }
    }
