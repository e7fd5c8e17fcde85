package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable
import java.time.LocalDate

/**
 * Shared composable lambda for the EditBirthdayScreen preview.
 */
object `ComposableSingletons$EditBirthdayScreenKt` {
    /**
     * Seeds the screen with today's date, so this preview differs day to day.
     */
    internal val editBirthdayScreen: @Composable () -> Unit = {
        EditBirthdayScreen(LocalDate.now(), {})
    }
}
