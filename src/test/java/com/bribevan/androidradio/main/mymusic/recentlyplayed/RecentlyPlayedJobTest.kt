package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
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
import org.robolectric.RobolectricTestRunner

/** The Recently Played page: what was played, grouped by day, newest first. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecentlyPlayedJobTest {
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    private fun played(id: String, type: String, daysAgo: Long, title: String) = RecentlyPlayedItem(
        id, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)), type, title, "Artist", true,
        null, false, false, false,
    )

    @Test
    fun playsAreGroupedByDayAndUnknownTypesDropped() = runBlocking {
        val store = koin.get<RecentlyPlayedLocalDataStore>()
        store.insert(played("7", "mp3", 3, "Old song"))
        store.insert(played("42", "mp3", 0, "New song"))
        store.insert(played("5", "mp3_playlist", 0, "Road trip"))
        store.insert(played("9", "tag", 0, "pop"))
        val vm = koin.get<RecentlyPlayedViewModel>()

        val content = withTimeout(10_000) { vm.uiState.first { it is RecentlyPlayedUiState.Content } } as RecentlyPlayedUiState.Content
        val rows = content.rows
        assertEquals(RecentlyPlayedDateGroupKey.Today, (rows[0] as RecentlyPlayedRow.DateHeader).groupKey)
        val today = rows.drop(1).takeWhile { it is RecentlyPlayedRow.MediaItem }.map { (it as RecentlyPlayedRow.MediaItem).mediaId }
        assertEquals(setOf("__MP3_ID__/42", "__MP3_PLAYLIST_ID__/5"), today.toSet())
        val older = rows.last() as RecentlyPlayedRow.MediaItem
        assertEquals("__MP3_ID__/7", older.mediaId)
        assertEquals(RecentlyPlayedDateGroupKey.Day::class, (rows[rows.size - 2] as RecentlyPlayedRow.DateHeader).groupKey::class)
    }
}
