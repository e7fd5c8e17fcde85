/*
 * An artist entry in a list: MediaListItem's type and mediaId, plus thumbnail and artistName.
 */
package com.bribevan.androidradio.profile

data class ArtistItem(
    override val type: String,
    override val mediaId: String,
    val thumbnail: String,
    val artistName: String,
) : MediaListItem()
