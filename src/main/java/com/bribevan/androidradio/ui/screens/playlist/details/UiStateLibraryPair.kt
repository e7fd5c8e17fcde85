/*
 * Pairs the library pins with the now-playing item through a suspend call.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.domain.model.LibraryPin

/** Suspend adapter of the [Pair] constructor. */
internal object UiStateLibraryPair {
    /**
     * The operator modifier lets callers write UiStateLibraryPair(pins, item), as they would call
     * a function.
     */
    suspend operator fun invoke(
        first: @ParameterName(name = "first") List<LibraryPin>,
        second: @ParameterName(name = "second") NowPlayingItem,
    ): Pair<List<LibraryPin>, NowPlayingItem> {
        return first to second
    }
}
