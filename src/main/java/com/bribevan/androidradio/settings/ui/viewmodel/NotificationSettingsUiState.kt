/*
 * Wraps the loaded notification settings; enabled is true only once they are non-null.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import com.bribevan.domain.model.NotificationSettings

data class NotificationSettingsUiState(
    val settings: NotificationSettings?
) {
    val enabled: Boolean = settings != null
}
