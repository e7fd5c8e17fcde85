/*
 * Declares the Retrofit contract for the app's backend: each suspend method stands for one HTTP
 * call. The verb annotation gives the method and relative path. Parameter annotations decide
 * whether an argument goes into the URL path, the query string, a converted request body or
 * multipart parts. Retrofit builds the working implementation at runtime and resolves every
 * relative path against the base URL of the Retrofit instance that creates it. The interface holds
 * no state. Several endpoints are shared by two to four methods that differ only in argument style
 * or in the Kotlin return type used to decode the response.
 */
package com.bribevan.data.service

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.model.AddAlbumToPlaylistRequest
import com.bribevan.data.service.model.RemoteSelfie
import com.bribevan.data.service.model.AddMp3ToPlaylistRequest
import com.bribevan.data.service.model.AddToPlaylistResponse
import com.bribevan.data.service.model.AppConfig
import com.bribevan.data.service.model.AppleAuthStartRequestBody
import com.bribevan.data.service.model.AppleAuthStartResponse
import com.bribevan.data.service.model.AppleAuthenticateRequestBody
import com.bribevan.data.service.model.AppleLinkCodeVerifyRequestBody
import com.bribevan.data.service.model.AppleSignupRequestBody
import com.bribevan.data.service.model.CheckUserSubscriptionResponse
import com.bribevan.data.service.model.CollaborationInviteLinkResponse
import com.bribevan.data.service.model.DeactivateAccountRequestBody
import com.bribevan.data.service.model.DeepLinkResponse
import com.bribevan.data.service.model.FollowUnfollowPlaylistRequest
import com.bribevan.data.service.model.FollowUserResponse
import com.bribevan.data.service.model.GenderResponse
import com.bribevan.data.service.model.GenericResultResponse
import com.bribevan.data.service.model.GoogleAuthStartRequestBody
import com.bribevan.data.service.model.GoogleAuthStartResponse
import com.bribevan.data.service.model.GoogleAuthenticateRequestBody
import com.bribevan.data.service.model.GoogleLinkCodeVerifyRequestBody
import com.bribevan.data.service.model.GoogleSignupRequestBody
import com.bribevan.data.service.model.InAppPurchaseBody
import com.bribevan.data.service.model.InAppPurchaseResponse
import com.bribevan.data.service.model.InviteCheckResponse
import com.bribevan.data.service.model.JoinPlaylistResponse
import com.bribevan.data.service.model.JsonMusic
import com.bribevan.data.service.model.LibraryPinResponse
import com.bribevan.data.service.model.LoginCodeRequestBody
import com.bribevan.data.service.model.LoginCodeVerifyRequestBody
import com.bribevan.data.service.model.LoginCodeVerifyResponse
import com.bribevan.data.service.model.LoginRequestBody
import com.bribevan.data.service.model.LoginResponse
import com.bribevan.data.service.model.LogoutRequestBody
import com.bribevan.data.service.model.Mp3PlaylistWithItems
import com.bribevan.data.service.model.Mp3PlaylistWithMediaItems
import com.bribevan.data.service.model.Mp3sRecommendRequest
import com.bribevan.data.service.model.Mp3sRecommendResponse
import com.bribevan.data.service.model.MyMusicItemsRequestBody
import com.bribevan.data.service.model.MyMusicRemoveResponse
import com.bribevan.data.service.model.MyMusicResponse
import com.bribevan.data.service.model.NewPlaylistWithAlbumRequest
import com.bribevan.data.service.model.NewPlaylistWithMp3Request
import com.bribevan.data.service.model.NewPlaylistWithMp3sRequest
import com.bribevan.data.service.model.OpenShareLinkRequest
import com.bribevan.data.service.model.PasswordUpdateRequestBody
import com.bribevan.data.service.model.PasswordUpdateResponse
import com.bribevan.data.service.model.PodcastShow
import com.bribevan.data.service.model.PreReleaseSaveResponse
import com.bribevan.data.service.model.ProfileArtist
import com.bribevan.data.service.model.ProviderAuthenticateResponse
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.data.service.model.RegisterTokenRequest
import com.bribevan.data.service.model.RelatedMediaItem
import com.bribevan.data.service.model.RemoteAlbum
import com.bribevan.data.service.model.RemoteAlbumWithTracks
import com.bribevan.data.service.model.RemoteAllEvents
import com.bribevan.data.service.model.RemoteArtist
import com.bribevan.data.service.model.RemoteAudioAd
import com.bribevan.data.service.model.RemoteComingSoon
import com.bribevan.data.service.model.RemoteEvent
import com.bribevan.data.service.model.RemoteEvents
import com.bribevan.data.service.model.RemoteFollowedArtist
import com.bribevan.data.service.model.RemoteFollowedPodcastShow
import com.bribevan.data.service.model.RemoteLibrary
import com.bribevan.data.service.model.RemoteLocationSearchResponse
import com.bribevan.data.service.model.RemoteMakeMixResponse
import com.bribevan.data.service.model.RemoteMp3
import com.bribevan.data.service.model.RemoteNotificationSettings
import com.bribevan.data.service.model.RemotePlayStats
import com.bribevan.data.service.model.RemotePlaylistsDash
import com.bribevan.data.service.model.RemotePodcast
import com.bribevan.data.service.model.RemotePodcastShow
import com.bribevan.data.service.model.RemoteReelFeed
import com.bribevan.data.service.model.RemoteSearchArtistsResponse
import com.bribevan.data.service.model.RemoteSearchReels
import com.bribevan.data.service.model.RemoteSectionItem
import com.bribevan.data.service.model.RemoteVideo
import com.bribevan.data.service.model.RemoteVoteResult
import com.bribevan.data.service.model.SearchHitRequestBody
import com.bribevan.data.service.model.SearchResponse
import com.bribevan.data.service.model.SessionResumeRequestBody
import com.bribevan.data.service.model.SessionResumeResponse
import com.bribevan.data.service.model.SignupEmailCheckRequestBody
import com.bribevan.data.service.model.SignupEmailCheckResponse
import com.bribevan.data.service.model.SubscriptionManageResponse
import com.bribevan.data.service.model.SubscriptionRedeemResponse
import com.bribevan.data.service.model.TrackCampaignRequest
import com.bribevan.data.service.model.TrackShareLinkRequest
import com.bribevan.data.service.model.UpdateMp3PlaylistBody
import com.bribevan.data.service.model.UpdateMp3PlaylistItemsBody
import com.bribevan.data.service.model.UpdateMp3PlaylistResponse
import com.bribevan.data.service.model.UpdateNotificationSettingsBody
import com.bribevan.data.service.model.UserPlaySkips
import com.bribevan.data.service.model.UserPlays
import com.bribevan.data.service.model.UserProfileItem
import com.bribevan.data.service.model.UserProfileResponse
import com.bribevan.data.service.model.UsernameCheckRequestBody
import com.bribevan.data.service.model.VideoPlaylistWithItems
import com.bribevan.data.service.model.VideoPlaylistWithMediaItems

