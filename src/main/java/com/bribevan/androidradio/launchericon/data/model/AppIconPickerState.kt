/*
 * Picker screen state: loading until icon options exist, then content with an immutable icon list
 * and an optional dialog that is absent by default.
 */
package com.bribevan.androidradio.launchericon.data.model

import androidx.compose.runtime.Stable
import com.bribevan.androidradio.ui.model.DialogState
import kotlinx.collections.immutable.ImmutableList

sealed interface AppIconPickerState {
    data object Loading : AppIconPickerState

    @Stable
    data class Content(val icons: ImmutableList<AppIconOption>, val dialogState: DialogState<AppIconPickerDialogStates>? = null) : AppIconPickerState
}
