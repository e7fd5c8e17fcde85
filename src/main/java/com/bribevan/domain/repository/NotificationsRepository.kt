package com.bribevan.domain.repository

import com.bribevan.domain.model.NotificationSettings

/** The user's push and e-mail notification settings on the server. */
interface NotificationsRepository {
    suspend fun updateUserNotificationSettings(
        musicPush: Boolean,
        artistPush: Boolean,
        artistEmail: Boolean,
        eventsPush: Boolean,
        playlistsFollowersPush: Boolean,
    ): Boolean

    suspend fun getUserNotificationSettings(): NotificationSettings?
}
