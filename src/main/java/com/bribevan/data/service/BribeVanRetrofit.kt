/*
 * Declares the app's HTTP API as a Retrofit interface. Each suspend method maps to one relative
 * endpoint path, and Retrofit builds the implementation at runtime from the annotations. Callers
 * get an instance through the companion factory, which takes an already configured Retrofit, so
 * the base URL, HTTP client and body converter all come from outside this file. Request data
 * travels as a serialized @Body object or map, as URL query parameters, or as multipart parts. The
 * converter decodes responses into the model types, and several server paths are declared more
 * than once, each decoding the same endpoint into a different model.
 */
package com.bribevan.data.service

import com.bribevan.data.service.model.AddAlbumToPlaylistRequest
import com.bribevan.data.service.model.AddMp3ToPlaylistRequest
import com.bribevan.data.service.model.AddToPlaylistResponse
import com.bribevan.data.service.model.AppConfig
import com.bribevan.data.service.model.AppleAuthStartRequestBody
import com.bribevan.data.service.model.AppleAuthStartResponse
import com.bribevan.data.service.model.AppleAuthenticateRequestBody
import com.bribevan.data.service.model.AppleLinkCodeVerifyRequestBody
import com.bribevan.data.service.model.AppleSignupRequestBody
import com.bribevan.data.service.model.ArtistRequestBody
import com.bribevan.data.service.model.CheckUserSubscriptionResponse
import com.bribevan.data.service.model.CollaborationInviteLinkResponse
import com.bribevan.data.service.model.DeactivateAccountRequestBody
import com.bribevan.data.service.model.DeepLinkPostBody
import com.bribevan.data.service.model.DeepLinkResponse
import com.bribevan.data.service.model.FollowArtistsRequestBody
import com.bribevan.data.service.model.FollowUnfollowPlaylistRequest
import com.bribevan.data.service.model.FollowUserRequestBody
import com.bribevan.data.service.model.FollowUserResponse
import com.bribevan.data.service.model.ForgotPasswordRequestBody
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
import com.bribevan.data.service.model.LocalTimeRequestBody
import com.bribevan.data.service.model.LoginCodeRequestBody
import com.bribevan.data.service.model.LoginCodeVerifyRequestBody
import com.bribevan.data.service.model.LoginCodeVerifyResponse
import com.bribevan.data.service.model.LoginRequestBody
import com.bribevan.data.service.model.LoginResponse
import com.bribevan.data.service.model.LogoutRequestBody
import com.bribevan.data.service.model.MakeMixRequest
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
import com.bribevan.data.service.model.SearchRequestBody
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

import okhttp3.MultipartBody

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Every method is a suspend function. A non-2xx response makes the call throw Retrofit's
 * HttpException, and a transport failure throws an IOException, so callers must catch both.
 * Methods with no declared return type discard the response body but still throw on HTTP errors.
 */
interface BribeVanRetrofit {
    companion object {
        /**
         * Returns a new proxy each time it is called, so build it once and share it. Retrofit
         * parses a method's annotations on that method's first invocation, not here, so a
         * malformed declaration only fails when the method is first called. Paths have no leading
         * slash, so they resolve under the base URL's path.
         */
        fun create(retrofit: Retrofit): BribeVanRetrofit {
            return retrofit.create(BribeVanRetrofit::class.java)
        }
    }

    /**
     * Declares no return type, so the caller learns nothing from the response except whether it
     * threw.
     */
    @POST("open_share_link")
    suspend fun openShareLink(@Body body: OpenShareLinkRequest)

    @POST("track_share_link")
    suspend fun trackShareLink(@Body body: TrackShareLinkRequest)

    /**
     * The map is sent as the body through the converter with no schema check, so every key and
     * value reaches the server exactly as the caller built it.
     */
    @POST("track_event")
    suspend fun trackEvent(@Body body: Map<String, String>)

    /**
     * Unlike the String maps used elsewhere, this body only accepts Int values, so the caller must
     * convert ids to numbers before the call.
     */
    @POST("ad_break_hit")
    suspend fun adBreakHit(@Body body: Map<String, Int>): GenericResultResponse

