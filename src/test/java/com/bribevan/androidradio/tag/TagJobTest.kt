package com.bribevan.androidradio.tag

import android.app.Application
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoBottomSheetFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.tag.ui.view.TagFragment
import com.bribevan.androidradio.testing.awaitPage
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.tag.viewmodel.TagCategory
import com.bribevan.androidradio.tag.viewmodel.TagIntent
import com.bribevan.androidradio.tag.viewmodel.TagUiState
import com.bribevan.androidradio.tag.viewmodel.TagViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tag page (job 9): a tag picked in Now Playing's info sheet opens the tag's page on the main screen; the page lists the music the server tags. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TagJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    @Test
    fun aTagPickedInNowPlayingOpensTheTagPage() {
        connectBrowsing()
        val openNowPlaying = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_LAUNCH_NOW_PLAYING)
        ActivityScenario.launch<MainLauncherActivity>(openNowPlaying).use { scenario ->
            scenario.onActivity { main ->
                val opened = shadowOf(main).nextStartedActivityForResult
                assertEquals(NowPlayingActivity::class.java.name, opened.intent.component?.className)
                val nowPlaying = Robolectric.buildActivity(NowPlayingActivity::class.java, opened.intent).setup().get()
                // The info sheet's row of the tag "jazz" was tapped: the sheet hands the tag to Now Playing.
                nowPlaying.supportFragmentManager.setFragmentResult(
                    ViewInfoBottomSheetFragment.REQUEST_KEY, bundleOf(ViewInfoBottomSheetFragment.RESULT_TAG to "jazz"),
                )
                assertTrue(nowPlaying.isFinishing)
                shadowOf(main).receiveResult(opened.intent, shadowOf(nowPlaying).resultCode, shadowOf(nowPlaying).resultIntent)

                main.awaitPage<TagFragment>("jazz")
            }
        }
    }

    private fun TagViewModel.awaitLoaded(): TagUiState = runBlocking {
        withTimeout(10_000) {
            while (uiState.value is TagUiState.Loading) delay(20)
            uiState.value
        }
    }

    @Test
    fun theTagPageListsTheTaggedMediaByCategory() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val page = GlobalContext.get().get<TagViewModel> { parametersOf(SavedStateHandle(mapOf(TagFragment.TAG_KEY to "jazz"))) }
        page.onIntent(TagIntent.Load)
        val loaded = page.awaitLoaded() as TagUiState.Success
        val titles = loaded.sections.associate { it.category to it.items.map { item -> item.title } }
        // Only the songs carrying the tag, none of the other genres'.
        assertEquals(listOf("Blue Note Cafe", "Late Tram"), titles.getValue(TagCategory.SONGS).map { it.orEmpty() }.sorted())
    }
}
