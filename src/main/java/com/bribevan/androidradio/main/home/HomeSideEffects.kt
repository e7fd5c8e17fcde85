/*
 * Animates a lazy list back to its first item, suspending until the scroll finishes.
 */
package com.bribevan.androidradio.main.home

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollListToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