    @POST("ad_break_click")
    suspend fun adBreakClick(@Body body: Map<String, Int>): GenericResultResponse

    @POST("ad_click")
    suspend fun trackAdClick(@Body body: Map<String, String>)

    @POST("user_campaign")
    suspend fun trackUserCampaign(@Body body: TrackCampaignRequest)

    @GET("artists_recommended")
    suspend fun getRecommendedArtists(): List<RemoteFollowedArtist>

    @GET("artists_followed_list")
    suspend fun getFollowedArtists(): List<RemoteFollowedArtist>

    @POST("artist_suggest_less")
    suspend fun suggestLessArtist(@Body body: Map<String, String>): GenericResultResponse

    @POST("artist_unsuggest_less")
    suspend fun unsuggestLessArtist(@Body body: Map<String, String>): GenericResultResponse

    /**
     * Shares the artist_follow path with followArtists below. This variant sends one artist name
     * in the query string over GET, and the other sends a request body over POST.
     */
    @GET("artist_follow")
    suspend fun followArtist(@Query("artist") artistName: String): GenericResultResponse

    @GET("artist_unfollow")
    suspend fun unfollowArtist(@Query("artist") artistName: String): GenericResultResponse

    @POST("artist_follow")
    suspend fun followArtists(@Body body: FollowArtistsRequestBody): GenericResultResponse

    /**
     * The fixed full=1 stays in the URL, and updated_since is appended only when non-null, because
     * Retrofit omits null query values. For example, getUpdateMyMusic() requests library?full=1,
     * while getUpdateMyMusic("x") requests library?full=1&updated_since=x.
     */
    @GET("library?full=1")
    suspend fun getUpdateMyMusic(@Query("updated_since") lastUpdate: String? = null): MyMusicResponse

    /**
     * Batch overload: the items travel in a POST body. The overload below removes a single item
     * through GET query parameters on a different path, and both decode into
     * MyMusicRemoveResponse.
     */
    @POST("library_remove_items")
    suspend fun removeFromMyMusic(@Body requestBody: MyMusicItemsRequestBody): MyMusicRemoveResponse

    @GET("library_remove_item")
    suspend fun removeFromMyMusic(
        @Query("item_id") id: String,
        @Query("item_type") type: String
    ): MyMusicRemoveResponse

    /**
     * Batch and single save both return MyMusicResponse, the same model the library fetch returns,
     * so callers can treat a save's result like a library update.
     */
    @POST("library_add_items")
    suspend fun saveToMyMusic(@Body requestBody: MyMusicItemsRequestBody): MyMusicResponse

    @GET("library_add_item")
    suspend fun saveToMyMusic(
        @Query("item_id") id: String,
        @Query("item_type") type: String
    ): MyMusicResponse

    @GET("mp3s_liked")
    suspend fun getLikedMp3s(): List<RemoteMp3>

    @POST("artist")
    suspend fun getArtist(@Body body: ArtistRequestBody): RemoteArtist

    @GET("play_stats")
    suspend fun getPlayStats(@Query("type") type: String): RemotePlayStats

    @GET("playlists_dash")
    suspend fun getPlaylistsDash(): RemotePlaylistsDash

    /**
     * The type=myplaylists filter is fixed in the path, so this call cannot fetch other playlist
     * types.
     */
    @GET("mp3_playlists_with_items?type=myplaylists")
    suspend fun getAllMyMp3Playlists(): List<Mp3PlaylistWithItems>

    /**
     * This is the only method that posts to mp3_playlist_create. The five methods below all post
     * to mp3_playlist_add and differ only in the body type the converter serializes, so the server
     * tells them apart by the fields present.
     */
    @POST("mp3_playlist_create")
    suspend fun createNewPlaylistWithMp3s(@Body body: NewPlaylistWithMp3sRequest): AddToPlaylistResponse

    @POST("mp3_playlist_add")
    suspend fun createNewPlaylistWithMp3(@Body body: NewPlaylistWithMp3Request): AddToPlaylistResponse

    @POST("mp3_playlist_add")
    suspend fun createNewPlaylistWithAlbum(@Body body: NewPlaylistWithAlbumRequest): AddToPlaylistResponse

