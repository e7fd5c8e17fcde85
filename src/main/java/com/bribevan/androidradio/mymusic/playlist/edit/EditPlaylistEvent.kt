/*
 * Closed set of playlist-editor outcomes: save success, missing name, crop failure, or a general
 * error whose message may be null.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

sealed class EditPlaylistEvent {
    data class SomethingWentWrongError(val message: String?) : EditPlaylistEvent()
    data object PlaylistNameRequired : EditPlaylistEvent()
    data object SaveSuccess : EditPlaylistEvent()
    data object CropPhotoError : EditPlaylistEvent()
}
