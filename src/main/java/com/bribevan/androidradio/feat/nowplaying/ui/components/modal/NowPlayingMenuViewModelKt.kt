package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.domain.model.GradientColors

/**
 * Top and bottom colours keep their order.
 */
internal fun GradientColors.toBgColors() = BgColors(
    topColorHex,
    bottomColorHex,
)
