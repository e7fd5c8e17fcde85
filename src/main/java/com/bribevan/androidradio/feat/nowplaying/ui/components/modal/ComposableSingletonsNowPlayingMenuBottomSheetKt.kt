/*
 * Defines two internal composable lambdas that each render NowPlayingMenuBottomSheet from
 * MenuOptions built out of literal values, with a callback that does nothing. The two option sets
 * are identical except for the suggested-visibility pair: the first fills hideFromSuggested and
 * nulls unhideFromSuggested, the second does the reverse. removeFromQueue is null in both. The
 * MenuOptions are built inside each lambda body, so a new instance is made every time the lambda
 * runs.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.net.Uri

import androidx.compose.runtime.Composable

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.share.ShareTrackingInfo

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsNowPlayingMenuBottomSheetKt {

    /**
     * This variant offers hiding from suggestions, because hideFromSuggested is set while
     * unhideFromSuggested is null.
     */
    val hideFromSuggestedMenuSheet: @Composable () -> Unit = @Composable {
        // isVideo is true, every id string is empty, and Uri.EMPTY fills every Uri field.
        val menuOptions = MenuOptions(
            thumbnail = Uri.EMPTY,
            title = "--Title--",
            subtitle = "--Subtitle--",
            isVideo = true,
            addToPlaylist = AddToPlaylist(""),
            goToPodcastShow = GoToPodcastShow(""),
            goToArtist = GoToArtist("--Artist--", "--Song--", Uri.EMPTY, null),
            saveToMyMusicLibrary = SaveToMyMusicLibrary(""),
            removeFromMyMusicLibrary = RemoveFromMyMusicLibrary(""),
            viewMyMusicLibrary = ViewInfo,
            share = Share(
                songLink = Uri.EMPTY,
                shareLink = Uri.EMPTY,
                songColor = "",
                songHex = "",
                songName = "",
                bgColors = BgColors(),
                shareTrackingInfo = ShareTrackingInfo.Mp3(123456)
            ),
            removeFromQueue = null,
            hideFromSuggested = HideFromSuggested(""),
            unhideFromSuggested = null
        )
        // The empty callback ignores every selected action, so picking an entry changes nothing.
        NowPlayingMenuBottomSheet(
            menuOptions = menuOptions,
            onMenuActionSelected = {}
        )
    }

    /**
     * This is the mirror variant: unhideFromSuggested is set and hideFromSuggested is null, so the
     * unhide entry is offered instead.
     */
    val unhideFromSuggestedMenuSheet: @Composable () -> Unit = @Composable {
        val menuOptions = MenuOptions(
            thumbnail = Uri.EMPTY,
            title = "--Title--",
            subtitle = "--Subtitle--",
            isVideo = true,
            addToPlaylist = AddToPlaylist(""),
            goToPodcastShow = GoToPodcastShow(""),
            goToArtist = GoToArtist("--Artist--", "--Song--", Uri.EMPTY, null),
            saveToMyMusicLibrary = SaveToMyMusicLibrary(""),
            removeFromMyMusicLibrary = RemoveFromMyMusicLibrary(""),
            viewMyMusicLibrary = ViewInfo,
            share = Share(
                songLink = Uri.EMPTY,
                shareLink = Uri.EMPTY,
                songColor = "",
                songHex = "",
                songName = "",
                bgColors = BgColors(),
                shareTrackingInfo = ShareTrackingInfo.Mp3(123456)
            ),
            removeFromQueue = null,
            hideFromSuggested = null,
            unhideFromSuggested = UnhideFromSuggested("")
        )
        NowPlayingMenuBottomSheet(
            menuOptions = menuOptions,
            onMenuActionSelected = {}
        )
    }
}
