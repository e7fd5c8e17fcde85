/*
 * Wraps another Boolean collector and forwards each emitted value negated, so true reaches
 * downstream as false.
 */
package com.bribevan.androidradio.library.screens

import kotlinx.coroutines.flow.FlowCollector

internal class InvertedFlowCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(!value)
    }
}
