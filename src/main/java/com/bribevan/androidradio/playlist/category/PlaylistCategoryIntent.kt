/*
 * Screen actions: retry, or select an item by its media id.
 */
package com.bribevan.androidradio.playlist.category

sealed interface PlaylistCategoryIntent {
	data object Retry : PlaylistCategoryIntent
	data class ItemSelected(val mediaId: String) : PlaylistCategoryIntent
}
