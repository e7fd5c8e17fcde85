/*
 * Builds the option set for the now-playing overflow menu from the metadata of the current item in
 * the music service connection. getOptions reads the latest metadata snapshot, including custom
 * string and long keys. It turns each menu action into a nullable entry that is filled only when
 * its conditions hold. Login state from the global preferences repository decides the playlist and
 * remove actions. No state is kept between calls, so each call reflects the metadata and login
 * state at that moment.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.repository.GlobalPreferencesRepository

internal class NowPlayingMenuViewModel(
    private val musicServiceConnection: MusicServiceConnection,
    private val pref: GlobalPreferencesRepository
) : ViewModel() {

    /**
     * Reads the current value directly instead of observing it, so the result is a one-time
     * snapshot and will not update if the track changes later.
     */
    fun getOptions() : MenuOptions {
        val nowPlaying = musicServiceConnection.nowPlaying.value
        val smallArt = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)?.toUri()
        val albumArt = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI).toUri()
        val displayTitle = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.trim() ?: ""
        val displaySubtitle = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)?.trim() ?: ""
        // This is true only when a media ID exists and isPodcast accepts it; a missing ID counts
        // as not a podcast.
        val isPodcast = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.run {
            isPodcast(this)
        } == true
        val permlink = nowPlaying.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK")

        val artistName = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        val trackName = nowPlaying.getString("com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME") ?: ""

        // The tags arrive as one joined string and are split on that literal separator, so
        // "a^*#*^b" becomes ["a", "b"].
        val artistTags = nowPlaying.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^")
        val shareText = nowPlaying.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT")
        val bgColors = GradientColors.fromJoinedString(nowPlaying.getString("com.bribevan.androidradio.ATTR_BG_COLORS")).toBgColors()
        val creditTags = nowPlaying.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS")

        // The display icon is preferred over the album art; the album art is used only when the
        // icon key is absent.
        val menuArt = (smallArt ?: albumArt)

        val trackId = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // Offered only for a non-empty ID that is not a podcast while the user is logged in.
        val addToPlaylist =
            if (!trackId.isNullOrEmpty() && !isPodcast && pref.isLoggedIn()) AddToPlaylist(trackId = trackId) else null
        val goToPodcastShow =
            permlink?.takeIf { it.isNotEmpty() }?.let { GoToPodcastShow(permlink = it) }

        // Podcasts never get an artist link, even when an artist name is present.
        val goToArtist = artistName?.takeIf { isPodcast.not() }?.let {
            GoToArtist(
                artistName = it,
                trackName = trackName,
                smallArt = smallArt ?: albumArt,
                artistTags = artistTags
            )
        }

        // MediaMetadataCompat.getLong returns 0 for a missing key, so a track with no status is
        // treated as not saved.
        val myMusicStatus =
            nowPlaying.getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS")

        // With a status of 0 or below and a non-empty ID, "save" is offered, and this check does
        // not look at login. A status of 1 takes the remove branch instead, so the two options
        // never appear together.
        val saveToMyMusicLibrary: SaveToMyMusicLibrary? = if (myMusicStatus <= 0 && !trackId.isNullOrEmpty()) {
            SaveToMyMusicLibrary(trackId = trackId)
        } else null

        val removeFromMyMusicLibrary: RemoveFromMyMusicLibrary? =
            if (myMusicStatus > 0 && trackId != null && pref.isLoggedIn()) {
                RemoveFromMyMusicLibrary(trackId = trackId)
            } else null


        // Share appears only when share text exists in the metadata.
        val share: Share? = shareText?.let {
            Share(
                smallArt = smallArt ?: albumArt,
                albumArt = albumArt,
                displayTitle = displayTitle,
                displaySubtitle = displaySubtitle,
                shareText = it,
                bgColors = bgColors
            )
        }

        // Info is shown for any podcast, or for music that carries credit tags. Missing like and
        // play counts are shown as "0".
        val viewInfo: ViewInfo? = if (isPodcast || creditTags != null) {
            ViewInfo(
                artist = displaySubtitle,
                albumName = displayTitle,
                likesCount = nowPlaying.getString("com.bribevan.androidradio.ATTR_LIKES_COUNT") ?: "0",
                playCount = nowPlaying.getString("com.bribevan.androidradio.ATTR_PLAY_COUNT") ?: "0",
                dateAdded = nowPlaying.getString("com.bribevan.androidradio.ATTR_DATE_ADDED"),
                credits = nowPlaying.getString("com.bribevan.androidradio.ATTR_CREDITS"),
                creditTags = nowPlaying.getString("com.bribevan.androidradio.ATTR_CREDIT_TAGS"),
                description = nowPlaying.getString("com.bribevan.androidradio.ATTR_DESCRIPTION"),
                isPodcast = isPodcast
            )
        } else null
        val menuOptions = MenuOptions(
            smallArt = menuArt,
            displayTitle = displayTitle,
            displaySubtitle = displaySubtitle,
            addToPlaylist = addToPlaylist,
            showPlayerHelper = true,
            goToPodcastShow = goToPodcastShow,
            goToArtist = goToArtist,
            saveToMyMusicLibrary = saveToMyMusicLibrary,
            removeFromMyMusicLibrary = removeFromMyMusicLibrary,
            viewInfo = viewInfo,
            share = share
        )

        return menuOptions
    }
}
