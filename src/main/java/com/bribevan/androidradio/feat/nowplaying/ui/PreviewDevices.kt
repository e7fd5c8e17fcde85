package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Light-theme preview on a tablet. */
@Preview(name = "Tablet", device = Devices.TABLET)
annotation class PreviewTabletLight

/** Light-theme preview on a Pixel 7 Pro. */
@Preview(name = "Pixel 7 Pro", device = Devices.PIXEL_7_PRO)
annotation class PreviewPixel7ProLight
