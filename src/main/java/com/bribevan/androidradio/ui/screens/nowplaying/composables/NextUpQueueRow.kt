/*
 * Renders one "next up" queue entry as a full-width row: a 60dp cropped thumbnail, then a title
 * and subtitle stacked in a column, each cut to one line with an ellipsis. The first overload
 * unpacks a NextUpQueueItem and passes its fields to the second, which does all the layout. The
 * enabled flag decides both whether the row takes clicks and how opaque it draws. The preview
 * shows one enabled row and one disabled row.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.image.LazyImage

/**
 * Forwards the item's four fields and passes onClick through unchanged.
 */
@Composable
fun NextUpQueueRow(item: NextUpQueueItem, onClick: () -> Unit) =
  NextUpQueueRow(
    albumArtUri = item.albumArtUri,
    title = item.title,
    subtitle = item.subtitle,
    enabled = item.enabled,
    onClick = onClick,
  )

@Composable
fun NextUpQueueRow(
  albumArtUri: Uri?,
  title: String,
  subtitle: String,
  enabled: Boolean,
  onClick: () -> Unit,
) {

  // White is provided here so the title, whose style copies LocalContentColor.current, draws in
  // white.
  CompositionLocalProvider(LocalContentColor provides Color.White) {
    Row(
      modifier =
        Modifier.fillMaxWidth()
          .wrapContentHeight()
          .then(
            if (enabled) {
              // Clickable is applied before padding, so the touch area and its ripple cover the
              // padded edges of the row as well.
              Modifier.clickable(
                onClick = onClick,
              )
            } else {
              Modifier
            },
          )
          // Disabled rows are dimmed and not clickable
          .alpha(if (enabled) 1f else 0.3f)
          .padding(horizontal = Spacing.XL, vertical = Spacing.S),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
    ) {
      // The same drawable serves as both the loading placeholder and the error image.
      LazyImage(
        modifier = Modifier.size(60.dp).clip(RJAppTheme.shapes.thumbnail),
        url = albumArtUri,
        contentDescription = "thumbnail",
        contentScale = ContentScale.Crop,
        placeholderResId = R.drawable.queue_item_placeholder,
        errorResId = R.drawable.queue_item_placeholder,
      )
      Spacer(modifier = Modifier.width(Spacing.L))
      // weight(1f) gives the text column all the width left after the thumbnail and spacer, so
      // long text is cut with an ellipsis instead of widening the row.
      Column(
        modifier = Modifier.wrapContentHeight().weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
      ) {
        RJText(
          text = title,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          modifier = Modifier.fillMaxWidth(),
          style = RJAppTheme.typography.subtitle.copy(color = LocalContentColor.current),
        )
        // The subtitle uses a fixed white at 0.6 alpha, not the provided content color, so it
        // looks dimmer than the title. The row's alpha multiplies on top of this, so a disabled
        // subtitle draws at about 0.6 × 0.3 = 0.18 opacity.
        RJText(
          text = subtitle,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          modifier = Modifier.fillMaxWidth(),
          style =
            RJAppTheme.typography.subtitle.copy(
              color = Color.White.copy(alpha = 0.6f),
            ),
        )
      }
    }
  }
}

@Preview
@Composable
private fun Preview() {
  // The column is painted with the theme background so the white text can be seen in the preview.
  RJPreviewAppTheme {
    Column(
      modifier =
        Modifier.fillMaxSize()
          .wrapContentSize()
          .background(color = RJAppTheme.colorScheme.background)
          .padding(top = Spacing.XL, bottom = Spacing.XL),
    ) {
      NextUpQueueRow(
        albumArtUri = null,
        title = "Sample Track",
        subtitle = "no.1 for 12 weeks",
        enabled = true,
        onClick = {},
      )
      // Disabled, so the preview shows the dimmed state, which ignores taps.
      NextUpQueueRow(
        albumArtUri = null,
        title = "Sample Artist",
        subtitle = "14 days ago",
        enabled = false,
        onClick = {},
      )
    }
  }
}
