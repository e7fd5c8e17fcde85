/*
 * Subscribes the device to a Firebase Cloud Messaging topic in the background, and skips the
 * request once a stored preference records an earlier success. invoke launches on the app-wide
 * scope and returns at once. The flag is written only when the Firebase task completes, so a
 * failed attempt leaves it false and the next call tries again.
 */
package com.bribevan.androidradio.notifications

import com.google.firebase.messaging.FirebaseMessaging
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeTopics(
    private val appScope: CoroutineScope,
    private val preferences: GlobalPreferencesRepository,
    private val ioDispatcher: CoroutineDispatcher,
) {

    operator fun invoke() {
        appScope.launch {
            withContext(ioDispatcher) {
                // Subscribe once; the stored flag reflects whether the subscription succeeded
                if (!preferences.serverAltTopicSubscribed) {
                    // subscribeToTopic returns a Task straight away, so withContext covers only
                    // the flag read and the request; the listener runs later, when the Task
                    // finishes, outside this coroutine.
                    FirebaseMessaging.getInstance().subscribeToTopic(SERVER_ALT_TOPIC)
                        .addOnCompleteListener { task ->
                            preferences.serverAltTopicSubscribed = task.isSuccessful
                        }
                }
            }
        }
    }
}

internal const val SERVER_ALT_TOPIC = "serverAlt"
