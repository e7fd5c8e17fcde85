/*
 * Turns a MusicLibraryPin into the values the My Music screen uses: a media id string, a pinned
 * list row and the MediaOptions for that row. Each function branches on the pin's PinnableItem
 * variant, and each branch is a when expression without an else. Adding a variant therefore fails
 * to compile until all three functions handle it. toListItem calls toMediaId and buildMediaOptions
 * for every variant, so a row and its options always carry the same media id and pin id. The
 * isSynced flag passes unchanged from toListItem into the options; nothing here works it out.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.view.MediaOptions
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.MusicLibraryPin
import com.bribevan.domain.model.PinnableItem

/**
 * The id is a fixed prefix per variant, then a slash and the item key, so the Mp3 item 42 gives
 * "__MP3_ID__/42". Album uses two prefix segments before the key. Playlist keys on id, and Artist
 * keys on its name instead of an itemId, so two Artist pins with the same name give the same id.
 * Changing a prefix changes every id these mappers produce.
 */
fun MusicLibraryPin.toMediaId(): String = when (val item = item) {
    is PinnableItem.Mp3 -> "__MP3_ID__/${item.item.itemId}"
    is PinnableItem.Video -> "__VIDEO_ID__/${item.item.itemId}"
    is PinnableItem.Podcast -> "__PODCAST_ID__/${item.item.itemId}"
    is PinnableItem.Album -> "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${item.item.itemId}"
    is PinnableItem.Playlist -> "__MP3_PLAYLIST_ID__/${item.item.id}"
    is PinnableItem.Artist -> "__ARTIST_NAME__/${item.item.name}"
}

/**
 * Every branch takes pinId from the pin, and mediaId and mediaOptions from the helpers. Podcast
 * and Album titles fall back to "" when the source field is null. Only the Podcast branch passes
 * showPremiumBadge and premiumOnly; the other variants leave those Pinned parameters at their
 * defaults.
 */
fun MusicLibraryPin.toListItem(isSynced: Boolean): MyMusicListItem.Pinned = when (val item = item) {
    is PinnableItem.Mp3 -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Mp3,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.song,
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced)
    )

    is PinnableItem.Video -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Video,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.song,
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced)
    )

    is PinnableItem.Podcast -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Podcast,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.title1 ?: "",
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced),
        showPremiumBadge = item.item.showPremiumBadge,
        premiumOnly = item.item.premiumOnly
    )

    is PinnableItem.Album -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Album,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.albumName ?: "",
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced)
    )

    is PinnableItem.Playlist -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Playlist,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.title,
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced)
    )

    is PinnableItem.Artist -> MyMusicListItem.Pinned(
        type = MyMusicListItem.Pinned.Type.Artist,
        pinId = pinId,
        mediaId = toMediaId(),
        title = item.item.name,
        thumbnailUrl = item.item.thumbnail,
        mediaOptions = buildMediaOptions(isSynced)
    )
}

/**
 * Each variant sets its own menu flags. Add-to-playlist is true only for Mp3 and Album, and
 * go-to-artist only for Mp3, Video and Album. showAddToMyMusic is true only for Mp3, Video and
 * Podcast, and isAddedToMyMusic is true for all but Artist. premiumOnly is read from the item only
 * for Podcast. showSync comes from type.isSyncable, while isSynced is the caller's value.
 */
