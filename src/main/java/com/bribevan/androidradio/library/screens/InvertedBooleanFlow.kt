package com.bribevan.androidradio.library.screens

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each call to collect starts a fresh collection of upstream, and nothing is cached between
 * collectors.
 */
class InvertedBooleanFlow(private val upstream: Flow<*>) :
    Flow<Boolean> {

    // Each upstream value is mapped and emitted by the wrapping collector.
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { InvertedFlowCollector(collector).emit(it as Boolean) }
    }
}
