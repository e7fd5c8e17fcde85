/*
 * Emits false into a Boolean flow collector, suspending until it is accepted.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun FlowCollector<Boolean>.emitInitialFalse() {
    emit(false)
}
