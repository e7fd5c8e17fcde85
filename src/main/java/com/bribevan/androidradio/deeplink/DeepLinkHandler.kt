/*
 * Turns an incoming Uri into a DeepLinkResult in a fixed order: log a reduced route, reject a
 * missing scheme or host, fire campaign and shared-link tracking, then try app-owned destinations,
 * premium-redeem web links, remote resolution, and finally a host and path match. Top-level
 * helpers classify path strings with the companion regexes, map app paths to AppDestination, check
 * campaign values and redeem codes, and build log-safe strings. Media targets are either browsable
 * MediaItems keyed by a media id string or lookups through getMediaItemOrNull. The handler holds
 * no mutable state, and its only launched work is campaign tracking on the supplied scope.
 */
package com.bribevan.androidradio.deeplink

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.getMediaItemOrNull
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.usecase.TrackSharedLinkOpen
import com.bribevan.domain.usecase.TrackUserParams
import kotlinx.coroutines.CoroutineScope

/**
 * Translates incoming deep-link [Uri]s into [DeepLinkResult]s that the app layer uses to navigate.
 *
 * Also handles campaign tracking and shared-link attribution side-effects.
 *
 * This class contains no Fragment, FragmentNavigator, or Navigation references.
 */
class DeepLinkHandler(
    private val scope: CoroutineScope,
    private val trackUserParams: TrackUserParams,
    private val trackSharedLinkOpen: TrackSharedLinkOpen,
    private val pref: PreferenceSettingsManager
) {
    /**
     * Parses [uri] and returns the appropriate [DeepLinkResult].
     *
     * Side-effects executed before routing: campaign tracking (launched on [scope]) and
     * shared-link attribution.
     */
    fun handleDeepLink(uri: Uri?): DeepLinkResult {
        // The message string is built only when firstAcceptingSink finds a sink for Info priority
        // and local-and-remote logging, and the same iterator is then handed to sendToSinks;
        // toLoggableRoute keeps the query and id out of the log.
        val priority = LogPriority.Info
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "handleDeepLink: ${uri.toLoggableRoute()}",
                null
            )
        }
        // A null uri reports the same reason text as a missing scheme.
        if (uri == null) return DeepLinkResult.Unknown("scheme is null")

        val scheme = uri.scheme ?: return DeepLinkResult.Unknown("scheme is null")
        val host = uri.host ?: return DeepLinkResult.Unknown("host is null")
        // For a link with host "artist" and path "/abc", id is "abc"; path holds the whole uri
        // string, which deepLinkPath later cuts at the first '?' or '#'.
        val id = uri.lastPathSegment
        val shareId = uri.getQueryParameter("")
        val path = uri.toString()

        // Tracking starts only when both values pass toCampaignParamOrNull; if either is missing,
        // blank or too long, nothing is tracked, and launchSafe keeps routing from waiting on it.
        val campaign = uri.getQueryParameter("")?.toCampaignParamOrNull()
        val source = uri.getQueryParameter("")?.toCampaignParamOrNull()
        if (source != null && campaign != null) {
            scope.launchSafe {
                trackUserParams(source, campaign)
            }
        }

        // This is called directly, not launched on scope, and runs before any routing decision, so
        // it also happens for links that end as Unknown.
        uri.getQueryParameter("")?.let { linkdropShareId ->
            trackSharedLinkOpen(linkdropShareId)
        }

        // App-owned destinations must be checked before the routing early-returns below.
        appDestinationOrNull(host, uri.path.orEmpty())?.let { return it.toDeepLinkResult() }

        // Only http and https links are checked for the premium redeem path.
        val isUniversalRjWebLink = scheme == "http" || scheme == "https"

        // A web path "/account/premium_redeem" with code "AB12" gives
        // LaunchSubscriptionRedeem("AB12"); a missing code or one with no letter or digit gives
        // Unknown.
        if (isUniversalRjWebLink && uri.path.orEmpty().trimEnd(*charArrayOf()) == "/account/premium_redeem") {
            return uri.getQueryParameter("code").toRedeemDeepLinkResult()
        }

        // Non-app links without a share id are resolved remotely.
        if (scheme != "bribevan" && shareId == null) {
            // Any scheme other than "bribevan" without a share id ends here, so the matching below
            // only sees "bribevan" links or links that carry a share id.
            return DeepLinkResult.FetchRemoteDeepLink(withoutShareId(uri))
        }

        // Branches are tried top to bottom: host-only targets first, then the id == null guard,
        // then path patterns, whose order matters because some patterns contain others.
        return when {
            host == "home" -> DeepLinkResult.LaunchHomeTab

            host == "mymusic" -> DeepLinkResult.LaunchMyMusicTab

            host == "subscription" -> DeepLinkResult.LaunchPaywall

            host == "redeem" -> id.toRedeemDeepLinkResult()

            host == "edit_profile" -> createBrowsableMediaItem("__EDIT_PROFILE_ID__")

            host == "personal_details" -> DeepLinkResult.LaunchPersonalDetails

            // The stored username forms the profile media id; if it is missing or empty, a
            // non-fatal error is recorded and the home tab opens instead.
            host == "profile" -> {
                val username = pref.username ?: ""
                if (username.isNotEmpty()) {
                    val mediaId = "__PROFILE_ID__/${pref.username}"
                    createBrowsableMediaItem(mediaId)
                } else {
                    val illegalState = IllegalStateException(
                        "Username is null or empty for profile deep link"
                    )
                    Log.recordNonFatal(TAG, illegalState)
                    DeepLinkResult.LaunchHomeTab
                }
            }

            host == "liked_music" -> createBrowsableMediaItem(
                "__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__"
            )

            host == "settings" -> createBrowsableMediaItem("__SETTINGS_ID__")

            host == "settings_playback" -> DeepLinkResult.LaunchPlaybackSettings

            host == "settings_eq" -> DeepLinkResult.LaunchEqualizerSettings

            // Without the query value this branch is skipped and the link falls through to the id
            // guard and the path checks.
            host == "playstats" && uri.getQueryParameter("") != null -> {
                val mediaId = "__PLAY_STATS__/${uri.getQueryParameter("")}"
                createBrowsableMediaItem(mediaId)
            }

            // Each branch after this one gets a non-null id through a smart cast.
            id == null -> {
                DeepLinkResult.Unknown("missing id")
            }

            host == "user" -> getMediaItemOrUnknown(id, "user")

            host == "rjstory" || host == "story_video" -> getMediaItemOrUnknown(
                id,
                "story_video"
            )

            host == "event" -> getMediaItemOrUnknown(id, "event")

            host == "show" -> getMediaItemOrUnknown(id, "show")

            host == "artist" -> getMediaItemOrUnknown(id, "artist")

            host == "prerelease" -> getMediaItemOrUnknown(id, "prerelease")

            host == "mp3_album" -> getMediaItemOrUnknown(id, "mp3_album")

            // Checked before the single-video test because "/playlist/video/abc" also contains
            // "/video/abc" and would otherwise open as a single video.
            isVideoPlaylistDeepLink(path) -> getMediaItemOrUnknown(id, "playlist", "video")

            // With a share id an MP3 playlist link becomes a collaborator invite; without one it
            // is a normal playlist lookup.
            isMP3PlaylistDeepLink(path) -> shareId?.let { sharedId ->
                DeepLinkResult.InviteCollaboratorToPlaylist(
                    id,
                    "playlist",
                    "",
                    sharedId
                )
            } ?: getMediaItemOrUnknown(id, "playlist", "")

            isMP3DeepLink(path) -> getMediaItemOrUnknown(id, "")

            isVideoDeepLink(path) -> getMediaItemOrUnknown(id, "video")

            // "/podcast/show/123" also matches PODCAST_REGEX, since "show" fits "(\d|[a-z])+", so
            // show links are excluded here and end as Unknown.
            !isPodcastShowDeepLink(path) && isPodcastDeepLink(path) -> getMediaItemOrUnknown(id, "podcast")

            else -> DeepLinkResult.Unknown("unsupported host: $host")
        }
    }

    /**
     * Some type strings map straight to fixed screens with no lookup; every other type goes to
     * getMediaItemOrNull, and a null result becomes Unknown naming the type.
     */
    fun getMediaItemOrUnknown(id: String?, type: String, subtype: String? = null): DeepLinkResult =
        when (type) {
            "home" -> DeepLinkResult.LaunchHomeTab
            "premium", "subscription" -> DeepLinkResult.LaunchPaywall
            "settings_playback" -> DeepLinkResult.LaunchPlaybackSettings
            "settings_eq" -> DeepLinkResult.LaunchEqualizerSettings

            else -> getMediaItemOrNull(id, type, subtype)?.let { mediaItem ->
                DeepLinkResult.HandleMediaItem(mediaItem)
            } ?: DeepLinkResult.Unknown("unknown id for type=$type")
        }

    /**
     * Converts an [AppDestination] to its corresponding [DeepLinkResult].
     */
    private fun AppDestination.toDeepLinkResult(): DeepLinkResult = when (this) {
        AppDestination.Home -> DeepLinkResult.LaunchHomeTab
        AppDestination.Paywall -> DeepLinkResult.LaunchPaywall
        // Uses the same media id as the "settings" host branch, so both routes open the same
        // browsable item.
        AppDestination.Settings -> createBrowsableMediaItem("__SETTINGS_ID__")
        AppDestination.PlaybackSettings -> DeepLinkResult.LaunchPlaybackSettings
        AppDestination.EqualizerSettings -> DeepLinkResult.LaunchEqualizerSettings
    }

    /**
     * Keeps the query pieces whose name (the text before '=') differs from the excluded key and
     * rejoins them with '&'; when nothing is left, ifEmpty gives null, so the rebuilt uri has no
     * query at all.
     */
    private fun withoutShareId(uri: Uri): Uri {
        val updated = uri.buildUpon()
        val uriQuery = uri.encodedQuery?.split(*charArrayOf())
            ?.filter { it.substringBefore('=') != "" }
            ?.joinToString("&")
            ?.ifEmpty { null }

        return updated.encodedQuery(uriQuery).build()
    }

    /**
     * The item carries only a media id and FLAG_BROWSABLE, so receivers treat it as a node to
     * browse rather than something to play.
     */
    private fun createBrowsableMediaItem(mediaId: String): DeepLinkResult.HandleMediaItem =
        DeepLinkResult.HandleMediaItem(
            mediaItem = MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(mediaId)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            )
        )

    /**
     * Every pattern is used with containsMatchIn, so it matches anywhere in the string and needs
     * one or more digits or lowercase letters after the prefix; "/song/ab12" matches, while an id
     * made only of uppercase letters does not.
     */
    companion object {
        val MP3_REGEX = "".toRegex()

        // ——— Regex for /song/{id} ————————————————————————————————————
        val SONG_REGEX = "/song/(\\d|[a-z])+".toRegex()

        // ——— Regex for /video/{id} ——————————————————————————————————————————
        val VIDEO_REGEX = "/video/(\\d|[a-z])+".toRegex()

        // ——— Regex for /podcast/show/{id} —————————————————————————————————
        val PODCAST_SHOW_REGEX = "/podcast/show/(\\d|[a-z])+".toRegex()

        // ——— Regex for /podcast/{id} ———————————————————————————————————
        val PODCAST_REGEX = "/podcast/(\\d|[a-z])+".toRegex()

        // ——— Regex for /playlist/mp3/{id} —————————————————————————————
        val PLAYLIST_MP3_REGEX = "/playlist/mp3/(\\d|[a-z])+".toRegex()

        // ——— Regex for /playlist/video/{id} —————————————————————————————
        val PLAYLIST_VIDEO_REGEX = "/playlist/video/(\\d|[a-z])+".toRegex()

        // Legacy path forms.
        val LEGACY_MP3_REGEX = "".toRegex()
        // "/videos/video/abc" also contains "/video/abc", so the legacy and current video patterns
        // both match such paths.
        val LEGACY_VIDEO_REGEX = "/videos/video/(\\d|[a-z])+".toRegex()
        val LEGACY_PODCAST_REGEX = "/podcasts/podcast/(\\d|[a-z])+".toRegex()
        val LEGACY_PLAYLIST_MP3_REGEX = "/playlists/playlist/mp3/(\\d|[a-z])+".toRegex()
        val LEGACY_PLAYLIST_VIDEO_REGEX =
            "/playlists/playlist/video/(\\d|[a-z])+".toRegex()
    }
}

