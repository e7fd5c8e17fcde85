/*
 * Wraps the Material 3 TextButton so every instance gets a minimum touch height and a theme-based
 * label style, while callers can still override modifier, style and padding. The label is drawn as
 * one Text, and the preview shows the default look inside the preview theme.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * A floor of 48.dp keeps short, single-line labels tall enough to tap comfortably.
 */
val MinClickableHeight = 48.dp

/**
 * RJ Text Button
 */
@Composable
fun RJTextButton(
  label: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  textStyle: TextStyle = RJAppTheme.typography.buttonMedium,
  contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding
) {
  // defaultMinSize raises the height only when incoming constraints leave the minimum unset, so a
  // fixed height set earlier in the caller's modifier still wins.
  TextButton(
    onClick = onClick,
    modifier = modifier.defaultMinSize(minHeight = MinClickableHeight),
    enabled = enabled,
    contentPadding = contentPadding
  ) {
    Text(text = label, style = textStyle)
  }
}

@Preview
@Composable
private fun Preview() {
  RJPreviewAppTheme {
    // The no-op onClick is enough here because the preview only shows the default style and
    // padding.
    RJTextButton(label = "Text Button", onClick = {})
  }
}
