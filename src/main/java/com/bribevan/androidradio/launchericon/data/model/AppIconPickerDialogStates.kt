/*
 * Dialogs the icon picker can show; a restart dialog carries the chosen option.
 */
package com.bribevan.androidradio.launchericon.data.model

import androidx.compose.runtime.Stable

sealed interface AppIconPickerDialogStates {
    
    @Stable
    data class RestartDialog(val selectedItem: AppIconOption) : AppIconPickerDialogStates
}
