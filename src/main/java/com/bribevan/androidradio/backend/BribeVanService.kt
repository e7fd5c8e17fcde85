/*
 * Declares the backend HTTP API as a Retrofit interface. Each suspend method maps to one path
 * relative to the Retrofit base URL. Query parameters are appended to the URL, Body objects are
 * serialized as the request body, and the declared return type is deserialized from the response.
 * Callers must invoke these methods from a coroutine. Network and HTTP failures are thrown as
 * exceptions rather than returned, so callers need to catch them, for example through call in
 * Functions.kt. saveToMyMusic and removeFromMyMusic are each overloaded as a single-item GET and a
 * batch POST.
 */
package com.bribevan.androidradio.backend

import com.bribevan.androidradio.backend.model.Artist
import com.bribevan.androidradio.backend.model.ArtistRequestBody
import com.bribevan.androidradio.backend.model.DeepLinkPostBody
import com.bribevan.androidradio.backend.model.DeepLinkResponse
import com.bribevan.androidradio.backend.model.FollowUserRequestBody
import com.bribevan.androidradio.backend.model.FollowUserResponse
import com.bribevan.androidradio.backend.model.ForgotPasswordRequestBody
import com.bribevan.androidradio.backend.model.GenericResultResponse
import com.bribevan.androidradio.backend.model.Mp3PlaylistWithItems
import com.bribevan.androidradio.backend.model.MyMusicItemsRequestBody
import com.bribevan.androidradio.backend.model.MyMusicRemoveResponse
import com.bribevan.androidradio.backend.model.MyMusicResponse
import com.bribevan.androidradio.backend.model.PodcastShow
import com.bribevan.androidradio.backend.model.PreReleaseSaveResponse
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.RelatedMediaItem
import com.bribevan.androidradio.backend.model.SearchHitRequestBody
import com.bribevan.androidradio.backend.model.SearchRequestBody
import com.bribevan.androidradio.backend.model.SearchResponse
import com.bribevan.androidradio.backend.model.Selfie
import com.bribevan.androidradio.backend.model.UserProfileItem
import com.bribevan.androidradio.backend.model.VideoPlaylistWithItems
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

@Deprecated(message = "This class will eventually be removed in favor of BribeVanRetrofit.kt")
interface BribeVanService {
    @POST("user_follow")
    suspend fun followUser(
        @Body body: FollowUserRequestBody
    ): FollowUserResponse

    @POST("forgot")
    suspend fun forgotPassword(
        @Body body: ForgotPasswordRequestBody
    ): GenericResultResponse

    @GET("mp3")
    suspend fun requestMp3(
        @Query("id") id: String
    ): RJMediaItem

    @GET("video")
    suspend fun requestVideo(
        @Query("id") id: String
    ): RJMediaItem

    @POST("artist")
    suspend fun requestArtist(
        @Body body: ArtistRequestBody
    ): Artist

    @GET("podcast")
    suspend fun requestPodcast(
        @Query("id") id: String
    ): RJMediaItem

    @GET("podcast_show")
    suspend fun requestPodcastShow(
        @Query("id") id: String
    ): PodcastShow

    @GET("mp3_playlist_with_items")
    suspend fun requestMp3PlaylistWithItems(
        @Query("id") id: String
    ): Mp3PlaylistWithItems

    @GET("video_playlist_with_items")
    suspend fun requestVideoPlaylistWithItems(
        @Query("id") id: String
    ): VideoPlaylistWithItems

    /**
     * Each page value is sent as its decimal string. This method yields RelatedMediaItem elements,
     * while the matching video method yields RJMediaItem, so the two paged calls return different
     * element types.
     */
    @GET("mp3s")
    suspend fun requestMp3sItems(
        @Query("type") type: String,
        @Query("page") page: Int
    ): List<RelatedMediaItem>

    @GET("videos")
    suspend fun requestVideosItems(
        @Query("type") type: String,
        @Query("page") page: Int
    ): List<RJMediaItem>

    /**
     * The parameter is named hashId but is sent under the query key id, so callers must pass the
     * hash value here.
     */
    @GET("selfie")
    suspend fun getSelfie(
        @Query("id") hashId: String,
    ): Selfie

