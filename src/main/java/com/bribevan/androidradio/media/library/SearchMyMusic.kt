/*
 * Searches the user's music through the repository. Any error thrown is logged and turned into a
 * null result.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks

private const val TAG = "SearchMyMusic"

internal class SearchMyMusic(private val myMusicRepository: MyMusicRepository) {

    /**
     * Catches every Throwable, not just exceptions. The failure is logged at Error priority for
     * local and remote output, but only when a sink accepts it. Either way, null is returned.
     */
    operator fun invoke(query: String): List<MediaBrowserCompat.MediaItem>? {
        return try {
            myMusicRepository.search(query)
        } catch (throwable: Throwable) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error searching my music", throwable)
            }
            null
        }
    }
}
