/*
 * Holds one category entry's display text, optional subtitle and artwork, and its title style.
 */
package com.bribevan.androidradio.playlist.category

import com.bribevan.domain.model.DisplayTitleStyle

data class PlaylistCategoryUiItem(
    val mediaId: String,
    val title: String,
    val subtitle: String?,
    val artworkUrl: String?,
    val titleStyle: DisplayTitleStyle,
)
