/*
 * Shows a stateless like toggle icon: filled picks the liked icon, otherwise the unliked one, both
 * drawn in their own colors at the theme's action icon size. The caller owns filled and must
 * update it from onClick for the icon to change.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun LikeButton(
    filled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The modifier sizes and places the button only, and the icon's size is fixed by the theme.
    RJIconButton(modifier, onClick = onClick) {
        RJIcon(
            if (filled) RJIcons.likeNowPlaying else RJIcons.unlikeNowPlaying,
            style = RJIconStyle(tint = Color.Unspecified),
            modifier = Modifier.size(RJAppTheme.iconSize.action),
        )
    }
}

@Preview
@Composable
private fun PreviewLikeButton() {
    RJPreviewAppTheme {
        // The preview draws the filled state on a black background.
        BoxWithConstraints(
            modifier = Modifier.background(Color.Black),
        ) {
            // The trailing lambda is onClick, left empty here.
            LikeButton(true) {
            }
        }
    }
}
