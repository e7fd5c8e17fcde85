/*
 * Kinds of media an item can be; GlobalMediaItem parcels them by name.
 */
package com.bribevan.androidradio.common.globalmedia

enum class MediaItemType {
    Mp3, Album, Podcast, Show, Video, Artist, Playlist
}
