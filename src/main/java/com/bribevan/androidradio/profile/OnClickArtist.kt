/*
 * Wraps an ArtistItem as a MediaListItemAction; equality compares the wrapped item.
 */
package com.bribevan.androidradio.profile

data class OnClickArtist(val item: ArtistItem) : MediaListItemAction()
