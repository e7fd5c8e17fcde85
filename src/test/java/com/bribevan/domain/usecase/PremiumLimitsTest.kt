/*
 * Checks how subscription details become stored limits and how the lyrics limit is chosen from
 * them. RefreshSubscriptionDetails reads details from a fake subscriptions repository and writes
 * each limit through setters on a fake preferences repository, whose recorded args the tests read.
 * GetLyricsUsageLimit reads the allow flag, count and window back from preferences. CanViewLyrics
 * asks the view counter only when that result is Limited.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.fake
import com.bribevan.domain.model.LyricsUsageLimit
import com.bribevan.domain.model.UserSubscriptionDetails
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LyricsViewRepository
import com.bribevan.domain.repository.SubscriptionsRepository
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The free tier's limits: the server's subscription details set the skip, select-play, lyrics and
 * download limits the player and the lyrics screen read; premium lifts them.
 */
class PremiumLimitsTest {

    /**
     * Free-tier answer: six skips per 3600 s (one hour), three lyrics per 86400 s (one day), no
     * select-play with a 1800 s window, and no sync.
     */
    private val freeTier = UserSubscriptionDetails(
        subscription = "",
        lastIr = true,
        allowSync = false,
        allowSyncNewItems = false,
        allowLyrics = false,
        skipsLimit = 6,
        skipsTimeLimitSecs = 3600,
        skipsReachLimitMessage = "No skips left",
        lyricsLimit = 3,
        lyricsLimitWindowSecs = 86400,
        lyricsReachLimitMessage = "No lyrics left",
        displayAds = true,
        audioAds = true,
        allowSelectPlay = false,
        selectPlayTimeLimitSecs = 1800,
    )

    @Test
    fun subscriptionDetailsSetTheLimitsThePlayerReads() {
        val pref = fake<GlobalPreferencesRepository>()
        val repo = fake<SubscriptionsRepository>("getUsersSubscriptionDetails" to { _ -> freeTier })

        // On the Unconfined scope, the refresh's launched work starts in the calling thread, so
        // the setter calls are recorded when invoke returns.
        RefreshSubscriptionDetails(CoroutineScope(Dispatchers.Unconfined), pref.instance, repo.instance)()

        // Each setter is expected to run once with the detail's value, and download access is
        // stored as false for this tier.
        assertEquals(listOf(6), pref.args["setSkipsLimit"])
        assertEquals(listOf(3600L), pref.args["setSkipsTimeLimitSecs"])
        assertEquals(listOf("No skips left"), pref.args["setSkipsLimitErrorMessage"])
        assertEquals(listOf(false), pref.args["setAllowSelectPlay"])
        assertEquals(listOf(1800L), pref.args["setSelectPlayTimeLimitSecs"])
        assertEquals(listOf(false), pref.args["setCanAccessDownloads"])
        assertEquals(listOf(""), pref.args["setUsersSubscription"])
    }

    @Test
    fun missingSubscriptionDetailsKeepTheStoredLimits() {
        val pref = fake<GlobalPreferencesRepository>()

        // The bare subscriptions fake stands for missing details. No setter is expected to run, so
        // the limits already stored stay.
        RefreshSubscriptionDetails(
            CoroutineScope(Dispatchers.Unconfined), pref.instance, fake<SubscriptionsRepository>().instance,
        )()

        assertTrue(pref.calls.none { it.startsWith("set") })
    }

    /**
     * Builds GetLyricsUsageLimit on a preferences fake that returns the given allow flag, count
     * and window, then invokes it once.
     */
    private fun lyricsLimit(allow: Boolean, limit: Int, windowSecs: Long): LyricsUsageLimit =
        GetLyricsUsageLimit(
            fake<GlobalPreferencesRepository>(
                "getAllowLyrics" to { _ -> allow },
                "getLyricsLimit" to { _ -> limit },
                "getLyricsLimitWindowSecs" to { _ -> windowSecs },
            ).instance,
        )()

    @Test
    fun lyricsAreLimitedOnlyWithAPositiveCountAndWindow() {
        // The result is Limited only when lyrics are not allowed and both count and window are
        // above zero, as with 3 views in 86400 s. Allow true, count 0 or window 0 each give
        // Unlimited.
        assertEquals(LyricsUsageLimit.Limited(3, 86400.seconds), lyricsLimit(false, 3, 86400))
        assertEquals(LyricsUsageLimit.Unlimited, lyricsLimit(true, 3, 86400))
        assertEquals(LyricsUsageLimit.Unlimited, lyricsLimit(false, 0, 86400))
        assertEquals(LyricsUsageLimit.Unlimited, lyricsLimit(false, 3, 0))
    }

    @Test
    fun limitedLyricsAskTheViewCounterAndUnlimitedDoNot() = runBlocking {
        // The counter answers false, so a limited user is refused.
        val views = fake<LyricsViewRepository>("canViewLyrics" to { _ -> false })
        val freePref = fake<GlobalPreferencesRepository>(
            "getLyricsLimit" to { _ -> 3 },
            "getLyricsLimitWindowSecs" to { _ -> 60L },
        )
        assertFalse(CanViewLyrics(views.instance, GetLyricsUsageLimit(freePref.instance))("__MP3_ID__/7"))
        val asked = views.args.getValue("canViewLyrics")
        // The counter receives the lyrics key first and the limit count third, here
        // ("__MP3_ID__/7", 3).
        assertEquals("__MP3_ID__/7" to 3, asked[0] to asked[2])

        val premiumViews = fake<LyricsViewRepository>()
        val premiumPref = fake<GlobalPreferencesRepository>("getAllowLyrics" to { _ -> true })
        assertTrue(CanViewLyrics(premiumViews.instance, GetLyricsUsageLimit(premiumPref.instance))("__MP3_ID__/7"))
        // Premium is Unlimited, so viewing is allowed and the counter is never called.
        assertTrue(premiumViews.calls.isEmpty())
    }
}
