package com.bribevan.androidradio

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.domain.repository.UserPlayedItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What play and skip reports name for the item playing: its id, type, and the playlist it was played from. */
@RunWith(RobolectricTestRunner::class)
class UserPlayMediaMetadataMapperTest {
    private fun played(mediaId: String) =
        MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId).build().toUserPlayedItem()

    @Test
    fun anItemPlayedFromAPlaylistIsReportedWithThatPlaylist() {
        assertEquals(UserPlayedItem("7", "", null, "42"), played("__MP3_PLAYLIST_ID__/42|7"))
        assertEquals(UserPlayedItem("7", "", null, null), played("__MP3_ID__/7"))
    }
}
