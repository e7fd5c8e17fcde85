/*
 * Keeps share-screen composable lambdas in one object, so the button label and the sample
 * ShareBadgeScreen are each created once and reused. The label is a RowScope extension, so it can
 * only be invoked from a row-scoped slot. It shows the localized action_share string in the
 * theme's medium button style. The sample screen passes no-op lambdas for its two callbacks, so
 * actions there do nothing.
 */
package com.bribevan.androidradio.profile.badges.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
public object `ComposableSingletons$ShareBadgeScreenKt` {
  /** Label of the share button. */
  internal val shareButtonText: @Composable RowScope.() -> Unit = {
    RJText(
      text = stringResource(R.string.action_share),
      style = RJAppTheme.typography.buttonMedium,
    )
  }

  /** Preview of the share badge screen with sample data. */
  internal val shareBadgeScreen: @Composable () -> Unit = {
    ShareBadgeScreen(ShareBadgeArgs(
      achievementLabel = "Shadmehr Aghili",
      shareUrl = "{url}",
      badgeArtworkUrl = "{url}",
      awardedDateRaw = "October 2026",
      accentBadgeArgb = -2840024,
      username = "listener_42",
    ), {}, {}, Modifier.fillMaxSize())
  }
}
