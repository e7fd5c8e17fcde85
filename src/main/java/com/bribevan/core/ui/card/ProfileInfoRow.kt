/*
 * Lays out a horizontal profile row: an avatar, a fixed spacer, then a column holding the title
 * and an optional subtitle. Padding, avatar size, spacing and title text style are all read from a
 * ProfileInfoRowStyle. The default style comes from a theme extension, and three previews render
 * the row with a subtitle, without one, and verified.
 */
package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.text.RowItemSubtitleText
import com.bribevan.core.ui.text.RowItemTitleText

/**
 * Profile row: thumbnail, title and an optional subtitle.
 * [verified] is passed on to the thumbnail's [Avatar].
 */
@Composable
fun ProfileInfoRow(
    title: String,
    thumbnailUrl: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    verified: Boolean = false,
    style: ProfileInfoRowStyle = RJAppTheme.defaultProfileInfoRowStyle(),
) {
    // The style's padding is added to the caller's modifier, so any modifiers the caller passes
    // are applied as well.
    Row(
        modifier = modifier.padding(style.cardPaddingValues),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(
            thumbnailUrl = thumbnailUrl,
            verified = verified,
            {},
            modifier = Modifier.size(style.thumbnailSize),
        )
        Spacer(modifier = Modifier.width(style.elementSpacing))
        // weight(1f) gives the text column all the width left after the avatar and spacer.
        Column(modifier = Modifier.weight(1f)) {
            RowItemTitleText(title = title, textStyle = style.titleTextStyle)
            // A null or empty subtitle both skip the second line; inside the branch subtitle is
            // smart-cast to non-null.
            if (subtitle?.isNotEmpty() == true) {
                RowItemSubtitleText(text = subtitle)
            }
        }
    }
}

@Composable
fun RJAppTheme.defaultProfileInfoRowStyle(): ProfileInfoRowStyle {
    // Only titleTextStyle is passed here, taken from the theme's titleSmall typography.
    return ProfileInfoRowStyle(
        titleTextStyle = typography.titleSmall,
    )
}

@Preview
@Composable
private fun ProfileInfoRowPreviewWithSubtitle() {
    RJPreviewAppTheme {
        ProfileInfoRow(title = "Sample Artist", thumbnailUrl = "", subtitle = "Sample Subtitle")
    }
}

@Preview
@Composable
private fun ProfileInfoRowPreviewWithoutSubtitle() {
    RJPreviewAppTheme {
        ProfileInfoRow(title = "Sample Artist", thumbnailUrl = "")
    }
}

@Preview
@Composable
private fun ProfileInfoRowPreviewVerified() {
    RJPreviewAppTheme {
        ProfileInfoRow(title = "Sample Artist", thumbnailUrl = "", verified = true)
    }
}