    /**
     * The query values travel in the URL, not in the multipart body. Retrofit skips null parts and
     * null query values, so either file may be omitted. Retrofit still requires at least one Part
     * parameter to be declared on a Multipart method.
     */
    @Multipart
    @POST("selfie_save")
    suspend fun selfieSave(
        @Query("item_id") itemId: String?,
        @Query("lat") latitude: String?,
        @Query("long") longitude: String?,
        @Part videoFile: MultipartBody.Part?,
        @Part selfieImg: MultipartBody.Part?,
    ): MyMusicResponse

    /**
     * The path already carries full=1, and Retrofit appends updated_since after it with &. Leaving
     * lastUpdate null drops that parameter, so only full=1 is sent.
     */
    @GET("library?full=1")
    suspend fun getUpdateMyMusic(
        @Query("updated_since") lastUpdate: String? = null
    ): MyMusicResponse

    /**
     * This is the single-item form, with both values in the query string. The POST overload below
     * sends many items in one request body.
     */
    @GET("library_add_item")
    suspend fun saveToMyMusic(
        @Query("item_id") id: String,
        @Query("item_type") type: String
    ): MyMusicResponse

    @POST("library_add_items")
    suspend fun saveToMyMusic(@Body requestBody: MyMusicItemsRequestBody): MyMusicResponse

    /**
     * This is the single-item counterpart to the batch POST below. Both return
     * MyMusicRemoveResponse rather than MyMusicResponse.
     */
    @GET("library_remove_item")
    suspend fun removeFromMyMusic(
        @Query("item_id") id: String,
        @Query("item_type") type: String
    ): MyMusicRemoveResponse

    @POST("library_remove_items")
    suspend fun removeFromMyMusic(@Body requestBody: MyMusicItemsRequestBody): MyMusicRemoveResponse

    @GET("library_remove_all_items")
    suspend fun removeAllFromMyMusic(): GenericResultResponse

    @POST("search")
    suspend fun search(@Body body: SearchRequestBody): SearchResponse

    @POST("search_hit")
    suspend fun searchHit(
        @Body searchHitRequestBody: SearchHitRequestBody
    ): GenericResultResponse

    @POST("deeplink")
    suspend fun getItemByDeeplink(
        @Body body: DeepLinkPostBody
    ): DeepLinkResponse

    @GET("logout")
    suspend fun logout(): GenericResultResponse

    /**
     * Every field is sent as a query parameter even though this is a POST, and no body is
     * declared. bio and removePhoto default to null and are then omitted from the URL.
     */
    @POST("user_profile_update")
    suspend fun updateUserInfo(
        @Query("firstname") firstname: String,
        @Query("lastname") lastname: String,
        @Query("email") email: String,
        @Query("username") username: String,
        @Query("bio") bio: String? = null,
        @Query("remove_photo") removePhoto: Int? = null
    ): GenericResultResponse

    /**
     * This uses the same path and query fields as updateUserInfo, but the request becomes
     * multipart with a required file part. Use it only when a photo is being uploaded.
     */
    @Multipart
    @POST("user_profile_update")
    suspend fun updateUserInfoAndPhoto(
        @Query("firstname") firstname: String,
        @Query("lastname") lastname: String,
        @Query("email") email: String,
        @Query("username") username: String,
        @Query("bio") bio: String? = null,
        @Query("remove_photo") removePhoto: Int? = null,
        @Part file: MultipartBody.Part
    ): GenericResultResponse

    /**
     * This reuses the follow request body and response types, so the two calls differ only by
     * path.
     */
    @POST("user_unfollow")
    suspend fun unfollowUser(@Body body: FollowUserRequestBody): FollowUserResponse

    @GET("user_following_list")
    suspend fun userFollowingList(@Query("username") username: String): List<UserProfileItem>

    @GET("user_followers_list")
    suspend fun userFollowersList(@Query("username") username: String): List<UserProfileItem>

    /**
     * The prerelease_save and prerelease_remove endpoints both return PreReleaseSaveResponse, so
     * callers read the same shape after either change.
     */
    @GET("prerelease_save")
    suspend fun saveComingSoon(@Query("id") id: String): PreReleaseSaveResponse

    @GET("prerelease_remove")
    suspend fun removeComingSoon(@Query("id") id: String): PreReleaseSaveResponse
}
