/*
 * Checks how repository implementations and JSON adapters turn server data into app values.
 * Repository tests get a BribeVanAPI built as a reflective proxy that returns a fixed
 * NetworkResult for each named method. Adapter tests decode JSON with optional keys missing or
 * null and compare the result with constructor defaults. Some adapter tests also encode a value
 * and read it back. Two tests fetch real answers from a StubServer over HTTP before decoding them.
 */
package com.bribevan.data.repository

import android.net.Uri
import com.bribevan.androidradio.common.models.MediaItemDataJsonAdapter
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.error.NetworkConnectionException
import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.AudioOutput
import com.bribevan.data.service.model.AudioOutputJsonAdapter
import com.bribevan.data.service.model.ButtonLink
import com.bribevan.data.service.model.ButtonLinkJsonAdapter
import com.bribevan.data.service.model.CheckUserSubscriptionResponse
import com.bribevan.data.service.model.DeviceLocalTime
import com.bribevan.data.service.model.DeviceLocalTimeJsonAdapter
import com.bribevan.data.service.model.JsonMusic
import com.bribevan.data.service.model.JsonMusicJsonAdapter
import com.bribevan.data.service.model.LocalTimeRequestBody
import com.bribevan.data.service.model.LocalTimeRequestBodyJsonAdapter
import com.bribevan.data.service.model.LoginResponse as RemoteLoginResponse
import com.bribevan.data.service.model.MyMusicButton
import com.bribevan.data.service.model.MyMusicButtonJsonAdapter
import com.bribevan.data.service.model.PasswordUpdateResponse
import com.bribevan.data.service.model.ProfileArtist
import com.bribevan.data.service.model.ProfileArtistJsonAdapter
import com.bribevan.data.service.model.RemoteFollowedArtist
import com.bribevan.data.service.model.RemoteFollowedArtistJsonAdapter
import com.bribevan.data.service.model.RemoteVideo
import com.bribevan.data.service.model.RemoteVideoJsonAdapter
import java.util.Date
import com.bribevan.data.service.model.PlaylistTrack
import com.bribevan.data.service.model.PlaylistTrackJsonAdapter
import com.bribevan.data.service.model.RemoteFollowers
import com.bribevan.data.service.model.RemoteFollowersJsonAdapter
import com.bribevan.data.service.model.RemoteLibrarySection
import com.bribevan.data.service.model.RemoteLibrarySectionJsonAdapter
import com.bribevan.data.service.model.RemoteMp3
import com.bribevan.data.service.model.RemotePodcast
import com.bribevan.data.service.model.RemotePodcastJsonAdapter
import com.bribevan.data.service.model.RemotePodcastShow
import com.bribevan.data.service.model.RemotePodcastShowJsonAdapter
import com.bribevan.data.service.model.UserProfileResponse
import com.bribevan.data.service.model.UserProfileResponseJsonAdapter
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.model.NowPlayingMusic
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.stubs.StubServer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the repositories turn server answers and failures into domain results. */
class RepositoryRulesTest {
    /**
     * One shared connection failure. Each repository test expects it to map to that repository's
     * error form: Error(null) or a null result.
     */
    private val failure = NetworkResult.Failure.NetworkConnectionError(NetworkConnectionException(IOException("offline")))

    /** A Moshi holding the project's adapters of the nested models (they carry no @JsonClass, so Moshi finds none itself). */
    private val moshi = Moshi.Builder().build().let { base ->
        Moshi.Builder()
            .add(DeviceLocalTime::class.java, DeviceLocalTimeJsonAdapter(base))
            .add(AudioOutput::class.java, AudioOutputJsonAdapter(base).nullSafe())
            .add(ButtonLink::class.java, ButtonLinkJsonAdapter(base))
            .build()
    }