import java.io.File

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Only the Retrofit proxy implements these methods. Because every method is suspend, a call
 * suspends the calling coroutine instead of blocking its thread. Almost every method returns
 * NetworkResult<T>, so T alone tells the converter how to decode the response body.
 */
interface BribeVanAPI {

    /**
     * The value fills the {deepLinkText} segment and is URL-encoded by Retrofit because encoded is
     * not set, so "abc" becomes deep_link/abc. The parameter is named url, but it is placed into
     * the path as given.
     */
    @GET("deep_link/{deepLinkText}")
    suspend fun getItemByDeeplink(
        @Path("deepLinkText") url: String
    ): NetworkResult<DeepLinkResponse>

    /**
     * The whole map is handed to the converter as the request body, so every key and value must
     * already be a String. The Unit result means the response body is not decoded into any model.
     */
    @POST("track_event")
    suspend fun trackEvent(
        @Body body: Map<String, String>
    ): NetworkResult<Unit>

    /**
     * This is a POST with no body and no parameters. The request carries nothing beyond what the
     * client adds to every call.
     */
    @POST("home_library")
    suspend fun getHomeLibrary(): NetworkResult<RemoteLibrary>

    @GET("get_app_config")
    suspend fun requestAppConfig(): NetworkResult<AppConfig>

    /**
     * Together with requestVideo and requestPodcast, this decodes into the same RJMediaItem and
     * differs only in path and query key. For example, requestMp3("7") sends get_mp3?mp3=7.
     */
    @GET("get_mp3")
    suspend fun requestMp3(
        @Query("mp3") id: String
    ): NetworkResult<RJMediaItem>

    @GET("get_video")
    suspend fun requestVideo(
        @Query("video") id: String
    ): NetworkResult<RJMediaItem>

    @GET("get_podcast")
    suspend fun requestPodcast(
        @Query("podcast") id: String
    ): NetworkResult<RJMediaItem>

    /**
     * The value = form is the same as passing the path positionally. The android segment is fixed
     * in the path, so no argument can change it.
     */
    @GET(value = "playlists_dash/android")
    suspend fun getPlaylistsDash(): NetworkResult<RemotePlaylistsDash>

    /**
     * The type string becomes the last path segment, so getSpecialLibrary("x") requests
     * special_library/x and decodes into the same RemoteLibrary as getHomeLibrary.
     */
    @GET("special_library/{type}")
    suspend fun getSpecialLibrary(
        @Path("type") type: String
    ): NetworkResult<RemoteLibrary>

    @GET("liked_mp3s")
    suspend fun getLikedMp3s(): NetworkResult<List<RemoteMp3>>

    @GET("liked_videos")
    suspend fun getLikedVideos(): NetworkResult<List<RemoteVideo>>

    /**
     * The artist goes in the query string of a POST, so no request body is sent. unfollowArtist
     * and followArtist differ only in path.
     */
    @POST("unfollow_artist")
    suspend fun unfollowArtist(
        @Query("artist") artist: String,
    ): NetworkResult<GenericResultResponse>

    @POST("follow_artist")
    suspend fun followArtist(
        @Query("artist") artist: String,
    ): NetworkResult<GenericResultResponse>

    /**
     * Retrofit repeats the key once per list element: listOf("a", "b") sends
     * follow_artists?artists=a&artists=b. An empty list adds no artists parameter at all.
     */
    @POST("follow_artists")
    suspend fun followArtists(
        @Query("artists") artists: List<String>,
    ): NetworkResult<GenericResultResponse>


