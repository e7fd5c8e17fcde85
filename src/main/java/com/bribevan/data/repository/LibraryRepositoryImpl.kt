package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteLibrary
import com.bribevan.data.service.model.RemoteLibrarySection
import com.bribevan.data.service.model.RemoteSectionItem
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.DisplayTitleStyle
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.LibrarySection
import com.bribevan.domain.model.MusicLibrary
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import kotlin.time.Duration.Companion.minutes
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds no state of its own except the search reels cache below, so getLibrary always goes to the
 * network while observeSearchReels may not.
 */
class LibraryRepositoryImpl(
    private val api: BribeVanAPI
) : LibraryRepository {
    /**
     * Pairs the last fetched reels with a mark from the monotonic time source, so the cache age
     * measured by elapsedNow is not affected by changes to the wall clock.
     */
    private class LoadedSearchReels(
        val reels: List<LibraryItem.Reel>,
        val at: TimeSource.Monotonic.ValueTimeMark,
    )

    /**
     * Null until the first successful search reels fetch, and replaced after each later success; a
     * failed fetch leaves the previous value in place. It is a plain var shared by every
     * collection of every flow returned from this instance.
     */
    private var searchReels: LoadedSearchReels? = null

    override suspend fun getLibrary(mode: LibraryMode): MusicLibrary? {
        // Home and Special are the two LibraryMode cases matched here; Special passes its type
        // through to the API unchanged.
        val result = when (mode) {
            LibraryMode.Home -> api.getHomeLibrary()
            is LibraryMode.Special -> api.getSpecialLibrary(mode.type)
        }
        // On success the whole RemoteLibrary is mapped, section by section, with no section
        // filtered out.
        return when (result) {
            is NetworkResult.Success -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }
    /**
     * Cold flow whose emissions depend on the cache: with a cache younger than the refresh
     * interval it emits once and completes; with an older cache it emits the stale list, then the
     * fresh one if the fetch succeeds; with no cache and a failed fetch it completes without
     * emitting. Example: cache made at t=0, collected at t=30s gives one emission, and at t=90s
     * gives two.
     */
    override fun observeSearchReels(): Flow<List<LibraryItem.Reel>> = flow {
        // Read once into a local so the emission and the age check below use the same snapshot,
        // even if another collection replaces searchReels in between.
        val cached = searchReels
        // Stale data is shown at once; the caller may receive a second, fresher list from the same
        // collection.
        cached?.let { emit(it.reels) }
        // return@flow ends the flow builder, so no network call is made while the cache is fresh.
        cached?.let { loaded ->
            if (loaded.at.elapsedNow() < SEARCH_REELS_REFRESH_INTERVAL) return@flow
        }

        // A failure emits nothing more and keeps the old cache, so a collector that already got
        // stale reels keeps them.
        when (val result = api.getSearchReels()) {
            is NetworkResult.Success -> {
                val listing = result.data.listing.map(RemoteLibrarySection::toDomain)
                // Takes the first section flagged isReels and keeps only its Reel items. A missing
                // section or a section without reels gives an empty list, which is still cached
                // and emitted, so an empty answer also holds back refetching for the full
                // interval.
                val loaded = listing.firstOrNull { it.isReels }
                    ?.items
                    ?.filterIsInstance<LibraryItem.Reel>()
                    .orEmpty()
                // The mark is taken after the response arrives, so the interval counts from the
                // end of the fetch and not from its start.
                searchReels = LoadedSearchReels(loaded, TimeSource.Monotonic.markNow())
                // Emitted after the cache is updated, so a collection that starts while this one
                // is suspended in emit already sees the new list.
                emit(loaded)
            }
            is NetworkResult.Failure -> Unit
        }
    }
}

private const val TAG = "LibraryRepositoryImpl"
/**
 * Used twice: to choose toMakeMix for a section's single item, and as the fixed itemType of every
 * MakeMix built.
 */
private const val SECTION_TYPE_MAKE_MIX = "make_mix"

/**
 * Sections keep their server order, and none is filtered out here.
 */
private fun RemoteLibrary.toDomain(): MusicLibrary =
    MusicLibrary(
        sections = sections.map { it.toDomain() },
    )

/**
 * Copies the section fields one to one, except that isMini becomes useCompactSliderRowsLayout. A
 * null items list becomes empty, and items that fail conversion are dropped by mapNotNull, so the
 * list can be shorter than the one sent.
 */
private fun RemoteLibrarySection.toDomain(): LibrarySection =
    LibrarySection(
        type = type,
        id = id,
        title = title,
        items = items?.mapNotNull { it.toDomainSafely() } ?: emptyList(),
        item =
            if (type == SECTION_TYPE_MAKE_MIX) {
                // For make_mix sections the item's own type field is never consulted; every field
                // of toMakeMix must be present. A null item yields null without a log, because
                // this?.convert() returns null instead of throwing.
                item.toDomainSafely(RemoteSectionItem::toMakeMix)
            } else {
                // Every other section's single item is dispatched on its type string by the
                // default converter.
                item.toDomainSafely()
            },
        link = link,
        sublink = sublink,
        showLink = showLink,
        showPremiumBadge = showPremiumBadge,
        isReels = isReels,
        playlist = playlist,
        showType = showType,
        rowCount = rowCount,
        useCompactSliderRowsLayout = isMini,
        showCount = showCount,
        isShort = isShort,
    )

/**
 * Converts the item with [convert]; a failed conversion is reported as a non-fatal and yields null.
 */
fun RemoteSectionItem?.toDomainSafely(
    convert: RemoteSectionItem.() -> LibraryItem = RemoteSectionItem::toDomain,
): LibraryItem? =
    runCatching { this?.convert() }.getOrElse { error ->
        Log.recordNonFatal(TAG, IllegalStateException("Failed to convert library item id=${this?.id} type=${this?.type}", error))
        null
    }

/**
 * All fields are required, including every artist's id and name, so one incomplete artist makes
 * the whole MakeMix fail and become null. An artist's photo is taken from thumbnail first and from
 * photo only when thumbnail is null.
 */
private fun RemoteSectionItem.toMakeMix(): LibraryItem.MakeMix =
    LibraryItem.MakeMix(
        itemType = SECTION_TYPE_MAKE_MIX,
        title = requireNotNull(title) { "title is required" },
        subtitle = requireNotNull(subtitle) { "subtitle is required" },
        buttonText = requireNotNull(buttonText) { "button_text is required" },
        artists =
            requireNotNull(artists) { "artists is required" }.map { remote ->
                LibraryItem.MakeMix.Artist(
                    id = requireNotNull(remote.id) { "artist id is required" },
                    name = requireNotNull(remote.name) { "artist name is required" },
                    photo = requireNotNull(remote.thumbnail ?: remote.photo) { "one of thumbnail or photo is required" },
                )
            },
    )

private fun RemoteSectionItem.toDomain(): LibraryItem =
    when (val itemType = type) {
        "mp3" ->
            if (albumId != null && albumAlbum != null && albumArtist != null) {
                // An "mp3" item carrying all three album fields becomes an album while keeping
                // itemType "mp3". Unlike "mp3_album", photo has no thumbnail fallback and artist
                // comes only from albumArtist. Because albumAlbum is known to be non-null here,
                // displayTitle is display_title or else albumAlbum.
                LibraryItem.Mp3Album(
                    itemType = itemType,
                    id = requireNotNull(id?.toLong()) { "id is required" },
                    artist = albumArtist,
                    albumName = albumAlbum,
                    photo = requireNotNull(photo) { "photo is required" },
                    albumId = albumId.toLong(),
                    campaignId = campaignId,
                    albumShareLink = requireNotNull(shareLink) { "shareLink is required" },
                    displayTitle =
                        requireNotNull(displayTitle ?: albumAlbum ?: song) {
                            "one of display_title, albumAlbum, or song is required"
                        },
                    displaySubtitle = displaySubtitle,
                    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                )
            } else {
                // Used as soon as any one of albumId, albumAlbum or albumArtist is null. Example:
                // albumId="5" with albumAlbum=null gives an Mp3, which then needs photo or
                // thumbnail, artist or title, and song or subtitle.
                LibraryItem.Mp3(
                    itemType = itemType,
                    id = requireNotNull(id?.toLong()) { "id is required" },
                    explicit = explicit,
                    photo = requireNotNull(photo ?: thumbnail) { "one of photo or thumbnail is required" },
                    artist = requireNotNull(artist ?: title) { "one of artist or title is required" },
                    song = requireNotNull(song ?: subtitle) { "one of song or subtitle is required" },
                    campaignId = campaignId,
                    displayTitle =
                        requireNotNull(displayTitle ?: song ?: subtitle) {
                            "one of display_title, song, or subtitle is required"
                        },
                    displaySubtitle = displaySubtitle,
                    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                )
            }

        "mp3s" ->
            LibraryItem.Mp3s(
                itemType = itemType,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                campaignId = campaignId,
                title = requireNotNull(text) { "text is required" },
            )

        "profile" ->
            LibraryItem.Profile(
                itemType = itemType,
                campaignId = campaignId,
                thumbnail = requireNotNull(thumbnail),
                title = requireNotNull(title),
                photo = requireNotNull(photo),
            )

        "special" ->
            LibraryItem.Special(
                itemType = itemType,
                campaignId = campaignId,
                link = requireNotNull(link) { "link is required" },
                title = requireNotNull(title) { "title is required" },
                photo = requireNotNull(photo) { "photo is required" },
                linkTitle = linkTitle,
                displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "video" ->
            LibraryItem.Video(
                itemType = itemType,
                id = requireNotNull(id?.toLong()) { "id is required" },
                campaignId = campaignId,
                artist = requireNotNull(artist ?: title) { "one of artist or title is required" },
                explicit = explicit,
                song = requireNotNull(song) { "song is required" },
                photo = requireNotNull(photo) { "one of photoPlayer or photo is required" },
                displayTitle = requireNotNull(displayTitle ?: song) { "one of display_title or song is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "mp3_album" ->
            LibraryItem.Mp3Album(
                itemType = itemType,
                id = requireNotNull(id?.toLong()) { "id is required" },
                artist = requireNotNull(albumArtist ?: artist) { "one of albumArtist or artist is required" },
                albumName = requireNotNull(albumAlbum ?: song) { "one of albumAlbum or song is required" },
                photo = requireNotNull(photo ?: thumbnail) { "one of photo or thumbnail is required" },
                albumId = requireNotNull(albumId?.toLong()) { "albumId is required" },
                campaignId = campaignId,
                albumShareLink = requireNotNull(shareLink) { "shareLink is required" },
                displayTitle =
                    requireNotNull(displayTitle ?: albumAlbum ?: song) {
                        "one of display_title, albumAlbum, or song is required"
                    },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "link" ->
            LibraryItem.Link(
                itemType = itemType,
                id = id,
                campaignId = campaignId,
                title = requireNotNull(artist ?: title) { "one of artist or title is required" },
                subtitle = song,
                photo = requireNotNull(photo) { "photo is required" },
                linkUrl = requireNotNull(link) { "link is required" },
                displayTitle = requireNotNull(displayTitle ?: artist ?: title) { "one of display_title, artist, or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "videos" ->
            LibraryItem.Videos(
                itemType = itemType,
                campaignId = campaignId,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                title = requireNotNull(text) { "text is required" },
            )

        "show" ->
            LibraryItem.PodcastShow(
                itemType = itemType,
                campaignId = campaignId,
                permlink = requireNotNull(permLink ?: showPermLink) { "one of permlink or show_permlink is required" },
                title = requireNotNull(title) { "title is required" },
                photo = requireNotNull(photo ?: thumbnail) { "one of photo or thumbnail is required" },
                displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "photos" ->
            LibraryItem.Photos(
                itemType = itemType,
                campaignId = campaignId,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                title = requireNotNull(text) { "text is required" },
            )

        "subscription" ->
            LibraryItem.Subscription(
                itemType = itemType,
                campaignId = campaignId,
                title = requireNotNull(title) { "title is required" },
                photo = requireNotNull(photo) { "photo is required" },
                displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "event" ->
            LibraryItem.Event(
                itemType = itemType,
                campaignId = campaignId,
                id = requireNotNull(id) { "id is required" },
                title = requireNotNull(title) { "title is required" },
                subtitle = subtitle,
                photo = requireNotNull(photo) { "photo is required" },
                displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "events" ->
            LibraryItem.Events(
                itemType = itemType,
                campaignId = campaignId,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                title = requireNotNull(text) { "text is required" },
            )

        "liked_music" ->
            LibraryItem.LikedMusic(
                itemType = itemType,
                campaignId = campaignId,
                title = requireNotNull(title),
                thumbnail = requireNotNull(thumbnail),
                photo = requireNotNull(photo),
            )

        "settings" ->
            LibraryItem.Settings(
                itemType = itemType,
                campaignId = campaignId,
                thumbnail = requireNotNull(thumbnail),
                title = requireNotNull(title),
                photo = requireNotNull(photo),
            )

        "cta" ->
            LibraryItem.CtaFeed(
                itemType = itemType,
                campaignId = campaignId,
                title = requireNotNull(title1) { "title1 is required" },
                description = requireNotNull(title2) { "title2 is required" },
                photo = photo,
                buttonText = requireNotNull(buttonText) { "buttonText is required" },
                actionInfo =
                    requireNotNull(item) { "item type is required" }.let {
                        // A cta needs the nested item and that item's type; its id, link,
                        // actionKey and email may all be null. The card's title and description
                        // come from title1 and title2.
                        CtaActionInfo(
                            type = requireNotNull(it.type) { "item.type for cta is required" },
                            id = it.id,
                            link = it.link,
                            actionKey = it.actionKey,
                            email = it.email,
                        )
                    },
                hideClose = hideClose,
                isFarsi = isFarsi,
            )

        "comingsoon" ->
            LibraryItem.ComingSoon(
                itemType = itemType,
                campaignId = campaignId,
                artist = requireNotNull(artist) { "artist is required" },
                song = requireNotNull(song) { "song is required" },
                photo = requireNotNull(photo) { "photo is required" },
                link = requireNotNull(link) { "link is required" },
                displayTitle = requireNotNull(displayTitle ?: song) { "one of display_title or song is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "prerelease" ->
            LibraryItem.PreRelease(
                itemType = itemType,
                campaignId = campaignId,
                id = requireNotNull(id?.toLong()) { "id is required" },
                artist = requireNotNull(artist ?: title) { "one of artist or title is required" },
                song = requireNotNull(song) { "song is required" },
                photo = requireNotNull(photo) { "photo is required" },
                explicit = explicit,
                displayTitle = requireNotNull(displayTitle ?: song) { "one of display_title or song is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "playlist" ->
            when (subType) {
                "mp3" ->
                    LibraryItem.Mp3Playlist(
                        itemType = itemType,
                        campaignId = campaignId,
                        id = requireNotNull(id) { "id is required" },
                        title = requireNotNull(title) { "title is required" },
                        song = song,
                        subType = subType,
                        shareLink = requireNotNull(shareLink) { "shareLink is required" },
                        photo = requireNotNull(photo ?: thumbnail) { "one of photo or thumbnail is required" },
                        myPlaylist = myPlaylist,
                        displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                        displaySubtitle = displaySubtitle,
                        displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                    )

                "video" ->
                    LibraryItem.VideoPlaylist(
                        itemType = itemType,
                        campaignId = campaignId,
                        id = requireNotNull(id) { "id is required" },
                        title = requireNotNull(title) { "title is required" },
                        subType = subType,
                        shareLink = requireNotNull(shareLink) { "shareLink is required" },
                        photo = requireNotNull(photo ?: thumbnail) { "one of photo or thumbnail is required" },
                        myPlaylist = myPlaylist,
                        displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                        displaySubtitle = displaySubtitle,
                        displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                    )

                else -> error("Unsupported playlist subType `${this.subType}`")
            }

        "artist" ->
            LibraryItem.Artist(
                itemType = itemType,
                campaignId = campaignId,
                name = requireNotNull(name) { "name is required" },
                photo = requireNotNull(photo) { "photo is required" },
                subtitle = itemSubtitle,
                displayTitle = requireNotNull(displayTitle ?: name) { "one of display_title or name is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "albums" ->
            LibraryItem.Albums(
                itemType = itemType,
                campaignId = campaignId,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                title = requireNotNull(text) { "text is required" },
            )

        "playstats" ->
            LibraryItem.PlayStats(
                itemType = itemType,
                campaignId = campaignId,
                id = requireNotNull(id) { "id is required" },
                photo = requireNotNull(photo) { "photo is required" },
                title = requireNotNull(title) { "title is required" },
                displayTitle = requireNotNull(displayTitle ?: title) { "one of display_title or title is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "edit_profile" ->
            LibraryItem.EditProfile(
                itemType = itemType,
                campaignId = campaignId,
                thumbnail = requireNotNull(thumbnail),
                title = requireNotNull(title),
                photo = requireNotNull(photo),
            )

        "podcast" ->
            LibraryItem.Podcast(
                itemType = itemType,
                campaignId = campaignId,
                id = requireNotNull(id?.toLong()) { "id is required" },
                name = requireNotNull(song ?: subtitle ?: title) { "one of podcastName or song is required" },
                explicit = explicit,
                premiumOnly = premiumOnly,
                showPremiumBadge = showPremiumBadge,
                podcaster = requireNotNull(podcaster ?: artist) { "podcaster or artist is required" },
                photo = requireNotNull(photo ?: thumbnail) { "at least 1 of photo or thumbnail is required." },
                displayTitle =
                    requireNotNull(displayTitle ?: song ?: subtitle ?: title) {
                        "one of display_title, song, subtitle, or title is required"
                    },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
            )

        "podcasts" ->
            LibraryItem.Podcasts(
                itemType = itemType,
                campaignId = campaignId,
                displayTitle = requireNotNull(displayTitle ?: text) { "text is required" },
                displaySubtitle = displaySubtitle,
                displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle ?: ""),
                title = requireNotNull(text) { "text is required" },
            )

        "story_video" ->
            if (!items.isNullOrEmpty()) {
                LibraryItem.Reel(
                    itemType = itemType,
                    campaignId = campaignId,
                    id = requireNotNull(id) { "ID is required" },
                    title = title,
                    thumbnail = requireNotNull(thumbnail ?: photo) { "Thumbnail is required" },
                    reelsQueue =
                        items.map { queueItem ->
                            mapStoryVideoToReel(itemType, queueItem)
                        },
                )
            } else {
                // A single story video becomes a reel holding only itself.
                val reel = mapStoryVideoToReel(itemType, this)
                // The reel's id, title and thumbnail are copied from its single entry, so a lone
                // story video must also carry shareLink, hashId, hls and likesPretty to be kept.
                // campaignId is still taken from the item itself.
                LibraryItem.Reel(
                    itemType = itemType,
                    campaignId = campaignId,
                    id = reel.id,
                    title = reel.title,
                    thumbnail = reel.thumbnail,
                    reelsQueue = listOf(reel),
                )
            }

        else -> error("Unsupported itemType `$itemType`")
    }

/**
 * Builds one playable entry of a reel queue. itemType comes from the caller, so nested children
 * share their parent's type.
 */
private fun mapStoryVideoToReel(
    itemType: String,
    item: RemoteSectionItem,
): LibraryItem.Reel.ReelQueueItem =
    with(item) {
        LibraryItem.Reel.ReelQueueItem(
            id = requireNotNull(id) { "id is required" },
            title = title,
            thumbnail = requireNotNull(thumbnail ?: photo) { "Thumbnail is required" },
            itemType = itemType,
            subtitle = subtitle,
            shareLink = requireNotNull(shareLink) { "Share link is required" },
            hashId = requireNotNull(hashId) { "HashId is required" },
            hls = requireNotNull(hls) { "hls is required" },
            previewUrl = reelPreviewUrl.takeIf { shouldLoopPreview },
            likesPretty = requireNotNull(likesPretty) { "likes pretty is required" },
            liked = vote != null,
            metadata = item.item.toDomainSafely(),
            campaignId = campaignId,
        )
    }

/**
 * observeSearchReels compares the age with a strict less-than, so a cache exactly one minute old
 * is fetched again, while one 59 seconds old is served alone.
 */
internal val SEARCH_REELS_REFRESH_INTERVAL = 1.minutes
