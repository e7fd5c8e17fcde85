package com.bribevan.core.designsystem.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** Tablet-sized: the screen's shorter side is at least 600dp. */
@Composable
fun isLargeDevice(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600
