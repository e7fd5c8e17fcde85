/*
 * Holds one OverlayCta sample and renders it through CtaOverlayFullScreenContent, with no-op
 * handlers for both buttons.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.cta.ui.model.CtaOverlayContentType
import com.bribevan.androidradio.cta.ui.model.OverlayCta

@Suppress("UnusedPrivateMember", "ObjectPropertyName", "VariableNaming", "ClassName")
private object ComposableSingletonsCtaOverlayFullScreenContent {
    /**
     * Uses the FullScreenImage type with null primary button colors, a null secondaryButtonAction
     * and a null seenId. The secondary button has explicit black text on a white background, so
     * both the set and unset color paths show up in one sample.
     */
    val `ctaOverlayFullScreenContentSample`: @Composable () -> Unit = {
        OverlayCta(
            overlayBackgroundColor = "#000000",
            title = "Holiday Special",
            description = "RJ Premium with exclusive holiday savings.",
            photoUrl = "https://images.example/static/overlay_ad_campaigns/80d7c2e886b81af.jpg",
            photoWidth = 200,
            isPhotoRound = true,
            primaryButtonText = "Cancel",
            primaryButtonColor = null,
            primaryButtonTextColor = null,
            secondaryButtonText = "Unlock Premium",
            secondaryButtonColor = "#FFFFFF",
            secondaryButtonTextColor = "#000000",
            type = CtaOverlayContentType.FullScreenImage,
            secondaryButtonAction = null,
            isFarsi = false,
            seenId = null,
        ).let { overlayCta ->
            CtaOverlayFullScreenContent(
                overlayCta = overlayCta,
                onPrimaryButtonClick = {},
                onSecondaryButtonClick = {},
            )
        }
    }
}
