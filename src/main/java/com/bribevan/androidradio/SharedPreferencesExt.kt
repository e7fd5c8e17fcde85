/*
 * Turns SharedPreferences entries into typed values and into a Flow of their changes. observeKey
 * reads the key once through getItem and sends it. It then registers a change listener that sends
 * each new read of that key into the callbackFlow channel, and logs a warning through the log
 * sinks when a send fails. The listener is removed when the collector stops. getItem chooses the
 * typed getter from the runtime type of the default value.
 */
package com.bribevan.androidradio

import android.content.SharedPreferences
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

const val SHARED_PREFERENCES_LOG_TAG = "SharedPreferencesExt"

/**
 * Observe a SharedPreferences key as a [Flow]: emits the current value of [key] first and then
 * the new value each time the key changes, until the collector stops.
 */
inline fun <reified T> SharedPreferences.observeKey(
    key: String,
    defaultValue: T
): Flow<T> = callbackFlow {
    val preferences = this@observeKey
    // Sent before the listener is registered, so the collector gets a first value without waiting
    // for a change.
    send(preferences.getItem(key, defaultValue))

    val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, changedKey: String?) {
            // The listener fires for every key in this preferences file, so other keys are
            // filtered out here; a null changedKey never matches because key is non-null.
            if (key == changedKey) {
                // trySendBlocking blocks the thread running the listener until the channel has
                // room, and reports failure once the channel is closed.
                val sendResult = trySendBlocking(preferences.getItem(key, defaultValue))
                if (sendResult.isFailure) {
                    val priority = LogPriority.Warn
                    val destination = LogDestination.LocalAndRemote
                    val sinkIterator = LogSinks.sinks.iterator()
                    // The same iterator is passed to both logging calls, so the second call
                    // continues from wherever the first call left it.
                    val sink = Log.firstAcceptingSink(sinkIterator, destination, priority, SHARED_PREFERENCES_LOG_TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            sinkIterator,
                            destination,
                            priority,
                            SHARED_PREFERENCES_LOG_TAG,
                            "Dropped preference change for key=$key: channel closed",
                            sendResult.exceptionOrNull()
                        )
                    }
                }
            }
        }
    }

    preferences.registerOnSharedPreferenceChangeListener(listener)
    // Keeps the producer open until collection is cancelled, then unregisters so the preferences
    // no longer hold this listener.
    awaitClose {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/**
 * Dispatch is on the runtime type of defaultValue, not on T: a default of 5 goes to getInt. A null
 * or Double default matches no branch and throws. Set defaults are cast to string sets.
 */
inline fun <reified T> SharedPreferences.getItem(key: String, defaultValue: T): T {
    return when (defaultValue) {
        is String -> getString(key, defaultValue)
        is Int -> getInt(key, defaultValue)
        is Long -> getLong(key, defaultValue)
        is Boolean -> getBoolean(key, defaultValue)
        is Float -> getFloat(key, defaultValue)
        is MutableSet<*> -> getStringSet(key, defaultValue as MutableSet<String>)
        is Set<*> -> getStringSet(key, defaultValue as Set<String>)
        else -> error("unsupported generic type = ${T::class.java} for key: $key")
    } as T
}
