package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

/**
 * Discards upstream [Boolean] values and emits `null` to [collector] for each one.
 */
internal class SpecialMapCollector<T>(
    private val collector: FlowCollector<T?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The Boolean is ignored, so true and false both produce null downstream.
        collector.emit(null)
    }
}
