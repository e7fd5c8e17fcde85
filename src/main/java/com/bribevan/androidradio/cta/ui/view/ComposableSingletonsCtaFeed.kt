/*
 * Holds three fixed CtaFeed samples. Each is wrapped in a composable lambda that renders
 * CtaFeedContent with no-op click and close handlers. Together they vary the language flag, the
 * text length, whether a redirect is set and the webview flag.
 */
package com.bribevan.androidradio.cta.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.cta.ui.model.CtaFeed

/**
 * These suppressions quiet lint rules tripped by a private object with backtick-quoted property
 * names.
 */
@Suppress("UnusedPrivateMember", "ObjectPropertyName", "VariableNaming", "ClassName")
private object ComposableSingletonsCtaFeed {
    /**
     * Uses Persian text with isFarsi true, a redirect that holds only a scheme, and the webview
     * flag off.
     */
    val `ctaFeedSample1`: @Composable () -> Unit = {
        CtaFeed(
            title = "آر\u200Cجی پریمیوم",
            description = "دانلود بی\u200Cنهایت، پخش آفلاین و کیفیت بالاتر",
            buttonText = "الان امتحان کن",
            redirectTo = "https://",
            shouldOpenInDeepLinkWebView = false,
            isFarsi = true,
        ).let { ctaFeed ->
            CtaFeedContent(
                feed = ctaFeed,
                onClick = {},
                onClose = {},
            )
        }
    }

    /**
     * Shares the first sample's redirect and webview settings, so it differs only in English text
     * and isFarsi false.
     */
    val `ctaFeedSample2`: @Composable () -> Unit = {
        CtaFeed(
            title = "RJ Party in Toronto",
            description = "See Deejay Al and DJ PS on Fri, October 6th at Rebel",
            buttonText = "Tap to buy tickets!",
            redirectTo = "https://",
            shouldOpenInDeepLinkWebView = false,
            isFarsi = false,
        ).let { ctaFeed ->
            CtaFeedContent(
                feed = ctaFeed,
                onClick = {},
                onClose = {},
            )
        }
    }

    /**
     * Combines a null redirectTo with shouldOpenInDeepLinkWebView true. Its description is long
     * enough to be split into two literals joined with +.
     */
    val `ctaFeedSample3`: @Composable () -> Unit = {
        CtaFeed(
            title = "New Feature: Crossfade",
            description = "With crossfade, the song playing will smoothly "
                    + "fade in to the next song. For RJ Premium only",
            buttonText = "Settings -> Feedback",
            redirectTo = null,
            shouldOpenInDeepLinkWebView = true,
            isFarsi = false,
        ).let { ctaFeed ->
            CtaFeedContent(
                feed = ctaFeed,
                onClick = {},
                onClose = {},
            )
        }
    }
}
