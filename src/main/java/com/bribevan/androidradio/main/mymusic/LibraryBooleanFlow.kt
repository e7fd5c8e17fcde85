package com.bribevan.androidradio.main.mymusic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [Boolean] to a `null` [MyMusicLibraryOverride]; the value itself is dropped. */
class LibraryBooleanFlow(
    private val upstream: Flow<Boolean>,
) : Flow<MyMusicLibraryOverride?> {
    /**
     * Each collect starts a fresh upstream collection and yields one null per upstream Boolean.
     */
    override suspend fun collect(collector: FlowCollector<MyMusicLibraryOverride?>) {
        upstream.collect(LibraryBooleanCollector(collector))
    }
}
