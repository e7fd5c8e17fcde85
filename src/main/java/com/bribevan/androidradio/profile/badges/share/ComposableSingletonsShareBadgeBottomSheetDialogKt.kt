package com.bribevan.androidradio.profile.badges.share

import androidx.compose.runtime.Composable

/**
 * Preview content for the share badge bottom sheet, ignoring all actions.
 */
@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
public object `ComposableSingletons$ShareBadgeBottomSheetDialogKt` {
  /**
   * The empty lambda is the only argument, so the action it receives does nothing.
   */
  internal val shareBadgeSheetContent: @Composable () -> Unit = {
    ShareBadgeBottomSheetContent({ })
  }
}
