package com.bribevan.domain.usecase

import com.bribevan.domain.repository.NotificationsRepository

/** Sends the user's notification choices to the server; true when the server accepted them. */
class UpdateUsersNotificationSettings(
    private val notificationsRepository: NotificationsRepository,
) {
    suspend operator fun invoke(
        musicPush: Boolean,
        artistPush: Boolean,
        artistEmail: Boolean,
        eventsPush: Boolean,
        playlistsFollowersPush: Boolean,
    ): Boolean = notificationsRepository.updateUserNotificationSettings(
        musicPush,
        artistPush,
        artistEmail,
        eventsPush,
        playlistsFollowersPush,
    )
}
