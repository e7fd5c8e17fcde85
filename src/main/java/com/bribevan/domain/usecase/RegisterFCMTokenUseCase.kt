/*
 * Builds a device description from the manufacturer, model, OS and app version, then sends it to
 * the repository with the push token and the saved latitude and longitude.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.RegisterFCMTokenRepository

class RegisterFCMTokenUseCase(
    private val repository: RegisterFCMTokenRepository,
    private val prefs: GlobalPreferencesRepository
) {
    operator fun invoke(
        token: String,
        manufacturer: String,
        model: String,
        os: String,
        versionName: String
    ) {
        // Keeps the maker from appearing twice: "Google" with "Pixel 7" gives "Google Pixel 7",
        // but a model already starting with the maker is used as is.
        val deviceName = if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }

        val metadata = "Radio Javan/$versionName ($deviceName; Android $os)"

        // Coordinates are read from preferences on each call.
        repository.registerNotificationToken(
            token,
            metadata,
            prefs.latitude,
            prefs.longitude
        )
    }
}
