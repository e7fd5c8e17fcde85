/*
 * Emits false as the first value to a Boolean flow collector.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Boolean>.emitInitialState() {
    emit(false)
}
