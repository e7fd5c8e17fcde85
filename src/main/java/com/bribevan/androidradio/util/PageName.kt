/*
 * Defines one object of compile-time string constants, one per app page, so callers can use a
 * named constant for a page label instead of repeating its text.
 */
package com.bribevan.androidradio.util

object PageName {
    const val Artist: String = "Artist"
    const val Event: String = "Event"
    const val Search: String = "Search"
    const val MyMusic: String = "My Music"
    const val Settings: String = "Settings"
    const val RJTV: String = "RJTV"
    const val Home: String = "Home"
    const val Podcast: String = "Podcast"
    /**
     * An underscore in a constant's name becomes a space in its value, as Podcast_Show gives
     * "Podcast Show". Camel-case names such as MyMusic also get spaces.
     */
    const val Podcast_Show: String = "Podcast Show"
    const val MP3: String = "MP3"
    const val Video: String = "Video"
    const val Playlists: String = "Playlists"
    const val Playlist: String = "Playlist"
    const val Tracklist: String = "Tracklist"
    const val RecentlyPlayed: String = "Recently Played"
    const val Notification_Settings: String = "Notification Settings"
    const val MyPlaylists: String = "My Playlists"
    const val Credits: String = "Credits"
    const val Lyrics: String = "Lyrics"
    const val MakeMixArtists: String = "Make Mix Artists"
    const val Tag: String = "Tag"

    const val Playlists_Category: String = "Playlists Category"

}
