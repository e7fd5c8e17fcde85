/*
 * Reads and updates the user's notification settings through BribeVanAPI. The update turns each
 * Boolean into a RemoteNotificationSetting and sends all five in one body. The read maps the
 * response into NotificationSettings. Both turn any NetworkResult.Failure into a plain false or
 * null.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteNotificationSetting
import com.bribevan.data.service.model.RemoteNotificationSettings
import com.bribevan.data.service.model.UpdateNotificationSettingsBody
import com.bribevan.domain.model.NotificationSettings
import com.bribevan.domain.repository.NotificationsRepository

class NotificationsRepositoryImpl(
    private val api: BribeVanAPI
) : NotificationsRepository {
    override suspend fun updateUserNotificationSettings(
        musicPush: Boolean,
        artistPush: Boolean,
        artistEmail: Boolean,
        eventsPush: Boolean,
        playlistsFollowersPush: Boolean
    ): Boolean {
        // Arguments are positional, so they must stay in the order UpdateNotificationSettingsBody
        // expects; swapping two would send one flag under another setting.
        return when (
            val response = api.updateUserNotificationSettings(
                UpdateNotificationSettingsBody(
                    RemoteNotificationSetting.getSetting(musicPush),
                    RemoteNotificationSetting.getSetting(artistPush),
                    RemoteNotificationSetting.getSetting(artistEmail),
                    RemoteNotificationSetting.getSetting(eventsPush),
                    RemoteNotificationSetting.getSetting(playlistsFollowersPush),
                )
            )
        ) {
            is NetworkResult.Success -> {
                response.data.success
            }

            is NetworkResult.Failure -> {
                // The caller gets false both for a network failure and for a server reply whose
                // success is false, so the two cannot be told apart.
                false
            }
        }
    }

    override suspend fun getUserNotificationSettings(): NotificationSettings? {
        return when (val response = api.getUserNotificationSettings()) {
            is NetworkResult.Success -> response.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }
}

/**
 * Copies the five flags one-to-one; the remote and domain field is artistsEmail, while the update
 * parameter is artistEmail.
 */
private fun RemoteNotificationSettings.toDomain(): NotificationSettings {
    return NotificationSettings(
        musicPush = this.musicPush,
        artistPush = this.artistPush,
        artistsEmail = this.artistsEmail,
        eventsPush = this.eventsPush,
        playlistsFollowersPush = this.playlistsFollowersPush
    )
}
