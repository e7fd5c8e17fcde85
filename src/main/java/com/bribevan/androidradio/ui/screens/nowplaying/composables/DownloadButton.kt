/*
 * Draws an icon button that shows whether the current item is downloaded. DownloadButton picks one
 * of two private variants from the `downloaded` flag and passes the modifier and click handler
 * through unchanged. Both variants build the same button with the same icon size and style and
 * differ only in the drawable and the content description. No state is kept here, so the caller
 * must flip `downloaded` itself, as the preview does.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.compose.foundation.layout.Column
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
fun DownloadButton(
  downloaded: Boolean,
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
) {
  // A click does not change the icon on its own; it changes only when the caller recomposes with a
  // new `downloaded` value.
  if (downloaded) Downloaded(modifier = modifier, onClick = onClick)
  else Download(modifier = modifier, onClick = onClick)
}

@Composable
private fun Download(modifier: Modifier, onClick: () -> Unit) {
  RJIconButton(modifier = modifier, onClick = onClick) {
    RJIcon(
      R.drawable.ic_baseline_cloud_download_24,
      "Download",
      Modifier.size(IconSize.System),
      RJIconStyle(Color.Unspecified),
    )
  }
}

@Composable
private fun Downloaded(modifier: Modifier, onClick: () -> Unit) {
  RJIconButton(modifier = modifier, onClick = onClick) {
    RJIcon(
      R.drawable.ic_baseline_download_done_24,
      "Downloaded",
      Modifier.size(IconSize.System),
      RJIconStyle(Color.Unspecified),
    )
  }
}

@Preview
@Composable
private fun Preview() {
  RJPreviewAppTheme {
    // The preview starts at true, so the live button first shows the done icon, and each click
    // flips it.
    var downloaded by remember { mutableStateOf(true) }

    Column {
      // These two fixed variants have no-op clicks, so both icons can be seen side by side above
      // the live button.
      Download(Modifier) {}
      Downloaded(Modifier) {}

      DownloadButton(downloaded = downloaded) { downloaded = !downloaded }
    }
  }
}
