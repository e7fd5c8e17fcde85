/*
 * Turns the stored pin list into resolved pins in the same order, dropping any pin whose target
 * can't be found. Each time pins, followed artists or playlists emit, every pin is resolved again:
 * playlist and artist pins are matched against the lists just emitted, while MP3, video, podcast
 * and album pins are fetched from the my-music repository with suspend calls. That repository is
 * queried rather than observed, so a change there only appears after one of the three flows emits
 * again. The whole chain, including those lookups, runs on defaultDispatcher through flowOn.
 */
package com.bribevan.domain.usecase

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
import com.bribevan.domain.repository.MyMusicLibraryRepository.ItemType
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * Resolves [LibraryPin] rows into [MusicLibraryPin] by looking up each [PinnableItem] in the
 * user's music library scope: followed artists (ARTIST), user playlists (PLAYLIST), my music (MP3,
 * VIDEO, PODCAST, ALBUM). Emits an updated list whenever any of the three source flows change.
 */
class ObserveMusicLibraryPins(
    private val pinsRepository: LibraryPinsRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val playlistRepository: PlaylistRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    /**
     * combine emits nothing until each of the three flows has emitted at least once, and
     * mapNotNull drops unresolved pins so a removed item just disappears from the list.
     */
    operator fun invoke(): Flow<List<MusicLibraryPin>> = combine(
        pinsRepository.pinsStream(),
        followedArtistsRepository.getFollowedArtistsStream(),
        playlistRepository.observeUserPlaylists(),
    ) { pins, followedArtists, playlists ->
        pins.mapNotNull { pin -> resolve(pin, followedArtists, playlists) }
    }.flowOn(defaultDispatcher)

    /**
     * Returns null whenever the pin's id can't be parsed or its item isn't found, which is what
     * lets invoke skip it.
     */
    private suspend fun resolve(
        pin: LibraryPin,
        followedArtists: List<FollowedArtist>,
        playlists: List<Playlist>,
    ): MusicLibraryPin? {
        // The when has no else branch, so a new PinnableItemType won't compile until a branch is
        // added here.
        return when (pin.itemType) {
            PinnableItemType.MP3 -> {
                // Media items are keyed by Int while pin ids are Strings, so an id of "12" looks
                // up 12 and "abc" skips the pin.
                val id = pin.itemId.toIntOrNull() ?: return null
                // The as? cast skips the pin if the repository returns a different media subtype
                // than the one requested.
                val item = myMusicLibraryRepository.getItemByType(id, ItemType.Mp3) as? MyMusicMediaItem.Mp3
                    ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Mp3(item), PinnableItemType.MP3)
            }
            // The video, podcast and album branches repeat the MP3 steps with their own ItemType
            // and subtype.
            PinnableItemType.VIDEO -> {
                val id = pin.itemId.toIntOrNull() ?: return null
                val item = myMusicLibraryRepository.getItemByType(id, ItemType.Video) as? MyMusicMediaItem.Video
                    ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Video(item), PinnableItemType.VIDEO)
            }
            PinnableItemType.PODCAST -> {
                val id = pin.itemId.toIntOrNull() ?: return null
                val item = myMusicLibraryRepository.getItemByType(id, ItemType.Podcast) as? MyMusicMediaItem.Podcast
                    ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Podcast(item), PinnableItemType.PODCAST)
            }
            PinnableItemType.ALBUM -> {
                val id = pin.itemId.toIntOrNull() ?: return null
                val item = myMusicLibraryRepository.getItemByType(id, ItemType.Album) as? MyMusicMediaItem.Album
                    ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Album(item), PinnableItemType.ALBUM)
            }
            PinnableItemType.PLAYLIST -> {
                // Playlist and artist ids are compared as Strings without parsing, and find takes
                // the first match if ids repeat.
                val playlist = playlists.find { it.id == pin.itemId } ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Playlist(playlist), PinnableItemType.PLAYLIST)
            }
            PinnableItemType.ARTIST -> {
                val artist = followedArtists.find { it.id == pin.itemId } ?: return null
                MusicLibraryPin(pin.pinId, PinnableItem.Artist(artist), PinnableItemType.ARTIST)
            }
        }
    }
}