    @POST("mp3_playlist_add")
    suspend fun addMp3ToPlaylist(@Body body: AddMp3ToPlaylistRequest): AddToPlaylistResponse

    @POST("mp3_playlist_add")
    suspend fun addAlbumToPlaylist(@Body body: AddAlbumToPlaylistRequest): AddToPlaylistResponse

    /**
     * The body is a free-form map, so the caller supplies whatever keys create an empty playlist
     * on mp3_playlist_add.
     */
    @POST("mp3_playlist_add")
    suspend fun createEmptyPlaylist(@Body body: Map<String, String>): AddToPlaylistResponse

    @GET("mp3_playlist_remove")
    suspend fun deleteMp3Playlist(@Query("id") playlistId: String): GenericResultResponse

    /**
     * The fixed android=1 is sent with every config request and cannot be changed by the caller.
     */
    @GET("app_config?android=1")
    suspend fun requestAppConfig(): AppConfig

    @POST("session_resume")
    suspend fun resumeSession(@Body body: SessionResumeRequestBody): SessionResumeResponse

    /**
     * A GET with no body. logoutWithDevice below hits the same path with POST and a
     * LogoutRequestBody.
     */
    @GET("logout")
    suspend fun logout(): GenericResultResponse

    @POST("logout")
    suspend fun logoutWithDevice(@Body body: LogoutRequestBody): GenericResultResponse

    @POST("login")
    suspend fun login(@Body body: LoginRequestBody): LoginResponse

    @POST("signup_mobile")
    suspend fun signup(@Body body: Map<String, String>): GenericResultResponse

    /**
     * Authenticate, signup and link-code-verify for both providers all decode into
     * ProviderAuthenticateResponse, so one handler can process the result of any of them. Only the
     * start calls return provider-specific types.
     */
    @POST("google_authenticate")
    suspend fun authenticateWithGoogle(@Body body: GoogleAuthenticateRequestBody): ProviderAuthenticateResponse

    /**
     * The Apple authenticate and start calls use apple_android_ paths, while apple_signup and
     * apple_link_code_verify do not.
     */
    @POST("apple_android_authenticate")
    suspend fun authenticateWithApple(@Body body: AppleAuthenticateRequestBody): ProviderAuthenticateResponse

    @POST("google_auth_start")
    suspend fun startGoogleAuth(@Body body: GoogleAuthStartRequestBody): GoogleAuthStartResponse

    @POST("google_signup")
    suspend fun googleSignup(@Body body: GoogleSignupRequestBody): ProviderAuthenticateResponse

    @POST("google_link_code_verify")
    suspend fun verifyGoogleLinkCode(@Body body: GoogleLinkCodeVerifyRequestBody): ProviderAuthenticateResponse

    @POST("apple_android_auth_start")
    suspend fun startAppleAuth(@Body body: AppleAuthStartRequestBody): AppleAuthStartResponse

    @POST("apple_signup")
    suspend fun appleSignup(@Body body: AppleSignupRequestBody): ProviderAuthenticateResponse

    @POST("apple_link_code_verify")
    suspend fun verifyAppleLinkCode(@Body body: AppleLinkCodeVerifyRequestBody): ProviderAuthenticateResponse

