/*
 * Wraps a PlaylistItem as a MediaListItemAction; equality compares the wrapped item.
 */
package com.bribevan.androidradio.profile

data class OnClickPlaylist(val item: PlaylistItem) : MediaListItemAction()
