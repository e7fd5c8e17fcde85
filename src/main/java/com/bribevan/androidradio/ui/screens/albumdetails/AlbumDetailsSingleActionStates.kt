/*
 * Signals for the album screen to open its more-options sheet or its delete-downloads sheet.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

sealed interface AlbumDetailsSingleActionStates {

    data object DisplayAlbumMoreOptionsSheet : AlbumDetailsSingleActionStates

    data object DisplayDeleteAlbumDownloadsSheet : AlbumDetailsSingleActionStates
}
