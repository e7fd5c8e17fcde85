package com.bribevan.feature.playsession

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bribevan.core.di.coreKoinModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaySessionTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("bribevan.play_session", Context.MODE_PRIVATE)

    /** A fresh app start: Koin builds the session from what the last run stored. */
    private fun startSession(): PlaySession {
        stopKoin()
        return startKoin {
            androidContext(context)
            modules(coreKoinModule)
        }.koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun sessionIsRestoredAfterRestart() {
        val session = startSession()
        session.start(PlaySessionSource.Album("album-7"), currentTrackId = 11)
        session.recordPlay(11)
        session.recordSkip(12)
        session.recordEngaged(11)
        session.updateCurrentId(13)
        session.recordRecommended(listOf(20, 21, 21))
        session.recordRecommended(listOf(21, 22))
        val expected = PlaySessionState(
            source = PlaySessionSource.Album("album-7"),
            currentId = 13,
            engaged = listOf(11),
            exclude = listOf(12),
            history = listOf(11),
            recommended = listOf(20, 21, 22),
        )
        assertEquals(expected, session.snapshot)

        assertEquals(expected, startSession().snapshot)
    }

    @Test
    fun newSourceReplacesSessionAndClearSurvivesRestart() {
        val session = startSession()
        session.start(PlaySessionSource.Playlist("hash"), currentTrackId = 1)
        session.recordSkip(2)
        session.start(PlaySessionSource.Mp3(5), currentTrackId = 5)
        assertEquals(PlaySessionState(PlaySessionSource.Mp3(5), 5, emptyList(), emptyList(), emptyList(), emptyList()), startSession().snapshot)

        startSession().clearSession()
        assertNull(startSession().snapshot)
    }

    @Test
    fun rollingListsKeepFirstPositionAndDropOldest() {
        val session = startSession()
        session.start(PlaySessionSource.Mp3(1), currentTrackId = 1)
        (1..101).forEach(session::recordPlay)
        session.recordPlay(50)
        val history = session.snapshot!!.history
        assertEquals((2..101).toList(), history)
        (1..25).forEach(session::recordEngaged)
        assertEquals((6..25).toList(), session.snapshot!!.engaged)
    }

    @Test
    fun withoutSessionRecordsAreIgnored() {
        val session = startSession()
        session.recordPlay(3)
        session.recordRecommended(listOf(4))
        assertNull(session.snapshot)
        assertFalse(prefs.contains("play_session"))
    }

    @Test
    fun unreadableStoredSessionIsDropped() {
        prefs.edit().putString("play_session", "{not json").commit()
        assertNull(startSession().snapshot)
        assertFalse(prefs.contains("play_session"))

        prefs.edit().putString("play_session", """{"id":"x","type":"video","currentId":1}""").commit()
        assertNull(startSession().snapshot)
        assertFalse(prefs.contains("play_session"))

        prefs.edit().putString("play_session", """{"id":"abc","type":"mp3","currentId":1}""").commit()
        assertNull(startSession().snapshot)
    }
}
