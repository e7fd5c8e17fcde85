package com.bribevan.androidradio.media

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound callable reference to the service's onSkipForbidden, usable as a Function0.
 */
internal class SkipForbiddenFunction(service: MusicLibraryService) :
    FunctionReferenceImpl(0, service, MusicLibraryService::class.java, "onSkipForbidden", "onSkipForbidden()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as MusicLibraryService).onSkipForbidden()
    }
}
