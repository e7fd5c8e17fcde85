package com.bribevan.androidradio.main.home

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.bribevan.core.designsystem.theme.RJAppTheme

// Preview content for the home screen, special screen and premium button.
internal object `ComposableSingletons$HomeScreenKt` {
    internal val `lambda$-1989285609`: @Composable () -> Unit =
        {
            HomeScreen(
                previewUiState(),
                {},
                rememberLazyListState(),
            )
        }

    internal val `lambda$1679366916`: @Composable () -> Unit =
        {
            PremiumButton("Premium", RJAppTheme.colorScheme.primary, {})
        }

    internal val `lambda$-273159617`: @Composable () -> Unit =
        {
            PremiumButton("Get RJ Premium Today", RJAppTheme.colorScheme.primary, {})
        }

    /**
     * Uses a fixed color rather than the theme primary, so the button is shown apart from the
     * color scheme.
     */
    internal val `lambda$1501850101`: @Composable () -> Unit =
        {
            PremiumButton("Get RJ Premium Today", Color(0xFF1A6BC2), {})
        }

    /**
     * Clears the preview state's error before passing it to SpecialScreen.
     */
    internal val `lambda$818556431`: @Composable () -> Unit =
        {
            SpecialScreen(previewUiState().copy(error = null), "Nowruz 1405", {}, {}, rememberLazyListState())
        }

    /**
     * Sets isLoading and clears error, so this preview shows the loading case of HomeScreen
     * without any error from the preview state.
     */
    internal val `lambda$-694348642`: @Composable () -> Unit =
        {
            HomeScreen(previewUiState().copy(isLoading = true, error = null), {}, rememberLazyListState())
        }
}
