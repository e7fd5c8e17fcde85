package com.bribevan.androidradio.profile.ui.view

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda for the DeactivateAccountDialog preview.
 */
object `ComposableSingletons$EditProfileActivityKt` {
    /**
     * Both callbacks do nothing, so the preview shows layout only.
     */
    internal val deactivateAccountDialog: @Composable () -> Unit = {
        DeactivateAccountDialog({}, {})
    }
}