    @POST("forgot")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequestBody): GenericResultResponse

    @POST("signup_email_check")
    suspend fun checkSignupEmail(@Body body: SignupEmailCheckRequestBody): SignupEmailCheckResponse

    @POST("user_confirm_email")
    suspend fun userConfirmedEmail(@Body body: Map<String, String>): GenericResultResponse

    /**
     * Purchase validation posts an InAppPurchaseBody to validate_android_iap and decodes an
     * InAppPurchaseResponse.
     */
    @POST("validate_android_iap")
    suspend fun validateIAP(@Body body: InAppPurchaseBody): InAppPurchaseResponse

    @GET("user_subscription")
    suspend fun checkUserSubscription(): CheckUserSubscriptionResponse

    @GET("subscription_redeem_eligible")
    suspend fun subscriptionRedeemEligibility(): SubscriptionRedeemResponse

    @POST("subscription_redeem")
    suspend fun subscriptionRedeem(@Body body: Map<String, String>): SubscriptionRedeemResponse

    @GET("subscription_manage")
    suspend fun subscriptionManage(): SubscriptionManageResponse

    @GET("user_genders")
    suspend fun getUserGenders(): List<GenderResponse>

    @POST("user_birthday_update")
    suspend fun updateUserBirthday(@Body body: Map<String, String>): GenericResultResponse

    @POST("user_gender_update")
    suspend fun updateUserGender(@Body body: Map<String, Int>): GenericResultResponse

    @POST("login_code_request")
    suspend fun requestLoginCode(@Body body: LoginCodeRequestBody): GenericResultResponse

    /**
     * The code request returns only a generic result, and this verify call is the one that returns
     * LoginCodeVerifyResponse.
     */
    @POST("login_code_verify")
    suspend fun verifyLoginCode(@Body body: LoginCodeVerifyRequestBody): LoginCodeVerifyResponse

    @Multipart
    @POST("upload_device_log")
    suspend fun uploadDeviceLog(
        @Query("platform") platform: String,
        @Part logfile: MultipartBody.Part
    )

    @POST("search")
    suspend fun search(@Body body: SearchRequestBody): SearchResponse

    /**
     * The mp3s path is also declared by getAlbums and requestMp3sItems with the same type and page
     * parameters. The same endpoint is decoded into RemoteMp3, RemoteAlbum or RelatedMediaItem
     * depending on the method called.
     */
    @GET("mp3s")
    suspend fun getMp3s(@Query("type") type: String, @Query("page") page: Int): List<RemoteMp3>

    /**
     * The id is an Int here but a String in getAlbum and requestMp3 on the same path. Retrofit
     * turns query values into strings, so getMp3Json(42) and requestMp3("42") both send id=42.
     */
    @GET("mp3")
    suspend fun getMp3Json(@Query("id") id: Int): JsonMusic

    @POST("mp3s_recommend")
    suspend fun getRecommendedMp3s(@Body body: Mp3sRecommendRequest): Mp3sRecommendResponse

    /**
     * vote and remove are fixed in the path with the same values as podcast_vote, video_vote and
     * story_vote, so only the id varies between calls.
     */
    @GET("mp3_vote?vote=5&remove=1")
    suspend fun voteMp3(@Query("id") mp3Id: String): RemoteVoteResult

    @GET("podcasts")
    suspend fun getPodcasts(@Query("type") type: String, @Query("page") page: Int): List<RemotePodcast>

    @GET("podcast")
    suspend fun getPodcastJson(@Query("id") id: Int): JsonMusic

    /**
     * podcast_show is also declared by requestPodcastShow, which decodes the same endpoint into
     * PodcastShow instead of RemotePodcastShow.
     */
    @GET("podcast_show")
    suspend fun getPodcastShow(@Query("id") id: String): RemotePodcastShow

    @GET("podcasts_followed_list")
    suspend fun getFollowedPodcastShows(): List<RemoteFollowedPodcastShow>

    @POST("podcast_follow")
    suspend fun followPodcast(@Body body: Map<String, String>): GenericResultResponse

    @POST("podcast_unfollow")
    suspend fun unfollowPodcast(@Body body: Map<String, String>): GenericResultResponse

    @GET("podcast_vote?vote=5&remove=1")
    suspend fun votePodcast(@Query("id") podcastId: String): RemoteVoteResult

    @GET("mp3s")
    suspend fun getAlbums(@Query("type") type: String, @Query("page") page: Int): List<RemoteAlbum>

    @GET("mp3")
    suspend fun getAlbum(@Query("id") id: String): RemoteAlbumWithTracks

    /**
     * Differs from getAlbum only by the fixed album=1, so the same mp3 path looks the item up by
     * album id.
     */
    @GET("mp3?album=1")
    suspend fun getAlbumByAlbumId(@Query("id") albumId: String): RemoteAlbumWithTracks

    @GET("prerelease_remove")
    suspend fun removeComingSoon(@Query("id") id: String): PreReleaseSaveResponse

    @GET("prerelease_save")
    suspend fun saveComingSoon(@Query("id") id: String): PreReleaseSaveResponse

    @GET("prerelease")
    suspend fun getComingSoonItem(@Query("id") id: String): RemoteComingSoon

    /**
     * All three parameters are nullable, and Retrofit drops null ones. For example, getEvents(1.5,
     * 2.5, null) sends lat=1.5&long=2.5 with no city_id, and getEvents(null, null, 7) sends only
     * city_id=7.
     */
    @GET("events")
    suspend fun getEvents(
        @Query("lat") latitude: Double?,
        @Query("long") longitude: Double?,
        @Query("city_id") cityId: Int?
    ): RemoteEvents

    /**
     * Sends showAll=1 with no location parameters and decodes a different model, RemoteAllEvents.
     */
    @GET("events?showAll=1")
    suspend fun getAllEvents(): RemoteAllEvents

    @GET("event")
    suspend fun getEvent(@Query("id") id: String): RemoteEvent

    @GET("special_items")
    suspend fun getSpecialItems(@Query("type") type: String): RemoteLibrary

    @GET("recommend_hide_song")
    suspend fun recommendHideSong(@Query("id") id: String): GenericResultResponse

    @GET("recommend_unhide_song")
    suspend fun recommendUnhideSong(@Query("id") id: String): GenericResultResponse

    /**
     * The fixed v=2 is kept in the URL, and the body carries the caller's local time. The ad-break
     * checks below post the same body type.
     */
    @POST("home_items?v=2")
    suspend fun getHomeLibrary(@Body body: LocalTimeRequestBody): RemoteLibrary

    @POST("check_ad_break")
    suspend fun checkAdBreak(@Body body: LocalTimeRequestBody): List<RemoteAudioAd>

    /**
     * The same path and body as checkAdBreak, separated only by the fixed podcast=1 query flag.
     */
    @POST("check_ad_break?podcast=1")
    suspend fun checkPodcastAdBreak(@Body body: LocalTimeRequestBody): List<RemoteAudioAd>

    /**
     * The three pin calls each post a free-form String map. Reordering goes through
     * library_pins_update, and getLibraryPins at the end reads the pins back.
     */
    @POST("library_pin_add")
    suspend fun addLibraryPin(@Body body: Map<String, String>): GenericResultResponse

    @POST("library_pins_update")
    suspend fun reorderLibraryPins(@Body body: Map<String, String>): GenericResultResponse

    @POST("library_pin_remove")
    suspend fun removeLibraryPin(@Body body: Map<String, String>): GenericResultResponse

    /**
     * Plain overload that sends the playlist update as a body. The multipart overload below posts
     * to the same path when an image file must go with the update.
     */
    @POST("mp3_playlist_update")
    suspend fun mp3PlaylistUpdate(@Body body: UpdateMp3PlaylistBody): UpdateMp3PlaylistResponse

    /**
     * In this overload every field rides in the query string and only the file is a part. items
     * and private are Strings, so the caller must encode the item list and the flag before
     * calling.
     */
    @Multipart
    @POST("mp3_playlist_update")
    suspend fun mp3PlaylistUpdate(
        @Query("id") id: String,
        @Query("name") name: String,
        @Query("desc") desc: String,
        @Query("items") items: String,
        @Query("private") isPrivate: String,
        @Part file: MultipartBody.Part
    ): UpdateMp3PlaylistResponse

    /**
     * Posts item changes to a separate path, and the result decodes into the same
     * UpdateMp3PlaylistResponse as the full update.
     */
    @POST("mp3_playlist_update_items")
    suspend fun mp3PlaylistUpdateItems(@Body body: UpdateMp3PlaylistItemsBody): UpdateMp3PlaylistResponse

    @GET("mp3s")
    suspend fun requestMp3sItems(@Query("type") type: String, @Query("page") page: Int): List<RelatedMediaItem>

    @GET("mp3")
    suspend fun requestMp3(@Query("id") id: String): RJMediaItem

    @GET("videos")
    suspend fun requestVideosItems(@Query("type") type: String, @Query("page") page: Int): List<RJMediaItem>

    @GET("video")
    suspend fun requestVideo(@Query("id") id: String): RJMediaItem

    @GET("podcast")
    suspend fun requestPodcast(@Query("id") id: String): RJMediaItem

    @POST("deeplink")
    suspend fun getItemByDeeplink(@Body body: DeepLinkPostBody): DeepLinkResponse

    /**
     * Shares mp3_playlist_with_items with getMp3Playlist, which decodes the same response into
     * Mp3PlaylistWithItems instead.
     */
    @GET("mp3_playlist_with_items")
    suspend fun requestMp3PlaylistWithItems(@Query("id") id: String): Mp3PlaylistWithMediaItems

    /**
     * Shares video_playlist_with_items with getVideoPlaylist, which decodes into
     * VideoPlaylistWithItems instead.
     */
    @GET("video_playlist_with_items")
    suspend fun requestVideoPlaylistWithItems(@Query("id") id: String): VideoPlaylistWithMediaItems

    @GET("video_playlist_with_items")
    suspend fun getVideoPlaylist(@Query("id") id: String): VideoPlaylistWithItems

    @GET("podcast_show")
    suspend fun requestPodcastShow(@Query("id") id: String): PodcastShow

    @GET("mp3_playlist_with_items")
    suspend fun getMp3Playlist(@Query("id") id: String): Mp3PlaylistWithItems

    @GET("mp3_playlist_related")
    suspend fun getMp3PlaylistRelated(
        @Query("id") id: String
    ): List<RemoteMp3>

    @GET("videos")
    suspend fun getVideos(
        @Query("type") type: String,
        @Query("page") page: Int
    ): List<RemoteVideo>

    @GET("video")
    suspend fun getVideoJson(@Query("id") id: Int): JsonMusic

    @GET("video_vote?vote=5&remove=1")
    suspend fun voteVideo(@Query("id") videoId: String): RemoteVoteResult

    @POST("mp3_playlist_follow")
    suspend fun followMp3Playlist(@Body body: FollowUnfollowPlaylistRequest): GenericResultResponse

    @POST("mp3_playlist_unfollow")
    suspend fun unfollowMp3Playlist(@Body body: FollowUnfollowPlaylistRequest): GenericResultResponse

    /**
     * The collaboration calls below each post a free-form String map. Join and invite-check decode
     * their own response types, and the invite call returns the link model.
     */
    @POST("mp3_playlist_remove_collab")
    suspend fun mp3PlaylistRemoveCollaborator(@Body body: Map<String, String>): GenericResultResponse

    @POST("mp3_playlist_leave")
    suspend fun mp3PlaylistLeave(@Body body: Map<String, String>): GenericResultResponse

    @POST("mp3_playlist_join")
    suspend fun mp3PlaylistJoin(@Body body: Map<String, String>): JoinPlaylistResponse

    @POST("mp3_playlist_invite_check")
    suspend fun mp3PlaylistInviteCheck(@Body body: Map<String, String>): InviteCheckResponse

    @POST("mp3_playlist_invite")
    suspend fun getMp3PlaylistInviteLink(@Body body: Map<String, String>): CollaborationInviteLinkResponse

    @POST("close_feed_cta")
    suspend fun closeCtaFeed(@Body body: Map<String, String>): GenericResultResponse

    /**
     * The story paths back the reel methods: a single item, a cursor-paged feed, and a vote.
     */
    @GET("story")
    suspend fun getReel(@Query("id") hashId: String): RemoteSectionItem

    /**
     * Both parameters are non-null, so id and cursor are sent on every call. Paging depends on the
     * caller passing back the cursor from the previous RemoteReelFeed.
     */
    @GET("story_feed")
    suspend fun getReelFeed(
        @Query("id") hashId: String,
        @Query("cursor") cursor: String
    ): RemoteReelFeed

    @GET("story_vote?vote=5&remove=1")
    suspend fun voteReel(@Query("id") id: String): RemoteVoteResult

    @GET("search_reels")
    suspend fun getSearchReels(): RemoteSearchReels

    @POST("user_profile_update")
    suspend fun updateUserInfo(
        @Query("profile_name") profileName: String,
        @Query("email") email: String,
        @Query("username") username: String,
        @Query("bio") bio: String? = null,
        @Query("remove_photo") removePhoto: Int? = null,
        @Query("listening_activity_visibility") listeningActivityVisibility: Int? = null,
    ): GenericResultResponse

    /**
     * Same query fields as updateUserInfo, sent as a multipart request so the photo part can ride
     * along. The required file means this overload cannot be used without a photo.
     */
    @Multipart
    @POST("user_profile_update")
    suspend fun updateUserInfoAndPhoto(
        @Query("profile_name") profileName: String,
        @Query("email") email: String,
        @Query("username") username: String,
        @Query("bio") bio: String? = null,
        @Query("remove_photo") removePhoto: Int? = null,
        @Query("listening_activity_visibility") listeningActivityVisibility: Int? = null,
        @Part file: MultipartBody.Part,
    ): GenericResultResponse

    @POST("user_password_update")
    suspend fun updatePassword(@Body body: PasswordUpdateRequestBody): PasswordUpdateResponse

    @POST("deactivate")
    suspend fun deactivateAccount(@Body body: DeactivateAccountRequestBody): GenericResultResponse

    @GET("user_notifications")
    suspend fun getUserNotificationSettings(): RemoteNotificationSettings

    @POST("user_notifications_update")
    suspend fun updateUserNotificationSettings(@Body body: UpdateNotificationSettingsBody): GenericResultResponse

    /**
     * Both parameters default to null and are omitted when unset, so getUserProfile() sends no
     * query at all, and getUserProfile(username = "a") sends only username=a.
     */
    @GET("user_profile")
    suspend fun getUserProfile(
        @Query("stats") stats: Int? = null,
        @Query("username") username: String? = null
    ): UserProfileResponse

    /**
     * A POST with only an optional query parameter and no body. When username is null the request
     * carries no parameters.
     */
    @POST("user_artist_badges_list")
    suspend fun userArtistBadgesList(
        @Query("username") username: String? = null
    ): List<ProfileArtist>

    @GET("user_followers_list")
    suspend fun userFollowersList(@Query("username") username: String): List<UserProfileItem>

    @GET("user_following_list")
    suspend fun userFollowingList(@Query("username") username: String): List<UserProfileItem>

    @POST("user_follow")
    suspend fun followUser(@Body body: FollowUserRequestBody): FollowUserResponse

    @POST("user_unfollow")
    suspend fun unfollowUser(@Body body: FollowUserRequestBody): FollowUserResponse

    /**
     * city_id is a String here but an Int in getEvents. There is no declared return type, so only
     * an HTTP failure is visible to the caller.
     */
    @POST("update_user_location")
    suspend fun updateUserLocation(@Query("city_id") cityId: String)

    @GET("search_locations")
    suspend fun searchLocations(@Query("query") query: String): RemoteLocationSearchResponse

    /**
     * Reuses SearchRequestBody from search, so the same search input can be posted to
     * search_artists for artist results.
     */
    @POST("search_artists")
    suspend fun searchArtists(@Body body: SearchRequestBody): RemoteSearchArtistsResponse

    @POST("search_hit")
    suspend fun searchHit(@Body body: SearchHitRequestBody): GenericResultResponse

    /**
     * Plays and skips go to separate paths, each with its own body model, and both return a
     * generic result.
     */
    @POST("user_plays")
    suspend fun sendUserPlays(@Body userPlays: UserPlays): GenericResultResponse

    @POST("user_play_skips")
    suspend fun sendUserPlaySkips(@Body userPlaySkips: UserPlaySkips): GenericResultResponse

    @POST("make_mix")
    suspend fun makeMix(@Body body: MakeMixRequest): RemoteMakeMixResponse

    @POST("register_notification_android")
    suspend fun registerNotificationToken(@Body body: RegisterTokenRequest): GenericResultResponse

    @POST("user_username_check")
    suspend fun checkUsername(@Body body: UsernameCheckRequestBody): GenericResultResponse

    /**
     * The same path and body as search plus the fixed tag=1, decoded into the same SearchResponse.
     */
    @POST("search?tag=1")
    suspend fun searchTag(@Body body: SearchRequestBody): SearchResponse

    /**
     * Reads back the pins managed by the pin add, update and remove calls above.
     */
    @GET("library_pins")
    suspend fun getLibraryPins(): List<LibraryPinResponse>
}
