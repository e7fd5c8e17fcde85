/*
 * Turns the server's library model, made of sections of LibraryItem values, into
 * MediaBrowserCompat MediaItem values for a media browser client. GetLibrary.invoke loads the
 * library and builds a playlist-type lookup from the cached user playlists. It then sends each
 * section, by its uppercased type, to a builder: header, live TV, recently played slider,
 * single-card CTA or make-mix, or the generic getSectionWithItems container. Section containers
 * carry their children as a parcelable array under ATTR_SECTION_ITEMS in their extras, not as
 * separately browsable children. Each LibraryItem becomes one MediaItem through toMediaItem, which
 * picks a media-id prefix, extras and, when a Context is given, a type-labelled subtitle.
 */
package com.bribevan.androidradio.media.library

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.model.LibrarySection
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetCachedUserMp3Playlists

/**
 * Section layout names, compared against section.type.uppercase() in GetLibrary.invoke, so each
 * value must equal the uppercased server type to match. SECTION_CTA_FEED and SECTION_REELS keep
 * the "SECTION_" prefix inside their values. A type that matches none of the explicit branches in
 * invoke becomes a getSectionWithItems container, and the uppercased type is used as its mediaId.
 */
const val SECTION_GRID = "GRID"
const val SECTION_MENU = "MENU"
const val SECTION_HEADER = "HEADER"
const val SECTION_SLIDER = "SLIDER"
const val SECTION_SLIDER_SQUARE = "SLIDER_SQUARE"
const val SECTION_SLIDER_ROWS = "SLIDER_ROWS"
const val SECTION_BOX = "BOX"
const val SECTION_TV = "TV"
const val SECTION_CTA = "CTA"
const val SECTION_CTA_FEED = "SECTION_CTA_FEED"
const val SECTION_MAKE_MIX = "MAKE_MIX"
const val SECTION_REELS = "SECTION_REELS"

/**
 * Used as the whole mediaId of every Subscription item, with no id appended, so all subscription
 * items share one media id.
 */
const val MEDIA_ID_SUBSCRIPTION = "__SUBSCRIPTION__"
/**
 * Used as a prefix joined with "/" to a ComingSoon item's song, for example song "abc" gives
 * "__SECTION_COMING_SOON__/abc".
 */
const val SECTION_COMING_SOON = "__SECTION_COMING_SOON__"

/**
 * Extras keys shared between these builders and whatever reads the items. ATTR_SECTION_ITEMS
 * always holds an Array<MediaItem> written with putParcelableArray in this file, and
 * ATTR_SECTION_ID holds the server section id.
 */
const val ATTR_SECTION_ID = "com.bribevan.androidradio.ATTR_SECTION_ID"
const val ATTR_SECTION_ITEMS = "com.bribevan.androidradio.ATTR_SECTION_ITEMS"
const val ATTR_SECTION_LINK = "com.bribevan.androidradio.ATTR_SECTION_LINK"
const val ATTR_SECTION_SHOW_LINK = "com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK"
const val ATTR_HIDE_CLOSE_ICON = "com.bribevan.androidradio.ATTR_HIDE_CLOSE_ICON"
const val ATTR_BUTTON_TEXT = "com.bribevan.androidradio.ATTR_BUTTON_TEXT"
const val ATTR_CAMPAIGN_ID = "com.bribevan.androidradio.CAMPAIGN_ID"

/**
 * Set only on the CTA feed card, from the item's isFarsi flag.
 */
const val ATTR_IS_FARSI = "com.bribevan.androidradio.IS_FARSI"

/**
 * Upper bound passed to recentlyPlayedLocalDataStore.load when the home slider of recent items is
 * built.
 */
private const val HOME_RECENTLY_PLAYED_LIMIT = 10

private const val TAG = "GetLibrary"

/**
 * Builds a title-only item for a section heading. Every header gets the same mediaId
 * SECTION_HEADER, so only the ATTR_SECTION_ID extra tells two headers apart.
 */
internal fun getSectionHeader(
    section: LibrarySection,
): MediaItem {
    return createMediaItem(
        mediaId = SECTION_HEADER,
        title = section.title,
        extras = Bundle().apply {
            putString(ATTR_SECTION_ID, section.id)
            putBoolean(ATTR_SECTION_SHOW_LINK, section.showLink)
            putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", section.showPremiumBadge)
            putBoolean("com.bribevan.androidradio.ATTR_SECTION_SHORT", section.isShort)
            // The link is uppercased before it is stored, for example "podcasts" becomes
            // "PODCASTS". A null link stays null, and the sublink on the next line is stored as
            // given.
            putString(ATTR_SECTION_LINK, section.link?.uppercase())
            putString("com.bribevan.androidradio.ATTR_SECTION_SUBLINK", section.sublink)
        },
    )
}

