/*
 * Holds the launcher icon picker screen state. The list of available icons is read once when the
 * view model is built. The selected launcher flow is combined with a nullable dialog state into a
 * Content value, exposed as uiState. Picking an icon only opens a restart dialog; iconChanger
 * changes the launcher only when onChangeIconSelected confirms it. Cancel or dismiss just clears
 * the dialog.
 */
package com.bribevan.androidradio.launchericon.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.launchericon.AppIconChanger
import com.bribevan.androidradio.launchericon.data.model.AppIconOption
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerDialogStates
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerState
import com.bribevan.androidradio.launchericon.data.model.toAppIconOption
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.domain.model.AppIcon
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class LauncherIconViewModel(
    private val iconChanger: AppIconChanger
) : ViewModel() {
    private val availableIcons: List<AppIcon> = iconChanger.availableLaunchers()
    private val currentIcon: Flow<String?> = iconChanger.observeSelectedLauncher()
    private val dialogState = MutableStateFlow<DialogState<AppIconPickerDialogStates>?>(null)
    /**
     * combine emits only after both sources have a value, and dialogState starts at null, so
     * Loading stays until the selected launcher flow first emits; a null selection is passed on as
     * an empty string.
     */
    val uiState: StateFlow<AppIconPickerState> = combine(currentIcon, dialogState) { selectedIcon, dialogState ->
        AppIconPickerState.Content(
            icons = availableIcons.map { it.toAppIconOption(currentSelectedIcon = selectedIcon.orEmpty()) }.toImmutableList(),
            dialogState = dialogState
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = AppIconPickerState.Loading
    )


    fun onIconSelected(item: AppIconOption) {
        showRestartDialog(item)
    }

    fun onChangeIconSelected(item: AppIconOption) {
        hideDialog()
        iconChanger.updateLauncher(item.id)
    }

    fun onCancel() {
        hideDialog()
    }

    private fun showRestartDialog(item: AppIconOption) {
        // The dismiss lambda clears the dialog the same way onCancel does, leaving the launcher
        // unchanged.
        dialogState.value = DialogState(AppIconPickerDialogStates.RestartDialog(item)) {
            hideDialog()
        }
    }

    private fun hideDialog() {
        dialogState.value = null
    }
}
