/*
 * Emits false once, as an initial value for a collector.
 */
package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Boolean>.emitInitialRefresh() {
    emit(false)
}
