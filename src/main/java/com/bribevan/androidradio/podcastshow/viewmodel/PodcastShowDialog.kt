/*
 * Closed set of dialogs that the podcast show screen can open.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

sealed interface PodcastShowDialog {

    data object ConfirmDownloadAll : PodcastShowDialog
    data object MoreOptions : PodcastShowDialog
    data object RemoveDownloads : PodcastShowDialog

}
