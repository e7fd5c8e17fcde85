/*
 * Feeds ObserveMusicLibraryPins five stored pins through fake repositories and checks which of
 * them resolve. Two are expected to resolve: an MP3 whose id parses to a number the library knows,
 * and an artist the followed list holds. Three are expected to be left out: an id that is not a
 * number, a video the library lookup returns nothing for, and a playlist missing from an empty
 * list. Resolved pins keep their order and their ids.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.fake
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.MusicLibraryPin
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.PinnableItem
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.Playlist
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * My Music pins: each stored pin resolves to its library item, or is dropped. Run on the Android host: a flow's
 * first() ends its collection by an exception, whose stack recovery looks for android.os.Build, which outside the
 * host fails and stays failed for the JVM's later tests.
 */
@RunWith(RobolectricTestRunner::class)
class ObserveMusicLibraryPinsTest {

    /**
     * The one library item; getItemByType returns it only for id 42 asked as the Mp3 type.
     */
    private val song = MyMusicMediaItem.Mp3(
        explicit = false, artist = "Sami", artistTags = null, song = "Bahar", shareLink = "",
        links = MediaLinks(null, null, null), itemId = "42", photoUrl = null, thumbnail = null,
        title1 = "Bahar", title2 = "Sami", updatedAt = null, duration = 200.0,
    )
    private val artist = FollowedArtist("sami", "Sami", "", "", "")

    @Test
    fun pinsResolveToTheirItemsAndUnknownOnesAreDropped() = runBlocking {
        // Pin 2 shows that a non-numeric id is dropped rather than ending the stream. Pin 4 has a
        // numeric id but no matching item.
        val pins = fake<LibraryPinsRepository>(
            "pinsStream" to { _ ->
                flowOf(
                    listOf(
                        LibraryPin(1, PinnableItemType.MP3, "42"),
                        LibraryPin(2, PinnableItemType.MP3, "not-a-number"),
                        LibraryPin(3, PinnableItemType.ARTIST, "sami"),
                        LibraryPin(4, PinnableItemType.VIDEO, "7"),
                        LibraryPin(5, PinnableItemType.PLAYLIST, "gone"),
                    ),
                )
            },
        )
        // args[0] is compared with the Int 42, so the use case must turn the pin's string id into
        // an Int before it asks.
        val myMusic = fake<MyMusicLibraryRepository>(
            "getItemByType" to { args -> song.takeIf { args[0] == 42 && args[1] == MyMusicLibraryRepository.ItemType.Mp3 } },
        )
        // No playlists, so the playlist pin cannot resolve.
        val playlists = fake<PlaylistRepository>("observeUserPlaylists" to { _ -> flowOf(emptyList<Playlist>()) })
        val artists = fake<FollowedArtistsRepository>("getFollowedArtistsStream" to { _ -> flowOf(listOf(artist)) })

        // Unconfined runs the lookups in the calling thread, so first() takes the single combined
        // emission.
        val resolved = ObserveMusicLibraryPins(
            pins.instance, myMusic.instance, playlists.instance, artists.instance, Dispatchers.Unconfined,
        )().first()

        // Each expected entry pairs the pin's id with the wrapped item and its type, in input
        // order.
        assertEquals(
            listOf(
                MusicLibraryPin(1, PinnableItem.Mp3(song), PinnableItemType.MP3),
                MusicLibraryPin(3, PinnableItem.Artist(artist), PinnableItemType.ARTIST),
            ),
            resolved,
        )
    }
}