/**
 * Wraps already-built recently played items in one SLIDER_SQUARE container without a title. An
 * empty children array still yields a container, so the section is present but has no items.
 */
internal fun getRecentlyPlayedSection(
    section: LibrarySection,
    children: Array<MediaItem>,
): MediaItem {
    return createMediaItem(
        mediaId = SECTION_SLIDER_SQUARE,
        extras = Bundle().apply {
            putString(ATTR_SECTION_ID, section.id)
            putParcelableArray(ATTR_SECTION_ITEMS, children)
        }
    )
}

/**
 * Builds the generic section container. The caller passes the uppercased layout name as mediaId,
 * so the reader can pick a layout from it. Each item is converted in order through toMediaItem,
 * one at a time, because getPlaylistType can suspend.
 */
internal suspend fun getSectionWithItems(
    context: Context?,
    mediaId: String,
    librarySection: LibrarySection,
    pref: GlobalPreferencesRepository,
    getPlaylistType: suspend (String) -> String,
): MediaItem {
    // Items whose conversion returns null are dropped, and a null items list gives an empty array,
    // so ATTR_SECTION_ITEMS is always present.
    val items = librarySection.items?.mapNotNull {
        it.toMediaItem(context, librarySection.showType, pref, getPlaylistType = getPlaylistType)
    }?.toTypedArray() ?: arrayOf()

    val extras = Bundle().apply {
        putString(ATTR_SECTION_ID, librarySection.id)
        putParcelableArray(ATTR_SECTION_ITEMS, items)
        putBoolean("com.bribevan.androidradio.ATTR_SHOW_ROW_NUMBER", librarySection.showCount)
        // rowCount is stored unchanged, with no clamping or check here.
        putInt("com.bribevan.androidradio.ATTR_ROW_COUNT", librarySection.rowCount)
        putBoolean(
            "com.bribevan.androidradio.ATTR_USE_COMPACT_SLIDER_ROWS_LAYOUT",
            librarySection.useCompactSliderRowsLayout
        )
        // The reels flag of the section is what switches the reader to rectangular item drawing.
        putBoolean("com.bribevan.androidradio.ATTR_DRAW_ITEMS_AS_RECTANGLE", librarySection.isReels)
    }

    return createMediaItem(
        mediaId = mediaId,
        extras = extras
    )
}

/**
 * Builds a TV section that always has exactly one fixed child, "__LIVE_TV__", whose title comes
 * from a string resource and whose icon is a bundled drawable. GetLibrary passes an empty
 * sectionId when the server section has no id.
 */
internal fun getLiveTvSection(
    context: Context,
    sectionId: String,
): MediaItem {
    // This icon URI is built by drawableResourceUri, which uses the Context's packageName.
    val watchNow = createMediaItem(
        mediaId = "__LIVE_TV__",
        title = context.getString(com.bribevan.androidradio.R.string.watch_now),
        iconUri = context.drawableResourceUri(com.bribevan.androidradio.R.drawable.ic_rjtv)
    )
    // The single watch-now item goes into the same ATTR_SECTION_ITEMS array shape that other
    // containers use.
    val extras = Bundle().apply {
        putString(ATTR_SECTION_ID, sectionId)
        putParcelableArray(ATTR_SECTION_ITEMS, arrayOf(watchNow))
    }

    return createMediaItem(
        mediaId = SECTION_TV,
        extras = extras
    )
}

private fun Context.drawableResourceUri(drawableRes: Int): Uri {
    return "android.resource://$packageName/drawable/${resources.getResourceEntryName(drawableRes)}".toUri()
}

/**
 * Maps one library item to a MediaItem by its concrete subtype, so a new LibraryItem subtype needs
 * a branch here. Most branches build the mediaId as a fixed prefix plus an id, name, link or
 * permlink. In this function FLAG_PLAYABLE is set only on Podcast, Mp3, Video and Reel items and
 * on the reel queue entries. A null context means no type label in subtitles and a null icon for
 * the aggregate types (Mp3s, Videos and the rest). sectionId is used only by MakeMix and CtaFeed
 * and is passed on to reel metadata.
 */
