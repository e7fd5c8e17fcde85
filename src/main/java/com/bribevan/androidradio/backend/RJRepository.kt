/*
 * Wraps each remote call in a suspend function and converts its NetworkResult into an APIResult
 * through the private toAPIResult extension at the bottom. Every method except the four
 * follow-related calls switches to ioDispatcher before calling the API. updateUserInfo is the one
 * method with real logic: it chooses a plain or multipart request, and for content URIs it copies
 * the image to a temporary file that it deletes afterwards. fetchSelfie adds a second step that
 * maps the response to the domain SelfieItem and reports mapping failures as errors.
 */
package com.bribevan.androidradio.backend

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.bribevan.androidradio.common.APIResult
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.DeepLinkResponse
import com.bribevan.data.service.model.GenericResultResponse
import com.bribevan.data.service.model.Mp3PlaylistWithMediaItems
import com.bribevan.data.service.model.PodcastShow
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.service.model.RemoteArtist
import com.bribevan.data.service.model.UserProfileItem
import com.bribevan.data.service.model.VideoPlaylistWithMediaItems
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.ListeningActivityVisibility
import com.bribevan.domain.model.SelfieItem
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Wraps [BribeVanAPI] calls and maps their results to [APIResult].
 */
class RJRepository(
    private val appContext: Context,
    private val api: BribeVanAPI,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * This call and the next three have no withContext, so they run on whichever dispatcher the
     * caller is using.
     */
    suspend fun followUser(username: String) = api.followUser(username).toAPIResult()

    suspend fun unfollowUser(username: String) = api.unfollowUser(username).toAPIResult()

    suspend fun getFollowersList(username: String): APIResult<List<UserProfileItem>> =
        api.userFollowersList(username).toAPIResult()

    suspend fun getFollowingList(username: String): APIResult<List<UserProfileItem>> =
        api.userFollowingList(username).toAPIResult()

    suspend fun fetchDeepLink(link: String): APIResult<DeepLinkResponse> =
        withContext(ioDispatcher) {
            api.getItemByDeeplink(link).toAPIResult()
        }

    /**
     * removePhoto is sent as 1 when true and as null otherwise. The visibility is sent as its
     * value, or as null when absent, in both request variants.
     */
    suspend fun updateUserInfo(
        name: String,
        email: String,
        username: String,
        bio: String,
        listeningActivityVisibility: ListeningActivityVisibility?,
        removePhoto: Boolean = false,
        fileUri: Uri? = null
    ): APIResult<GenericResultResponse> =
        withContext(ioDispatcher) {
            // With no fileUri, the request has no multipart part. Because this branch sits outside
            // the try below, an exception thrown here reaches the caller instead of becoming
            // APIResult.Error.
            if (fileUri == null) {
                api.updateUserInfo(
                    name, email,
                    username, bio, if (removePhoto) 1 else null,
                    listeningActivityVisibility?.value
                ).toAPIResult()
            } else {
                // Declared outside the try so that finally can delete it. It stays null for
                // non-content URIs, so a caller-owned file is never deleted.
                var tempCopy: File? = null
                try {
                    val contentResolver = appContext.contentResolver
                    val mediaType: String?
                    val fileBody: RequestBody

                    // toFile only accepts file-scheme URIs and throws IllegalArgumentException
                    // otherwise. Such a throw, for example from an http URI, is caught below and
                    // returned as APIResult.Error.
                    if (ContentResolver.SCHEME_CONTENT != fileUri.scheme) {
                        val file = fileUri.toFile()
                        mediaType = contentResolver.getType(fileUri)
                        fileBody = file.asRequestBody(mediaType?.toMediaTypeOrNull())
                    } else {
                        // Create a temporary file to store the content of the Uri
                        tempCopy = File(appContext.getExternalFilesDir(null), "temp.jpg")
                        // If openInputStream returns null, the copy is skipped and nothing is
                        // written to tempCopy.
                        appContext.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                            tempCopy.outputStream().use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                        // When the resolver knows no type, mediaType is null and the body is built
                        // without a content type.
                        mediaType = contentResolver.getType(fileUri)
                        fileBody = tempCopy.asRequestBody(mediaType?.toMediaTypeOrNull())
                    }

                    // The form field is always "photo" with a fixed .jpg file name, whatever the
                    // actual media type is.
                    val body = MultipartBody.Part.createFormData(
                        "photo",
                        "user_profile_image.jpg", fileBody
                    )

                    api.updateUserInfoAndPhoto(
                        name, email,
                        username, bio, if (removePhoto) 1 else null,
                        listeningActivityVisibility?.value,
                        body
                    ).toAPIResult()
                } catch (e: CancellationException) {
                    // Rethrown so that coroutine cancellation propagates instead of being reported
                    // as a failed result.
                    throw e
                } catch (e: Exception) {
                    // Any other failure in this branch, such as a bad URI or an I/O error during
                    // the copy, becomes APIResult.Error.
                    APIResult.Error(e)
                } finally {
                    // Runs after success, error and cancellation alike, so the temporary copy
                    // never outlives the call.
                    tempCopy?.delete()
                }
            }
        }

    /**
     * The return type is inferred from the API call, wrapped in APIResult.
     */
    suspend fun saveComingSoon(id: String) = withContext(ioDispatcher) {
        api.saveComingSoon(id).toAPIResult()
    }

    suspend fun removeComingSoon(id: String) = withContext(ioDispatcher) {
        api.removeComingSoon(id).toAPIResult()
    }

    suspend fun forgotPassword(email: String) = withContext(ioDispatcher) {
        api.forgotPassword(email).toAPIResult()
    }

    suspend fun logout() = withContext(ioDispatcher) {
        api.logout().toAPIResult()
    }

    suspend fun requestArtist(artistName: String): APIResult<RemoteArtist> =
        withContext(ioDispatcher) {
            api.getArtist(artistName).toAPIResult()
        }

    suspend fun requestMp3PlaylistWithItems(playlistId: String): APIResult<Mp3PlaylistWithMediaItems> =
        withContext(ioDispatcher) {
            api.requestMp3PlaylistWithItems(playlistId).toAPIResult()
        }

    suspend fun requestVideoPlaylistWithItems(id: String): APIResult<VideoPlaylistWithMediaItems> =
        withContext(ioDispatcher) {
            api.requestVideoPlaylistWithItems(id).toAPIResult()
        }

    suspend fun requestPodcastShow(podcastShowId: String): APIResult<PodcastShow> =
        withContext(ioDispatcher) {
            api.requestPodcastShow(podcastShowId).toAPIResult()
        }

    suspend fun requestVideo(videoId: String): APIResult<RJMediaItem> =
        withContext(ioDispatcher) {
            api.requestVideo(videoId).toAPIResult()
        }

    /** The story player's refresh of one story (selfie); a selfie that cannot be shown is an error. */
    suspend fun fetchSelfie(hashId: String): APIResult<SelfieItem> = withContext(ioDispatcher) {
        when (val result = api.getSelfie(hashId).toAPIResult()) {
            is APIResult.Success -> runCatching { APIResult.Success(result.data.toDomain()) }
                .getOrElse { APIResult.Error(it as? Exception ?: Exception(it)) }
            is APIResult.Error -> result
        }
    }

    suspend fun requestMp3(mp3Id: String): APIResult<RJMediaItem> =
        withContext(ioDispatcher) {
            api.requestMp3(mp3Id).toAPIResult()
        }

    /**
     * page defaults to 0, and the value is passed to the API unchanged.
     */
    suspend fun requestMp3Items(type: String, page: Int = 0): APIResult<List<RelatedMediaItem>> =
        withContext(ioDispatcher) {
            api.requestMp3sItems(type, page).toAPIResult()
        }

    suspend fun requestVideoItems(type: String, page: Int = 0): APIResult<List<RJMediaItem>> =
        withContext(ioDispatcher) {
            api.requestVideosItems(type, page).toAPIResult()
        }

    /**
     * A cause that is already an Exception is kept as is. Any other Throwable, such as an Error,
     * is wrapped in a new Exception, because APIResult.Error is built from an Exception here.
     */
    private fun <T> NetworkResult<T>.toAPIResult(): APIResult<T> {
        return when (this) {
            is NetworkResult.Failure -> APIResult.Error(this.cause as? Exception ?: Exception(this.cause))
            is NetworkResult.Success -> APIResult.Success(this.data)
        }
    }
}

private const val TAG = "RJRepository"
