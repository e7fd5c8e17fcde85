package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.FlowCollector

/**
 * Downstream sees only when upstream elements arrive, never their values.
 */
class LibraryBooleanCollector(
    private val downstream: FlowCollector<MyMusicLibraryOverride?>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // `value` is ignored; every element becomes a `null` override.
        downstream.emit(null)
    }
}
