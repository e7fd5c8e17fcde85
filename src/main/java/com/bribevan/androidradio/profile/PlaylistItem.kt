/*
 * A playlist entry in a list: MediaListItem's type and mediaId, plus title, subtitle, thumbnail
 * and the myPlaylist flag.
 */
package com.bribevan.androidradio.profile

data class PlaylistItem(
    override val type: String,
    override val mediaId: String,
    val title: String,
    val subtitle: String,
    val thumbnail: String,
    val myPlaylist: Boolean,
) : MediaListItem()
