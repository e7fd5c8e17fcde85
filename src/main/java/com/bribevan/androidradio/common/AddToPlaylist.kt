/*
 * A menu action that carries the media id to add to a playlist.
 */
package com.bribevan.androidradio.common

data class AddToPlaylist(val mediaId: String) : MediaItemMenuAction()