private const val TAG = "DeepLinkHandler"

// App screens can be addressed either via the "app" host or via the "/app" path prefix.
private const val APP_DEEP_LINK_HOST = "app"
private const val APP_DEEP_LINK_PATH_PREFIX = "/app"

internal const val DEEP_LINK_QUERY_PARAM_INVITE_CODE = ""

/**
 * Blank campaign values or values longer than 128 characters are dropped and never tracked.
 */
private const val MAX_CAMPAIGN_PARAM_LENGTH = 128
private const val PREMIUM_REDEEM_PATH = "/account/premium_redeem"

internal fun String.toCampaignParamOrNull(): String? = takeIf { it.isNotBlank() && it.length <= MAX_CAMPAIGN_PARAM_LENGTH }

/**
 * The code is returned untrimmed once it holds at least one letter or digit: " A1 " passes, while
 * "--" or null gives Unknown.
 */
internal fun String?.toRedeemDeepLinkResult(): DeepLinkResult {
    val code = this
        ?.takeIf { candidate -> candidate.any(Char::isLetterOrDigit) }
        ?: return DeepLinkResult.Unknown("missing premium redeem code")

    return DeepLinkResult.LaunchSubscriptionRedeem(code)
}

@Suppress("ReturnCount")
fun appDestinationOrNull(
    host: String,
    path: String,
): AppDestination? {
    // The "app" host uses the whole path, while other hosts need a path of exactly "/app" or one
    // starting with "/app/", so "/apps" does not match; any other case returns null.
    val appPath = when {
        host == APP_DEEP_LINK_HOST -> path
        path == APP_DEEP_LINK_PATH_PREFIX || path.startsWith("$APP_DEEP_LINK_PATH_PREFIX/") -> {
            path.removePrefix(APP_DEEP_LINK_PATH_PREFIX)
        }

        else -> return null
    }

    // Slashes are trimmed, so "/app/settings/" becomes "settings" and an empty path means Home; an
    // unrecognised name returns null and normal routing goes on.
    return when (appPath.trim('/')) {
        "", "home" -> AppDestination.Home
        "settings" -> AppDestination.Settings
        "settings_playback" -> AppDestination.PlaybackSettings
        "settings_eq" -> AppDestination.EqualizerSettings
        "premium", "subscription" -> AppDestination.Paywall
        else -> null
    }
}

