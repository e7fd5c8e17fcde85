package com.bribevan.androidradio.main.home

import androidx.compose.ui.tooling.preview.PreviewLightDark

/** Previews a composable in the light and the dark theme. */
@PreviewLightDark
annotation class DualModePreview
