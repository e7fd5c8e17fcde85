/*
 * Closed set of two artist page dialogs, each a singleton carrying no data.
 */
package com.bribevan.androidradio.artist.viewmodel

sealed interface ArtistPageDialog {
    data object ConfirmDownloadAll : ArtistPageDialog
    data object RemoveDownloads : ArtistPageDialog
}
