/*
 * Draws a bottom-aligned action sheet for the current track: a header with thumbnail, title and
 * subtitle, then one tappable row per action that MenuOptions enables, and a cancel button last.
 * Each optional action field is checked for null, and the non-null value is handed back unchanged
 * through onOptionSelected, so the caller decides what each action does. The sleep timer is the
 * one row driven by a Boolean flag, and it sends the fixed SleepTimer action instead of a value
 * taken from options. The screen holds no state and recomposes from the options it is given.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.button.RJTextButton
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

@Composable
fun NowPlayingMenuScreen(options: MenuOptions, onOptionSelected: (MenuAction) -> Unit, onCancelClicked: () -> Unit) {
    // Arrangement.Bottom with fillMaxSize pushes the header, rows and cancel button to the bottom
    // of the available height, so any unused space sits above the header.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = Spacing.S, vertical = Spacing.M),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The placeholder and fallback both use the queue placeholder drawable, so loading and
            // failure show the same image; cropping fills the 60dp square before the theme's
            // thumbnail shape clips it.
            LazyImage(
                imageUri = options.thumbnail,
                modifier = Modifier
                    .size(60.dp)
                    .clip(RJAppTheme.shapes.thumbnail),
                contentScale = ContentScale.Crop,
                fallbackResId = R.drawable.queue_item_placeholder,
                placeholderResId = R.drawable.queue_item_placeholder,
            )
            Spacer(Modifier.width(Spacing.L))
            // Single-line ellipsized texts with fillMaxWidth keep the header one thumbnail tall
            // however long the title or subtitle is.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                RJText(
                    text = options.title,
                    style = RJAppTheme.typography.subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                RJText(
                    text = options.subtitle,
                    style = RJAppTheme.typography.subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // When track can be shared
        if (options.share != null) {
            // A divider is drawn before each visible row, never after, so it always separates that
            // row from whatever is above it, whether the header or an earlier option, and no
            // divider comes before the cancel button.
            RJDivider()
            OptionRow(stringResource(R.string.action_share), R.drawable.ic_share_black_24dp, "share media") {
                onOptionSelected(options.share)
            }
        }
        // When the track can be added to a playlist
        if (options.addToPlaylist != null) {
            RJDivider()
            OptionRow(
                stringResource(R.string.add_to_playlist),
                R.drawable.ic_addtoplaylists_black_24dp,
                stringResource(R.string.add_to_playlist)
            ) {
                // The lambda forwards the same non-null value tested in the if above, so the
                // caller receives exactly the action object from MenuOptions.
                onOptionSelected(options.addToPlaylist)
            }
        }

        // When the track can be removed from the music library
        if (options.removeFromMyMusicLibrary != null) {
            RJDivider()
            OptionRow(
                stringResource(R.string.action_remove_from_my_music),
                R.drawable.ic_close_black_24dp,
                "remove from music library"
            ) {
                onOptionSelected(options.removeFromMyMusicLibrary)
            }
        }

        // When the track can be saved to the music library
        if (options.saveToMyMusicLibrary != null) {
            RJDivider()
            OptionRow(
                stringResource(R.string.action_save_to_my_music),
                R.drawable.ic_add_black_24dp,
                "save to music library"
            ) {
                onOptionSelected(options.saveToMyMusicLibrary)
            }
        }

        // When the track can have go to show option
        if (options.goToPodcastShow != null) {
            // The show and artist rows reuse the microphone icon and differ only in label and
            // description; the order of these if blocks fixes the on-screen order of the rows.
            RJDivider()
            OptionRow(
                stringResource(R.string.action_go_to_show),
                R.drawable.ic_microphone_black_24dp,
                "go to podcast show"
            ) {
                onOptionSelected(options.goToPodcastShow)
            }
        }

        // When the track can have go to artist option
        if (options.goToArtist != null) {
            RJDivider()
            OptionRow(stringResource(R.string.action_go_to_artist), R.drawable.ic_microphone_black_24dp, "go to artist") {
                onOptionSelected(options.goToArtist)
            }
        }
        // when the track can have a view info option
        if (options.viewInfo != null) {
            RJDivider()
            OptionRow(stringResource(R.string.action_view_info), R.drawable.ic_info_black_24dp, "view info") {
                onOptionSelected(options.viewInfo)
            }
        }
        // if the sleep timer can be shown
        if (options.showSleepTimer) {
            // Unlike the other rows, this one depends on a Boolean and always emits the SleepTimer
            // object, so MenuOptions carries no payload for it.
            RJDivider()
            OptionRow(stringResource(R.string.action_sleep_timer), R.drawable.ic_moon_black_24dp, "sleep timer") {
                onOptionSelected(SleepTimer)
            }
        }
        // The cancel button does not go through onOptionSelected; it has its own callback.
        CancelButton(onCancelClicked)
    }
}

/**
 * Builds one full-width action row, with the icon on the left and the title after it; desc is
 * passed to RJIcon as its description.
 */
@Composable
private fun OptionRow(title: String, @DrawableRes iconResId: Int, desc: String, click: () -> Unit) {
    // clickable comes before padding in the chain, so the touch area includes the Spacing.L
    // padding and the whole padded row responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = click)
            .padding(Spacing.L),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RJIcon(
            iconResId,
            desc,
            Modifier.size(IconSize.System)
        )
        Spacer(Modifier.width(Spacing.L))
        RJText(text = title, style = RJAppTheme.typography.subtitle)
    }
}

/**
 * Centres a themed text button across the full width, with Spacing.S padding around it.
 */
@Composable
private fun CancelButton(click: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(Spacing.S),
        contentAlignment = Alignment.Center
    ) {
        // Copying LocalTextStyle.current keeps the surrounding text style and changes only the
        // colour to white.
        RJTextButton(
            stringResource(R.string.cancel),
            click,
            textStyle = LocalTextStyle.current.copy(color = Color.White)
        )
    }
}

/**
 * Previews the sheet with the header and a subset of actions set, so both the header and several
 * option rows can be checked in the IDE.
 */
@Composable
@Preview
private fun Preview() {
    RJPreviewAppTheme {
        // thumbnail is null here, so the preview shows what LazyImage draws when no image URI is
        // given.
        NowPlayingMenuScreen(
            options = MenuOptions(
                share = Share(Uri.parse("")),
                addToPlaylist = AddToPlaylist(123),
                viewInfo = ViewInfo(Uri.parse("www.google.com")),
                thumbnail = null,
                title = "Hola world",
                subtitle = "Sample Artist",
                showSleepTimer = true,
                removeFromMyMusicLibrary = RemoveFromMyMusicLibrary(123),
                saveToMyMusicLibrary = SaveToMyMusicLibrary(123)
            ),
            onOptionSelected = {},
            onCancelClicked = {}
        )
    }
}
