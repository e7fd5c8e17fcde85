/*
 * Holds what an audio ad's call-to-action button needs: its type, link, text, colors and click
 * handler.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

import androidx.compose.ui.graphics.Color

import com.bribevan.domain.model.CtaType

data class AudioAdCTA(
    val type: CtaType,
    val link: String,
    val ctaText: String,
    val ctaTextColor: Color,
    val ctaButtonColor: Color,
    val onCtaClick: () -> Unit
)
