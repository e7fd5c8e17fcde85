/*
 * Checks that what PersistentMediaStorage saves is enough to rebuild the last played item and the
 * now-playing list after a restart. The first test saves a prepared request and a recent song,
 * reads the item back through GetLastPlayedMediaItem, then clears it through
 * RealLastPlayedMediaRepository. The second test writes the list and the repeat mode, then reads
 * them through a fresh storage instance.
 */
package com.bribevan.androidradio.media

import android.app.Application
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job: the mini player offers the last played song again after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LastPlayedResumeTest {

    private val storage = PersistentMediaStorage(ApplicationProvider.getApplicationContext())

    @Test
    fun lastSongResumesInItsQueueAtItsPosition() {
        // With nothing saved yet there is no item to offer.
        assertNull(GetLastPlayedMediaItem(storage)())

        storage.saveLastPreparedMediaRequest(LastPreparedMediaRequest("__ALBUM_ID__/7|42", 0, "Artist", false))
        runBlocking {
            storage.saveRecentSong(
                MediaDescriptionCompat.Builder().setMediaId("__ALBUM_ID__/7|99").setTitle("Song").build(),
                position = 61_000L,
            )
        }

        // The item takes its id and title from the recent song, not from the prepared request's
        // "|42" id. Its extras carry the saved position and the last-played flag.
        val item = GetLastPlayedMediaItem(storage)()!!
        assertEquals("__ALBUM_ID__/7|99", item.mediaId)
        assertEquals("Song", item.description.title)
        val extras = item.description.extras!!
        assertEquals(61_000L, extras.getLong("playback_start_position_ms"))
        assertTrue(extras.getBoolean(ATTR_IS_LAST_PLAYED_MEDIA))

        // After clearing, the lookup returns null again.
        RealLastPlayedMediaRepository(storage).clearAllData()
        assertNull(GetLastPlayedMediaItem(storage)())
    }

    @Test
    fun nowPlayingListAndRepeatModeSurviveARestart() {
        val song = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__MP3_ID__/5")
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Five")
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 180_000L)
            .putLong("com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED", 1L)
            .build()
        storage.saveNowPlayingPlaylist(listOf(song))
        storage.saveRepeatMode(2)

        // A second instance stands for a restart: it can only return what the first one persisted.
        val restored = PersistentMediaStorage(ApplicationProvider.getApplicationContext())
        val item = GetLastPlayedMediaItemPlaylist(restored)().single()
        assertEquals("__MP3_ID__/5", item.mediaId)
        assertEquals(180_000L, item.duration)
        // The liked key was stored as 1L, which the restored item reads as liked.
        assertTrue(item.isLiked)
        assertEquals(2, restored.loadRepeatMode())
    }
}
