/*
 * Builds a user-agent string from device details and sends it to the server with the push token
 * and the stored coordinates.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.RegisterFCMTokenRepository

/**
 * Registers the FCM token with the server
 */
class RegisterFCMToken(
    private val repository: RegisterFCMTokenRepository,
    private val prefs: GlobalPreferencesRepository,
) {
    operator fun invoke(
        token: String,
        manufacturer: String,
        model: String,
        os: String,
        versionName: String,
    ) {
        // Reset on every registration, before the request is sent.
        prefs.serverAltTopicSubscribed = false
        // Avoids repeating the maker, so manufacturer "Acme" with model "X1" gives "Acme X1". The
        // check is case-sensitive.
        val deviceModel = if (!model.startsWith(manufacturer)) "$manufacturer $model" else model
        val userAgent = "Radio Javan/$versionName ($deviceModel; Android $os)"
        val lat = prefs.latitude
        val lng = prefs.longitude
        repository.registerNotificationToken(token, userAgent, lat, lng)
    }
}
