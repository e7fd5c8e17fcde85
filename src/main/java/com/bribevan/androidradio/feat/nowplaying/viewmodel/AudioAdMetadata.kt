/*
 * Carries what an audio ad shows: title, subtitle, call-to-action text with its colors, a CtaType
 * and a link.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import androidx.compose.ui.graphics.Color
import com.bribevan.domain.model.CtaType

data class AudioAdMetadata(
    val title: String,
    val subtitle: String,
    val ctaText: String,
    val ctaTextColor: Color,
    val ctaButtonColor: Color,
    val type: CtaType,
    val link: String,
)
