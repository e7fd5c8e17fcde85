/*
 * Converts media-browser items that describe home-screen sections into immutable HomeSection UI
 * models, reading all section metadata from each item's description extras Bundle. toHomeSections
 * computes one key per section and passes each section to toHomeSection, which chooses a branch
 * from the section's mediaId and builds child models from the nested items stored in the extras.
 * Child keys come from toSectionItemKeys and are matched to items by index, so both lists must
 * stay in the same order. Unknown section types and missing required fields throw, while a CTA
 * section without a usable action is dropped. Helpers for CTA, make-mix and ad-click data are
 * internal so other code can call them.
 */
package com.bribevan.androidradio.main.home

import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.androidradio.common.mapper.toTitleDisplayStyle
import com.bribevan.androidradio.cta.ui.model.CtaFeed
import com.bribevan.androidradio.cta.ui.utils.toAction
import com.bribevan.androidradio.makemix.MakeMixArtistsArgs
import com.bribevan.androidradio.reel.Reel
import com.bribevan.androidradio.ui.composables.pagers.SliderRowItem
import com.bribevan.androidradio.ui.composables.pagers.resolveSliderRowsLayout
import com.bribevan.androidradio.ui.composables.pagers.toSliderRowsPages
import com.bribevan.androidradio.ui.composables.sections.MakeMixArtist
import com.bribevan.androidradio.ui.composables.sections.MenuRowItem
import com.bribevan.androidradio.ui.composables.sections.SliderItem
import com.bribevan.core.ui.lazylayout.toUniqueKeys
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.DisplayTitleStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Caps how many artists a make-mix card shows; a section with 12 artists yields 8 on the card,
 * both in the MakeMix section and in toMakeMixCardArtistIds.
 */
private const val MAKE_MIX_CARD_ARTIST_COUNT = 8

/**
 * Throws IllegalArgumentException when extras are absent or the section-id key is missing, so
 * every section passed to toSectionKeys must carry it.
 */
internal val MediaBrowserCompat.MediaItem.sectionId: String
	get() = description.extras?.getString("com.bribevan.androidradio.ATTR_SECTION_ID")
		?: throw IllegalArgumentException("sectionId is missing for mediaId=$mediaId")

/**
 * Yields an empty list when extras are null or the array key is absent, so callers never handle
 * null.
 */
internal val MediaBrowserCompat.MediaItem.sectionItems: List<MediaBrowserCompat.MediaItem>
	get() = description.extras
		?.run {
			// The typed overload exists from API 33, but there it returns a plain Parcelable array
			if (Build.VERSION.SDK_INT >= 34) {
				getParcelableArray("com.bribevan.androidradio.ATTR_SECTION_ITEMS", MediaBrowserCompat.MediaItem::class.java)
			} else {
				// Before API 34 the untyped getter is read; elements of any other type are dropped
				// rather than failing the cast.
				getParcelableArray("com.bribevan.androidradio.ATTR_SECTION_ITEMS")
					?.filterIsInstance<MediaBrowserCompat.MediaItem>()
					?.toTypedArray()
			}
		}
		.orEmpty()
		.toList()

/**
 * Null when extras or the key is missing; the HEADER branch turns that null into showSeeAll =
 * false even when the show-link flag is true.
 */
internal val MediaBrowserCompat.MediaItem.sectionLink: String?
	get() = description.extras?.getString("com.bribevan.androidradio.ATTR_SECTION_LINK")

internal val MediaBrowserCompat.MediaItem.sectionSublink: String?
	get() = description.extras?.getString("com.bribevan.androidradio.ATTR_SECTION_SUBLINK")

/**
 * Keys are derived from sectionId, so a single section without one makes this throw before any
 * mapping starts.
 */
internal fun List<MediaBrowserCompat.MediaItem>.toSectionKeys(): List<String> =
	toUniqueKeys { it.sectionId }

/**
 * Throws for items without a mediaId, so every nested item used for keys needs one.
 */
private fun MediaBrowserCompat.MediaItem.id(): String {
    return mediaId ?: throw IllegalArgumentException("mediaId is null for a section item")
}

