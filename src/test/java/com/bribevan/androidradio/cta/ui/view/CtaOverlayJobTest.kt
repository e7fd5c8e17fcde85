package com.bribevan.androidradio.cta.ui.view

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType
import com.bribevan.domain.repository.CtaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 33: the call-to-action overlay of the app's config shows over the main screen and goes away when answered. */
@RunWith(RobolectricTestRunner::class)
class CtaOverlayJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    private val ctaRepository = GlobalContext.get().get<CtaRepository>()

    @After
    fun tearDown() = server.stop()

    private fun showOverlay(): AppCompatActivity {
        ctaRepository.setCtas(
            CtaOverlay(
                backgroundColorHex = "#202020", title = "Go Premium", description = "Downloads, lyrics and no ads",
                photoUrl = null, photoWidthInDp = null, isPhotoRound = false,
                cancelText = "Not now", cancelBackgroundColorHex = null, cancelTextColorHex = null,
                acceptText = "See plans", acceptBackgroundColorHex = null, acceptTextColorHex = null,
                actionInfo = CtaActionInfo("subscription"), isFarsi = false, type = CtaOverlayType.Unknown,
                campaignId = "premium_overlay",
            ),
        )
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CtaOverlayDialogFragment.newInstance().show(host.supportFragmentManager, CtaOverlayDialogFragment.TAG)
        compose.onNodeWithText("Go Premium").assertExists()
        compose.onNodeWithText("Downloads, lyrics and no ads").assertExists()
        return host
    }

    @Test
    fun notNowClosesTheOverlayForGood() {
        val host = showOverlay()
        compose.onNodeWithText("Not now").performClick()
        compose.waitForIdle()

        assertNull(host.supportFragmentManager.findFragmentByTag(CtaOverlayDialogFragment.TAG))
        assertNull(ctaRepository.ctaOverlay.value)
    }

    @Test
    fun acceptingRunsTheOverlayActionThenCloses() {
        val host = showOverlay()
        val events = mutableListOf<MediaBrowseViewModel.Event>()
        CoroutineScope(Dispatchers.Main).launch { host.getViewModel<MediaBrowseViewModel>().event.collect { events += it } }
        compose.onNodeWithText("See plans").performClick()
        compose.waitForIdle()

        assertEquals(listOf(MediaBrowseViewModel.Event.LaunchPaywallScreen(PaywallSource.OverlayUpSell)), events)
        assertNull(host.supportFragmentManager.findFragmentByTag(CtaOverlayDialogFragment.TAG))
        assertNull(ctaRepository.ctaOverlay.value)
    }
}
