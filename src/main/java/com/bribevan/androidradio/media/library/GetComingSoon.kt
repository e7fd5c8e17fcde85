/*
 * Fetches one pre-release from the repository and wraps it as a single browsable item. The artist
 * is the title and the release note the subtitle. The song name and saved flag travel in the
 * extras.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.repository.PreReleasesRepository

/** The one item of a pre-release ("__PRE_RELEASE_ID__/<id>"); null when the server has none. */
class GetComingSoon(
    private val preReleasesRepository: PreReleasesRepository,
) {
    /**
     * The returned list always has zero or one item, and a missing pre-release gives null.
     */
    suspend operator fun invoke(id: String): List<MediaBrowserCompat.MediaItem>? {
        // A missing pre-release returns null rather than an empty list.
        val comingSoon = preReleasesRepository.getComingSoon(id) ?: return null
        // The item's media id is built from the requested id, not from any id in the repository's
        // result.
        return listOf(
            createMediaItem(
                mediaId = "__PRE_RELEASE_ID__/$id",
                title = comingSoon.artist,
                subtitle = comingSoon.releaseNote,
                iconUri = comingSoon.photo.toUriOrNull(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_SONG_NAME" to comingSoon.song,
                    "com.bribevan.androidradio.ATTR_IS_SAVED" to comingSoon.saved,
                ),
            )
        )
    }
}
