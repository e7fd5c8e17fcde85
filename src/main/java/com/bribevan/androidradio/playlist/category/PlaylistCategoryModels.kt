/*
 * Maps a browsed media item to the screen's UI item, and reads the title style from a string
 * extra.
 */
package com.bribevan.androidradio.playlist.category

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.domain.model.DisplayTitleStyle

fun MediaBrowserCompat.MediaItem.toPlaylistCategoryUiItem(): PlaylistCategoryUiItem {
	// Throws when the description lacks a media id or title, while a missing style extra is passed
	// on as an empty string.
	return PlaylistCategoryUiItem(
		mediaId = requireNotNull(description.mediaId),
		title = requireNotNull(description.title).toString(),
		subtitle = description.subtitle?.toString(),
		artworkUrl = description.iconUri?.toString(),
		titleStyle = DisplayTitleStyle.fromString(
			description.extras?.getString("com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE") ?: ""
		),
	)
}
