/*
 * Emits a null override for any error and ignores the cause.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<MyMusicOverride?>.emitNullOnError(cause: Throwable) {
    emit(null)
}