suspend fun LibraryItem.toMediaItem(
    context: Context?,
    showType: Boolean,
    pref: GlobalPreferencesRepository,
    getPlaylistType: suspend (String) -> String,
    sectionId: String? = null,
): MediaItem? {
    val item = this
    return when (item) {
        is LibraryItem.VideoPlaylist -> {
            // The playlist type is fixed to featured here and does not go through getPlaylistType,
            // unlike Mp3Playlist below.
            createMediaItem(
                mediaId = "__VIDEO_PLAYLIST_ID__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_playlist,
                    item.displaySubtitle,
                    showType
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE" to "PLAYLIST_TYPE_FEATURED_PLAYLIST",
                    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI" to item.photo,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Mp3Playlist -> {
            // getPlaylistType(id) is called once per playlist. In GetLibrary it returns the
            // my-playlist type when the id is among the cached user playlists and the featured
            // type otherwise.
            val id = item.id
            createMediaItem(
                mediaId = "__MP3_PLAYLIST_ID__/" + id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_playlist,
                    item.displaySubtitle,
                    showType
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE" to getPlaylistType(id),
                    "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.shareLink,
                    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI" to item.photo,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Podcast -> {
            // With no context, displaySubtitleOrDefault falls back to the podcaster when the
            // display subtitle is null or empty. With a context, the subtitle is kept as given and
            // may get the podcast type label.
            createMediaItem(
                mediaId = "__PODCAST_ID__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_podcast,
                    displaySubtitleOrDefault(item.displaySubtitle, item.podcaster, context != null),
                    showType,
                ),
                flags = FLAG_PLAYABLE,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                    "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to item.premiumOnly,
                    "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE" to item.showPremiumBadge,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.PodcastShow -> {
            // The mediaId is built from the show's permlink, not from an id.
            createMediaItem(
                mediaId = "__PODCAST_SHOW_ID__/" + item.permlink,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_podcast_show,
                    item.displaySubtitle,
                    showType,
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Mp3 -> {
            // Same fallback rule as Podcast, with the artist as the credit name when there is no
            // context.
            createMediaItem(
                mediaId = "__MP3_ID__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_song,
                    displaySubtitleOrDefault(item.displaySubtitle, item.artist, context != null),
                    showType,
                ),
                flags = FLAG_PLAYABLE,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Video -> {
            // Same subtitle handling as Mp3: the artist is the fallback credit when there is no
            // context.
            createMediaItem(
                mediaId = "__VIDEO_ID__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_video,
                    displaySubtitleOrDefault(item.displaySubtitle, item.artist, context != null),
                    showType,
                ),
                flags = FLAG_PLAYABLE,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.PlayStats -> {
            // The subtitle is used raw, with no type label, whatever showType is.
            createMediaItem(
                mediaId = "__PLAY_STATS__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Subscription -> {
            // The fixed shared id means that duplicate subscription items cannot be told apart by
            // mediaId.
            val id = MEDIA_ID_SUBSCRIPTION
            createMediaItem(
                mediaId = id,
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                iconUri = item.photo.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Event -> {
            // The prefix "EVENTS/" has no surrounding underscores, unlike most other prefixes in
            // this function.
            createMediaItem(
                mediaId = "EVENTS/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_event,
                    item.displaySubtitle,
                    showType,
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.ComingSoon -> {
            // Only this branch and the reel queue entries set a mediaUri; here it comes from the
            // item's link.
            createMediaItem(
                mediaId = SECTION_COMING_SOON + "/" + item.song,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                mediaUri = item.link.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Link -> {
            // The destination URL travels in the ATTR_LINK_URL extra, and the mediaId carries only
            // the id.
            createMediaItem(
                mediaId = "__LINK__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_LINK_URL" to item.linkUrl,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Mp3s -> {
            // For this and the next five aggregate types the mediaId is the uppercased itemType,
            // for example "mp3s" gives "MP3S". The icon is a bundled drawable, not the server
            // photo, and it is null when context is null.
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(
                    com.bribevan.core.designsystem.R.drawable.core_designsystem_ic_song
                ),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Videos -> {
            // Same pattern as Mp3s, with the bundled video drawable as the icon.
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(com.bribevan.core.designsystem.R.drawable.ic_video),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Podcasts -> {
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(com.bribevan.androidradio.R.drawable.ic_podcast),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Events -> {
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(com.bribevan.androidradio.R.drawable.ic_event),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Photos -> {
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(com.bribevan.androidradio.R.drawable.ic_photo_24),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Albums -> {
            createMediaItem(
                mediaId = item.itemType.uppercase(),
                iconUri = context?.drawableResourceUri(com.bribevan.androidradio.R.drawable.ic_album),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.PreRelease -> {
            // Not flagged playable, unlike Mp3 and Video, and the subtitle has no type label.
            createMediaItem(
                mediaId = "__PRE_RELEASE_ID__/" + item.id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to item.explicit,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Special -> {
            // The mediaId is built from the item's link, not an id, and the link title is kept in
            // extras.
            createMediaItem(
                mediaId = "SPECIALS/" + item.link,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = item.displaySubtitle,
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_LINK_TITLE" to item.linkTitle,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Mp3Album -> {
            // The mediaId uses the item's id, while ATTR_ALBUM_ID uses albumId. Both get the same
            // "__ALBUM_ID__/" prefix.
            val id = item.id
            createMediaItem(
                mediaId = "__ALBUM_ID__/" + id,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_album,
                    displaySubtitleOrDefault(item.displaySubtitle, item.artist, context != null),
                    showType,
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_ALBUM_ID" to "__ALBUM_ID__/" + item.albumId,
                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to item.photo,
                    "com.bribevan.androidradio.ATTR_SHARE_TEXT" to item.albumShareLink,
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Artist -> {
            // The mediaId uses the artist name, so two artists with the same name share a mediaId.
            // The CIRCLE shape extra asks for round artwork.
            createMediaItem(
                mediaId = "__ARTIST_NAME__/" + item.name,
                iconUri = item.photo.toUri(),
                title = item.displayTitle,
                subtitle = composeDisplaySubtitle(
                    context,
                    R.string.media_library_type_artist,
                    item.displaySubtitle,
                    showType,
                ),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE" to item.displayTitleStyle.value,
                    "com.bribevan.androidradio.ATTR_DISPLAY_SHAPE" to DisplayShape.CIRCLE.value,
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Reel -> {
            // A reel carries its whole queue inside its extras. Each queue entry is a playable
            // item with an HLS mediaUri. The reel's own extras have no ATTR_MEDIA_TYPE and no
            // display-title style.
            createMediaItem(
                mediaId = "__REEL_ID__/" + item.id,
                title = item.title,
                iconUri = item.thumbnail.toUri(),
                flags = FLAG_PLAYABLE,
                extras = Bundle().apply {
                    putString("com.bribevan.androidradio.ATTR_REEL_PREVIEW_URL", item.previewUrl)
                    // putParcelableArrayList takes an ArrayList, so the mapped List is copied into
                    // one.
                    putParcelableArrayList(
                        "com.bribevan.androidradio.ATTR_REELS_QUEUE_DATA",
                        ArrayList(
                            item.reelsQueue.map {
                                // Each entry's metadata is converted recursively with context =
                                // null. That removes type labels, lets credit names fill empty
                                // subtitles and leaves aggregate icons null. A null metadata
                                // leaves a null value under that key.
                                createMediaItem(
                                    mediaId = "__REEL_ID__/" + it.id,
                                    title = it.title,
                                    subtitle = it.subtitle,
                                    iconUri = it.thumbnail.toUri(),
                                    mediaUri = it.hls.toUri(),
                                    flags = FLAG_PLAYABLE,
                                    extras = bundleOf(
                                        "com.bribevan.androidradio.ATTR_REEL_LIKES_PRETTY" to it.likesPretty,
                                        "com.bribevan.androidradio.ATTR_REEL_LIKED" to it.liked,
                                        "com.bribevan.androidradio.ATTR_REEL_HASH_ID" to it.hashId,
                                        "com.bribevan.androidradio.ATTR_REEL_SHARE_LINK" to it.shareLink,
                                        "com.bribevan.androidradio.ATTR_REEL_META_DATA" to it.metadata?.toMediaItem(
                                            context = null,
                                            showType = showType,
                                            pref = pref,
                                            getPlaylistType = getPlaylistType,
                                            sectionId = sectionId
                                        ),
                                        ATTR_CAMPAIGN_ID to it.campaignId
                                    )
                                )
                            }
                        )
                    )
                    // The reel's campaign id is written after the queue, with putString.
                    putString(ATTR_CAMPAIGN_ID, item.campaignId)
                }
            )
        }

        is LibraryItem.EditProfile -> {
            // Fixed mediaId, so every edit-profile item is the same id.
            createMediaItem(
                mediaId = "__EDIT_PROFILE_ID__",
                title = item.title,
                iconUri = item.thumbnail.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Profile -> {
            // The mediaId comes from the stored username in preferences, not from the item itself.
            createMediaItem(
                mediaId = "__PROFILE_ID__/" + pref.username,
                title = item.title,
                iconUri = item.thumbnail.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    "com.bribevan.androidradio.ATTR_DISPLAY_SHAPE" to DisplayShape.CIRCLE.value,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.Settings -> {
            // Fixed mediaId, like EditProfile.
            createMediaItem(
                mediaId = "__SETTINGS_ID__",
                title = item.title,
                iconUri = item.thumbnail.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.LikedMusic -> {
            // Fixed two-part path, so every liked-music item shares this mediaId.
            createMediaItem(
                mediaId = "__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__",
                title = item.title,
                iconUri = item.thumbnail.toUri(),
                extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_MEDIA_TYPE" to item.itemType,
                    ATTR_CAMPAIGN_ID to item.campaignId
                )
            )
        }

        is LibraryItem.MakeMix -> {
            // Each artist becomes a child item whose mediaId uses the name. The artist's server id
            // goes separately in the ATTR_MEDIA_ID extra.
            val artists = item.artists.map { artist ->
                createMediaItem(
                    mediaId = "__ARTIST_NAME__/" + artist.name,
                    title = artist.name,
                    iconUri = artist.photo.toUri(),
                    extras = bundleOf(
                        "com.bribevan.androidradio.ATTR_MEDIA_ID" to artist.id
                    )
                )
            }.toTypedArray()

            // The make-mix card is itself a section container under SECTION_MAKE_MIX, with its
            // artists in ATTR_SECTION_ITEMS.
            createMediaItem(
                mediaId = SECTION_MAKE_MIX,
                title = item.title,
                subtitle = item.subtitle,
                extras = Bundle().apply {
                    // With no sectionId the key is left out entirely instead of being stored as
                    // null.
                    sectionId?.let { putString(ATTR_SECTION_ID, it) }
                    putString(ATTR_BUTTON_TEXT, item.buttonText)
                    putParcelableArray(ATTR_SECTION_ITEMS, artists)
                }
            )
        }

        is LibraryItem.CtaFeed -> {
            // The photo goes through toUriOrNull, so a missing photo gives no icon. The action
            // type, id, link, key and email are copied from actionInfo into extras.
            val ctaItem = createMediaItem(
                mediaId = "__CTA_FEED__",
                title = item.title,
                subtitle = item.description,
                iconUri = item.photo.toUriOrNull(),
                extras = Bundle().apply {
                    putString(ATTR_BUTTON_TEXT, item.buttonText)
                    putString("com.bribevan.androidradio.ATTR_MEDIA_TYPE", item.actionInfo.type)
                    putString("com.bribevan.androidradio.ATTR_MEDIA_ID", item.actionInfo.id)
                    putString("com.bribevan.androidradio.ATTR_LINK_URL", item.actionInfo.link)
                    putString("com.bribevan.androidradio.ATTR_ACTION_KEY", item.actionInfo.actionKey)
                    putBoolean(ATTR_HIDE_CLOSE_ICON, item.hideClose)
                    putString("com.bribevan.androidradio.ATTR_EMAIL_KEY", item.actionInfo.email)
                    putBoolean(ATTR_IS_FARSI, item.isFarsi)
                    putString(ATTR_CAMPAIGN_ID, item.campaignId)
                }
            )
            // Wraps the single card in a SECTION_CTA_FEED container, so it has the same
            // ATTR_SECTION_ITEMS shape as other sections.
            createMediaItem(
                mediaId = SECTION_CTA_FEED,
                extras = Bundle().apply {
                    sectionId?.let { putString(ATTR_SECTION_ID, it) }
                    putParcelableArray(ATTR_SECTION_ITEMS, arrayOf(ctaItem))
                }
            )
        }
    }
}

/**
 * Picks the subtitle before any type label is added. When hasTypeLabel is true, displaySubtitle is
 * returned unchanged, even if it is null or empty. Otherwise a non-empty displaySubtitle wins and
 * creditName fills in. For example, ("", "A", false) gives "A", while ("", "A", true) gives "".
 */
private fun displaySubtitleOrDefault(
    displaySubtitle: String?,
    creditName: String?,
    hasTypeLabel: Boolean,
): String? {
    // The elvis operator binds inside the else branch only, so creditName is never used when
    // hasTypeLabel is true.
    return if (hasTypeLabel) displaySubtitle else displaySubtitle?.takeIf { it.isNotEmpty() } ?: creditName
}

/**
 * Prefixes the subtitle with a localized type label through the subtitle_with_separator format,
 * which takes the label and the subtitle as arguments.
 */
internal fun composeDisplaySubtitle(
    context: Context?,
    @StringRes typeLabelRes: Int,
    displaySubtitle: String?,
    showType: Boolean,
): String? {
    // Returns the input unchanged if any of the three checks fails, so a null or empty subtitle
    // never gets a label.
    if (context == null || !showType || displaySubtitle.isNullOrEmpty()) {
        return displaySubtitle
    }
    val typeLabel = context.getString(typeLabelRes)
    return context.getString(com.bribevan.androidradio.R.string.subtitle_with_separator, typeLabel, displaySubtitle)
}

/**
 * The children of the home page ([LibraryMode.Home]) or of a special page: one container item per
 * section of the server's library, laid out by the section's type. Null when the library fails to
 * load.
 */
class GetLibrary(
    private val context: Context,
    private val libraryRepository: LibraryRepository,
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
    private val getCachedUserMp3Playlists: GetCachedUserMp3Playlists,
    private val pref: GlobalPreferencesRepository,
) {
    /**
     * Returns null when getLibrary throws or returns null, which is the failure result that
     * callers must handle. Otherwise it returns one item per section, in server order, leaving out
     * the sections that map to null.
     */
    suspend operator fun invoke(withRecentlyPlayed: Boolean, mode: LibraryMode): List<MediaItem>? {
        val library = runCatching { libraryRepository.getLibrary(mode) }.getOrNull() ?: return null
        // The cached playlists are read once per call, and a null result becomes an empty set, so
        // every Mp3Playlist is then reported as featured.
        val userPlaylistIds = getCachedUserMp3Playlists().orEmpty().map { it.id }.toSet()
        // The lambda closes over the set, so each playlist lookup is a set membership test with no
        // further loading.
        val getPlaylistType: suspend (String) -> String = { id ->
            if (id in userPlaylistIds) "PLAYLIST_TYPE_MY_PLAYLIST" else "PLAYLIST_TYPE_FEATURED_PLAYLIST"
        }
        return library.sections.mapNotNull { section ->
            when (val layout = section.type.uppercase()) {
                // Any type not matched by the branches below falls through to getSectionWithItems
                // with the uppercased layout as its mediaId.
                SECTION_HEADER -> getSectionHeader(section)
                // A section without an id gives an empty section id.
                SECTION_TV -> getLiveTvSection(context, section.id.orEmpty())
                // A SLIDER_SQUARE section is filled with local recently played items. When
                // withRecentlyPlayed is false, it gives null and the section is omitted.
                SECTION_SLIDER_SQUARE -> if (withRecentlyPlayed) {
                    // Loads at most HOME_RECENTLY_PLAYED_LIMIT entries. Each is used with its
                    // stored id as the mediaId, with no prefix, and is flagged playable. A null or
                    // unparsable thumbnail gives no icon.
                    val recent = recentlyPlayedLocalDataStore.load(HOME_RECENTLY_PLAYED_LIMIT, true).map {
                        createMediaItem(
                            flags = FLAG_PLAYABLE,
                            mediaId = it.id,
                            title = it.title,
                            subtitle = it.subtitle,
                            iconUri = it.thumbnail?.toUriOrNull(),
                            extras = bundleOf("com.bribevan.androidradio.ATTR_EXPLICIT" to it.explicit),
                        )
                    }
                    // The converted items are handed over as an array, so an empty history still
                    // gives an empty container.
                    getRecentlyPlayedSection(section, recent.toTypedArray())
                } else null
                // A CTA card or a make-mix card (the section's one item) is its own section container, tagged with the section's id.
                SECTION_CTA_FEED, SECTION_MAKE_MIX -> (section.item ?: section.items?.firstOrNull())
                    ?.toMediaItem(context, section.showType, pref, getPlaylistType, sectionId = section.id)
                else -> getSectionWithItems(context, layout, section, pref, getPlaylistType)
            }
        }
    }
}