    /**
     * This method and the next two create a playlist and share AddToPlaylistResponse, so callers
     * can handle their results the same way. They differ only in path and in the body type, which
     * the converter serializes.
     */
    @POST("newPlaylistWithMp3")
    suspend fun createNewPlaylistWithMp3(
        @Body body: NewPlaylistWithMp3Request
    ): NetworkResult<AddToPlaylistResponse>

    @POST("newPlaylistWithMp3s")
    suspend fun createNewPlaylistWithMp3s(
        @Body body: NewPlaylistWithMp3sRequest
    ): NetworkResult<AddToPlaylistResponse>

    @POST("newPlaylistWithAlbum")
    suspend fun createNewPlaylistWithAlbum(
        @Body body: NewPlaylistWithAlbumRequest
    ): NetworkResult<AddToPlaylistResponse>

    /**
     * The playlist id goes in the query string, not the body. The result carries only the generic
     * outcome, not the playlist.
     */
    @POST("deletePlaylist")
    suspend fun deleteMp3Playlist(
        @Query("id") playlistId: String
    ): NetworkResult<GenericResultResponse>

    @GET("followedArtists")
    suspend fun getFollowedArtists(): NetworkResult<List<RemoteFollowedArtist>>

    @GET("followedShows")
    suspend fun getFollowedPodcastShows(): NetworkResult<List<RemoteFollowedPodcastShow>>

    @GET("recommendedArtists")
    suspend fun getRecommendedArtists(): NetworkResult<List<RemoteFollowedArtist>>

    /**
     * Unlike most recommendation reads, this one is a POST because its request data travels in a
     * converted Mp3sRecommendRequest body rather than in query parameters.
     */
    @POST("mp3sRecommend")
    suspend fun getRecommendedMp3s(
        @Body body: Mp3sRecommendRequest
    ): NetworkResult<Mp3sRecommendResponse>

    /**
     * The name goes into the query string of a POST and Retrofit URL-encodes it, so spaces and
     * symbols reach the server escaped. The result type matches the other playlist-creation calls.
     */
    @POST("createEmptyPlaylist")
    suspend fun createEmptyPlaylist(
        @Query("playlist_name") playlistName: String
    ): NetworkResult<AddToPlaylistResponse>

    @POST("addMp3ToPlaylist")
    suspend fun addMp3ToPlaylist(
        @Body body: AddMp3ToPlaylistRequest
    ): NetworkResult<AddToPlaylistResponse>

    @POST("addAlbumToPlaylist")
    suspend fun addAlbumToPlaylist(
        @Body body: AddAlbumToPlaylistRequest
    ): NetworkResult<AddToPlaylistResponse>

    /**
     * The id is sent under the query key playlist_id, not id as in getMp3Playlist, even though
     * both take a playlist id.
     */
    @GET("get_suggested_mp3s_for_playlist")
    suspend fun getSuggestedMp3sForPlaylist(
        @Query("playlist_id") id: String,
    ): NetworkResult<List<RemoteMp3>>

    @GET("get_playlist")
    suspend fun getMp3Playlist(
        @Query("id") id: String,
    ): NetworkResult<Mp3PlaylistWithItems>

