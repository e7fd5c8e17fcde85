/*
 * Checks TrackSharedLink and shareTrackingInfoFor. A recording repository takes the place of the
 * real one. The use case gets an unconfined scope, so work launched on it runs in the calling
 * thread until it suspends. The test then reads the single recorded call and compares its share id
 * with the one appended to the returned link.
 */
package com.bribevan.androidradio.share

import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.domain.model.SharedLinkTracking
import com.bribevan.domain.repository.ShareTrackingRepository
import com.bribevan.domain.share.ShareIdGenerator
import com.bribevan.domain.usecase.TrackSharedLink
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ShareLinkTrackingTest {

    /**
     * Keeps every trackSharedLink call in order and ignores opens.
     */
    private class RecordingRepository : ShareTrackingRepository {
        val tracked = mutableListOf<Triple<String, String, SharedLinkTracking>>()
        override suspend fun trackSharedLink(hashId: String, shareLink: String, tracking: SharedLinkTracking) {
            tracked += Triple(hashId, shareLink, tracking)
        }
        override suspend fun trackSharedLinkOpen(shareId: String) = Unit
    }

    @Test
    fun sharedLinkCarriesTheShareIdThatIsTrackedWithTheItem() {
        val repository = RecordingRepository()
        val trackSharedLink = TrackSharedLink(AppCoroutineScope(Dispatchers.Unconfined), repository, ShareIdGenerator())
        // The non-null assertion holds because an MP3 id with a numeric suffix is tracked.
        val tracking = shareTrackingInfoFor(MediaType.MP3, "__MP3_ID__/42")!!.toTracking()

        val shared = trackSharedLink("https://music.example/song/42?ref=app", tracking)

        // single() fails if the use case called the repository zero times or more than once.
        val (shareId, link, sentTracking) = repository.tracked.single()
        // The link already has a query, so the share id is joined with & as sid.
        assertEquals("https://music.example/song/42?ref=app&sid=$shareId", shared)
        // The repository receives the link as it was given, without the share id.
        assertEquals("https://music.example/song/42?ref=app", link)
        assertEquals(SharedLinkTracking("mp3", "42"), sentTracking)
    }

    @Test
    fun trackingInfoFollowsTheItemType() {
        // A numeric albumId is used as it is, giving 7.
        assertEquals(ShareTrackingInfo.Mp3Album(7), shareTrackingInfoFor(MediaType.ALBUM, "__ALBUM_ID__/99", albumId = "7"))
        // A non-numeric albumId such as "x" falls back to the number after the slash in the media
        // id, giving 99.
        assertEquals(ShareTrackingInfo.Mp3Album(99), shareTrackingInfoFor(MediaType.ALBUM, "__ALBUM_ID__/99", albumId = "x"))
        // A video playlist is tracked as type "playlist" with id "ab12" and the extra value
        // "video".
        assertEquals(SharedLinkTracking("playlist", "ab12", "video"),
            shareTrackingInfoFor(MediaType.PLAYLIST_VIDEO, "__VIDEO_PLAYLIST_ID__/ab12")!!.toTracking())
        assertEquals(SharedLinkTracking("artist", "Some Artist"),
            shareTrackingInfoFor(MediaType.ARTIST, "", artistName = "Some Artist")!!.toTracking())
        // A song id that is not a number, a blank artist and a profile are not tracked.
        assertNull(shareTrackingInfoFor(MediaType.MP3, "__MP3_ID__/abc"))
        assertNull(shareTrackingInfoFor(MediaType.ARTIST, "", artistName = " "))
        assertNull(shareTrackingInfoFor(MediaType.PROFILE, "__PROFILE_ID__/sam"))
    }
}
