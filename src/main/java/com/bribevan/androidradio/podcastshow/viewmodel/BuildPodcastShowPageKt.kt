@file:JvmName("BuildPodcastShowPageKt")

package com.bribevan.androidradio.podcastshow.viewmodel

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.domain.model.GradientColors

/**
 * Copies both hex strings unchanged, without any parsing or validation.
 */
internal fun GradientColors.toBgColors(): BgColors =
    BgColors(
        topColor = topColorHex,
        bottomColor = bottomColorHex,
    )
