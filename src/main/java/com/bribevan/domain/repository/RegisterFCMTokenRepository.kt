/*
 * Registers a push notification token with a user agent and optional coordinates.
 */
package com.bribevan.domain.repository

interface RegisterFCMTokenRepository {
    fun registerNotificationToken(token: String, userAgent: String, lat: String?, long: String?)
}
