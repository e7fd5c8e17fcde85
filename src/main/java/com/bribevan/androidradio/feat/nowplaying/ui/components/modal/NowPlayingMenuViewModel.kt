/*
 * Turns the now-playing track metadata into the set of actions the now-playing menu offers. The
 * options flow passes every metadata emission through buildOptions and is seeded with the current
 * value, so collectors have a result before the first change arrives. buildOptions decides which
 * optional actions to include from the media id's kind (podcast, video, mp3), the My Music flag
 * and the suggestion flags. The pin action is read from the repository's cached pins snapshot.
 * That snapshot is only read, never written. A small extension converts GradientColors into the
 * BgColors used by the share action.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.extensions.getRecommendHidden
import com.bribevan.androidradio.media.extensions.isSuggested
import com.bribevan.androidradio.media.library.metadata.ext.getAddedToMyMusic
import com.bribevan.androidradio.media.library.metadata.ext.getAlbumArtUri
import com.bribevan.androidradio.media.library.metadata.ext.getArtist
import com.bribevan.androidradio.media.library.metadata.ext.getArtistTags
import com.bribevan.androidradio.media.library.metadata.ext.getColors
import com.bribevan.androidradio.media.library.metadata.ext.getCreditTags
import com.bribevan.androidradio.media.library.metadata.ext.getDisplayIconUri
import com.bribevan.androidradio.media.library.metadata.ext.getDisplaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.getMediaId
import com.bribevan.androidradio.media.library.metadata.ext.getPodcastShowLink
import com.bribevan.androidradio.media.library.metadata.ext.getShareLink
import com.bribevan.androidradio.media.library.metadata.ext.getTitle
import com.bribevan.androidradio.media.library.metadata.ext.getTrackName
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.androidradio.share.shareTrackingInfoFromMediaId
import com.bribevan.core.utils.android.uri.orEmpty
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.LibraryPinsRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.bribevan.androidradio.common.models.BgColors

internal class NowPlayingMenuViewModel(
    musicServiceConnection: MusicServiceConnection,
    private val libraryPinsRepository: LibraryPinsRepository,
) : ViewModel() {

    /**
     * Now-playing menu options, rebuilt via [buildOptions] on every metadata change.
     */
    val options: StateFlow<MenuOptions> = musicServiceConnection.nowPlaying
        .map { buildOptions(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, buildOptions(musicServiceConnection.nowPlaying.value))

    /**
     * Builds the [MenuOptions] for the now-playing [MediaMetadataCompat].
     */
    fun buildOptions(meta: MediaMetadataCompat): MenuOptions {
        // The image prefers the display icon and falls back to album art; when both are null, the
        // menu gets an empty string but Share still receives null.
        val displayIconUri = meta.getDisplayIconUri()
        val albumArtUri = meta.getAlbumArtUri()
        val songImage = displayIconUri ?: albumArtUri
        val songTitle = meta.getTitle()?.trim().orEmpty()
        val songSubtitle = meta.getDisplaySubtitle()?.trim().orEmpty()
        val mediaId = meta.getMediaId()
        // A null media id counts as not a podcast, so podcast-only and non-podcast checks below
        // both treat it as an ordinary item.
        val isPodcastItem = mediaId != null && mediaId.isPodcast()
        val podcastLink = meta.getPodcastShowLink()
        val artistName = meta.getArtist()
        val trackName = meta.getTrackName().orEmpty()
        val artistTags = meta.getArtistTags()
        val songLink = meta.getShareLink()
        val colors = GradientColors.fromJoinedString(meta.getColors()).toBgColors()
        val creditTags = meta.getCreditTags()
        // A pin action needs both a non-empty id and a known pinnable type; for example, a null id
        // yields no type and so no pin option.
        val pinnableItemType = getPinnableItemType(mediaId)
        val pinOption = if (!mediaId.isNullOrEmpty() && pinnableItemType != null) {
            derivePinOption(
                mediaId,
                isInMyMusic = meta.getAddedToMyMusic(),
                itemType = pinnableItemType,
            )
        } else null
        // The arguments are positional, so their order must match the MenuOptions constructor
        // parameter order exactly.
        return MenuOptions(
            songImage.orEmpty(),
            songTitle,
            songSubtitle,
            mediaId?.takeIf { !it.isEmpty() && !isPodcastItem && !it.isVideoOrVideoPlaylist() }?.let(::AddToPlaylist),
            true,
            podcastLink?.takeIf { it.isNotEmpty() }?.let(::GoToPodcastShow),
            (
                artistName?.takeIf { !isPodcastItem }
                    ?.let { artName -> GoToArtist(artName, trackName, songImage.orEmpty(), artistTags) }
            ),
            mediaId?.takeIf { !meta.getAddedToMyMusic() && !it.isEmpty() }?.let(::SaveToMyMusicLibrary),
            mediaId?.takeIf { meta.getAddedToMyMusic() }?.let(::RemoveFromMyMusicLibrary),
            if (isPodcastItem || creditTags != null) ViewInfo else null,
            songLink
                ?.let {
                    // Share is built only when a share link exists, and tracking info is derived
                    // from the media id, which may be null here.
                    Share(
                        songImage,
                        albumArtUri.orEmpty(),
                        songTitle,
                        songSubtitle,
                        songLink,
                        colors,
                        shareTrackingInfoFromMediaId(mediaId),
                    )
                },
            pinOption,
            mediaId?.takeIf {
                // Hide applies only to suggested mp3 items that are not already hidden, while
                // Unhide needs the hidden flag, so the two never appear together.
                meta.isSuggested && !meta.getRecommendHidden() && it.isMp3()
            }?.let(::HideFromSuggested),
            mediaId?.takeIf {
                meta.getRecommendHidden() && it.isMp3()
            }?.let(::UnhideFromSuggested),
        )
    }

    /**
     * Derives the pin affordance for the now-playing item from the cached library pins.
     *
     * Only reads the [LibraryPinsRepository.cachedPins] snapshot; nothing in the repository is
     * changed. Returns `null` when the item is not saved to My Music.
     *
     * Precondition: [mediaId] is non-empty, so `mediaId.extractId()` yields the bare library id.
     */
    private fun derivePinOption(
        mediaId: String,
        isInMyMusic: Boolean,
        itemType: PinnableItemType,
    ): PinMenuOption? {
        // A cached pin matches only on both the same item type and the extracted id. CanUnpin
        // carries that pin's id, while CanPin carries the full media id.
        if (isInMyMusic) {
            val cachedPin =
                libraryPinsRepository.cachedPins.firstOrNull { pin ->
                    pin.itemType == itemType && pin.itemId == mediaId.extractId()
                }
            return if (cachedPin != null) {
                PinMenuOption.CanUnpin(cachedPin.pinId, itemType)
            } else {
                PinMenuOption.CanPin(mediaId, itemType)
            }
        } else return null
    }

    /**
     * Maps a now-playing media id to its [PinnableItemType], or `null` for items that can't be
     * pinned. Podcasts are checked before videos.
     */
    private fun getPinnableItemType(mediaId: String?): PinnableItemType? =
        when {
            // The order decides overlaps: an id matching several checks takes the first type, and
            // mp3 is tried last.
            mediaId == null -> null
            mediaId.isPodcast() -> PinnableItemType.PODCAST
            mediaId.isVideo() -> PinnableItemType.VIDEO
            mediaId.isMp3() -> PinnableItemType.MP3
            else -> null
        }
}

/**
 * Top and bottom hex colors map to BgColors in that order.
 */
internal fun GradientColors.toBgColors() = BgColors(
    topColorHex,
    bottomColorHex,
)
