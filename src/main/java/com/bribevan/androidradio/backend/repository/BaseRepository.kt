/*
 * Runs a suspending call and wraps its return value in APIResult.Success, or logs any thrown
 * Exception and returns it as APIResult.Error.
 */
package com.bribevan.androidradio.backend.repository

import com.bribevan.androidradio.common.APIResult
import com.bribevan.domain.Logger

private const val TAG = "BaseRepository"

open class BaseRepository {

    suspend fun <T> apiCall(call: suspend () -> T): APIResult<T> {
        return try {
            val result = call.invoke()
            APIResult.Success(result)
        } catch (e: Exception) {
            Logger.e("Error calling API", e, TAG)
            APIResult.Error(e)
        }
    }
}
