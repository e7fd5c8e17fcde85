/*
 * Holds composable lambdas that draw ShareBadgeArtwork with sample data from previewBadge,
 * covering the GLOW, PHOTO and COLOR designs. Each lambda is stored in a val, so it is created
 * once with the object and reused.
 */
package com.bribevan.androidradio.profile.badges.share

import androidx.compose.runtime.Composable

/**
 * Preview content for the share badge artwork in each design.
 */
@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
public object ComposableSingletonsShareBadgeArtworkKt {
  internal val glowArtwork: @Composable () -> Unit = {
    ShareBadgeArtwork(ShareBadgeDesign.GLOW, previewBadge())
  }

  internal val photoArtwork: @Composable () -> Unit = {
    ShareBadgeArtwork(ShareBadgeDesign.PHOTO, previewBadge())
  }

  internal val colorArtwork: @Composable () -> Unit = {
    ShareBadgeArtwork(ShareBadgeDesign.COLOR, previewBadge())
  }

  /**
   * Pairs the glow design with an explicit, longer name passed to previewBadge.
   */
  internal val longNameGlowArtwork: @Composable () -> Unit = {
    ShareBadgeArtwork(ShareBadgeDesign.GLOW, previewBadge("Mohammadreza Shajarian"))
  }
}
