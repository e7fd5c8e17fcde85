package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.backend.repository.MyMusicEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps library events to download overrides. This differs from MyMusicOverrideFlow, which maps the same
 * events to library overrides.
 */
class LibraryRemovalDownloadOverrideFlow(private val upstream: Flow<@JvmSuppressWildcards Any?>) :
    Flow<TrackDownloadOverride?> {
    override suspend fun collect(collector: FlowCollector<TrackDownloadOverride?>) =
        upstream.collect(
            object : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // Any value that is not a MyMusicEvent makes this cast throw and ends
                    // collection.
                    val event = value as MyMusicEvent
                    // AddedToLibrary yields null because adding never marks a track downloaded.
                    // Failed is still emitted as null.
                    return collector.emit(
                        when (event) {
                            // Only removal from the library clears the downloaded state
                            is MyMusicEvent.RemovedFromLibrary ->
                                TrackDownloadOverride(event.id, false)

                            is MyMusicEvent.AddedToLibrary,
                            is MyMusicEvent.Failed,
                            -> null
                        },
                    )
                }
            },
        )
}
