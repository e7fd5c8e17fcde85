/*
 * Maps a media id to its browsable children and wraps the outcome in a BrowseResult. The invoke
 * operator switches to the injected IO dispatcher, checks fixed root ids first and then id
 * prefixes, and passes the id, or extractId of it, to one of the injected use cases. When a lookup
 * returns null, a warning is logged and a BrowseResult.Error without a cause is returned. A thrown
 * exception or a timeout becomes an Error that carries the exception. Ids that match no branch
 * give UnsupportedMediaId, and other coroutine cancellations pass through unchanged.
 */
package com.bribevan.androidradio.media.library

import android.os.Bundle
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.LibraryMode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

private const val TAG = "BrowseTree"

/**
 * Separates a prefix from its id in media ids, as in "__ALBUM_ID__/42" built by GetAlbum.
 */
const val SEPARATOR = '/'

/**
 * Marks the leaf part of a media id, as in the album track id "__ALBUM_ID__/42|7" built by
 * GetAlbum.
 */
const val LEAF = '|'

const val ANDROID_AUTO_ROOT = "__ANDROID_AUTO__"

const val RECENT_ROOT = "__RECENT__"

const val HOME_ROOT = "__HOME__"

const val LIVE_TV = "__LIVE_TV__"

const val RESOURCE_ROOT_URI = "android.resource://com.bribevan.androidradio/drawable/"

const val MP3_CATEGORIES = "__MP3_CATEGORIES__"

const val MP3_PLAYLISTS_AND_CATEGORIES = "__MP3_PLAYLISTS_AND_CATEGORIES__"

const val VIDEO_CATEGORIES = "__VIDEO_CATEGORIES__"

const val PODCAST_CATEGORIES = "__PODCAST_CATEGORIES__"

const val EVENTS_LINK = "EVENTS"

const val MP3S_LINK = "MP3S"

const val VIDEOS_LINK = "VIDEOS"

const val SHOWS_LINK = "SHOWS"

const val PODCASTS_LINK = "PODCASTS"

const val SPECIALS_LINK = "SPECIALS"

const val ALBUMS_LINK = "ALBUMS"

const val PLAYLISTS_LINK = "PLAYLISTS"

/**
 * Resolves the browsable children of a media id on the IO dispatcher.
 */