    /** A BribeVanAPI that answers each named method with the given result. */
    private fun api(vararg answers: Pair<String, Any>): BribeVanAPI {
        // Duplicate method names keep the last answer given.
        val byName = answers.toMap()
        // Arguments are ignored and the stored value is returned as is. For a suspend method, a
        // returned value counts as an immediate result, so the repository never suspends. Any
        // other method, including toString or equals on the proxy, ends in IllegalStateException.
        return Proxy.newProxyInstance(BribeVanAPI::class.java.classLoader, arrayOf(BribeVanAPI::class.java)) { _, method, _ ->
            byName[method.name] ?: error("unexpected call ${method.name}")
        } as BribeVanAPI
    }

    @Test
    fun loginNeedsBothIdAndTokenAndPassesRefusalsOn() = runBlocking {
        // A new repository is built for each answer, so no state carries over between the four
        // cases.
        suspend fun login(answer: Any) = LoginRepositoryImpl(api("login" to answer)).login("a@b.c", "secret", "device")
        // Success needs both the user id and the token; the next case has a null token and gets
        // Error carrying the server's message, even though success is true.
        assertEquals(LoginResponse.Success("u1", "t1"), login(NetworkResult.Success(RemoteLoginResponse(true, null, "u1", "t1"))))
        // When success is false, the server's message is passed on as InvalidCredentials.
        assertEquals(LoginResponse.InvalidCredentials("Wrong password"), login(NetworkResult.Success(RemoteLoginResponse(false, "Wrong password"))))
        assertEquals(LoginResponse.Error("no token"), login(NetworkResult.Success(RemoteLoginResponse(true, "no token", "u1", null))))
        assertEquals(LoginResponse.Error(null), login(failure))
    }

    @Test
    fun changePasswordGivesTheServersRefusal() = runBlocking {
        // The same new password is passed twice, so a mismatch check cannot be the cause of any
        // failure here.
        suspend fun change(answer: Any) = UserAccountRepositoryImpl(api("updatePassword" to answer)).changePassword("old", "new123", "new123")
        assertEquals(SuccessOrErrorResult.Success, change(NetworkResult.Success(PasswordUpdateResponse(success = true, deviceToken = "t"))))
        // When the response has no success flag, its msg becomes the Error text.
        assertEquals(SuccessOrErrorResult.Error("Current password is incorrect"), change(NetworkResult.Success(PasswordUpdateResponse(msg = "Current password is incorrect"))))
        assertEquals(SuccessOrErrorResult.Error(null), change(failure))
    }

    /** Adapters for the project's nested models that only fail: the JSON read with them holds none of those models. */
    private val noNestedModels = JsonAdapter.Factory { type, _, _ ->
        if (!Types.getRawType(type).name.startsWith("com.bribevan.")) null
        else object : JsonAdapter<Any>() {
            /**
             * reader.path in the message names the JSON key that unexpectedly held a nested model.
             */
            override fun fromJson(reader: JsonReader): Any = error("no nested model expected at ${reader.path}")
            override fun toJson(writer: JsonWriter, value: Any?) { error("no nested model expected") }
        }
    }
    /**
     * The factory returns null for every type outside com.bribevan., so strings, numbers and lists
     * of them use Moshi's built-in adapters. It returns an adapter, and does not throw, because
     * generated adapters ask for their delegates when they are built. The error comes only if the
     * JSON actually holds such a value.
     */
    private val flatMoshi = Moshi.Builder().add(noNestedModels).build()

    @Test
    fun aProfileWithoutOptionalKeysDecodes() {
        // Keys that are missing take the constructor defaults, and the snake_case custom_photo key
        // fills customPhoto.
        assertEquals(UserProfileResponse("Ana Lee", "Ana", "Lee", customPhoto = 0),
            UserProfileResponseJsonAdapter(flatMoshi).fromJson("""{"name":"Ana Lee","firstname":"Ana","lastname":"Lee","custom_photo":0}"""))
    }

    @Test
    fun aJsonMusicWithoutOptionalKeysDecodes() {
        // Only id, type and title are present; every other field must equal its default.
        assertEquals(JsonMusic(7, "mp3", title = "Song"), JsonMusicJsonAdapter(flatMoshi).fromJson("""{"id":7,"type":"mp3","title":"Song"}"""))
    }

