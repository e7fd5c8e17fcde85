/*
 * Turns an incoming Uri into a DeepLinkResult that says whether to open a tab or the paywall, play
 * or browse a media item, resolve the link remotely, or give up with a reason. handleDeepLink
 * first starts user-parameter tracking, then routes by scheme and host, and for web-style paths
 * falls back to regex matches on the whole Uri string. Media results come from createMediaResult,
 * which builds a MediaBrowserCompat.MediaItem whose media id is a type prefix, a slash and the
 * last path segment. The regexes sit in the companion object and are shared by every instance.
 */
package com.bribevan.androidradio.deeplink

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaDescriptionCompat

import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.domain.Logger
import com.bribevan.domain.usecase.TrackUserParams

import kotlinx.coroutines.CoroutineScope

/**
 * scope is used only to launch the tracking call, so routing never waits on it.
 */
class DeepLinkManager(
    private val scope: CoroutineScope,
    private val trackUserParams: TrackUserParams
) {
    fun handleDeepLink(uri: Uri?): DeepLinkResult {
        Logger.i("handleDeepLink: $uri")
        // The null checks run in this order so that everything below can rely on a non-null scheme
        // and host; a null uri stops at this line.
        val scheme = uri?.scheme ?: return DeepLinkResult.Unknown("scheme is null")
        val host = uri.host ?: return DeepLinkResult.Unknown("host is null")
        val lastPathSegment = uri.lastPathSegment
        val uriStr = uri.toString()
        val rjcv = uri.getQueryParameter("rjcv")
        val rjct = uri.getQueryParameter("rjct")
        // Tracking needs both parameters. It is launched before routing, so it runs even when the
        // link turns out to be remote or Unknown.
        if (rjct != null && rjcv != null) {
            scope.launchSafe {
                trackUserParams(rjct, rjcv)
            }
        }

        // Any scheme other than bribevan is resolved remotely, unless it matches a legacy path
        // pattern. Legacy web links then fall through to the regex branches below.
        if (scheme != "bribevan" && !isLegacyLink(uriStr)) {
            return DeepLinkResult.FetchRemoteDeepLink(uri)
        }
        // Branch order matters. Tab hosts need no id, so they come before the null-id check.
        // Playlist checks precede the mp3 and video checks because "/playlist/mp3/abc" also
        // contains "/mp3/abc" and would otherwise match MP3_REGEX.
        return when {
            // general deep links
            host == "home" -> DeepLinkResult.LaunchHomeTab
            host == "browse" -> DeepLinkResult.LaunchBrowseTab
            host == "mymusic" -> DeepLinkResult.LaunchMyMusicTab
            host == "subscription" -> DeepLinkResult.LaunchPaywall
            // check last path segment to be not null
            lastPathSegment == null -> DeepLinkResult.Unknown("missing id")

            host == "user" -> createMediaResult(lastPathSegment, "user")
            host == "story" -> createMediaResult(lastPathSegment, "story")
            host == "selfie" -> createMediaResult(lastPathSegment, "selfie")
            host == "event" -> createMediaResult(lastPathSegment, "event")
            host == "show" -> createMediaResult(lastPathSegment, "show")
            host == "artist" -> createMediaResult(lastPathSegment, "artist")
            host == "prerelease" -> createMediaResult(lastPathSegment, "prerelease")
            host == "mp3_album" -> createMediaResult(lastPathSegment, "mp3_album")
            // A legacy web link reaches this point because its host is a web host that matches no
            // branch above. For example, an https link with the path /mp3s/mp3/abc123 skips the
            // playlist checks, matches isMP3DeepLink, and yields the media id "__MP3_ID__/abc123".
            isVideoPlaylistDeepLink(uriStr) -> createMediaResult(
                lastPathSegment,
                "playlist",
                "video"
            )

            isMP3PlaylistDeepLink(uriStr) -> createMediaResult(
                lastPathSegment,
                "playlist",
                "mp3"
            )
            isMP3DeepLink(uriStr) -> createMediaResult(lastPathSegment, "mp3")
            isVideoDeepLink(uriStr) -> createMediaResult(lastPathSegment, "video")
            isPodcastDeepLink(uriStr) -> createMediaResult(lastPathSegment, "podcast")
            // when it's unsupported
            else -> DeepLinkResult.Unknown("unsupported host: $host")
        }
    }

    private fun isMP3DeepLink(uri: String): Boolean {
        return LEGACY_MP3_REGEX.containsMatchIn(uri)
                || MP3_REGEX.containsMatchIn(uri)
    }

    private fun isVideoDeepLink(uri: String): Boolean {
        return LEGACY_VIDEO_REGEX.containsMatchIn(uri)
                || VIDEO_REGEX.containsMatchIn(uri)
    }

    private fun isPodcastDeepLink(uri: String): Boolean {
        return LEGACY_PODCAST_REGEX.containsMatchIn(uri)
                || PODCAST_REGEX.containsMatchIn(uri)
    }

    private fun isMP3PlaylistDeepLink(uri: String): Boolean {
        return LEGACY_PLAYLIST_MP3_REGEX.containsMatchIn(uri)
                || PLAYLIST_MP3_REGEX.containsMatchIn(uri)
    }

    private fun isVideoPlaylistDeepLink(uri: String): Boolean {
        return LEGACY_PLAYLIST_VIDEO_REGEX.containsMatchIn(uri)
                || PLAYLIST_VIDEO_REGEX.containsMatchIn(uri)
    }

    /**
     * Used only by the scheme gate in handleDeepLink. It decides whether a non-bribevan link is
     * routed locally.
     */
    private fun isLegacyLink(uri: String): Boolean {
        return LEGACY_MP3_REGEX.containsMatchIn(uri)
                || LEGACY_VIDEO_REGEX.containsMatchIn(uri)
                || LEGACY_PODCAST_REGEX.containsMatchIn(uri)
                || LEGACY_PLAYLIST_VIDEO_REGEX.containsMatchIn(uri)
                || LEGACY_PLAYLIST_MP3_REGEX.containsMatchIn(uri)
    }

    /**
     * Each recognised type picks its MediaItem flag and media-id prefix. An unrecognised type
     * falls to the else branch and then returns Unknown.
     */
    fun createMediaResult(id: String, type: String, subtype: String? = null): DeepLinkResult {
        val path = StringBuilder()
        val bundle = Bundle()
        // Set to true for every recognised type, browsable ones included. It only chooses between
        // HandleMediaItem and Unknown.
        var isItemPlayable = false
        val flags = when (type) {
            "artist" -> FLAG_BROWSABLE.also {
                path.append("__ARTIST_NAME__")
                isItemPlayable = true
            }
            "event" -> FLAG_BROWSABLE.also {
                path.append("__EVENT_ID__")
                isItemPlayable = true
            }
            "mp3_album" -> FLAG_BROWSABLE.also {
                path.append("__ALBUM_ID__")
                isItemPlayable = true
            }
            "podcast" -> FLAG_PLAYABLE.also {
                path.append("__PODCAST_ID__")
                isItemPlayable = true
            }
            "mp3" -> FLAG_PLAYABLE.also {
                path.append("__MP3_ID__")
                isItemPlayable = true
            }
            "playlist" -> FLAG_BROWSABLE.also {
                // A playlist whose subtype is neither "mp3" nor "video" leaves isItemPlayable
                // false, so the call returns Unknown. Both known subtypes store the same
                // playlist-type extra in the bundle.
                if (subtype == "mp3") {
                    path.append("__MP3_PLAYLIST_ID__")
                    bundle.putString(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
                        "PLAYLIST_TYPE_FEATURED_PLAYLIST"
                    )
                    isItemPlayable = true
                } else if (subtype == "video") {
                    path.append("__VIDEO_PLAYLIST_ID__")
                    bundle.putString(
                        "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
                        "PLAYLIST_TYPE_FEATURED_PLAYLIST"
                    )
                    isItemPlayable = true
                }
            }
            "prerelease" -> FLAG_BROWSABLE.also {
                path.append("__PRE_RELEASE_ID__")
                isItemPlayable = true
            }
            "selfie" -> FLAG_PLAYABLE.also {
                path.append("__SELFIE_ID__")
                isItemPlayable = true
            }
            "story" -> FLAG_PLAYABLE.also {
                // The story prefix matches the selfie prefix, so a story and a selfie with the
                // same id get identical media ids.
                path.append("__SELFIE_ID__")
                isItemPlayable = true
            }
            "show" -> FLAG_BROWSABLE.also {
                path.append("__PODCAST_SHOW_ID__")
                isItemPlayable = true
            }
            "user" -> FLAG_BROWSABLE.also {
                path.append("__PROFILE_ID__")
                isItemPlayable = true
            }
            "video" -> FLAG_PLAYABLE.also {
                path.append("__VIDEO_ID__")
                isItemPlayable = true
            }
            else -> FLAG_BROWSABLE
        }
        // Example: createMediaResult("42", "playlist", "mp3") gives the media id
        // "__MP3_PLAYLIST_ID__/42" with FLAG_BROWSABLE and the playlist-type extra. The bundle is
        // empty for every other type.
        return if (isItemPlayable) {
            path.append("/$id")
            val descriptionBuilder = MediaDescriptionCompat.Builder().apply {
                setExtras(bundle)
                setMediaId(path.toString())
            }.build()
            return DeepLinkResult.HandleMediaItem(
                MediaBrowserCompat.MediaItem(descriptionBuilder, flags)
            )
        } else DeepLinkResult.Unknown("type: $type is not supported")
    }

    companion object {
        /**
         * Each pattern needs at least one digit or lowercase letter after its prefix. Because
         * callers use containsMatchIn, the match can occur anywhere in the full Uri string, and
         * trailing characters are allowed.
         */
        val LEGACY_MP3_REGEX = "/mp3s/mp3/(\\d|[a-z])+".toRegex()

        val LEGACY_VIDEO_REGEX = "/videos/video/(\\d|[a-z])+".toRegex()

        val LEGACY_PODCAST_REGEX = "/podcasts/podcast/(\\d|[a-z])+".toRegex()

        val LEGACY_PLAYLIST_MP3_REGEX =
            "/playlists/playlist/mp3/(\\d|[a-z])+".toRegex()

        val LEGACY_PLAYLIST_VIDEO_REGEX =
            "/playlists/playlist/video/(\\d|[a-z])+".toRegex()

        /**
         * The non-legacy patterns are substrings of their legacy counterparts. For example,
         * "/mp3s/mp3/x" also contains "/mp3/x", so each is* helper matches both forms.
         */
        val MP3_REGEX = "/mp3/(\\d|[a-z])+".toRegex()

        val VIDEO_REGEX = "/video/(\\d|[a-z])+".toRegex()

        val PODCAST_REGEX = "/podcast/(\\d|[a-z])+".toRegex()

        val PLAYLIST_MP3_REGEX = "/playlist/mp3/(\\d|[a-z])+".toRegex()

        val PLAYLIST_VIDEO_REGEX = "/playlist/video/(\\d|[a-z])+".toRegex()
    }
}
