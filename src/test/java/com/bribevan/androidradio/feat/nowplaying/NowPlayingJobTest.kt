package com.bribevan.androidradio.feat.nowplaying

import android.app.Application
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.hasClickAction
import com.google.android.exoplayer2.Player
import java.time.Duration
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.makePremium
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.repeatOne
import com.bribevan.androidradio.testing.withClockStanding
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share.ShareLyricsActivity
import com.bribevan.androidradio.video.VideoPlayerActivity
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.LyricsView
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.usecase.RefreshConfigs
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/**
 * Now Playing as the user reaches it (a song row, the mini player, ACTION_LAUNCH_NOW_PLAYING)
 * and works it, over the app's own playback service and the server replacement; play reports to the server.
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }
    private val koin = GlobalContext.get()
    private lateinit var service: MusicLibraryService
    private val connection get() = koin.get<MusicServiceConnection>()

    @Before
    fun bindService() {
        service = connectBrowsing()
    }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * What a tap on a song and then on pause does, through the app's connection. The host's clock moves as the
     * screens are idled and the server's songs last seconds: the test acts from the paused song. Until the pause the
     * clock stands (the lyrics' test once waited for Morning Light while the next song played, in CI's order).
     */
    private fun play(mediaId: String, title: String) = withClockStanding {
        connection.playFromMediaId(mediaId, null)
        until(::playerState) { service.exoPlayer.currentMediaItem?.mediaMetadata?.title?.toString() == title && nowPlayingTitle() == title }
        connection.pausePlayback()
        until(::playerState) { !service.exoPlayer.playWhenReady }
    }

    private fun nowPlayingTitle() = connection.nowPlaying.value.description.title?.toString()

    /** [idleUntil], saying what the app showed instead. */
    private fun until(state: () -> String, done: () -> Boolean) =
        runCatching { idleUntil(done = done) }.getOrElse { throw AssertionError(state(), it) }

    private fun playerState() = "playback ${connection.playbackState.value.state} of ${connection.nowPlaying.value.description.mediaId}" +
        " ${nowPlayingTitle()} (player ${service.exoPlayer.playbackState}, playWhenReady ${service.exoPlayer.playWhenReady}," +
        " item ${service.exoPlayer.currentMediaItemIndex}/${service.exoPlayer.mediaItemCount}, ${service.exoPlayer.playerError}," +
        " repeat ${service.exoPlayer.repeatMode} shown ${connection.repeatMode.value})"

    /** Taps pause (while the player plays) and waits for it to stop. */
    private fun tapPause() {
        if (described(app.getString(R.string.transport_control_pause_desc))) tap(R.string.transport_control_pause_desc)
        until(::playerState) { !service.exoPlayer.playWhenReady && described(app.getString(R.string.transport_control_play_desc)) }
    }

    /** Taps play and waits for the player to play and the screen to offer a pause. */
    private fun tapPlay() {
        tap(R.string.transport_control_play_desc)
        until(::playerState) { service.exoPlayer.playWhenReady && described(app.getString(R.string.transport_control_pause_desc)) }
    }

    private fun press(node: SemanticsMatcher) = compose.onAllNodes(node).onLast().performSemanticsAction(SemanticsActions.OnClick)

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()

    private fun tap(description: Int) = compose.onNodeWithContentDescription(app.getString(description)).performClick()

    /** The activity the app started last whose class is [type] (others started on the way are passed over). */
    private fun started(type: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == type.name }

    private fun nowPlaying(intent: Intent = Intent(app, NowPlayingActivity::class.java)): ActivityController<NowPlayingActivity> =
        Robolectric.buildActivity(NowPlayingActivity::class.java, intent).setup()

    private fun refreshConfig() = koin.get<RefreshConfigs>().invoke()

    private fun openMenuItem(title: Int) {
        tap(R.string.content_description_more)
        until(::playerState) { shows(app.getString(title)) }
        compose.onNodeWithText(app.getString(title)).performClick()
    }

    private fun SemanticsNode.topmost(): SemanticsNode = parent?.topmost() ?: this

    private fun SemanticsNode.holds(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } || children.any { it.holds(text) }

    private fun unlabelledButtonBeside(text: String) = SemanticsMatcher("an unlabelled button beside \"$text\"") { node ->
        SemanticsActions.OnClick in node.config &&
            node.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty() &&
            node.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            node.topmost().holds(text)
    }

    /** [node] among the nodes of the main screen's mini player (a Compose view of its own). */
    private fun MainLauncherActivity.miniPlayer(node: SemanticsMatcher): SemanticsMatcher {
        val root = (findViewById<ViewGroup>(R.id.mini_player_compose_view).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.id
        return node and SemanticsMatcher("in the mini player") { it.topmost().id == root }
    }

    private fun ActivityController<NowPlayingActivity>.dismiss(tag: String) {
        (get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dismissNow()
    }

    @Test
    fun theMiniPlayerOpensNowPlayingWhoseControlsDriveThePlayer() {
        play("__MP3_ID__/1001", "Morning Light")
        val main = Robolectric.buildActivity(MainLauncherActivity::class.java).setup()
        until(::playerState) { shows("Morning Light") }
        compose.onAllNodesWithText("Morning Light").onFirst().performClick()
        val opened = started(NowPlayingActivity::class.java)
        main.destroy()

        nowPlaying(opened)
        until(::playerState) { shows("Morning Light") && shows("Sara Vale") && described(app.getString(R.string.transport_control_play_desc)) }
        tapPlay()
        tapPause()

        // The skip is seen in the player's own events: the skip plays, and the host plays songs through in moments, so
        // the queue could run to its end and go back to its first song before a look at the index (random order, seed 21).
        // Each seek is kept with the item it left: the pause stops the player at once on this thread, while the player's
        // own thread may already have moved to the next song and say so only later, so an index read here could be one
        // behind the item the skip leaves (random order, seed 21, under load: the skip went from the song after).
        val skips = mutableListOf<Pair<Int, Int>>()
        service.exoPlayer.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) skips += oldPosition.mediaItemIndex to newPosition.mediaItemIndex
            }
        })
        tap(R.string.transport_control_skip_to_next_desc)
        until(::playerState) { skips.any { (left, reached) -> reached == left + 1 } }
        tapPause()
        val next = service.exoPlayer.currentMediaItem!!.mediaMetadata.title.toString()
        until(::playerState) { shows(next) }

        tap(R.string.core_designsystem_dislike)
        until(::playerState) { described(app.getString(R.string.core_designsystem_like)) }
        val liked = runBlocking { koin.get<BribeVanAPI>().getLikedMp3s() } as NetworkResult.Success
        assertEquals(listOf(next), liked.data.map { it.title.substringAfter(" - ") })
    }

    // A screen tall enough for the album's rows: its list composes only the rows on screen.
    @Config(qualifiers = "h1200dp")
    @Test
    fun aSongRowStartsTheMiniPlayerWhoseButtonPausesAndPlaysAndWhichOpensNowPlaying() {
        val main = Robolectric.buildActivity(
            MainLauncherActivity::class.java,
            Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
                .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__ALBUM_ID__/501"),
        ).setup().get()
        until(::playerState) { shows("Paper Boats") }
        // The host plays the songs through in moments: repeat is set to one first, so the tapped song plays on. Set once
        // the queue had come, it came after the album had played through to a suggested song, on which the app allows no
        // repeat (random order, seed 1701).
        connection.repeatOne()
        compose.onAllNodesWithText("Paper Boats").onFirst().performClick()
        started(NowPlayingActivity::class.java)

        until(::playerState) { service.exoPlayer.mediaItemCount > 0 }
        assertEquals(listOf("Morning Light", "Paper Boats", "Blue Hour"), (0..2).map { service.exoPlayer.getMediaItemAt(it).mediaMetadata.title.toString() })
        val button = main.miniPlayer(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        // The button pauses what plays (while the song still buffers, it asks for play). The player's thread runs on the
        // host's clock, which a wait on the main looper alone leaves standing: the Compose rule's wait moves it.
        runCatching {
            compose.idleUntil {
                connection.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING && compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty()
            }
        }.getOrElse { throw AssertionError(playerState(), it) }
        press(button)
        until(::playerState) { !service.exoPlayer.playWhenReady }
        val song = main.miniPlayer(hasText(nowPlayingTitle()!!, substring = true) and hasClickAction())
        until(::playerState) { compose.onAllNodes(song).fetchSemanticsNodes().isNotEmpty() }
        press(button)
        until(::playerState) { service.exoPlayer.playWhenReady }
        press(song)
        started(NowPlayingActivity::class.java)
    }

    @Test
    fun aSongPlayedForTwentySecondsIsReportedToTheServer() {
        // A song left within its first 20 seconds is not a play.
        play("__MP3_ID__/1004", "Iron Road")
        play("__MP3_ID__/1001", "Morning Light")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val api = koin.get<BribeVanAPI>()
        until(::playerState) { (runBlocking { api.getUserArtistBadges() } as? NetworkResult.Success)?.data?.map { it.name } == listOf("Sara Vale") }
    }

    @Test
    fun nowPlayingsSheetsShowTheQueueAndInfoAndShareAndLeadToTheArtist() {
        play("__MP3_ID__/1001", "Morning Light")
        val screen = nowPlaying()
        until(::playerState) { shows("Morning Light") }

        // The queue sheet lists what comes next; a tap plays it.
        val target = service.exoPlayer.currentMediaItemIndex + 2
        val later = service.exoPlayer.getMediaItemAt(target).mediaMetadata.title.toString()
        tap(R.string.content_description_queue)
        until(::playerState) { shows(later) }
        compose.onAllNodesWithText(later).onFirst().performClick()
        until(::playerState) { service.exoPlayer.currentMediaItemIndex >= target }
        screen.dismiss("NowPlayingQueueBottomSheet")
        tapPause()

        openMenuItem(R.string.action_view_info)
        until(::playerState) { shows(app.getString(R.string.view_info_plays)) }
        screen.dismiss("ViewInfoBottomSheet")

        openMenuItem(R.string.action_share)
        until(::playerState) { screen.get().supportFragmentManager.findFragmentByTag("ShareBottomSheetDialogFragment") != null }
        screen.dismiss("ShareBottomSheetDialogFragment")

        openMenuItem(R.string.action_go_to_artist)
        val artistPage = started(MainLauncherActivity::class.java)
        assertEquals(MainLauncherActivity.ACTION_GO_TO_PAGE, artistPage.action)
        val artist = service.exoPlayer.currentMediaItem?.mediaMetadata?.artist?.toString().orEmpty()
        assertTrue(artist, artist.isNotEmpty() && artistPage.getStringExtra(MainLauncherActivity.EXTRA_MEDIA_ID) == "__ARTIST_NAME__/$artist")
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun repeatKeepsTheSongAndTheSleepTimerPausesItWhenItsTimeIsUp() {
        play("__MP3_ID__/1001", "Morning Light")
        val screen = nowPlaying()
        until(::playerState) { described(app.getString(R.string.core_designsystem_repeat_none)) }
        // Semantic clicks: the repeat button sits partly outside the row and the menu's last items below the window.
        press(hasContentDescription(app.getString(R.string.core_designsystem_repeat_none)))
        until(::playerState) { service.exoPlayer.repeatMode == Player.REPEAT_MODE_ALL && described(app.getString(R.string.core_designsystem_repeat_all)) }
        press(hasContentDescription(app.getString(R.string.core_designsystem_repeat_all)))
        until(::playerState) { service.exoPlayer.repeatMode == Player.REPEAT_MODE_ONE }
        tapPlay()

        tap(R.string.content_description_more)
        until(::playerState) { shows(app.getString(R.string.action_sleep_timer)) }
        press(hasText(app.getString(R.string.action_sleep_timer)))
        val fiveMinutes = app.getString(R.string.sleep_timer_minutes, "5")
        until(::playerState) { shows(fiveMinutes) }
        press(hasText(fiveMinutes))
        until(::playerState) { screen.get().supportFragmentManager.findFragmentByTag("SleepTimerDialogFragment") == null }
        assertTrue(service.exoPlayer.playWhenReady)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        until(::playerState) { !service.exoPlayer.playWhenReady }
    }

    @Test
    fun aVideoPlaysInNowPlayingAndGoesPictureInPictureWhenTheUserLeaves() {
        Robolectric.buildActivity(
            VideoPlayerActivity::class.java,
            Intent(app, VideoPlayerActivity::class.java).putExtra(VideoPlayerActivity.EXTRA_MEDIA_ID, "__VIDEO_ID__/2001"),
        ).setup()
        val launch = started(MainLauncherActivity::class.java)
        assertEquals(MainLauncherActivity.ACTION_LAUNCH_NOW_PLAYING, launch.action)
        Robolectric.buildActivity(MainLauncherActivity::class.java, launch).setup()

        val screen = nowPlaying(started(NowPlayingActivity::class.java))
        until(::playerState) { shows("Morning Light (Video)") }
        until(::playerState) {
            if (described(app.getString(R.string.transport_control_play_desc))) tap(R.string.transport_control_play_desc)
            screen.userLeaving()
            screen.get().isInPictureInPictureMode
        }
    }

    @Test
    fun lyricsShowWithinTheFreeLimitAndShareAndAreLockedPastIt() {
        val pref = koin.get<GlobalPreferencesRepository>()
        refreshConfig()
        until(::playerState) { pref.lyricsLimit == 3 }
        // Two other songs' lyrics seen today: Morning Light takes the third and last free view.
        val now = System.currentTimeMillis()
        pref.lyricsViews = listOf(LyricsView("__MP3_ID__/1004", now), LyricsView("__MP3_ID__/1006", now))

        play("__MP3_ID__/1001", "Morning Light")
        val screen = nowPlaying()
        until(::playerState) { described(app.getString(R.string.content_description_lyrics)) }
        tap(R.string.content_description_lyrics)
        until(::playerState) { shows("Morning light on the window") }

        // The lyrics' share button (unlabelled, in the sheet that holds the lyrics) opens the lyrics picker.
        compose.onAllNodes(unlabelledButtonBeside("Morning light on the window")).onLast().performClick()
        val share = Robolectric.buildActivity(ShareLyricsActivity::class.java, started(ShareLyricsActivity::class.java)).setup()
        until(::playerState) { shows("I hear the city wake") }
        compose.onAllNodesWithText("I hear the city wake").onLast().performClick()
        compose.onAllNodesWithText(app.getString(R.string.share_lyrics)).onLast().performClick()
        until(::playerState) { share.get().supportFragmentManager.findFragmentByTag("ShareImageBottomSheetDialogFragment") != null }
        share.destroy()
        screen.destroy()

        play("__MP3_ID__/1002", "Paper Boats")
        nowPlaying()
        until(::playerState) { described(app.getString(R.string.content_description_lyrics)) }
        tap(R.string.content_description_lyrics)
        until(::playerState) { shows("Go Premium to see all lyrics.") }
        compose.onAllNodesWithText(app.getString(R.string.get_premium_button_text)).onLast().performClick()
        started(PaywallActivity::class.java)
    }

    @Test
    fun downloadingAsksFreeUsersToGoPremium() {
        play("__MP3_ID__/1001", "Morning Light")
        nowPlaying()
        until(::playerState) { described("download track") }
        compose.onNodeWithContentDescription("download track").performClick()
        started(PaywallActivity::class.java)
    }

    @Test
    fun aDownloadsRemovalConfirmedAfterTheNextSongBeganRemovesTheSongItWasAskedFor() {
        makePremium(server)
        val pref = koin.get<GlobalPreferencesRepository>()
        until(::playerState) { pref.canDownloadNewMusic && pref.canAccessDownloads }
        val synced = koin.get<SyncedMusicRepository>()
        tapOnNowPlaying("__MP3_ID__/1001", "Morning Light", "download track")
        tapOnNowPlaying("__MP3_ID__/1002", "Paper Boats", "download track")
        until(::playerState) { listOf("1001", "1002").all { synced.getSyncStatus("__MP3_ID__/$it") == 2 } }

        // The album's queue: Morning Light, then Paper Boats.
        play("__ALBUM_ID__/501|1001", "Morning Light")
        nowPlaying()
        until(::playerState) { described("remove downloaded track") }
        compose.onNodeWithContentDescription("remove downloaded track").performClick()
        until(::playerState) { compose.onAllNodes(hasText(app.getString(R.string.remove))).fetchSemanticsNodes().isNotEmpty() }
        // The queue moves on to Paper Boats while the dialog asks.
        withClockStanding {
            connection.skipToNext()
            until(::playerState) { nowPlayingTitle() == "Paper Boats" }
            connection.pausePlayback()
            until(::playerState) { !service.exoPlayer.playWhenReady }
        }
        until(::playerState) { shows("Paper Boats") }
        press(hasText(app.getString(R.string.remove)))
        until(::playerState) { synced.getSyncStatus("__MP3_ID__/1001") == 0 }
        assertEquals(2, synced.getSyncStatus("__MP3_ID__/1002"))
    }

    /** Taps the Now Playing button described [action] on [mediaId]'s song, as the user does. */
    private fun tapOnNowPlaying(mediaId: String, title: String, action: String) {
        play(mediaId, title)
        val screen = nowPlaying()
        until(::playerState) { described(action) }
        compose.onNodeWithContentDescription(action).performClick()
        if (action.startsWith("remove")) {
            until(::playerState) { compose.onAllNodes(hasText(app.getString(R.string.remove))).fetchSemanticsNodes().isNotEmpty() }
            press(hasText(app.getString(R.string.remove)))
        }
        screen.destroy()
    }

    // A screen tall enough for every row of the My Music hub.
    @Config(qualifiers = "h1400dp")
    @Test
    fun aPremiumUsersDownloadsAreStoredAndMyMusicsDownloadedFilterListsThem() {
        makePremium(server)
        val pref = koin.get<GlobalPreferencesRepository>()
        until(::playerState) { pref.canDownloadNewMusic && pref.canAccessDownloads }
        val synced = koin.get<SyncedMusicRepository>()
        tapOnNowPlaying("__MP3_ID__/1001", "Morning Light", "download track")
        tapOnNowPlaying("__MP3_ID__/1002", "Paper Boats", "download track")
        // Stored: the row keeps the copy's file as its media.
        until(::playerState) { listOf("1001", "1002").all { synced.getSyncStatus("__MP3_ID__/$it") == 2 } }
        assertTrue(synced.get("__MP3_ID__/1002")!!.mediaUri!!.startsWith("file:"))
        tapOnNowPlaying("__MP3_ID__/1001", "Morning Light", "remove downloaded track")
        until(::playerState) { synced.getSyncStatus("__MP3_ID__/1001") == 0 }
        play("__MP3_ID__/1004", "Iron Road")

        // My Music's songs: both were saved there by their download; the Downloaded filter keeps the stored one.
        val main = Robolectric.buildActivity(
            MainLauncherActivity::class.java,
            Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
                .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__SECTION_MY_MUSIC__"),
        ).setup().get()
        for (filter in listOf(R.string.my_music_filter_downloaded, R.string.my_music_filter_all)) {
            until(::playerState) { shows(app.getString(filter)) && shows(app.getString(R.string.my_music_songs)) }
            compose.onNodeWithText(app.getString(filter)).performClick()
            compose.onAllNodesWithText(app.getString(R.string.my_music_songs)).onFirst().performClick()
            until(::playerState) { shows("Paper Boats") && shows("Morning Light") == (filter == R.string.my_music_filter_all) }
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun theLyricsSliderSeeksToWhereTheUserSetsIt() {
        play("__MP3_ID__/1001", "Morning Light")
        nowPlaying()
        until(::playerState) { described(app.getString(R.string.content_description_lyrics)) }
        tap(R.string.content_description_lyrics)
        until(::playerState) { shows("Morning light on the window") }
        // The lyrics' slider runs in seconds of the 4-second song (Now Playing's own bar, in fractions up to 1).
        val slider = SemanticsMatcher("the lyrics' slider") {
            (it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range?.endInclusive ?: 0f) > 1f
        }
        until(::playerState) { compose.onAllNodes(slider).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(slider).onLast().performSemanticsAction(SemanticsActions.SetProgress) { it(3f) }
        until(::playerState) { service.exoPlayer.currentPosition in 2_500L..3_500L }
    }
}