    @Test
    fun aLibrarySectionWithoutOptionalKeysKeepsTheFlagsItHas() {
        // show_link and rows fill showLink and rowCount; all other flags keep their defaults.
        assertEquals(RemoteLibrarySection("mp3s", "s1", title = "New", playlist = "pl", showLink = true, rowCount = 2),
            RemoteLibrarySectionJsonAdapter(flatMoshi).fromJson("""{"type":"mp3s","id":"s1","title":"New","playlist":"pl","show_link":true,"rows":2}"""))
    }

    @Test
    fun aPlaylistTrackWithoutOptionalKeysKeepsItsColors() {
        // bg_colors is a list of strings, so the built-in list adapter reads it without touching
        // noNestedModels.
        val track = """{"id":5,"title":"T","explicit":false,"song":"S","type":"mp3","photo":"p","artist":"A","share_link":"s","item":9,"link":"l","bg_colors":["#112233"]}"""
        assertEquals(PlaylistTrack(5, "T", false, "S", "mp3", "p", "A", shareLink = "s", item = 9, link = "l", bgColors = listOf("#112233")),
            PlaylistTrackJsonAdapter(flatMoshi).fromJson(track))
    }

    @Test
    fun aPodcastShowWithoutAThumbDecodes() {
        // RemoteFollowers gets a real adapter. It is added before noNestedModels, so Moshi finds
        // it first for that exact type, while any other project type still fails.
        val moshi = Moshi.Builder().add(RemoteFollowers::class.java, RemoteFollowersJsonAdapter(flatMoshi)).add(noNestedModels).build()
        val show = """{"photo":"p","title":"Show","permlink":"show","podcasts":[],"followers":{"show":true,"following":false,"plays":"3","count":1,"count_formatted":"1"}}"""
        // The missing thumb key and the other absent field decode to null, and the empty podcasts
        // array becomes emptyList.
        assertEquals(RemotePodcastShow("p", null, "Show", "show", null, emptyList(), RemoteFollowers(true, false, "3", 1, "1")),
            RemotePodcastShowJsonAdapter(moshi).fromJson(show))
    }

    @Test
    fun subscriptionDetailsFillMissingMessagesAndFailuresGiveNull() = runBlocking {
        // This response carries limits but no limit messages.
        val unpaid = CheckUserSubscriptionResponse(success = true, skipsLimit = 6, selectPlayTimeLimitSecs = 30)
        val details = SubscriptionsRepositoryImpl(api("checkUserSubscription" to NetworkResult.Success(unpaid))).getUsersSubscriptionDetails()!!
        assertEquals(6, details.skipsLimit)
        // The missing message becomes an empty string rather than null.
        assertEquals("", details.skipsReachLimitMessage)
        // The Int 30 from the response comes out as the Long 30L.
        assertEquals(30L, details.selectPlayTimeLimitSecs)
        // A network failure gives null, not default details.
        assertNull(SubscriptionsRepositoryImpl(api("checkUserSubscription" to failure)).getUsersSubscriptionDetails())
    }

