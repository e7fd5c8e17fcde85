package com.bribevan.androidradio.deeplink

import android.net.Uri

private const val TAG = "DeepLinkHandler"

// App screens can be addressed either via the "app" host or via the "/app" path prefix.
private const val APP_DEEP_LINK_HOST = "app"
private const val APP_DEEP_LINK_PATH_PREFIX = "/app"

internal const val DEEP_LINK_QUERY_PARAM_INVITE_CODE = ""

private const val MAX_CAMPAIGN_PARAM_LENGTH = 128
private const val PREMIUM_REDEEM_PATH = "/account/premium_redeem"

internal fun String.toCampaignParamOrNull(): String? = takeIf { it.isNotBlank() && it.length <= MAX_CAMPAIGN_PARAM_LENGTH }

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
    val appPath = when {
        host == APP_DEEP_LINK_HOST -> path
        path == APP_DEEP_LINK_PATH_PREFIX || path.startsWith("$APP_DEEP_LINK_PATH_PREFIX/") -> {
            path.removePrefix(APP_DEEP_LINK_PATH_PREFIX)
        }

        else -> return null
    }

    return when (appPath.trim('/')) {
        "", "home" -> AppDestination.Home
        "settings" -> AppDestination.Settings
        "settings_playback" -> AppDestination.PlaybackSettings
        "settings_eq" -> AppDestination.EqualizerSettings
        "premium", "subscription" -> AppDestination.Paywall
        else -> null
    }
}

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

fun DeepLinkResult.toLogName(): String = when (this) {
    DeepLinkResult.LaunchHomeTab -> "LaunchHomeTab"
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
