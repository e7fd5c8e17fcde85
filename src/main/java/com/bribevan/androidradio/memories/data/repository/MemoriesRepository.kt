/*
 * Fetches play statistics of a given type from the API and turns them into a SlideShow of seven or
 * eight slides. loadPlayStats runs on the injected IO dispatcher and calls the API. On success it
 * hands the payload to map, which fills the share fields and calls createSlides. API failures and
 * mapping exceptions are logged and become null, while cancellation is rethrown. Each slide's
 * audio is first looked up in the synced music repository by an id key, with a URI from the
 * payload as the fallback.
 */
package com.bribevan.androidradio.memories.data.repository

import android.net.Uri
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.memories.data.model.ArtistItem
import com.bribevan.androidradio.memories.data.model.FavoritePodcasts
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.FavoriteSongStats
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.PodcastItem
import com.bribevan.androidradio.memories.data.model.Slide
import com.bribevan.androidradio.memories.data.model.SlideShow
import com.bribevan.androidradio.memories.data.model.SongItem
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.androidradio.memories.data.model.TopArtist
import com.bribevan.androidradio.memories.data.model.TopArtists
import com.bribevan.androidradio.memories.data.model.TopSongs
import com.bribevan.androidradio.util.parseColorHexOrDefault
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemotePlayStats
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private const val TAG = "MemoriesRepository"

