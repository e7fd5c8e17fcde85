/*
 * Sends a push-notification token, user agent and optional coordinates to the backend without
 * making the caller wait. When the call succeeds, it writes an Info entry with the server's
 * success flag to local and remote logs.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RegisterTokenRequest
import com.bribevan.domain.repository.RegisterFCMTokenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "RegisterFCMTokenRepositoryImpl"

class RegisterFCMTokenRepositoryImpl(
    private val appScope: CoroutineScope,
    private val api: BribeVanAPI,
) : RegisterFCMTokenRepository {
    /**
     * lat and long are optional and go into the request unchanged, so null coordinates are sent as
     * null.
     */
    override fun registerNotificationToken(token: String, userAgent: String, lat: String?, long: String?) {
        // The request runs in appScope, so this function returns before the network call finishes,
        // the call's lifetime follows that scope rather than the caller's, and the caller never
        // learns the outcome.
        appScope.launch {
            when (val result = api.registerNotificationToken(RegisterTokenRequest(token, userAgent, lat, long))) {
                is NetworkResult.Success -> {
                    val priority = LogPriority.Info
                    val destination = LogDestination.LocalAndRemote
                    val iterator = LogSinks.sinks.iterator()
                    // Both logging calls get the same iterator object, and the message string is
                    // only built when a sink is returned.
                    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink, iterator, destination, priority, TAG,
                            "registerNotificationToken success=${result.data.success}", null
                        )
                    }
                }

                // Failures are ignored.
                is NetworkResult.Failure -> Unit
            }
        }
    }
}
