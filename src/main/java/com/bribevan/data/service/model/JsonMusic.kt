/*
 * Holds one item answer decoded from JSON, with annotations for both kotlinx.serialization and
 * Moshi's generated adapter, and turns it into the domain's now-playing model. Every optional
 * field has a default, so keys missing from the answer decode to empty strings, empty lists, false
 * or null rather than failing. The `type` string picks the domain subtype for the main item and
 * for each related item. Both levels share the same `MediaLinks` field mapping. Related items of
 * an unknown type are dropped, but an unknown top-level type throws.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.NowPlayingMusic
import com.bribevan.domain.model.NowPlayingMusicWithRelated
import com.bribevan.domain.model.RelatedMusic

/**
 * The item answer of get_item_by_api (mp3, video or podcast) with its related items. Mapped by
 * toDomain in JsonMusicKt.kt.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class JsonMusic(
    val id: Int,
    val type: String,
    val title: String = "",
    val photo: String = "",
    val thumbnail: String = "",
    val views: String = "",
    val plays: String = "",
    val duration: Double = 0.0,
    val vote: String? = null,
    val artist: String = "",
    @SerialName("podcast_artist") val podcaster: String = "",
    val song: String = "",
    val likes: String = "",
    @SerialName("link") val defaultLink: String = "",
    @SerialName("lq_link") val lowQualityMP4: String = "",
    @SerialName("hq_link") val highQualityMP4: String = "",
    val hls: String = "",
    @SerialName("hls_link") val fallbackHlsStream: String = "",
    val lufs: Float? = null,
    @SerialName("low") val lowQualityHlsStream: String = "",
    @SerialName("high") val highQualityHlsStream: String = "",
    @SerialName("share_link") val shareLink: String = "",
    val date: String = "",
    @SerialName("date_added") val dateAdded: String = "",
    val explicit: Boolean = false,
    @SerialName("recommend_hidden") val recommendHidden: Boolean = false,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    @SerialName("artist_tags") val artistTags: List<String> = emptyList(),
    @SerialName("credit_tags") val creditTags: List<String> = emptyList(),
    val credits: String = "",
    val tracklist: String = "",
    @SerialName("allow_selfie") val allowSelfie: Boolean = false,
    val selfies: List<RemoteSelfie> = emptyList(),
    val description: String = "",
    val lyric: String = "",
    @SerialName("lyric_synced") val lyricsSnippets: List<RemoteLyricsSnippet> = emptyList(),
    @SerialName("show_permlink") val podcastShowDeepLink: String = "",
    val related: List<JsonRelatedMusic> = emptyList(),
    @SerialName("background_video_url") override val backgroundVideoUrl: String? = null,
    @SerialName("background_video_hide_cover") override val backgroundVideoHideCover: Boolean = false,
    @SerialName("background_video_bg_color") override val backgroundVideoBgColor: String? = null,
    @SerialName("background_video_overlay_color") override val backgroundVideoOverlayColor: String? = null,
    @SerialName("custom_trackbar_image") val customTrackbarImageUrl: String? = null,
    val talk: Boolean = false,
    @SerialName("video_item") val alternateVideo: RemoteAlternateMediaMetadata? = null,
    @SerialName("mp3_item") val alternateSong: RemoteAlternateMediaMetadata? = null,
    @SerialName("premium_only") val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge") val showPremiumBadge: Boolean = false,
    @SerialName("hls_hevc") val hlsHevc: String = "",
    @SerialName("hd_4k_link") val hd4kLink: String = "",
    @SerialName("credits_list") val creditsList: List<RemoteCredit> = emptyList(),
    @SerialName("tracklist_synced") val tracklistSynced: List<RemoteSyncedTracklistItem> = emptyList(),
) : BackgroundVideoFields

/**
 * Copies six link fields into `MediaLinks` under the domain's names; empty-string defaults pass
 * through as "", so an absent link reaches the domain as an empty string, not null.
 */
private fun JsonMusic.toMediaLinks(): MediaLinks = MediaLinks(
  link = defaultLink,
  lqLink = lowQualityMP4,
  hqLink = highQualityMP4,
  hd4kLink = hd4kLink,
  hls = hls,
  hlsHevc = hlsHevc,
)

/**
 * Throws `IllegalStateException` through `error` for any `type` other than the exact,
 * case-sensitive strings "mp3", "video" and "podcast", so "MP3" fails. Callers must expect this
 * throw, whereas related entries of unknown type are silently skipped.
 */
