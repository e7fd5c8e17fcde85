/*
 * Handles a tap on a feed CTA's close control by launching background work that asks the CTA
 * repository to record the close. When the repository answers true, the cached home HTTP response
 * is evicted and the home library is requested again. If that request returns null, a warning is
 * written to the log sinks for both local and remote destinations.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.CtaRepository
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import com.bribevan.domain.repository.OkhttpCacheKey
import com.bribevan.domain.repository.OkhttpCacheRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

private const val TAG = "OnCloseCtaFeedClicked"

class OnCloseCtaFeedClicked internal constructor(
    private val okhttpCacheRepository: OkhttpCacheRepository,
    private val ctaRepository: CtaRepository,
    private val libraryRepository: LibraryRepository,
    private val appCoroutineScope: AppCoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) {

    operator fun invoke(
        type: String,
        id: String?,
        link: String?,
        actionKey: String?,
    ) {
        // invoke returns at once; the work runs later on the injected dispatcher, so callers get
        // no result or completion signal.
        appCoroutineScope.launch(dispatcher) {
            val shouldRefreshHome = ctaRepository.onCloseCtaFeedRequested(type, id, link, actionKey)
            if (shouldRefreshHome) {
                refreshHomeJsonCache()
            }
        }
    }

    private suspend fun refreshHomeJsonCache() {
        okhttpCacheRepository.clearCacheByKey(OkhttpCacheKey.home())
        // A null home library after clearing the cache is treated as a failed refresh and logged.
        if (libraryRepository.getLibrary(LibraryMode.Home) == null) {
            val priority = LogPriority.Warn
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // Nothing is logged unless some sink accepts this destination, priority and tag.
            val sink: LogSink? = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                sendToSinks(sink, iterator, destination, priority, TAG, "Error refreshing home JSON cache", null)
            }
        }
    }
}
