/*
 * Draws a heart icon button for rating the current media. The `filled` flag picks a red filled
 * heart or a white outline, and the click goes straight to the caller. No state is kept here, so
 * the caller must pass a new `filled` value to change the icon. Unlike DownloadButton, it takes no
 * modifier.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.IconSize
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun LikeButton(filled: Boolean, onClick: () -> Unit) {
  RJIconButton(onClick = onClick) {
    // The icon is chosen inside the button content, so recomposing with a new `filled` value swaps
    // the drawable.
    val icon =
      if (filled) R.drawable.ic_favorite_red_24 else R.drawable.ic_favorite_border_white_24
    RJIcon(
      icon,
      "toggle heart rating for current media",
      modifier = Modifier.size(IconSize.System),
      RJIconStyle(Color.Unspecified),
    )
  }
}

@Preview
@Composable
private fun Preview() {
  RJPreviewAppTheme {
    var filled by remember { mutableStateOf(true) }

    Column {
      // Both fixed states appear in a row with no-op clicks, and below them the live button
      // toggles starting from filled.
      Row {
        LikeButton(false) {}
        LikeButton(true) {}
      }

      LikeButton(filled = filled) { filled = !filled }
    }
  }
}
