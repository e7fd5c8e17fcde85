/*
 * Closed set of media option actions, each a singleton object, so a when over them can be
 * exhaustive with no else branch.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

sealed class MediaOptionsCallbacks {
    object AddToPlaylist : MediaOptionsCallbacks()
    object Download : MediaOptionsCallbacks()
    object RemoveDownload : MediaOptionsCallbacks()
    object GoToArtist : MediaOptionsCallbacks()
    object GoToPodcastShow : MediaOptionsCallbacks()
    object AddToMyMusic : MediaOptionsCallbacks()
    object RemoveFromMyMusic : MediaOptionsCallbacks()
    object Share : MediaOptionsCallbacks()
}
