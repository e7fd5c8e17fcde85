/*
 * Renders a horizontal row of secondary-coloured label texts with a small separator drawn between
 * neighbouring entries. Each entry becomes one Text, and the private Separator.ToComposable
 * extension draws the separator for the chosen Separator value. The Row's spacing adds the same
 * gap on both sides of each separator, and all items are centred vertically.
 */
package com.bribevan.androidradio.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * Passed to Modifier.size, so the dot is 1.5 dp in both width and height.
 */
private val DIVIDER_CIRCLE_RADIUS = 1.5.dp

@Composable
public fun InfoRow(
  infoList: ImmutableList<String>,
  modifier: Modifier = Modifier,
  separator: Separator = Separator.Dot,
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    infoList.forEachIndexed { index, s ->
      Text(
        text = s,
        style = RJAppTheme.typography.labelMedium.copy(
          color = RJAppTheme.colorScheme.textSecondary,
        ),
      )
      // Separators go only between entries: three strings give text, dot, text, dot, text. A
      // single string gets no dot, and an empty list draws nothing.
      if (index != infoList.lastIndex) separator.ToComposable()
    }
  }
}

@Composable
private fun Separator.ToComposable() {
  // An exhaustive when over the enum, so adding a Separator value requires adding a branch here.
  when (this) {
    Separator.Dot -> Box(
      modifier = Modifier
        .size(DIVIDER_CIRCLE_RADIUS)
        .background(
          color = RJAppTheme.colorScheme.textSecondary,
          shape = CircleShape,
        ),
    )
  }
}