    /**
     * requestVideosItems and requestMp3sItems build identical URLs, get_library?type=…&p=…. Only
     * the declared element type (RJMediaItem here, RelatedMediaItem below) decides how the same
     * body is decoded, so the caller must pick the method whose model matches the type it
     * requests.
     */
    @GET("get_library")
    suspend fun requestVideosItems(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RJMediaItem>>

    @GET("get_library")
    suspend fun requestMp3sItems(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RelatedMediaItem>>

    /**
     * This sends get_ads with no type. checkPodcastAdBreak hits the same path with type=podcast
     * fixed in the URL, and both decode a list of RemoteAudioAd.
     */
    @GET("get_ads")
    suspend fun checkAdBreak(): NetworkResult<List<RemoteAudioAd>>

    @POST("check_subscription")
    suspend fun checkUserSubscription(): NetworkResult<CheckUserSubscriptionResponse>

    /**
     * The purchase data goes in a converted body. The response model is InAppPurchaseResponse
     * rather than the generic result.
     */
    @POST("validate_iap")
    suspend fun validateIAP(
        @Body body: InAppPurchaseBody
    ): NetworkResult<InAppPurchaseResponse>

    /**
     * The map is serialized whole as the body, so the caller chooses the keys. Every value is a
     * String.
     */
    @POST("set_birthday")
    suspend fun updateBirthday(
        @Body body: Map<String, String>
    ): NetworkResult<GenericResultResponse>

    /**
     * The city id is an Int sent as the query key location_id. The Unit result means no response
     * model is read back.
     */
    @POST("set_user_location")
    suspend fun updateUserLocation(
        @Query("location_id") cityId: Int,
    ): NetworkResult<Unit>

    @POST("set_password")
    suspend fun updatePassword(
        @Body body: PasswordUpdateRequestBody
    ): NetworkResult<PasswordUpdateResponse>

    @GET("genders")
    suspend fun getUserGenders(): NetworkResult<List<GenderResponse>>

    /**
     * This overload and the body overload below both POST to add_to_my_music. This one sends a
     * single item as id and type query parameters; the other sends a MyMusicItemsRequestBody, and
     * Kotlin picks between them by argument type.
     */
    @POST("add_to_my_music")
    suspend fun saveToMyMusic(
        @Query("id") id: String,
        @Query("type") type: String
    ): NetworkResult<MyMusicResponse>

    @POST("add_to_my_music")
    suspend fun saveToMyMusic(
        @Body requestBody: MyMusicItemsRequestBody
    ): NetworkResult<MyMusicResponse>

    /**
     * The map is serialized as the body and its values may be null. How nulls appear in the body
     * depends on the converter, not on Retrofit.
     */
    @POST("signup")
    suspend fun signup(
        @Body body: Map<String, String?>
    ): NetworkResult<GenericResultResponse>

    @POST("login_code")
    suspend fun requestLoginCode(
        @Body body: LoginCodeRequestBody
    ): NetworkResult<GenericResultResponse>

    /**
     * The code request goes to login_code, while its verification sits under auth/ and returns
     * LoginCodeVerifyResponse instead of the generic result.
     */
    @POST("auth/login_code/verify")
    suspend fun verifyLoginCode(
        @Body body: LoginCodeVerifyRequestBody
    ): NetworkResult<LoginCodeVerifyResponse>

    @POST("signup_check_email")
    suspend fun checkSignupEmail(
        @Body body: SignupEmailCheckRequestBody
    ): NetworkResult<SignupEmailCheckResponse>

    @POST("login")
    suspend fun login(
        @Body body: LoginRequestBody
    ): NetworkResult<LoginResponse>

    /**
     * Google and Apple each have a start call with their own response type. The authenticate,
     * signup and link-code-verify calls for both providers all return
     * ProviderAuthenticateResponse, so one handler can process any of the six.
     */
    @POST("auth/google/start")
    suspend fun startGoogleAuth(
        @Body body: GoogleAuthStartRequestBody
    ): NetworkResult<GoogleAuthStartResponse>

    @POST("auth/authenticate/google")
    suspend fun authenticateWithGoogle(
        @Body body: GoogleAuthenticateRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    @POST("auth/signup/google")
    suspend fun googleSignup(
        @Body body: GoogleSignupRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    @POST("auth/google/link_code/verify")
    suspend fun verifyGoogleLinkCode(
        @Body body: GoogleLinkCodeVerifyRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    /**
     * This mirrors startGoogleAuth with Apple-specific body and response models. The next three
     * Apple calls match their Google counterparts except for path and body type.
     */
    @POST("auth/apple/start")
    suspend fun startAppleAuth(
        @Body body: AppleAuthStartRequestBody
    ): NetworkResult<AppleAuthStartResponse>

    @POST("auth/authenticate/apple")
    suspend fun authenticateWithApple(
        @Body body: AppleAuthenticateRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    @POST("auth/signup/apple")
    suspend fun appleSignup(
        @Body body: AppleSignupRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    @POST("auth/apple/link_code/verify")
    suspend fun verifyAppleLinkCode(
        @Body body: AppleLinkCodeVerifyRequestBody
    ): NetworkResult<ProviderAuthenticateResponse>

    /**
     * logout posts with no body, while logoutWithDevice sends a LogoutRequestBody to auth/logout.
     * Both return the generic result.
     */
    @POST("logout")
    suspend fun logout(): NetworkResult<GenericResultResponse>

    @POST("auth/logout")
    suspend fun logoutWithDevice(
        @Body body: LogoutRequestBody
    ): NetworkResult<GenericResultResponse>

    @GET("auth/subscription_manage")
    suspend fun subscriptionManage(): NetworkResult<SubscriptionManageResponse>

    /**
     * The same path prefix serves two calls. Without a code it is a bare POST, and
     * subscriptionRedeem appends the code as an encoded path segment, e.g.
     * auth/subscription_redeem/abc. Both decode into SubscriptionRedeemResponse.
     */
    @POST("auth/subscription_redeem")
    suspend fun subscriptionRedeemEligibility(): NetworkResult<SubscriptionRedeemResponse>

    @POST("auth/subscription_redeem/{code}")
    suspend fun subscriptionRedeem(@Path("code") code: String): NetworkResult<SubscriptionRedeemResponse>

    /**
     * The session data goes in a converted body, and the reply decodes into SessionResumeResponse.
     */
    @POST("auth/session_resume")
    suspend fun resumeSession(@Body body: SessionResumeRequestBody): NetworkResult<SessionResumeResponse>

    /**
     * The email is sent in the query string of a POST and URL-encoded by Retrofit, so characters
     * such as + or @ are escaped rather than sent raw.
     */
    @POST("auth/forgot_password")
    suspend fun forgotPassword(
        @Query("email") email: String
    ): NetworkResult<GenericResultResponse>

    @POST("user_confirmed_email")
    suspend fun userConfirmedEmail(
        @Query("email") email: String
    ): NetworkResult<GenericResultResponse>

    /**
     * userFollowersList and userFollowingList are POSTs that take a username query and return a
     * list of UserProfileItem. They differ only in path.
     */
    @POST("user_followers")
    suspend fun userFollowersList(
        @Query("username") username: String
    ): NetworkResult<List<UserProfileItem>>

    @POST("user_followings")
    suspend fun userFollowingList(
        @Query("username") username: String
    ): NetworkResult<List<UserProfileItem>>

    /**
     * This mirrors the saveToMyMusic pair: one overload sends a single item as id/type queries and
     * the other a MyMusicItemsRequestBody, and both go to remove_from_my_music.
     */
    @POST("remove_from_my_music")
    suspend fun removeFromMyMusic(
        @Query("id") id: String,
        @Query("type") type: String,
    ): NetworkResult<MyMusicRemoveResponse>

    @POST("remove_from_my_music")
    suspend fun removeFromMyMusic(
        @Body requestBody: MyMusicItemsRequestBody
    ): NetworkResult<MyMusicRemoveResponse>

    @GET("getUpdateMyMusic")
    suspend fun getUpdateMyMusic(
        @Query("last_update") lastUpdate: String? = null,
    ): NetworkResult<MyMusicResponse>

    @GET("getArtist")
    suspend fun getArtist(
        @Query("artist") name: String
    ): NetworkResult<RemoteArtist>

    /**
     * This sends the type as a query on a POST and decodes into RemotePlayStats.
     */
    @POST("playstats")
    suspend fun getPlayStats(
        @Query("type") type: String
    ): NetworkResult<RemotePlayStats>

    /**
     * The search text goes in the query string as search. The reply decodes into SearchResponse,
     * the same model searchTag uses.
     */
    @POST("ping_search")
    suspend fun search(
        @Query("search") query: String
    ): NetworkResult<SearchResponse>

    @POST("search_hit")
    suspend fun searchHit(
        @Body body: SearchHitRequestBody
    ): NetworkResult<GenericResultResponse>

    @POST("user_update_plays")
    suspend fun sendUserPlays(
        @Body userPlays: UserPlays
    ): NetworkResult<GenericResultResponse>

    @POST("user_update_skips")
    suspend fun sendUserPlaySkips(
        @Body userPlaySkips: UserPlaySkips
    ): NetworkResult<GenericResultResponse>

    /**
     * Three methods request yt_get_playlist?id=… with the same URL. requestVideoPlaylistWithItems,
     * requestMp3PlaylistWithItems and getVideoPlaylist differ only in the model the body is
     * decoded into.
     */
    @GET("yt_get_playlist")
    suspend fun requestVideoPlaylistWithItems(
        @Query("id") id: String,
    ): NetworkResult<VideoPlaylistWithMediaItems>

    /**
     * requestPodcastShow and getPodcastShow send the same get_podcast_show?id=… request but decode
     * into PodcastShow and RemotePodcastShow respectively.
     */
    @GET("get_podcast_show")
    suspend fun requestPodcastShow(
        @Query("id") id: String,
    ): NetworkResult<PodcastShow>

    @GET("get_podcast_show")
    suspend fun getPodcastShow(
        @Query("id") id: String,
    ): NetworkResult<RemotePodcastShow>

    /**
     * followShow and unfollowShow differ only in path. Each sends the show id under the query key
     * id.
     */
    @POST("follow_show")
    suspend fun followShow(
        @Query("id") id: String,
    ): NetworkResult<GenericResultResponse>

    @POST("unfollow_show")
    suspend fun unfollowShow(
        @Query("id") id: String,
    ): NetworkResult<GenericResultResponse>

    /**
     * This sends get_item_by_api?mp3=… with no payload key. The video and podcast variants below
     * fix payload=related in the path. All three decode into JsonMusic.
     */
    @POST("get_item_by_api")
    suspend fun getMp3WithRelatedMusic(
        @Query("mp3") id: String,
    ): NetworkResult<JsonMusic>

    /**
     * Retrofit keeps the static query from the path and appends the argument after it. videoId 9
     * gives get_item_by_api?payload=related&video=9.
     */
    @POST("get_item_by_api?payload=related")
    suspend fun getVideoWithRelatedMusic(
        @Query("video") id: String,
    ): NetworkResult<JsonMusic>

    @POST("get_item_by_api?payload=related")
    suspend fun getPodcastWithRelatedMusic(
        @Query("podcast") id: String,
    ): NetworkResult<JsonMusic>

    /**
     * This sends the id under the key album with no payload. getAlbum below uses album_id with
     * payload=all. Both decode into RemoteAlbumWithTracks.
     */
    @POST("get_item_by_api")
    suspend fun getAlbumByAlbumId(
        @Query("album") albumId: String
    ): NetworkResult<RemoteAlbumWithTracks>

    @GET("yt_get_playlist")
    suspend fun requestMp3PlaylistWithItems(
        @Query("id") id: String,
    ): NetworkResult<Mp3PlaylistWithMediaItems>

    /**
     * The static payload=all comes first and the id is appended, so "5" gives
     * get_item_by_api?payload=all&album_id=5.
     */
    @POST("get_item_by_api?payload=all")
    suspend fun getAlbum(
        @Query("album_id") id: String
    ): NetworkResult<RemoteAlbumWithTracks>

    @GET("yt_get_playlist")
    suspend fun getVideoPlaylist(
        @Query("id") id: String,
    ): NetworkResult<VideoPlaylistWithItems>

    /**
     * This takes no arguments and decodes a list of Mp3PlaylistWithItems, the model getMp3Playlist
     * returns for a single playlist.
     */
    @GET("yt_get_all_playlists")
    suspend fun getAllMyMp3Playlists(): NetworkResult<List<Mp3PlaylistWithItems>>

    /**
     * openShareLink, trackShareLink and trackUserCampaign send a converted body and return Unit,
     * so only the success or failure of the call is used.
     */
    @POST("start_share_link")
    suspend fun openShareLink(
        @Body body: OpenShareLinkRequest,
    ): NetworkResult<Unit>

    @POST("add_to_my_music")
    suspend fun searchArtists(
        @Query("qq") query: String
    ): NetworkResult<RemoteSearchArtistsResponse>

    @POST("add_to_my_music")
    suspend fun searchTag(
        @Query("tag") query: String
    ): NetworkResult<SearchResponse>

    @POST("add_to_my_music")
    suspend fun getComingSoonItem(
        @Query("id") id: String
    ): NetworkResult<RemoteComingSoon>

    @POST("track_share_link")
    suspend fun trackShareLink(
        @Body body: TrackShareLinkRequest,
    ): NetworkResult<Unit>

    @POST("track_user_campaign")
    suspend fun trackUserCampaign(
        @Body body: TrackCampaignRequest,
    ): NetworkResult<Unit>

    /**
     * Both parameters default to null, and Retrofit drops null queries. getUserProfile() sends a
     * bare user_info, while getUserProfile(1, "x") sends user_info?stats=1&username=x.
     */
    @POST("user_info")
    suspend fun getUserProfile(
        @Query("stats") stats: Int? = null,
        @Query("username") username: String? = null,
    ): NetworkResult<UserProfileResponse>

    /**
     * With the default null username, no username query is sent at all.
     */
    @POST("user_artists")
    suspend fun getUserArtistBadges(
        @Query("username") username: String? = null,
    ): NetworkResult<List<ProfileArtist>>

    /**
     * The four String fields are always sent, even when empty. The two Int? fields are left out of
     * the query when null, so passing null for removePhoto omits remove_photo entirely.
     */
    @POST("update_user_info")
    suspend fun updateUserInfo(
        @Query("profile_name") profileName: String,
        @Query("email") email: String,
        @Query("username") username: String,
        @Query("bio") bio: String,
        @Query("remove_photo") removePhoto: Int?,
        @Query("listening_activity_visibility") listeningActivityVisibility: Int?
    ): NetworkResult<GenericResultResponse>

    @Multipart
    @POST("update_user_info")
    suspend fun updateUserInfoAndPhoto(
        @Part("profile_name") profileName: String,
        @Part("email") email: String,
        @Part("username") username: String,
        @Part("bio") bio: String,
        @Part("remove_photo") removePhoto: Int?,
        @Part("listening_activity_visibility") listeningActivityVisibility: Int?,
        @Part file: MultipartBody.Part
    ): NetworkResult<GenericResultResponse>

    /**
     * The map becomes the body with Int values, so the caller supplies the key and the numeric
     * gender.
     */
    @POST("user_change_gender")
    suspend fun updateUserGender(
        @Body body: Map<String, Int>
    ): NetworkResult<GenericResultResponse>

    @Multipart
    @POST("yt_edit_playlist")
    suspend fun updateMp3PlaylistWithPhoto(
        @Part("id") id: String,
        @Part("name") name: String,
        @Part("description") desc: String,
        @Part("items") items: String,
        @Part("private") isPrivate: String,
        @Part("photo") file: File
    ): NetworkResult<UpdateMp3PlaylistResponse>

    /**
     * This posts to the same yt_edit_playlist path as updateMp3PlaylistWithPhoto, but sends a
     * converted UpdateMp3PlaylistBody instead of multipart fields.
     */
    @POST("yt_edit_playlist")
    suspend fun updateMp3Playlist(
        @Body body: UpdateMp3PlaylistBody
    ): NetworkResult<UpdateMp3PlaylistResponse>

    /**
     * Only the item list is updated through its own body type. The reply uses the same
     * UpdateMp3PlaylistResponse as the full edit.
     */
    @POST("yt_mp3_playlist_update_items")
    suspend fun updateMp3PlaylistItems(
        @Body body: UpdateMp3PlaylistItemsBody
    ): NetworkResult<UpdateMp3PlaylistResponse>

    /**
     * Four methods share get_items?type=…&p=…. The albums, mp3s, videos and podcasts variants
     * differ only in element type, so type and the chosen method must agree or decoding fails.
     */
    @GET("get_items")
    suspend fun getAlbumsSection(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RemoteAlbum>>

    @GET("get_items")
    suspend fun getMp3sSection(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RemoteMp3>>

    @GET("get_items")
    suspend fun getVideosSection(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RemoteVideo>>

    @GET("get_items")
    suspend fun getPodcastsSection(
        @Query("type") type: String,
        @Query("p") page: Int,
    ): NetworkResult<List<RemotePodcast>>

    /**
     * This is a GET whose map entries each become one query parameter. mapOf("a" to "1", "b" to
     * "2") gives DashboardAd?a=1&b=2.
     */
    @GET("DashboardAd")
    suspend fun trackAdClick(
        @QueryMap body: Map<String, String>
    ): NetworkResult<Unit>

    /**
     * The invite-link, join, leave and remove-collaborator calls all identify the playlist by the
     * query key playlist_id. Join and remove add code and collaboration_id respectively.
     */
    @POST("playlist_invite_code")
    suspend fun getMp3PlaylistInviteLink(
        @Query("playlist_id") playlistId: String,
    ): NetworkResult<CollaborationInviteLinkResponse>

    @POST("mp3_playlist_join")
    suspend fun mp3PlaylistJoin(
        @Query("playlist_id") playlistId: String,
        @Query("code") invitationCode: String,
    ): NetworkResult<JoinPlaylistResponse>

    @POST("mp3_playlist_leave")
    suspend fun mp3PlaylistLeave(
        @Query("playlist_id") playlistId: String,
    ): NetworkResult<GenericResultResponse>

    @POST("mp3_playlist_remove_collaborator")
    suspend fun mp3PlaylistRemoveCollaborator(
        @Query("playlist_id") playlistId: String,
        @Query("collaboration_id") collaborationId: String,
    ): NetworkResult<GenericResultResponse>

    /**
     * Follow and unfollow send the same FollowUnfollowPlaylistRequest body. Only the path decides
     * which action is taken.
     */
    @POST("unfollow_mp3_playlist")
    suspend fun unfollowMp3Playlist(
        @Body body: FollowUnfollowPlaylistRequest
    ): NetworkResult<GenericResultResponse>

    @POST("follow_mp3_playlist")
    suspend fun followMp3Playlist(
        @Body body: FollowUnfollowPlaylistRequest
    ): NetworkResult<GenericResultResponse>

    /**
     * This takes the same playlist_id and code pair as mp3PlaylistJoin but returns
     * InviteCheckResponse rather than JoinPlaylistResponse.
     */
    @POST("check_playlist_invite")
    suspend fun checkPlaylistInviteCode(
        @Query("playlist_id") playlistId: String,
        @Query("code") invitationCode: String,
    ): NetworkResult<InviteCheckResponse>

    /**
     * followUser and unfollowUser both decode into FollowUserResponse, not the generic result, and
     * differ only in path.
     */
    @POST("follow_user")
    suspend fun followUser(
        @Query("username") username: String,
    ): NetworkResult<FollowUserResponse>

    @POST("unfollow_user")
    suspend fun unfollowUser(
        @Query("username") username: String,
    ): NetworkResult<FollowUserResponse>

    @GET("fed/reels")
    suspend fun getSearchReels(): NetworkResult<RemoteSearchReels>

    /**
     * The id fills the {id} segment, URL-encoded. The reply decodes into RemoteSectionItem.
     */
    @GET("reel/get/{id}")
    suspend fun fetchReel(
        @Path("id") id: String
    ): NetworkResult<RemoteSectionItem>

    /**
     * The parameter named cursor is sent under the key seen_reels next to reel_id, so both always
     * appear in the query.
     */
    @POST("reel_fed")
    suspend fun fetchReelFeed(
        @Query("reel_id") id: String,
        @Query("seen_reels") cursor: String,
    ): NetworkResult<RemoteReelFeed>

    /**
     * This and the other vote calls below (reel, video, podcast and selfie) send only an id under
     * a type-specific key and decode into RemoteVoteResult. No direction is passed, so the request
     * itself carries no up or down choice.
     */
    @POST("toggle_mp3_vote")
    suspend fun voteMp3(
        @Query("mp3") mp3Id: String,
    ): NetworkResult<RemoteVoteResult>

    @POST("toggle_reel_vote")
    suspend fun voteReel(
        @Query("reel") reelId: String,
    ): NetworkResult<RemoteVoteResult>

    @POST("toggle_video_vote")
    suspend fun voteVideo(
        @Query("video") videoId: String,
    ): NetworkResult<RemoteVoteResult>

    @POST("toggle_podcast_vote")
    suspend fun votePodcast(
        @Query("podcast") podcastId: String,
    ): NetworkResult<RemoteVoteResult>

    /** One story (selfie) by its hash id, sent under the query key id. */
    @GET("selfie")
    suspend fun getSelfie(
        @Query("id") hashId: String,
    ): NetworkResult<RemoteSelfie>

    /** Every story (selfie) to show in the stories list. */
    @GET("selfies")
    suspend fun getSelfies(): List<RemoteSelfie>

    /**
     * This follows the same shape as the other vote calls, with the id sent under the key selfie.
     */
    @POST("toggle_selfie_vote")
    suspend fun voteSelfie(
        @Query("selfie") selfieId: String,
    ): NetworkResult<RemoteVoteResult>

    /**
     * adBreakClick and adBreakHit send the same Int ad_id query and differ only in path.
     */
    @POST("ad_click")
    suspend fun adBreakClick(
        @Query("ad_id") adId: Int,
    ): NetworkResult<GenericResultResponse>

    @POST("ad_hit")
    suspend fun adBreakHit(
        @Query("ad_id") adId: Int,
    ): NetworkResult<GenericResultResponse>

    @GET("get_ads?type=podcast")
    suspend fun checkPodcastAdBreak(): NetworkResult<List<RemoteAudioAd>>

    /**
     * Hide and unhide differ only in path and send the song id as id. suggestLessArtist and
     * unsuggestLessArtist below form the same kind of pair, keyed by artist name.
     */
    @POST("recommend_hide_song")
    suspend fun recommendHideSong(
        @Query("id") id: String,
    ): NetworkResult<GenericResultResponse>

    @POST("recommend_unhide_song")
    suspend fun recommendUnhideSong(
        @Query("id") id: String,
    ): NetworkResult<GenericResultResponse>

    @POST("suggest_less_artist")
    suspend fun suggestLessArtist(
        @Query("artist") artistName: String,
    ): NetworkResult<GenericResultResponse>

    @POST("unsuggest_less_artist")
    suspend fun unsuggestLessArtist(
        @Query("artist") artistName: String,
    ): NetworkResult<GenericResultResponse>

    /**
     * Settings are read from favorite_notification_settings, while changes are sent with PATCH to
     * notification_settings, so the read and write paths differ.
     */
    @GET("favorite_notification_settings")
    suspend fun getUserNotificationSettings(): NetworkResult<RemoteNotificationSettings>

    @PATCH("notification_settings")
    suspend fun updateUserNotificationSettings(
        @Body body: UpdateNotificationSettingsBody,
    ): NetworkResult<GenericResultResponse>

    /**
     * The token data goes in a converted RegisterTokenRequest body, and the reply is the generic
     * result.
     */
    @POST("register_token_v2")
    suspend fun registerNotificationToken(
        @Body body: RegisterTokenRequest,
    ): NetworkResult<GenericResultResponse>

    /**
     * The single part supplies its own name and filename. The Unit result means only whether the
     * upload succeeded is read.
     */
    @Multipart
    @POST("session_log")
    suspend fun uploadDeviceLog(
        @Part file: MultipartBody.Part,
    ): NetworkResult<Unit>

    /**
     * This reuses the qq query key for a location search and decodes into
     * RemoteLocationSearchResponse.
     */
    @POST("search_locations")
    suspend fun searchLocations(
        @Query("qq") query: String,
    ): NetworkResult<RemoteLocationSearchResponse>

    /**
     * Any null argument is dropped from the query. getEvents(null, null, 5) sends
     * get_events?location_id=5, and three nulls send a bare get_events.
     */
    @POST("get_events")
    suspend fun getEvents(
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("location_id") cityId: Int?,
    ): NetworkResult<RemoteEvents>

    /**
     * getAllEvents takes no arguments, while getEvent fetches one event from events_new by id.
     * They use different paths and models.
     */
    @GET("get_events_new")
    suspend fun getAllEvents(): NetworkResult<RemoteAllEvents>

    @GET("events_new")
    suspend fun getEvent(
        @Query("id") id: String,
    ): NetworkResult<RemoteEvent>

    /**
     * The converter serializes the list itself as the body, so two ids go as one array value
     * rather than as separate form fields.
     */
    @POST("make_mix")
    suspend fun makeMix(
        @Body artistIds: List<String>,
    ): NetworkResult<RemoteMakeMixResponse>

    /**
     * Each map entry becomes a query parameter on a POST, so the caller's metadata keys go out
     * unchanged as query keys.
     */
    @POST(value = "reported")
    suspend fun closeCtaFeed(
        @QueryMap metadata: Map<String, String>
    ): NetworkResult<GenericResultResponse>

    /**
     * The username travels in a converted body. The outcome comes back in the generic result
     * rather than a dedicated model.
     */
    @POST("check_username")
    suspend fun checkUsername(
        @Body body: UsernameCheckRequestBody
    ): NetworkResult<GenericResultResponse>

    /**
     * saveComingSoon and removeComingSoon share PreReleaseSaveResponse and differ only in path.
     */
    @POST("user_add_save_event")
    suspend fun saveComingSoon(
        @Query("id") id: String,
    ): NetworkResult<PreReleaseSaveResponse>

    @POST("user_delete_save_event")
    suspend fun removeComingSoon(
        @Query("id") id: String,
    ): NetworkResult<PreReleaseSaveResponse>

    /**
     * Pins are listed with a GET and changed through three POST sub-paths under set_device_pinned
     * (delete, insert and reorder).
     */
    @GET("get_device_pinned")
    suspend fun getLibraryPins(): NetworkResult<List<LibraryPinResponse>>

    /**
     * The pin is removed by its numeric id. addLibraryPin below instead identifies an item by the
     * query keys handler and name.
     */
    @POST("set_device_pinned/delete")
    suspend fun removeLibraryPin(
        @Query("id") pinId: Int,
    ): NetworkResult<GenericResultResponse>

    @POST("set_device_pinned/insert")
    suspend fun addLibraryPin(
        @Query("handler") itemType: String,
        @Query("name") itemId: String,
    ): NetworkResult<GenericResultResponse>

    /**
     * The whole ordering goes as one String under ids. Joining the pin ids into that string is up
     * to the caller, since Retrofit sends it as given.
     */
    @POST("set_device_pinned/reorder")
    suspend fun reorderLibraryPins(
        @Query("ids") pins: String,
    ): NetworkResult<GenericResultResponse>

    // A DELETE request carrying a body has to be declared through @HTTP
    @HTTP(method = "DELETE", path = "auth/deactivate_account", hasBody = true)
    suspend fun deactivateAccount(
        @Body body: DeactivateAccountRequestBody
    ): NetworkResult<GenericResultResponse>
}