    @Test
    fun stubServerAnswersDecodeAndMapToTheDomain() = runBlocking {
        val server = StubServer()
        server.start(0)
        try {
            // ignoreUnknownKeys lets the models decode even if the answer has keys they don't
            // declare.
            val json = Json { ignoreUnknownKeys = true }
            // Plain GET through URLConnection; the whole body is returned as one string.
            fun get(path: String) = URL(server.baseUrl() + path).openConnection().getInputStream().bufferedReader().readText()

            // The stub's list is decoded with kotlinx.serialization and then handed to the
            // repository through the proxy, so this checks the mapping and not the HTTP client.
            val section: List<RemoteMp3> = json.decodeFromString(get("get_items?type=mp3s_trending&p=0"))
            val mp3s = Mp3sRepositoryImpl(api("getMp3sSection" to NetworkResult.Success(section))).loadMp3sSection("mp3s_trending")!!
            // Ids must match in the same order, so the mapping can neither drop items nor reorder
            // them.
            assertEquals(section.map { it.id }, mp3s.map { it.id })

            val item: JsonMusic = json.decodeFromString(get("get_item_by_api?mp3=${section.first().id}"))
            val music = item.toDomain().music as NowPlayingMusic.Mp3
            assertEquals(section.first().id, music.id)
            // Each lyrics snippet's id must equal its position: 0 for the first, 1 for the second,
            // and so on.
            assertEquals(music.lyricsSnippets.indices.toList(), music.lyricsSnippets.map { it.id })
            assertTrue(music.links.link!!.isNotEmpty())
            assertNull(Mp3sRepositoryImpl(api("getMp3sSection" to failure)).loadMp3sSection("mp3s_trending"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aLocalTimeRequestBodyKeepsItsAudioOutputBothWays() {
        val adapter = LocalTimeRequestBodyJsonAdapter(moshi)
        // Each nested object goes through the adapters registered in moshi above.
        val body = LocalTimeRequestBody(DeviceLocalTime("2024-05-05", 14, 5, "Europe/Berlin", 0), AudioOutput("headphones", "Buds", "BluetoothA2DP"))
        val json = adapter.toJson(body)
        // The JSON is passed as the assertion message, so a failure prints what was written; this
        // checks the snake_case key and that the nested object starts with category.
        assertTrue(json, json.contains("\"audio_output\":{\"category\":\"headphones\""))
        assertEquals(body, adapter.fromJson(json))
        // A null audioOutput must survive writing and reading, which relies on the nullSafe
        // wrapper registered for AudioOutput.
        assertEquals(body.copy(audioOutput = null), adapter.fromJson(adapter.toJson(body.copy(audioOutput = null))))
    }

    @Test
    fun theServersMyMusicButtonDecodesWithoutAnIcon() {
        val server = StubServer()
        server.start(0)
        try {
            val answer = URL(server.baseUrl() + "get_app_config").openConnection().getInputStream().bufferedReader().readText()
            // kotlinx.serialization pulls out the config object. Its my_music_button element is
            // turned back into a JSON string with toString so that the Moshi adapter can read it.
            val config = Json.parseToJsonElement(answer).jsonObject["config"]!!.jsonObject
            val button = MyMusicButtonJsonAdapter(moshi).fromJson(config["my_music_button"].toString())
            // The stub's button has no icon key, so icon keeps its default; link is read by the
            // registered ButtonLink adapter.
            assertEquals(MyMusicButton("Go Premium", ButtonLink("subscription"), bgColor = "#ddaa22"), button)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFarsiMyMusicButtonKeepsItsFlagBothWays() {
        val adapter = MyMusicButtonJsonAdapter(moshi)
        // The fourth and fifth arguments are the icon "crown" and the color, so every field is
        // filled before the round trip.
        val button = MyMusicButton("Go Premium", ButtonLink("subscription"), "crown", "#ddaa22", farsi = true)
        val json = adapter.toJson(button)
        assertTrue(json, json.contains("\"farsi\":true"))
        assertEquals(button, adapter.fromJson(json))
    }

    @Test
    fun anArtistKeepsItsBadgeBothWays() {
        val adapter = ProfileArtistJsonAdapter(flatMoshi)
        // All three badge fields are set so the round trip covers them together.
        val artist = ProfileArtist("Ana", "a1", "p", "artist", "s", badgeUrl = "b.png", badgeColor = "#ffcc00", badgeMonth = "May")
        val json = adapter.toJson(artist)
        assertTrue(json, json.contains("\"badge_month\":\"May\""))
        assertEquals(artist, adapter.fromJson(json))
    }

    @Test
    fun aFollowedArtistKeepsItsCreatedAt() {
        val artist = """{"id":"a1","name":"Ana","photo":"p","thumbnail":"t","share_link":"s","created_at":"2024-05-05"}"""
        // created_at fills createdAt; the fields not given keep their defaults.
        assertEquals(RemoteFollowedArtist("a1", "Ana", "p", "t", "s", createdAt = "2024-05-05"), RemoteFollowedArtistJsonAdapter(flatMoshi).fromJson(artist))
    }

    @Test
    fun aLibrarySectionKeepsItsSublinkBadgeMiniAndShortFlags() {
        // The JSON keys mini and short fill isMini and isShort.
        val section = """{"type":"videos","id":"s2","sublink":"more","show_premium_badge":true,"mini":true,"short":true}"""
        assertEquals(RemoteLibrarySection("videos", "s2", sublink = "more", showPremiumBadge = true, isMini = true, isShort = true),
            RemoteLibrarySectionJsonAdapter(flatMoshi).fromJson(section))
    }

    @Test
    fun aPodcastShowKeepsItsBackgroundColors() {
        val moshi = Moshi.Builder().add(RemoteFollowers::class.java, RemoteFollowersJsonAdapter(flatMoshi)).add(noNestedModels).build()
        val show = """{"photo":"p","title":"Show","permlink":"show","podcasts":[],"followers":{"show":true,"following":false,"plays":"3","count":1,"count_formatted":"1"},"bg_colors":["#112233"]}"""
        assertEquals(RemotePodcastShow("p", null, "Show", "show", null, emptyList(), RemoteFollowers(true, false, "3", 1, "1"), listOf("#112233")),
            RemotePodcastShowJsonAdapter(moshi).fromJson(show))
    }

    @Test
    fun aVideoWithNullViewsAndLikesDecodes() {
        // Reads and writes dates as epoch milliseconds, so created_at 0 becomes Date(0).
        val dates = object : JsonAdapter<Date>() {
            override fun fromJson(reader: JsonReader): Date = Date(reader.nextLong())
            override fun toJson(writer: JsonWriter, value: Date?) { writer.value(value!!.time) }
        }
        // views and likes are explicit nulls, not missing keys.
        val video = """{"id":3,"type":"video","title":"V","thumbnail":null,"photo":"p","song":"S","artist":"A","explicit":false,"share_link":"s","link":"l","created_at":0,"views":null,"likes":null}"""
        // The expected value leaves views and likes at their defaults, and the JSON link key fills
        // fallbackLink.
        assertEquals(RemoteVideo(3, "video", "V", null, "p", "S", "A", explicit = false, shareLink = "s", fallbackLink = "l", createdAt = Date(0)),
            RemoteVideoJsonAdapter(Moshi.Builder().add(Date::class.java, dates).build()).fromJson(video))
    }

    @Test
    fun aProfileKeepsItsPasswordFlagAndListeningVisibility() {
        // The two keys absent from the earlier profile test are checked here on their own.
        val profile = """{"name":"Ana Lee","firstname":"Ana","lastname":"Lee","custom_photo":0,"listening_activity_visibility":2,"has_password":true}"""
        assertEquals(UserProfileResponse("Ana Lee", "Ana", "Lee", customPhoto = 0, listeningActivityVisibility = 2, hasPassword = true),
            UserProfileResponseJsonAdapter(flatMoshi).fromJson(profile))
    }

    @Test
    fun aJsonMusicKeepsItsPremiumFlagsAndHevcAnd4kLinks() {
        // Only id and type plus the keys under test; the rest must stay at defaults.
        val music = """{"id":7,"type":"mp3","premium_only":true,"show_premium_badge":true,"hls_hevc":"h.m3u8","hd_4k_link":"4k.mp4"}"""
        assertEquals(JsonMusic(7, "mp3", premiumOnly = true, showPremiumBadge = true, hlsHevc = "h.m3u8", hd4kLink = "4k.mp4"),
            JsonMusicJsonAdapter(flatMoshi).fromJson(music))
    }

    @Test
    fun aPlaylistTrackKeepsItsHevcAnd4kLinks() {
        // The track carries the HEVC and 4K links on top of the required fields.
        val track = """{"id":5,"title":"T","explicit":false,"song":"S","type":"mp3","photo":"p","artist":"A","share_link":"s","item":9,"link":"l","hls_hevc":"h.m3u8","hd_4k_link":"4k.mp4"}"""
        assertEquals(PlaylistTrack(5, "T", false, "S", "mp3", "p", "A", shareLink = "s", item = 9, link = "l", hlsHevc = "h.m3u8", hd4kLink = "4k.mp4"),
            PlaylistTrackJsonAdapter(flatMoshi).fromJson(track))
    }

    @Test
    fun aPlaylistTrackWithNullViewsPlaysAndLikesDecodes() {
        // Explicit nulls for views, plays and likes must decode to the same values as leaving
        // those keys out.
        val track = """{"id":5,"title":"T","explicit":false,"song":"S","type":"mp3","photo":"p","artist":"A","views":null,"plays":null,"likes":null,"share_link":"s","item":9,"link":"l"}"""
        assertEquals(PlaylistTrack(5, "T", false, "S", "mp3", "p", "A", shareLink = "s", item = 9, link = "l"),
            PlaylistTrackJsonAdapter(flatMoshi).fromJson(track))
    }

    @Test
    fun aMediaItemKeepsItsPremiumFlagsAndPlaybackState() {
        // Uri is written as its string form and read back with Uri.parse.
        val uris = object : JsonAdapter<Uri>() {
            override fun fromJson(reader: JsonReader): Uri = Uri.parse(reader.nextString())
            override fun toJson(writer: JsonWriter, value: Uri?) { writer.value(value.toString()) }
        }
        val dates = object : JsonAdapter<Date>() {
            override fun fromJson(reader: JsonReader): Date = Date(reader.nextLong())
            override fun toJson(writer: JsonWriter, value: Date?) { writer.value(value!!.time) }
        }
        // Enums are passed on, so Moshi's built-in enum adapter reads PlaybackState from
        // "Playing"; other project types still fail.
        val enumsOrNoNestedModels = JsonAdapter.Factory { type, annotations, moshi ->
            if (Types.getRawType(type).isEnum) null else noNestedModels.create(type, annotations, moshi)
        }
        val moshi = Moshi.Builder().add(Uri::class.java, uris).add(Date::class.java, dates).add(enumsOrNoNestedModels).build()
        val item = MediaItemDataJsonAdapter(moshi).fromJson(
            """{"mediaId":"m1","browsable":false,"type":"MP3","photoUri":"https://x/p.jpg","premiumOnly":true,"showPremiumBadge":true,"playbackState":"Playing"}""")!!
        // The three fields are compared as one list so that a single assertion covers them.
        assertEquals(listOf(true, true, PlaybackState.Playing), listOf(item.premiumOnly, item.showPremiumBadge, item.playbackState))
    }

    @Test
    fun aPodcastWithoutPlaysDecodesWithItsPremiumFlags() {
        val dates = object : JsonAdapter<Date>() {
            override fun fromJson(reader: JsonReader): Date = Date(reader.nextLong())
            override fun toJson(writer: JsonWriter, value: Date?) { writer.value(value!!.time) }
        }
        // There is no plays key, and created_at 0 is read as Date(0) by the adapter above.
        val podcast = """{"id":1,"type":"podcast","title":"P","date":"d","photo":"p","explicit":false,"share_link":"s","link":"l","created_at":0,"premium_only":true,"show_premium_badge":true}"""
        // The three nulls after "d" are fields the JSON does not carry, and link fills
        // fallbackLink.
        assertEquals(RemotePodcast(1, "podcast", "P", "d", null, null, null, "p", false, shareLink = "s", fallbackLink = "l", createdAt = Date(0), premiumOnly = true, showPremiumBadge = true),
            RemotePodcastJsonAdapter(Moshi.Builder().add(Date::class.java, dates).build()).fromJson(podcast))
    }
}