/**
 * Each classifier takes the full uri string and tests only what is left after deepLinkPath, so
 * query values cannot cause a match.
 */
fun isMP3DeepLink(uri: String): Boolean = deepLinkPath(uri).let { path ->
    DeepLinkHandler.LEGACY_MP3_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.MP3_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.SONG_REGEX.containsMatchIn(path)
}

fun isVideoDeepLink(uri: String): Boolean = deepLinkPath(uri).let { path ->
    DeepLinkHandler.LEGACY_VIDEO_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.VIDEO_REGEX.containsMatchIn(path)
}

fun isPodcastShowDeepLink(uri: String): Boolean = DeepLinkHandler.PODCAST_SHOW_REGEX.containsMatchIn(deepLinkPath(uri))

fun isPodcastDeepLink(uri: String): Boolean = deepLinkPath(uri).let { path ->
    DeepLinkHandler.LEGACY_PODCAST_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.PODCAST_REGEX.containsMatchIn(path)
}

fun isMP3PlaylistDeepLink(uri: String): Boolean = deepLinkPath(uri).let { path ->
    DeepLinkHandler.LEGACY_PLAYLIST_MP3_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.PLAYLIST_MP3_REGEX.containsMatchIn(path)
}

fun isVideoPlaylistDeepLink(uri: String): Boolean = deepLinkPath(uri).let { path ->
    DeepLinkHandler.LEGACY_PLAYLIST_VIDEO_REGEX.containsMatchIn(path) ||
        DeepLinkHandler.PLAYLIST_VIDEO_REGEX.containsMatchIn(path)
}

