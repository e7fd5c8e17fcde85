package com.bribevan.core.designsystem.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * RJ design system spacing and sizing.
 */
data class RJDimensions(
    val screenHorizontalPadding: Dp = 16.dp,
    // ── Grid units (8dp base) ─────────────────────────────────────────────────
    val gridunit_0: Dp = 0.dp,
    val gridunit_0_25: Dp = 2.dp,
    val gridunit_0_5: Dp = 4.dp,
    val gridunit_0_75: Dp = 6.dp,
    val gridunit_1: Dp = 8.dp,
    val gridunit_1_25: Dp = 10.dp,
    val gridunit_1_5: Dp = 12.dp,
    val gridunit_1_75: Dp = 14.dp,
    val gridunit_2: Dp = 16.dp, // = screenHorizontalPadding
    val gridunit_2_5: Dp = 20.dp,
    val gridunit_3: Dp = 24.dp,
    val gridunit_3_5: Dp = 28.dp,
    val gridunit_4: Dp = 32.dp,
    val gridunit_4_5: Dp = 36.dp,
    val gridunit_5: Dp = 40.dp,
    val gridunit_6: Dp = 48.dp,
    val gridunit_7_5: Dp = 60.dp,
    val gridunit_8: Dp = 64.dp,
    val gridunit_15: Dp = 120.dp,
    val gridunit_19: Dp = 152.dp,
    // ── Badges ────────────────────────────────────────────────────────────────
    val badgeSmall: Dp = 14.dp,
    val badgeMedium: Dp = 18.dp,
    val badgeLarge: Dp = 20.dp,
    // ── Artwork ───────────────────────────────────────────────────────────────
    val artworkMedium: Dp = 160.dp,
    // ── Buttons ───────────────────────────────────────────────────────────────
    val buttonHeightLarge: Dp = 52.dp,
    val buttonHeightExtraLarge: Dp = 60.dp,
    val buttonMaxWidth: Dp = 340.dp,
)