internal fun List<MediaBrowserCompat.MediaItem>.toSectionItemKeys(): List<String> =
	toUniqueKeys { it.id() }

internal fun List<MediaBrowserCompat.MediaItem>.toHomeSections(
	selectedMakeMixArtistIds: List<String>,
): ImmutableList<HomeSection> {
	// Keys are computed for the whole list up front and read by index below, so the key list must
	// have one entry per section in the same order.
	val keys = toSectionKeys()
	// mapIndexedNotNull drops sections whose conversion returns null, but the index still refers
	// to the original position, so keys stay aligned with their sections.
	return mapIndexedNotNull { index, section -> section.toHomeSection(keys[index], selectedMakeMixArtistIds) }
		.toImmutableList()
}

/**
 * Requires button text in the section extras and an artist id in each nested item's extras;
 * requireNotNull throws IllegalArgumentException if either is missing. A missing title or icon
 * becomes an empty string.
 */
internal fun MediaBrowserCompat.MediaItem.toMakeMixArtistsArgs(selectedArtistIds: List<String>): MakeMixArtistsArgs {
	val buttonText = requireNotNull(description.extras?.getString("com.bribevan.androidradio.ATTR_BUTTON_TEXT"))
	return MakeMixArtistsArgs(
		buttonText = buttonText,
		artists = sectionItems.map { item ->
			MakeMixArtistsArgs.Artist(
				id = requireNotNull(item.description.extras?.getString("com.bribevan.androidradio.ATTR_MEDIA_ID")),
				name = item.description.title?.toString().orEmpty(),
				photoUrl = item.description.iconUri?.toString().orEmpty(),
			)
		},
		selectedArtistIds = selectedArtistIds,
	)
}

/**
 * Passes an empty selection because only ids are needed; it still throws on the same missing
 * fields as toMakeMixArtistsArgs.
 */
internal fun MediaBrowserCompat.MediaItem.toMakeMixCardArtistIds(): List<String> {
	return toMakeMixArtistsArgs(emptyList()).artists
		.take(MAKE_MIX_CARD_ARTIST_COUNT)
		.map { it.id }
}

/**
 * Reads the items and their keys before branching, so every section type, HEADER included, throws
 * here if a nested item lacks a mediaId. Returns null only for a CTA feed whose first item is
 * missing or whose action info maps to no action; toCtaActionInfo still throws if that item lacks
 * extras or a media type.
 */
