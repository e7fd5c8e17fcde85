package com.bribevan.data.repository

import com.bribevan.data.service.model.Album
import com.bribevan.data.service.model.ArtistPlayList
import com.bribevan.data.service.model.toBackgroundVideo
import com.bribevan.data.service.model.Event
import com.bribevan.data.service.model.Followers
import com.bribevan.data.service.model.PlayListItem
import com.bribevan.data.service.model.PreRelease
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.service.model.RemoteArtist
import com.bribevan.data.service.model.RemoteSimilarArtist
import com.bribevan.data.service.model.User
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.DisplayTitleStyle
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.RelatedMediaItem as RelatedMediaItemDomain

private const val TAG = "ArtistRepositoryImpl"

/**
 * The name comes from the caller, not from the response. Each list keeps its order and length. A
 * null shareLink becomes an empty string, while a missing latest or followers stays null.
 */
internal fun RemoteArtist.toDomain(name: String) = ArtistPageData(
    name = name,
    mp3s = mp3s.map { it.toDomain() },
    videos = videos.map { it.toDomain() },
    podcasts = podcasts.map { it.toDomain() },
    albums = albums.map { it.toDomain() },
    latest = latest?.toDomain(),
    bgColors = GradientColors.fromList(bgColors),
    photo = photo,
    photoThumb = photoThumb,
    shareLink = shareLink.orEmpty(),
    background = background,
    playlists = playlists.map { it.toDomain() },
    prereleases = prereleases.map { it.toDomain() },
    events = events.map { it.toDomain() },
    followers = followers?.toDomain(),
    similarArtists = similarArtists.map { it.toDomain() },
    backgroundVideoUrl = backgroundVideoUrl,
    suggestLess = suggestLess,
    // Section items that are not reels are skipped
    reels = reels.mapNotNull { it.toDomainSafely() as? LibraryItem.Reel }.map { ArtistPageData.ArtistReel(id = it.id, title = it.title, thumbnail = it.thumbnail, reelsQueue = it.reelsQueue.map { item -> ArtistPageData.ArtistReel.ReelQueueItem(id = item.id, title = item.title, thumbnail = item.thumbnail, itemType = item.itemType, subtitle = item.subtitle, shareLink = item.shareLink, hashId = item.hashId, hls = item.hls, previewUrl = item.previewUrl, likesPretty = item.likesPretty, liked = item.liked, metadata = item.metadata) }) }
)

/**
 * The style arrives as a raw string and is turned into DisplayTitleStyle here. The other fields
 * are copied unchanged.
 */
private fun PlayListItem.toDomain() = ArtistPageData.ArtistPlaylist.PlayListItem(
    id = id, title = title, photo = photo, thumbnail = thumbnail,
    bgColor = bgColor, displayTitle = displayTitle, displaySubtitle = displaySubtitle,
    displayTitleStyle = DisplayTitleStyle.fromString(displayTitleStyle)
)

private fun ArtistPlayList.toDomain() = ArtistPageData.ArtistPlaylist(
    name = name, playlist = playlist.toDomain(), hideName = hideName
)

private fun PreRelease.toDomain() = ArtistPageData.PreRelease(
    id = id, photo = photo, thumbnail = thumbnail, artist = artist, song = song
)
private fun Event.toDomain() = ArtistPageData.Event(
    id = id, title = title, photo = photo, type = type, shortDescription = shortDescription
)

private fun RemoteSimilarArtist.toDomain() = ArtistPageData.SimilarArtist(
    id = id, name = name, thumbnail = thumbnail
)

/**
 * Nullable nested values (album, user, lyricSnippets, creditsList) stay null rather than becoming
 * empty lists or defaults. backgroundVideo is built from this whole item, not from a single field.
 */
private fun RelatedMediaItem.toDomain() = RelatedMediaItemDomain(
    id = id, type = type, title = title, link = link,
    shareLink = shareLink, permLink = permLink, photo = photo, thumbnail = thumbnail,
    photoLarge = photoLarge, photoPlayer = photoPlayer, views = views, artist = artist,
    filename = filename, song = song, createdAt = createdAt, likes = likes, hls = hls,
    credits = credits, photo240 = photo240, plays = plays, commentsLink = commentsLink,
    shortDate = shortDate, duration = duration, hlsLink = hlsLink, vote = vote,
    lqLink = lqLink, hqLink = hqLink, lqHls = lqHls, hqHls = hqHls, date = date,
    dateAdded = dateAdded, tracklist = tracklist, showPermLink = showPermLink,
    showTitle = showTitle, downloads = downloads, album = album?.toDomain(),
    albumArtist = albumArtist, albumName = albumName, albumAlbum = albumAlbum,
    albumShareLink = albumShareLink, albumId = albumId, lyric = lyric,
    lyricSnippets = lyricSnippets?.map { it.toDomain() }, creditTags = creditTags,
    creditsList = creditsList?.map { it.toDomain() }, artistTags = artistTags,
    user = user?.toDomain(), verified = verified, mp3 = mp3, bgColors = bgColors,
    location = location, likesPretty = likesPretty, hashId = hashId, explicit = explicit,
    premiumOnly = premiumOnly, showPremiumBadge = showPremiumBadge, lufs = lufs,
    backgroundVideo = toBackgroundVideo(), customTrackbarImage = customTrackbarImage,
    talk = talk, hlsHevc = hlsHevc, hd4kLink = hd4kLink
)

/**
 * Arguments are positional, so their order must match the User constructor. Swapping two String
 * parameters would still compile and silently mix up the fields.
 */
private fun User.toDomain() = RelatedMediaItemDomain.User(thumbnail, displayName, username)
/**
 * Positional, like User above. Keep the order id, track, album, artist, shareLink in line with the
 * Album constructor.
 */
private fun Album.toDomain() = RelatedMediaItemDomain.Album(id, track, album, artist, shareLink)

/**
 * This is a field-for-field copy. Formatting such as countFormatted comes precomputed and is not
 * derived from count here.
 */
private fun Followers.toDomain() = ArtistPageData.Followers(
    show = show, following = following, monthlyPlays = monthlyPlays,
    allTimePlays = allTimePlays, count = count,
    countFormatted = countFormatted, rank = rank
)