fun JsonMusic.toDomain(): NowPlayingMusicWithRelated {
  // The branches differ in ways that are easy to miss. Video fills `plays` from `views`, while mp3
  // and podcast use `plays`. Mp3 and video take `dateAdded` from `date`, podcast from
  // `date_added`. Mp3 links the alternate video and video links the alternate song. Only mp3 gets
  // `backgroundVideo`, and video gets no trackbar image. `isRatedFavorite` is true for any
  // non-null `vote`, even "".
  val music = when (type) {
    "mp3" -> NowPlayingMusic.Mp3(
      premiumOnly = premiumOnly,
      showPremiumBadge = showPremiumBadge,
      artist = artist,
      song = song,
      artistTags = artistTags,
      lyric = lyric,
      lyricsSnippets = lyricsSnippets.toDomain(),
      backgroundVideo = this.toBackgroundVideo(),
      customTrackbarImageUrl = customTrackbarImageUrl,
      id = id,
      shareLink = shareLink,
      duration = duration,
      links = this.toMediaLinks(),
      thumbnailUri = thumbnail,
      artworkUri = photo,
      plays = plays,
      likes = likes,
      explicit = explicit,
      recommendHidden = recommendHidden,
      isRatedFavorite = vote != null,
      dateAdded = date,
      credits = credits,
      gradientColors = GradientColors.fromList(bgColors),
      creditTags = creditTags,
      creditsList = creditsList.map { it.toDomain() },
      lufs = lufs,
      alternateMediaMetadata = alternateVideo?.toDomain(),
    )

    "video" -> NowPlayingMusic.Video(
      premiumOnly = premiumOnly,
      showPremiumBadge = showPremiumBadge,
      artist = artist,
      song = song,
      artistTags = artistTags,
      lyric = lyric,
      lyricsSnippets = lyricsSnippets.toDomain(),
      id = id,
      shareLink = shareLink,
      duration = duration,
      links = this.toMediaLinks(),
      thumbnailUri = thumbnail,
      artworkUri = photo,
      plays = views,
      likes = likes,
      explicit = explicit,
      recommendHidden = recommendHidden,
      isRatedFavorite = vote != null,
      dateAdded = date,
      credits = credits,
      gradientColors = GradientColors.fromList(bgColors),
      creditTags = creditTags,
      creditsList = creditsList.map { it.toDomain() },
      lufs = lufs,
      alternateMediaMetadata = alternateSong?.toDomain(),
    )

    "podcast" -> NowPlayingMusic.Podcast(
      isTalkShow = talk,
      premiumOnly = premiumOnly,
      showPremiumBadge = showPremiumBadge,
      podcaster = podcaster,
      title = title,
      podcastShowDeepLink = podcastShowDeepLink,
      description = description,
      trackList = tracklist,
      trackListSynced = tracklistSynced.map { it.toDomain() },
      customTrackbarImageUrl = customTrackbarImageUrl,
      id = id,
      shareLink = shareLink,
      duration = duration,
      links = this.toMediaLinks(),
      thumbnailUri = thumbnail,
      artworkUri = photo,
      plays = plays,
      likes = likes,
      explicit = explicit,
      recommendHidden = recommendHidden,
      isRatedFavorite = vote != null,
      dateAdded = dateAdded,
      credits = credits,
      gradientColors = GradientColors.fromList(bgColors),
      creditTags = creditTags,
      creditsList = creditsList.map { it.toDomain() },
      lufs = lufs,
    )

    else -> error("Unsupported type `$type`")
  }
  // `mapNotNull` keeps the server's order of related items while removing those whose type
  // `mapRelatedMusic` does not recognise; an absent `related` key yields an empty list.
  return NowPlayingMusicWithRelated(
    music = music,
    related = related.mapNotNull { it.mapRelatedMusic() },
  )
}

/**
 * Mirrors the top-level link mapping field for field, so any change to how links map must be made
 * in both functions to keep main and related items consistent.
 */
private fun JsonRelatedMusic.toMediaLinks(): MediaLinks = MediaLinks(
  link = defaultLink,
  lqLink = lowQualityMP4,
  hqLink = highQualityMP4,
  hd4kLink = hd4kLink,
  hls = hls,
  hlsHevc = hlsHevc,
)

/**
 * Returns null for an unrecognised type so the caller's `mapNotNull` drops the entry. In every
 * branch the thumbnail falls back to the photo when empty: thumbnail "" with photo "p.jpg" gives
 * `thumbnailUri` "p.jpg", and if both are empty the result is "".
 */
private fun JsonRelatedMusic.mapRelatedMusic(): RelatedMusic? = when (type) {
  "video" -> {
    // The video branch titles the item by `song` with `artist` as subtitle. It passes no trackbar
    // image, premium flags or talk-show flag, so those parameters take whatever defaults
    // `RelatedMusic` declares.
    RelatedMusic(
      id = id,
      kind = MediaKind.Video,
      title = song,
      subtitle = artist,
      duration = duration,
      thumbnailUri = thumbnail.takeIf { it.isNotEmpty() } ?: photo,
      photoUri = photo,
      links = toMediaLinks(),
      explicit = explicit,
      lufs = lufs,
      recommendHidden = recommendHidden,
    )
  }

  "mp3" -> {
    // Same as the video branch except for the kind and the added `customTrackbarImageUrl`; premium
    // flags are still left to `RelatedMusic`'s defaults.
    RelatedMusic(
      id = id,
      kind = MediaKind.Mp3,
      title = song,
      subtitle = artist,
      duration = duration,
      thumbnailUri = thumbnail.takeIf { it.isNotEmpty() } ?: photo,
      photoUri = photo,
      links = toMediaLinks(),
      explicit = explicit,
      lufs = lufs,
      customTrackbarImageUrl = customTrackbarImageUrl,
      recommendHidden = recommendHidden,
    )
  }

  "podcast" -> {
    // Podcasts use `title` and `podcaster` (from `podcast_artist`) instead of `song` and `artist`.
    // This is the only related kind that carries `premiumOnly`, `showPremiumBadge` and `talk` as
    // `isTalkShow`.
    RelatedMusic(
      id = id,
      kind = MediaKind.Podcast,
      title = title,
      subtitle = podcaster,
      duration = duration,
      thumbnailUri = thumbnail.takeIf { it.isNotEmpty() } ?: photo,
      photoUri = photo,
      links = toMediaLinks(),
      explicit = explicit,
      lufs = lufs,
      customTrackbarImageUrl = customTrackbarImageUrl,
      recommendHidden = recommendHidden,
      premiumOnly = premiumOnly,
      showPremiumBadge = showPremiumBadge,
      isTalkShow = talk,
    )
  }

  else -> null
}