private fun MediaBrowserCompat.MediaItem.toHomeSection(id: String, selectedMakeMixArtistIds: List<String>): HomeSection? {
    val items = sectionItems
    val itemKeys = items.toSectionItemKeys()
    val extras = description.extras
    // The section type is the mediaId itself; a null mediaId throws before any branch is tried.
    val sectionType = mediaId ?: throw IllegalStateException("Section mediaId=$mediaId is unsupported")
    return when (sectionType) {
        "SLIDER_ROWS" -> {
            // Bundle.getInt returns 0 for a missing key, so a missing count or null extras both
            // become 1 after coercion; a stored 3 stays 3, and 0 or negative values become 1.
            val rowCount = (extras?.getInt("com.bribevan.androidradio.ATTR_ROW_COUNT") ?: 0).coerceAtLeast(1)
            val showRowNumber = extras?.getBoolean("com.bribevan.androidradio.ATTR_SHOW_ROW_NUMBER") ?: false
            val useCompactLayout = extras?.getBoolean("com.bribevan.androidradio.ATTR_USE_COMPACT_SLIDER_ROWS_LAYOUT") ?: false
            // The same layout object is used for page splitting and stored on the section, so both
            // agree.
            val layout = resolveSliderRowsLayout(
                showCount = showRowNumber,
                useCompactLayout = useCompactLayout,
            )
            
            HomeSection.SliderRows(
                id = id, 
                pages = items.mapIndexed { index, item -> 
                    item.toSliderRowItem(itemKeys[index])
                }.toSliderRowsPages(rowCount, layout), 
                layout = layout, 
                rowCount = rowCount
            )
        }
        
        "SLIDER", "BOX" -> HomeSection.SliderWide(id = id, items = items.toSliderItems(itemKeys))
        "MENU" -> HomeSection.Menu(
            id = id, 
            items = items.mapIndexed { index, item -> 
                MenuRowItem(
                    id = itemKeys[index],
                    title = item.description.title?.toString().orEmpty(),
                    iconUrl = item.description.iconUri?.toString()
                )
            }.toImmutableList()
        )
        
        "GRID" -> HomeSection.Grid(id = id, items = items.toSliderItems(itemKeys))
        "SLIDER_SQUARE" -> HomeSection.SliderSquare(id = id, items = items.toSliderItems(itemKeys))
        "SECTION_REELS" -> HomeSection.Reels(
            id = id, 
            reels = items.mapIndexed { index, item -> 
                Reel(
                    id = itemKeys[index],
                    title = item.description.title?.toString().orEmpty(),
                    thumbnail = item.description.iconUri?.toString().orEmpty(),
                    previewUrl = item.description.extras?.getString("com.bribevan.androidradio.ATTR_REEL_PREVIEW_URL")
                )
            }.toImmutableList()
        )
        
        "MAKE_MIX" -> {
            // The selection is passed through so that each card artist can be checked against it
            // below.
            val data = toMakeMixArtistsArgs(selectedMakeMixArtistIds)
            // Only the first MAKE_MIX_CARD_ARTIST_COUNT artists are kept; an artist is marked
            // selected when its id appears in the given selection list.
            HomeSection.MakeMix(
                id = id, 
                title = description.title?.toString().orEmpty(), 
                subtitle = description.subtitle?.toString().orEmpty(), 
                buttonText = data.buttonText, 
                artists = data.artists.take(MAKE_MIX_CARD_ARTIST_COUNT).map { makeMixArtist ->
                    MakeMixArtist(
                        id = makeMixArtist.id,
                        name = makeMixArtist.name,
                        photoUrl = makeMixArtist.photoUrl,
                        selected = makeMixArtist.id in data.selectedArtistIds
                    )
                }.toImmutableList()
            )
        }
        
        "TV" -> {
            // first() throws NoSuchElementException when a TV section has no items; only the first
            // item is shown and any others are ignored.
            val item = items.first()
            val itemKey = itemKeys.first()
            HomeSection.LiveTv(
                id = id, 
                itemId = itemKey,
                title = item.description.title?.toString().orEmpty(),
                iconUrl = item.description.iconUri?.toString()
            )
        }
        
        "SECTION_CTA_FEED" -> items.firstOrNull()
            ?.takeIf { it.toCtaActionInfo().toAction() != null } 
            ?.let { HomeSection.Cta(id = id, feed = it.toCtaFeed()) }
            
        "HEADER" -> HomeSection.Header(
            id = id, 
            title = description.title?.toString().orEmpty(),
            showSeeAll = extras?.getBoolean("com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK") == true && sectionLink != null, 
            showPremiumBadge = extras?.getBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE") ?: false,
            isShort = extras?.getBoolean("com.bribevan.androidradio.ATTR_SECTION_SHORT") ?: false
        )
        
        else -> throw IllegalStateException("Section mediaId=$sectionType is unsupported")
    }
}

/**
 * Pairs each item with the key at the same index, so keys must be at least as long as this list.
 */
private fun List<MediaBrowserCompat.MediaItem>.toSliderItems(keys: List<String>): ImmutableList<SliderItem> {
	return mapIndexed { index, item -> item.toSliderItem(keys[index]) }.toImmutableList()
}

/**
 * A missing icon or title becomes an empty string, while subtitle stays null; explicit is false
 * when extras or the flag are missing.
 */
private fun MediaBrowserCompat.MediaItem.toSliderItem(id: String): SliderItem {
	val extras = description.extras
	return SliderItem(
		id = id,
		imageUrl = description.iconUri?.toString().orEmpty(),
		title = description.title?.toString().orEmpty(),
		subtitle = description.subtitle?.toString(),
		shape = extras.displayShape(),
		titleStyle = extras.displayTitleStyle().toTitleDisplayStyle(),
		explicit = extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false,
		showPremiumBadge = extras.showsPremiumBadge(),
	)
}

