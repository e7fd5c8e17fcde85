package com.bribevan.androidradio.cta

import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.repository.LibraryMode
import com.bribevan.domain.repository.LibraryRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Call-to-action feed cards: closing a card reports it to the server and refreshes the cached home, so the next home shows
 * the server's next card (confirm email, then Go Premium, then none).
 */
@RunWith(RobolectricTestRunner::class)
class CtaFeedCloseTest {
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    private fun homeCard(): String? = runBlocking { koin.get<LibraryRepository>().getLibrary(LibraryMode.Home) }
        ?.sections.orEmpty().flatMap { it.items.orEmpty() }.filterIsInstance<LibraryItem.CtaFeed>().firstOrNull()?.title

    @Test
    fun closingACardBringsTheServersNextCardOnTheNextHome() {
        // Logged in with a password: the email is not confirmed yet.
        runBlocking {
            koin.get<UserAccountRepository>().signup("Sam", EMAIL, "secret1", "sam", false, LocalDate.of(2000, 1, 1), 1)
            assertTrue(koin.get<AuthenticateAccount>()(EMAIL, "secret1") is AuthenticateResult.Success)
        }
        assertEquals("Confirm your email", homeCard())
        val cta = koin.get<CtaViewModel>()

        cta.onCtaFeedCloseRequested(CtaActionInfo("confirm_email", email = EMAIL))
        idleUntil { homeCard() == "Go Premium" }
        cta.onCtaFeedCloseRequested(CtaActionInfo("subscription", actionKey = "go_premium"))
        idleUntil { homeCard() == null }
    }

    private companion object {
        const val EMAIL = "sam@example.com"
    }
}
