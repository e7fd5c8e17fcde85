/*
 * Uploads a recorded clip and its thumbnail as one multipart request, and returns the outcome as
 * an APIResult value instead of throwing. uploadStory moves to the injected IO dispatcher, turns
 * both URIs into files and wraps each one as a form part. It then sends them through the service's
 * selfieSave call with no location. A failure at any step comes back as APIResult.Error.
 */
package com.bribevan.androidradio.dubsmash

import android.net.Uri
import androidx.core.net.toFile
import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.model.MyMusicResponse
import com.bribevan.androidradio.common.APIResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/** Uploads a recorded lip-sync clip and its thumbnail as a new story over the song [uploadStory]'s mp3Id names. */
class DubsmashUploadRepository(
    private val service: BribeVanService,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * The caller gets a result rather than an exception. The blocking file and network work runs
     * on ioDispatcher, so this can be called from the main thread.
     */
    suspend fun uploadStory(videoUri: Uri, thumbnailUri: Uri, mp3Id: String): APIResult<MyMusicResponse> =
        withContext(ioDispatcher) {
            try {
                // toFile only accepts file-scheme URIs. A content URI throws
                // IllegalArgumentException here, which the catch below turns into an Error result.
                val video = videoUri.toFile()
                val thumbnail = thumbnailUri.toFile()
                // The video part is sent under the form name "video" with a generic video type.
                // The thumbnail goes under "photo" and is always labelled image/png, whatever its
                // real format.
                APIResult.Success(
                    service.selfieSave(
                        itemId = mp3Id,
                        latitude = null,
                        longitude = null,
                        videoFile = MultipartBody.Part.createFormData("video", video.name, video.asRequestBody("video/*".toMediaType())),
                        selfieImg = MultipartBody.Part.createFormData(
                            "photo", thumbnail.name, thumbnail.asRequestBody("image/png".toMediaType()),
                        ),
                    ),
                )
            } catch (e: Exception) {
                // Any failure in this block ends up here as a value: the URI conversion, building
                // the parts, or the service call.
                APIResult.Error(e)
            }
        }
}
