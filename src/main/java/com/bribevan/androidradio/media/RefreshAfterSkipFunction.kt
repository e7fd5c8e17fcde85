package com.bribevan.androidradio.media

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to refreshPlaybackOptionsAfterSkipConsumed, bound to the given service.
 * Invoking it calls that method.
 */
internal class RefreshAfterSkipFunction(service: MusicLibraryService) :
    FunctionReferenceImpl(0, service, MusicLibraryService::class.java, "refreshPlaybackOptionsAfterSkipConsumed", "refreshPlaybackOptionsAfterSkipConsumed()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as MusicLibraryService).refreshPlaybackOptionsAfterSkipConsumed()
    }
}