/**
 * mediaId keeps the raw mediaId, which may be null, next to the generated key.
 */
private fun MediaBrowserCompat.MediaItem.toSliderRowItem(id: String): SliderRowItem {
	// Reads the same fields as toSliderItem, except that there is no title style and the raw
	// mediaId is carried along.
	val extras = description.extras
	return SliderRowItem(
		id = id,
		thumbnailUrl = description.iconUri?.toString().orEmpty(),
		title = description.title?.toString().orEmpty(),
		subtitle = description.subtitle?.toString(),
		shape = extras.displayShape(),
		explicit = extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false,
		showPremiumBadge = extras.showsPremiumBadge(),
		mediaId = mediaId,
	)
}

/**
 * True only when both the badge flag and the premium-only flag are set; null extras, or either
 * flag missing, gives false because Bundle.getBoolean defaults to false.
 */
private fun Bundle?.showsPremiumBadge(): Boolean {
	return this != null &&
		getBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE") &&
		getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY")
}

/**
 * A null Bundle or a missing key passes null to DisplayShape.fromValueOrDefault, which then
 * chooses the shape.
 */
private fun Bundle?.displayShape(): DisplayShape {
	return DisplayShape.fromValueOrDefault(this?.getString("com.bribevan.androidradio.ATTR_DISPLAY_SHAPE"))
}

/**
 * Falls back to PRIMARY when extras or the key is missing; a string that is present goes to
 * DisplayTitleStyle.fromString.
 */
private fun Bundle?.displayTitleStyle(): DisplayTitleStyle {
	return this?.getString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE")
		?.let { DisplayTitleStyle.fromString(it) }
		?: DisplayTitleStyle.PRIMARY
}

/**
 * Requires extras and button text and throws IllegalArgumentException otherwise; both boolean
 * flags default to false when absent.
 */
internal fun MediaBrowserCompat.MediaItem.toCtaFeed(): CtaFeed {
	val extras = description.extras ?: throw IllegalArgumentException("extras are missing for a CTA item")
	return CtaFeed(
		title = description.title?.toString().orEmpty(),
		description = description.subtitle?.toString().orEmpty(),
		buttonText = extras.getString("com.bribevan.androidradio.ATTR_BUTTON_TEXT")
			?: throw IllegalArgumentException("Required value was null."),
		photoUrl = description.iconUri?.toString(),
		hideClose = extras.getBoolean("com.bribevan.androidradio.ATTR_HIDE_CLOSE_ICON"),
		isFarsi = extras.getBoolean("com.bribevan.androidradio.IS_FARSI"),
	)
}

/**
 * Only the media type is required; id, link, action key and email stay null when absent.
 * toHomeSection builds this before the feed to decide whether a CTA section is kept.
 */
internal fun MediaBrowserCompat.MediaItem.toCtaActionInfo(): CtaActionInfo {
	val extras = description.extras ?: throw IllegalArgumentException("extras are missing for a CTA item")
	return CtaActionInfo(
		type = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_TYPE")
			?: throw IllegalArgumentException("Required value was null."),
		id = extras.getString("com.bribevan.androidradio.ATTR_MEDIA_ID"),
		link = extras.getString("com.bribevan.androidradio.ATTR_LINK_URL"),
		actionKey = extras.getString("com.bribevan.androidradio.ATTR_ACTION_KEY"),
		email = extras.getString("com.bribevan.androidradio.ATTR_EMAIL_KEY"),
	)
}

/**
 * Returns null when extras or the campaign id is missing, so items without a campaign produce no
 * event.
 */
internal fun MediaBrowserCompat.MediaItem.toAdClickEventOrNull(
	placement: AdClickEvent.Placement,
): AdClickEvent? {
	val campaignId = description.extras
		?.getString("com.bribevan.androidradio.CAMPAIGN_ID")
		?: return null
	return AdClickEvent(
		id = campaignId,
		placement = placement,
	)
}
