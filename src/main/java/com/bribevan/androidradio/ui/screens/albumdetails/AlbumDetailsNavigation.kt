/*
 * Navigation targets from album details; AddToPlaylist carries the album id it acts on.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

interface AlbumDetailsNavigation {
    data object Exit : AlbumDetailsNavigation
    data object Paywall : AlbumDetailsNavigation
    data class AddToPlaylist(val albumId: String) : AlbumDetailsNavigation
}
