/*
 * Builds an options sheet for one media item: a header with image, title and subtitle, a column of
 * tappable action rows, and a cancel label at the bottom. The caller's flags and nullable share
 * link decide which rows appear and what the toggle rows say. Each row reports a tap by passing
 * one MediaOptionsCallbacks value to the single callbacks lambda, so the caller performs the
 * action. Cancel does not use that lambda; it goes through the back-press dispatcher instead.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Rows are stacked in a fixed order: header, share, playlist, My Music, download, artist, show,
 * cancel. The My Music and download rows are drawn for every call, while the other action rows
 * depend on their inputs. The shareLink value is only tested for null and is not handed to the
 * callback.
 */
@Composable
fun MediaMoreOptionsScreen(
    imageUrl: String?,
    title: String?,
    subtitle: String?,
    shareLink: String?,
    canAddToPlaylist: Boolean,
    isInMyMusic: Boolean,
    isDownloaded: Boolean,
    canGoToArtist: Boolean,
    canGoToPodcastShow: Boolean,
    callbacks: (MediaOptionsCallbacks) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderMetadata(imageUrl, title, subtitle)

        ShareOption(shareLink) {callbacks(MediaOptionsCallbacks.Share)}
        AddToPlaylistOption(canAddToPlaylist = canAddToPlaylist) {callbacks(MediaOptionsCallbacks.AddToPlaylist)}
        MyMusicOption(isInMyMusic = isInMyMusic) {
            // The event is chosen from the isInMyMusic value captured in this composition. For
            // example, true sends RemoveFromMyMusic. The sheet never flips the flag itself, so the
            // row's label only changes when the caller recomposes with a new value.
            if(isInMyMusic) callbacks(MediaOptionsCallbacks.RemoveFromMyMusic) else callbacks(MediaOptionsCallbacks.AddToMyMusic)
        }
        DownloadMusicOption(isDownloaded) {
            if(isDownloaded) callbacks(MediaOptionsCallbacks.RemoveDownload) else callbacks(MediaOptionsCallbacks.Download)
        }

        GoToArtistOption(canGoToArtist) {callbacks(MediaOptionsCallbacks.GoToArtist)}
        GoToPodcastShowOption(canGoToPodcastShow) { callbacks(MediaOptionsCallbacks.GoToPodcastShow) }

        CancelButton()
    }
}

@Composable
private fun HeaderMetadata(
    imageUrl: String?,
    title: String?,
    subtitle: String?,
) {
    Row(
        modifier = Modifier.padding(Spacing.M),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null imageUrl is passed on as an empty string. The 60 dp square is clipped to corners
        // rounded at 10 percent of its size, and Crop fills that square.
        LazyImage(
            url = imageUrl ?: "",
            modifier = Modifier
                .size(60.dp)
                .clip(RoundedCornerShape(10)),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(Spacing.L))
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            RJText(
                text = title ?: "",
                textStyle = RJAppTheme.typography.subtitle
            )
            // The subtitle uses the same text style as the title, so only their order tells them
            // apart.
            RJText(
                text = subtitle ?: "",
                textStyle = RJAppTheme.typography.subtitle
            )
        }
    }
    // Drawn after the Row rather than inside it, so the divider sits below the header as a
    // separate full-width line.
    RJDivider()
}

@Composable
private fun ShareOption(shareLink: String?, onClick: () -> Unit) {
    // Only null hides the share row; an empty link string still shows it.
    if(shareLink != null) {
        OptionRow(
            iconRes = R.drawable.ic_share_black_24dp,
            title = stringResource(R.string.action_share),
            onClick = onClick
        )
        RJDivider()
    }
}

@Composable
private fun AddToPlaylistOption(canAddToPlaylist: Boolean, onClick: () -> Unit) {
    if(canAddToPlaylist) {
        OptionRow(
            iconRes = R.drawable.ic_playlists_black_24dp,
            title = stringResource(R.string.action_add_to_playlist),
            onClick = onClick
        )
        RJDivider()
    }
}

@Composable
private fun MyMusicOption(isInMyMusic: Boolean, onClick: () -> Unit) {
    // Unlike the optional rows, this one always renders and only swaps its icon and label, so a
    // divider follows in both branches.
    if(isInMyMusic) {
        OptionRow(
            iconRes = R.drawable.ic_close_black_24dp,
            title = stringResource(R.string.action_remove_from_my_music),
            onClick = onClick
        )
    } else {
        OptionRow(
            iconRes = R.drawable.ic_plus_black_24dp,
            title = stringResource(R.string.action_save_to_my_music),
            onClick = onClick
        )
    }
    RJDivider()
}

@Composable
private fun DownloadMusicOption(isDownloaded: Boolean, onClick: () -> Unit) {
    if(isDownloaded) {
        // Color.Unspecified overrides the default theme tint, so the downloaded icon is drawn with
        // its own colours instead of being tinted.
        OptionRow(
            iconRes = R.drawable.ic_downloaded,
            iconColor = Color.Unspecified,
            title = stringResource(R.string.action_remove_from_downloads),
            onClick = onClick
        )
    } else {
        OptionRow(
            iconRes = R.drawable.ic_download,
            title = stringResource(R.string.action_download),
            onClick = onClick
        )
    }
    RJDivider()
}

@Composable
private fun GoToPodcastShowOption(canGoToPodcastShow: Boolean, onClick: () -> Unit) {
    if(canGoToPodcastShow) {
        OptionRow(
            iconRes = R.drawable.ic_microphone_black_24dp,
            title = stringResource(R.string.action_go_to_show),
            onClick = onClick
        )
        RJDivider()
    }
}

@Composable
private fun GoToArtistOption(canGoToArtist: Boolean, onClick: () -> Unit) {
    if(canGoToArtist) {
        // Uses the same microphone icon as the podcast show row; only the title tells the two rows
        // apart.
        OptionRow(
            iconRes = R.drawable.ic_microphone_black_24dp,
            title = stringResource(R.string.action_go_to_artist),
            onClick = onClick
        )
        RJDivider()
    }
}

/**
 * Shared row layout for every action: an icon, a gap, then the label, with the entire row acting
 * as the tap target.
 */
@Composable
private fun OptionRow(
    @DrawableRes iconRes: Int,
    iconColor: Color = RJAppTheme.colorScheme.onBackground,
    title: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Spacing.L),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RJIcon(
            icon = iconRes,
            contentDescription = "",
            modifier = Modifier.size(IconSize.System),
            style = RJIconStyle(tint = iconColor)
        )
        Spacer(Modifier.width(Spacing.L))
        RJText(
            text = title,
        )
    }
}

@Composable
private fun CancelButton() {
    // The owner may be absent from the composition. In that case the dispatcher is null and
    // tapping cancel does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = Spacing.L),
        contentAlignment = Alignment.Center
    ) {
        // Only the text itself is clickable, not the full-width Box around it.
        RJText(
            text = stringResource(R.string.cancel),
            modifier = Modifier.clickable {
                dispatcher?.onBackPressed()
            },
            textStyle = RJAppTheme.typography.button
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview applies the theme with empty content, so it renders none of the sheet.
    RJPreviewAppTheme {
    }
}