class BrowseTree(
    private val getAndroidAutoRoot: GetAndroidAutoRoot,
    private val getLibrary: GetLibrary, // home (Home/Special)
    private val getComingSoon: GetComingSoon,
    private val getPlaylistsWithCategories: GetPlaylistsWithCategories,
    private val getPodcastCategories: GetPodcastCategories,
    private val getMp3Categories: GetMp3Categories,
    private val getPodcastsByCategory: GetPodcastsByCategory,
    private val getVideosByCategory: GetVideosByCategory,
    private val getMp3sByCategory: GetMp3sByCategory,
    private val getAlbum: GetAlbum,
    private val getPodcastShow: GetPodcastShow,
    private val getUserMp3Playlists: GetUserMp3Playlists,
    private val getFeaturedMp3Playlists: GetFeaturedMp3Playlists,
    private val getMp3PlaylistsForCategory: GetMp3PlaylistsForCategory,
    private val getVideoPlaylistsForCategory: GetVideoPlaylistsForCategory,
    private val getFeaturedMp3Playlist: GetFeaturedMp3Playlist,
    private val getFeaturedVideoPlaylist: GetFeaturedVideoPlaylist,
    private val getMyMusicLibrary: GetMyMusicLibrary,
    private val getSelfiesForBrowse: GetSelfiesForBrowse,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * The whole when runs inside withContext, so every lookup runs on ioDispatcher. The
     * surrounding try sees anything thrown from there, including failures raised while switching
     * context.
     */
    suspend operator fun invoke(mediaId: String, extras: Bundle? = null): BrowseResult {
        return try {
            withContext(ioDispatcher) {
                // The first true branch wins, so exact ids must stay above the prefix checks:
                // "__PODCAST_CATEGORIES__" alone lists categories, while a longer id starting with
                // it reaches the per-category branch further down.
                when {
                    mediaId == "__ANDROID_AUTO__" -> BrowseResult.Success(getAndroidAutoRoot())
                    // Home and the browse page both come from getLibrary, with the boolean and
                    // LibraryMode choosing the page. A null page becomes a logged Error rather
                    // than an empty Success.
                    mediaId == "__HOME__" -> getLibrary(true, LibraryMode.Home)?.let {
                        BrowseResult.Success(
                            it
                        )
                    } ?: browseError(
                        mediaId
                    )

                    // The Browse tab (BrowseFragment): the server's "browse" special page.
                    mediaId == "__BROWSE__" -> getLibrary(false, LibraryMode.Special("browse"))?.let { BrowseResult.Success(it) }
                        ?: browseError(mediaId)

                    mediaId == "__MP3_PLAYLISTS_AND_CATEGORIES__" -> BrowseResult.Success(
                        getPlaylistsWithCategories()
                    )

                    mediaId == "__MP3_CATEGORIES__" -> BrowseResult.Success(getMp3Categories())
                    mediaId == "SELFIES" -> BrowseResult.Success(getSelfiesForBrowse())
                    mediaId == "__PODCAST_CATEGORIES__" -> BrowseResult.Success(getPodcastCategories())
                    mediaId == "__SECTION_MY_MP3_PLAYLISTS__" -> BrowseResult.Success(getUserMp3Playlists())

                    mediaId == "__PLAYLISTS_MP3_SECTION_FEATURED__" -> BrowseResult.Success(
                        getFeaturedMp3Playlists()
                    )
                    // Prefix branches pass extractId(mediaId) rather than the full id to their use
                    // case.
                    mediaId.startsWith("__MP3_PLAYLIST_CATEGORY_ID__") -> BrowseResult.Success(
                        getMp3PlaylistsForCategory(extractId(mediaId))
                    )
                    mediaId.startsWith("__VIDEO_PLAYLIST_CATEGORY_ID__") -> BrowseResult.Success(
                        getVideoPlaylistsForCategory(extractId(mediaId))
                    )

                    // These use cases may return null, and each such null goes through
                    // browseError. The caller then gets an Error with no throwable, and a warning
                    // naming the id is logged.
                    mediaId.startsWith("__PRE_RELEASE_ID__") -> getComingSoon(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    mediaId.startsWith("__PODCAST_CATEGORIES__") -> getPodcastsByCategory(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    mediaId.startsWith("__MP3_CATEGORIES__") -> getMp3sByCategory(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    mediaId.startsWith("__VIDEO_CATEGORIES__") -> getVideosByCategory(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    // A missing album never produces an Error here, because GetAlbum returns an
                    // empty list in that case, which gives a Success with no items.
                    mediaId.startsWith("__ALBUM_ID__") -> BrowseResult.Success(
                        getAlbum(extractId(mediaId))
                    )
                    mediaId.startsWith("__PODCAST_SHOW_ID__") -> getPodcastShow(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    mediaId.startsWith("__VIDEO_PLAYLIST_ID__") -> getFeaturedVideoPlaylist(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    mediaId.startsWith("__MP3_PLAYLIST_ID__") -> getFeaturedMp3Playlist(
                        extractId(
                            mediaId
                        )
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    // Any id starting with "SPECIALS" opens a special page named by
                    // extractId(mediaId), unlike "__BROWSE__", whose page name is fixed.
                    mediaId.startsWith("SPECIALS") -> getLibrary(
                        false,
                        LibraryMode.Special(extractId(mediaId))
                    )?.let { BrowseResult.Success(it) }
                        ?: browseError(
                            mediaId
                        )
                    // Unlike the other prefix branches, this one passes on the full mediaId with
                    // its prefix.
                    mediaId.startsWith("__SECTION_MY_MUSIC__") -> BrowseResult.Success(
                        getMyMusicLibrary(mediaId)
                    )

                    else -> BrowseResult.UnsupportedMediaId
                }
            }
        } catch (e: TimeoutCancellationException) {
            // TimeoutCancellationException is a CancellationException, so it has to be caught
            // before the next clause. A timed-out lookup is therefore reported as an Error instead
            // of cancelling the caller.
            logToSinks(LogPriority.Error, "Error fetching children for mediaId[$mediaId]", e)
            BrowseResult.Error(e)
        } catch (e: CancellationException) {
            // Other cancellations are rethrown so the calling coroutine still stops; the Exception
            // clause below would otherwise swallow them.
            throw e
        } catch (e: Exception) {
            // Anything else a lookup throws is logged at Error with its cause and returned inside
            // BrowseResult.Error.
            logToSinks(LogPriority.Error, "Error fetching children for mediaId[$mediaId]", e)
            BrowseResult.Error(e)
        }
    }

    private fun browseError(
        mediaId: String
    ): BrowseResult.Error {
        // Logged at Warn with no throwable, and the returned Error carries no cause either, using
        // the default of BrowseResult.Error.
        logToSinks(LogPriority.Warn, "Browse load failed for mediaId[$mediaId]", null)
        return BrowseResult.Error()
    }

    // Sends the message to the first accepting sink and the sinks after it, locally and remotely.
    private fun logToSinks(priority: LogPriority, message: String, throwable: Throwable?) {
        val destination = LogDestination.LocalAndRemote
        // The same iterator goes to both calls, so sendToSinks continues after the sink where
        // firstAcceptingSink stopped. When no sink accepts, nothing is sent.
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, "BrowseTree")
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, "BrowseTree", message, throwable)
        }
    }
}
