package com.bribevan.androidradio.tag

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.tag.viewmodel.TagCategory
import com.bribevan.androidradio.tag.viewmodel.TagIntent
import com.bribevan.androidradio.tag.viewmodel.TagUiState
import com.bribevan.androidradio.tag.viewmodel.TagViewModel
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Tag page (job 9): the media the server lists under a tag, by category. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TagJobTest {
    private val server = startAppServer()

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        logIn(server)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    private fun tagPage(tag: String): TagViewModel =
        GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("TagFragment.TAG" to tag))) }

    private fun TagViewModel.awaitLoaded(): TagUiState = runBlocking {
        withTimeout(10_000) {
            while (uiState.value is TagUiState.Loading) delay(20)
            uiState.value
        }
    }

    @Test
    fun theTagPageListsTheTaggedMediaByCategory() {
        val page = tagPage("jazz")
        page.onIntent(TagIntent.Load)
        val loaded = page.awaitLoaded() as TagUiState.Success
        val titles = loaded.sections.associate { it.category to it.items.map { item -> item.title } }
        // Only the songs carrying the tag, none of the other genres'.
        assertEquals(listOf("Blue Note Cafe", "Late Tram"), titles.getValue(TagCategory.SONGS).map { it.orEmpty() }.sorted())
    }
}
