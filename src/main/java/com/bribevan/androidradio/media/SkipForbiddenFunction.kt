/*
 * Wraps the service as a no-argument callback that runs its skip-forbidden handler.
 */
package com.bribevan.androidradio.media

import kotlin.jvm.functions.Function0

internal class SkipForbiddenFunction(private val service: MusicLibraryService) : () -> Unit {
    override fun invoke() {
        service.onSkipForbidden()
    }
}
