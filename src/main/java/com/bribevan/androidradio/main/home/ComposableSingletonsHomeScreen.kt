/*
 * Each field holds a no-argument composable lambda, created once on this singleton, that calls a
 * screen or button with fixed sample arguments and no-op callbacks.
 */
package com.bribevan.androidradio.main.home

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.bribevan.core.designsystem.theme.RJAppTheme

// Preview content for the home screen, special screen and premium button.
internal object `ComposableSingletons$HomeScreenKt` {
    /**
     * Passes previewUiState() unchanged, with a list scroll state remembered in the composition.
     */
    internal val homeScreenPreview: @Composable () -> Unit =
        {
            HomeScreen(
                previewUiState(),
                {},
                rememberLazyListState(),
            )
        }

    internal val premiumButtonPreview: @Composable () -> Unit =
        {
            PremiumButton("Premium", RJAppTheme.colorScheme.primary, {})
        }

    /**
     * Differs from premiumButtonPreview only in its longer label.
     */
    internal val longTextPremiumButtonPreview: @Composable () -> Unit =
        {
            PremiumButton("Get RJ Premium Today", RJAppTheme.colorScheme.primary, {})
        }

    /**
     * Uses a fixed ARGB color instead of the theme's primary, so the color doesn't change with the
     * theme.
     */
    internal val fixedColorPremiumButtonPreview: @Composable () -> Unit =
        {
            PremiumButton("Get RJ Premium Today", Color(0xFF1A6BC2), {})
        }

    /**
     * Clears error from the sample state; both empty lambdas are no-op callbacks.
     */
    internal val specialScreenPreview: @Composable () -> Unit =
        {
            SpecialScreen(previewUiState().copy(error = null), "Nowruz 1405", {}, {}, rememberLazyListState())
        }

    /**
     * Sets isLoading and clears error, so only the loading case is shown.
     */
    internal val loadingHomeScreenPreview: @Composable () -> Unit =
        {
            HomeScreen(previewUiState().copy(isLoading = true, error = null), {}, rememberLazyListState())
        }
}
