/*
 * Wraps the service as a no-argument callback that refreshes playback options once a skip is
 * consumed.
 */
package com.bribevan.androidradio.media

import kotlin.jvm.functions.Function0

internal class RefreshAfterSkipFunction(private val service: MusicLibraryService) : () -> Unit {
    override fun invoke() {
        service.refreshPlaybackOptionsAfterSkipConsumed()
    }
}
