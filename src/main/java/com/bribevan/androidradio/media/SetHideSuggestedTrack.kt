package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.GenericResultResponse

/**
 * Hides or unhides a track from the user's suggested tracks through the recommendation API.
 *
 * The caller decides the direction ([hide] = true hides, false unhides). Returns [Result.Success]
 * only when the server reports success.
 */
class SetHideSuggestedTrack(
    private val api: BribeVanAPI
) {

    suspend operator fun invoke(mediaId: String, hide: Boolean): Result {
        val id = extractId(mediaId)
        val response = if (hide) api.recommendHideSong(id) else api.recommendUnhideSong(id)
        // A network failure and a success response whose body reports failure both map to Failed.
        // Both endpoints are expected to return a GenericResultResponse, because the cast requires
        // it.
        return when (response) {
            is NetworkResult.Success ->
                if ((response.data as GenericResultResponse).success) Result.Success else Result.Failed

            is NetworkResult.Failure -> Result.Failed
        }
    }

    sealed interface Result {
        data object Success : Result
        data object Failed : Result
    }
}