class MemoriesRepository(
    private val api: BribeVanAPI,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Returns null for a Failure result, or when mapping throws any exception other than
     * cancellation.
     */
    suspend fun loadPlayStats(type: String): SlideShow? =
        withContext(ioDispatcher) {
            // The when has no else branch, so it must cover every NetworkResult case; a new
            // subtype would not compile until it is handled here.
            when (val result = api.getPlayStats(type)) {
                is NetworkResult.Success ->
                    try {
                        map(result.data)
                    } catch (error: CancellationException) {
                        // Cancellation must pass through, or a cancelled coroutine would be logged
                        // as a mapping error and go on with null instead of stopping.
                        throw error
                    } catch (error: Exception) {
                        // Mapping errors are logged at Error with the throwable attached, and the
                        // message names the requested type.
                        log(LogPriority.Error, error) { "Failed to map play stats type=$type" }
                        null
                    }
                is NetworkResult.Failure -> {
                    // Network failures are logged at Warn with no throwable, and result.describe()
                    // supplies the reason.
                    log(LogPriority.Warn, null) { "Could not load play stats type=$type: ${result.describe()}" }
                    null
                }
            }
        }

    /**
     * Share image and share colors go through toUriOrEmpty and parseColor rather than failing.
     * skip copies slide5.skip, the same flag createSlides checks before it adds the podcast slide.
     */
    private suspend fun map(playStats: RemotePlayStats): SlideShow =
        SlideShow(
            slides = createSlides(playStats),
            shareImg = playStats.shareImage.toUriOrEmpty(),
            shareImageBgColor = playStats.shareImageBgColor.parseColor(),
            shareImageButtonColor = playStats.shareImageButton.parseColor(),
            shareImageButtonBorderColor = playStats.shareImageButtonBorder.parseColor(),
            shareImageTitle = playStats.shareImageTitle,
            skip = playStats.slide5.skip,
        )

    /**
     * Builds slides in a fixed order: intro, favorite song, its stats, top songs, optional
     * podcasts, top artist, top artists, summary. The podcast slide is the only conditional one,
     * so the list holds seven or eight entries.
     */
    private suspend fun createSlides(stats: RemotePlayStats): ImmutableList<Slide> =
        buildList<Slide> {
            // Audio pattern shared by most slides: the synced media entry under the mp3 key for
            // the slide's audioId wins. The slide's own audio string is used only when that lookup
            // yields null.
            stats.slide1.let { slide ->
                add(
                    Intro(
                        circleColor = slide.circleColor.parseColor(),
                        title1 = slide.title1,
                        title2 = slide.title2,
                        title3 = slide.title3,
                        seek = slide.seek,
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // Slides 2 and 3 take icon, artist and song from topSong, not from the slide payload.
            // Only titles, colors, seek and audio come from the slide itself.
            stats.slide2.let { slide ->
                add(
                    FavoriteSong(
                        circleColor = slide.circleColor.parseColor(),
                        icon = stats.topSong.photo.toUriOrEmpty(),
                        title = slide.title1,
                        artistName = stats.topSong.artist,
                        songName = stats.topSong.song,
                        seek = slide.seek,
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // Counts become text through toString, so a count of 42 shows as "42" with no
            // formatting.
            stats.slide3.let { slide ->
                add(
                    FavoriteSongStats(
                        circleColor = slide.circleColor.parseColor(),
                        titleColor = slide.titleColor.parseColor(),
                        icon = stats.topSong.photo.toUriOrEmpty(),
                        title1 = slide.title1,
                        title2 = slide.title2,
                        title3 = slide.title3,
                        artistName = stats.topSong.artist,
                        songName = stats.topSong.song,
                        totalPlays = stats.topSong.count.toString(),
                        hoursListened = stats.topSong.totalTime.toString(),
                        topDayForSong = slide.topDay,
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        seek = slide.seek,
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // Only the first five songs are kept. A shorter list is used as is, and an empty one
            // gives an empty song list.
            stats.slide4.let { slide ->
                add(
                    TopSongs(
                        title = slide.title1,
                        songColor = slide.songColor.parseColor(),
                        songs = stats.songs.take(5).map { SongItem(it.artist, it.song, it.photo.toUriOrEmpty()) },
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        seek = slide.seek,
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // The podcast slide is added only when slide5 is not marked skip and there is at least
            // one podcast. The non-empty check is what keeps the first() call below from throwing.
            if (!stats.slide5.skip && stats.podcasts.isNotEmpty()) {
                // Podcast audio is looked up under the podcast key rather than the mp3 key.
                stats.slide5.let { slide ->
                    add(
                        FavoritePodcasts(
                            title1 = slide.title1,
                            title2 = slide.title2,
                            icon = stats.podcasts.first().photo.toUriOrEmpty(),
                            circleColor = slide.circleColor.parseColor(),
                            podcastShowColor = slide.songColor.parseColor(),
                            podcasts =
                                stats.podcasts
                                    .take(5)
                                    .map { PodcastItem(it.title, it.date, it.photo.toUriOrEmpty()) },
                            audio =
                                syncedMediaUriOrNull("__PODCAST_ID__/${slide.audioId}")
                                    ?: slide.audio.toUriOrEmpty(),
                            seek = slide.seek,
                            slideBgColor = slide.bgColor.parseColor(),
                        ),
                    )
                }
            }
            // The icon prefers the first artist's photo when toUriOrNull accepts it, else
            // topArtistSong's photo. Unlike the other slides, the audio fallback here is
            // topArtistSong.link, not slide.audio.
            stats.slide6.let { slide ->
                add(
                    TopArtist(
                        title1 = slide.title1,
                        title2 = slide.title2,
                        artistName = stats.topArtistSong.artist,
                        icon =
                            stats.artists.firstOrNull()?.photo?.toUriOrNull()
                                ?: stats.topArtistSong.photo.toUriOrEmpty(),
                        circleColor = slide.circleColor.parseColor(),
                        audio =
                            syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}")
                                ?: stats.topArtistSong.link.toUriOrEmpty(),
                        seek = slide.seek,
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // The artist list is capped at five, like the song and podcast lists; ArtistItem takes
            // the photo first and the name second.
            stats.slide7.let { slide ->
                add(
                    TopArtists(
                        title1 = slide.title1,
                        title2 = slide.title2,
                        artists = stats.artists.take(5).map { ArtistItem(it.photo.toUriOrEmpty(), it.artist) },
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        seek = slide.seek,
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
            // The summary slide is always last and carries four titles with one circle color for
            // each.
            stats.slide8.let { slide ->
                add(
                    Summary(
                        title1 = slide.title1,
                        title2 = slide.title2,
                        title3 = slide.title3,
                        title4 = slide.title4,
                        circleColor1 = slide.circleColor1.parseColor(),
                        circleColor2 = slide.circleColor2.parseColor(),
                        circleColor3 = slide.circleColor3.parseColor(),
                        circleColor4 = slide.circleColor4.parseColor(),
                        audio = syncedMediaUriOrNull("__MP3_ID__/${slide.audioId}") ?: slide.audio.toUriOrEmpty(),
                        seek = slide.seek,
                        slideBgColor = slide.bgColor.parseColor(),
                    ),
                )
            }
        }.toImmutableList()

    /**
     * Strings that parseColorHexOrDefault cannot parse come back as -1.
     */
    private fun String.parseColor(): Int = parseColorHexOrDefault(this, -1)

    /**
     * Null when the repository has no entry for the key, the entry has no mediaUri, or toUriOrNull
     * returns null for it.
     */
    private suspend fun syncedMediaUriOrNull(key: String): Uri? =
        syncedMusicRepository.get(key)?.mediaUri?.toUriOrNull()

    // Hands the message to the first accepting sink and the sinks after it; the message is only built when a sink accepts it.
    private inline fun log(priority: LogPriority, throwable: Throwable?, message: () -> String) {
        val destination = LogDestination.LocalAndRemote
        // The same iterator is passed on, so sendToSinks continues from where firstAcceptingSink
        // stopped instead of restarting the sink list.
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, message(), throwable)
        }
    }

    companion object {
        private const val TAG = "MemoriesRepository"
    }
}
