/*
 * Picks the action button for a reel's about item from the type read off its media item. Artists
 * map to Follow with their current followed state. Podcasts, MP3s, videos and albums become Play
 * when already in the library and Add otherwise. Fixed playlist-like types always give Play, and
 * every other type, or no type, gives no action.
 */
package com.bribevan.androidradio.reel.player

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.util.ReelAboutType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.extractRealAboutType
import com.bribevan.androidradio.media.util.toFollowedArtist
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository

class GetReelAboutAction(
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
) {

    /**
     * Suspends only for the repository lookups. It returns null when the type has no action, or
     * when a needed numeric id cannot be read from the media id.
     */
    suspend operator fun invoke(about: MediaBrowserCompat.MediaItem): ReelAboutAction? {
        return when (about.extractRealAboutType()) {
            null,
            ReelAboutType.COMING_SOON,
            ReelAboutType.SUBSCRIPTION,
            ReelAboutType.EVENT,
            ReelAboutType.LINK,
            ReelAboutType.PRE_RELEASE,
            ReelAboutType.SPECIALS,
            ReelAboutType.EDIT_PROFILE,
            ReelAboutType.USER_PROFILE,
            ReelAboutType.SETTINGS,
            ReelAboutType.CTA_FEED,
            ReelAboutType.Other,
                -> null

            ReelAboutType.ARTIST -> ReelAboutAction.Follow(
                followedArtistsRepository.isArtistFollowed(
                    about.toFollowedArtist().id,
                )
            )

            ReelAboutType.PODCAST -> addOrPlay(
                about,
                MyMusicLibraryRepository.ItemType.Podcast,
            )

            ReelAboutType.MP3 -> addOrPlay(
                about,
                MyMusicLibraryRepository.ItemType.Mp3,
            )

            ReelAboutType.VIDEO -> addOrPlay(
                about,
                MyMusicLibraryRepository.ItemType.Video,
            )

            // The elvis return exits invoke itself with null, so an album whose id is missing or
            // not an Int never reaches the repository. A valid id is passed on as its decimal
            // string.
            ReelAboutType.ALBUM ->
                addOrPlay(
                    myMusicLibraryRepository.isAlbumAddedToMyMusic(
                        about.itemId()?.toString()
                            ?: return null
                    ),
                )

            ReelAboutType.FEATURED_VIDEO_PLAYLIST,
            ReelAboutType.MY_MP3_PLAYLIST,
            ReelAboutType.FEATURED_MP3_PLAYLIST,
            ReelAboutType.MEMORIES,
            ReelAboutType.REEL,
            ReelAboutType.MY_MUSIC_LIKED,
                -> ReelAboutAction.Play
        }
    }

    /**
     * Shared by the podcast, MP3 and video branches: it checks library membership by Int id and
     * type, then maps the flag through the Boolean overload.
     */
    private suspend fun addOrPlay(
        item: MediaBrowserCompat.MediaItem,
        type: MyMusicLibraryRepository.ItemType,
    ): ReelAboutAction? {
        val itemId = item.itemId() ?: return null
        val isAdded = myMusicLibraryRepository.isAddedToLibrary(itemId, type)

        return addOrPlay(isAdded)
    }

    private fun addOrPlay(isAdded: Boolean) = if (isAdded) {
        ReelAboutAction.Play
    } else {
        ReelAboutAction.Add
    }

    /**
     * Null when there is no media id, when extraction yields null, or when the text is not a
     * decimal Int, such as 2147483648.
     */
    private fun MediaBrowserCompat.MediaItem.itemId(): Int? {
        return mediaId?.extractId()?.toIntOrNull()
    }
}
