/*
 * Fetches the user's notification settings from the repository and hands a null result to the
 * caller unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.NotificationSettings
import com.bribevan.domain.repository.NotificationsRepository

class GetNotificationSettings(
    private val notificationsRepository: NotificationsRepository,
) {
    suspend operator fun invoke(): NotificationSettings? =
        notificationsRepository.getUserNotificationSettings()
}