fun deepLinkPath(uri: String): String {
    // The first '?' or '#' ends the path: ".../song/ab?x=1" becomes ".../song/ab".
    val fragmentIndex = uri.indexOfFirst { it == '?' || it == '#' }
    return if (fragmentIndex >= 0) uri.substring(0, fragmentIndex) else uri
}

fun Uri?.toLoggableRoute(): String {
    val routeSegment = this
        ?.takeIf { uri -> uri.scheme == "https" || uri.scheme == "http" }
        ?.path
        ?.trim('/')
        ?.substringBefore('/')
        ?.takeIf(String::isNotEmpty)
        ?.let { routeSegment -> "/$routeSegment" }
        .orEmpty()

    return "${this?.scheme}://${this?.host}$routeSegment"
}

/**
 * This when is an expression with no else branch, so it must cover every DeepLinkResult case, and
 * a new case needs a name here before this compiles.
 */
fun DeepLinkResult.toLogName(): String = when (this) {
    DeepLinkResult.LaunchHomeTab -> "LaunchHomeTab"
    DeepLinkResult.LaunchBrowseTab -> "LaunchBrowseTab"
    DeepLinkResult.LaunchMyMusicTab -> "LaunchMyMusicTab"
    DeepLinkResult.LaunchPaywall -> "LaunchPaywall"
    is DeepLinkResult.LaunchSubscriptionRedeem -> "LaunchSubscriptionRedeem"
    DeepLinkResult.LaunchPersonalDetails -> "LaunchPersonalDetails"
    DeepLinkResult.LaunchPlaybackSettings -> "LaunchPlaybackSettings"
    DeepLinkResult.LaunchEqualizerSettings -> "LaunchEqualizerSettings"
    is DeepLinkResult.InviteCollaboratorToPlaylist -> "InviteCollaboratorToPlaylist"
    is DeepLinkResult.HandleMediaItem -> "HandleMediaItem"
    is DeepLinkResult.FetchRemoteDeepLink -> "FetchRemoteDeepLink"
    is DeepLinkResult.Unknown -> "Unknown"
}