private fun MusicLibraryPin.buildMediaOptions(isSynced: Boolean): MediaOptions {
    // One PinStatus.Pinned is built from pinId and shared by every branch, so the options always
    // report the same pin as the row.
    val pinStatus = PinStatus.Pinned(pinId)
    // Mp3, Video, Podcast and Album take their colours from the item's colors hex values. Playlist
    // builds them from bgColor, and Artist uses a default BgColors(). For Playlist and Artist, a
    // blank thumbnail or photo becomes null through takeIf, so " " reaches toUriOrNull or
    // toUriOrEmpty as null, the same as a missing value.
    return when (val pinnableItem = item) {
        is PinnableItem.Mp3 -> MediaOptions(
            title = pinnableItem.item.song,
            artist = pinnableItem.item.artist,
            mediaId = toMediaId(),
            subtitle = pinnableItem.item.artist,
            artistTags = pinnableItem.item.artistTags,
            iconUri = pinnableItem.item.thumbnail.toUriOrNull(),
            photoUri = pinnableItem.item.photoUrl.toUriOrEmpty(),
            albumId = null,
            shareLink = pinnableItem.item.shareLink,
            podcastShowPermLink = null,
            showAddToPlaylist = true,
            showGoToArtist = true,
            showSync = type.isSyncable,
            isSynced = isSynced,
            showAddToMyMusic = true,
            isAddedToMyMusic = true,
            topColor = pinnableItem.item.colors.topColorHex,
            bottomColor = pinnableItem.item.colors.bottomColorHex,
            type = MediaType.MP3,
            pinStatus = pinStatus,
            premiumOnly = false
        )

        is PinnableItem.Video -> MediaOptions(
            title = pinnableItem.item.song,
            artist = pinnableItem.item.artist,
            mediaId = toMediaId(),
            subtitle = pinnableItem.item.artist,
            artistTags = pinnableItem.item.artistTags,
            iconUri = pinnableItem.item.thumbnail.toUriOrNull(),
            photoUri = pinnableItem.item.photoUrl.toUriOrEmpty(),
            albumId = null,
            shareLink = pinnableItem.item.shareLink,
            podcastShowPermLink = null,
            showAddToPlaylist =  false,
            showGoToArtist = true,
            showSync = type.isSyncable,
            isSynced = isSynced,
            showAddToMyMusic = true,
            isAddedToMyMusic = true,
            topColor = pinnableItem.item.colors.topColorHex,
            bottomColor = pinnableItem.item.colors.bottomColorHex,
            type = MediaType.VIDEO,
            pinStatus = pinStatus,
            premiumOnly = false
        )

        is PinnableItem.Podcast -> MediaOptions(
            title = pinnableItem.item.title1 ?: "",
            artist = pinnableItem.item.title2 ?: "",
            mediaId = toMediaId(),
            subtitle = "",
            artistTags = null,
            iconUri = pinnableItem.item.thumbnail.toUriOrNull(),
            photoUri = pinnableItem.item.photoUrl.toUriOrEmpty(),
            albumId = null,
            shareLink = pinnableItem.item.shareLink,
            podcastShowPermLink = pinnableItem.item.podcastShowId,
            showAddToPlaylist =  false,
            showGoToArtist = false,
            showSync = type.isSyncable,
            isSynced = isSynced,
            showAddToMyMusic = true,
            isAddedToMyMusic = true,
            topColor = pinnableItem.item.colors.topColorHex,
            bottomColor = pinnableItem.item.colors.bottomColorHex,
            type = MediaType.PODCAST,
            pinStatus = pinStatus,
            premiumOnly = pinnableItem.item.premiumOnly
        )

        is PinnableItem.Album -> MediaOptions(
            title = pinnableItem.item.albumName ?: "",
            artist = pinnableItem.item.albumArtist ?: "",
            mediaId = toMediaId(),
            subtitle = pinnableItem.item.albumArtist.orEmpty(),
            artistTags = pinnableItem.item.artistTags,
            iconUri = pinnableItem.item.thumbnail.toUriOrNull(),
            photoUri = pinnableItem.item.photoUrl.toUriOrEmpty(),
            albumId = null,
            shareLink = pinnableItem.item.shareLink,
            podcastShowPermLink = null,
            showAddToPlaylist =  true,
            showGoToArtist = true,
            showSync = type.isSyncable,
            isSynced = isSynced,
            showAddToMyMusic = false,
            isAddedToMyMusic = true,
            topColor = pinnableItem.item.colors.topColorHex,
            bottomColor = pinnableItem.item.colors.bottomColorHex,
            type = MediaType.ALBUM,
            pinStatus = pinStatus,
            premiumOnly = false
        )

        is PinnableItem.Playlist -> {
            // listOfNotNull drops a null bgColor, so fromArray gets an empty list when the
            // playlist has no colour and a one-element list otherwise.
            val colors = BgColors.fromArray(listOfNotNull(pinnableItem.item.bgColor))

            // The top and bottom colours both come from the single BgColors value built above, and
            // the type is PLAYLIST_MP3.
            MediaOptions(
                title = pinnableItem.item.title,
                artist = pinnableItem.item.createdBy ?: "",
                mediaId = toMediaId(),
                subtitle = "",
                artistTags = null,
                iconUri = pinnableItem.item.thumbnail.takeIf { it.isNotBlank() }.toUriOrNull(),
                photoUri = pinnableItem.item.photo.takeIf { it.isNotBlank() }.toUriOrEmpty(),
                albumId = null,
                shareLink = pinnableItem.item.shareLink,
                podcastShowPermLink = null,
                showAddToPlaylist = false,
                showGoToArtist = false,
                showSync = type.isSyncable,
                isSynced = isSynced,
                showAddToMyMusic = false,
                isAddedToMyMusic = true,
                topColor = colors.topColor,
                bottomColor = colors.bottomColor,
                type = MediaType.PLAYLIST_MP3,
                pinStatus = pinStatus,
                premiumOnly = false
            )
        }

        is PinnableItem.Artist -> MediaOptions(
            title = pinnableItem.item.name,
            artist = "",
            mediaId = toMediaId(),
            subtitle = "",
            artistTags = null,
            iconUri = pinnableItem.item.thumbnail.takeIf { it.isNotBlank() }.toUriOrNull(),
            photoUri = pinnableItem.item.photo.takeIf { it.isNotBlank() }.toUriOrEmpty(),
            albumId = null,
            shareLink = pinnableItem.item.shareLink,
            podcastShowPermLink = null,
            showAddToPlaylist = false,
            showGoToArtist = false,
            showSync = type.isSyncable,
            isSynced = isSynced,
            showAddToMyMusic = false,
            isAddedToMyMusic = false,
            topColor = BgColors().topColor,
            bottomColor = BgColors().bottomColor,
            type = MediaType.ARTIST,
            pinStatus = pinStatus,
            premiumOnly = false
        )
    }
}
