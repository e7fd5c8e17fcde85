/*
 * Shows app open ads over the app's main screen once several gates pass: ad preferences allow it,
 * the user is not premium, the app has been launched enough times, no ad was shown recently, and
 * playback is not active. It registers for activity lifecycle events at construction and remembers
 * the latest started or resumed activity as the place to show an ad. load() fetches one ad into
 * appOpenAd and retries failed loads a bounded number of times. showAd() displays that ad while it
 * is still fresh. Dismissing the ad, or a failure to show it, clears the ad and starts the next
 * fetch.
 */
package com.bribevan.androidradio.ads

import android.app.Activity
import android.app.Application
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.bribevan.androidradio.DefaultActivityLifecycleCallbacks
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.utils.kotlin.ext.secondsToMillis
import java.util.Date

/**
 * app open ads
 * test ad unit id, ca-app-pub-3940256099942544/3419835294
 */

class AppOpenAdsManager(
    private val application: Application,
    private val pref: PreferenceSettingsManager,
    private val musicServiceConnection: MusicServiceConnection
) : DefaultActivityLifecycleCallbacks {

    /**
     * The single loaded ad waiting to be shown. It is null before the first load, after dismissal,
     * after a failed show and after retries run out.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Built in fetchAd and reused by every retry in loadAd, so each retry reports back through the
     * same retry counting.
     */
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    /**
     * Epoch millis of the last successful load. It starts at 0, but appOpenAd is also null then,
     * so isAdAvailable is still false.
     */
    private var loadTime: Long = 0
    /**
     * The ad is shown on this activity, and showAd requires it to be a MainLauncherActivity.
     */
    private var currentActivity: Activity? = null
    /**
     * Counts failed loads since the last success or give-up, and never exceeds MAX_RETRIES.
     */
    private var retryCount = 0
    /**
     * Set when the SDK reports the ad on screen and cleared on dismissal. It blocks a second show
     * while one is up.
     */
    private var isShowingAd = false

    init {
        // Registering here keeps currentActivity tracked from construction onward.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun load() {
        // The same gates apply to loading and showing, so no request is made while, for example,
        // playback is running.
        if (shouldShowAppOpenAd()) {
            fetchAd()
        } else {
            Log.trySend(
                LogPriority.Debug,
                logDestination = LogDestination.Local,
                TAG
            ) { "Skipping ad load: ${describeGates()}" }
        }
    }

    fun showAd() {
        // The safe cast makes any other activity type, or no activity, count as not ready.
        val mainActivityReady = (currentActivity as? MainLauncherActivity)?.isMobileAdsInitialized() == true

        if (shouldShowAppOpenAd() && mainActivityReady) {
            showAdIfAvailable()
        } else {
            Log.trySend(
                LogPriority.Debug,
                logDestination = LogDestination.Local,
                TAG
            ) { "Skipping ad show: ${describeGates()} mobileAdsInitialized=$mainActivityReady" }
        }
    }

    /**
     * Every condition must be true. The block parameter adds an extra condition and defaults to
     * always true.
     */
    private fun shouldShowAppOpenAd(
        block: () -> Boolean = { true }
    ): Boolean {
        val playbackState = musicServiceConnection.playbackState.value
        // A null playback state makes every comparison false, so with no known state the gate
        // fails.
        val isNotPlayingState = playbackState?.state == PlaybackStateCompat.STATE_NONE ||
                playbackState?.state == PlaybackStateCompat.STATE_PAUSED ||
                playbackState?.state == PlaybackStateCompat.STATE_STOPPED ||
                playbackState?.state == PlaybackStateCompat.STATE_ERROR

        // Example: with appLaunchedCount 2 the check 2 >= 3 fails, so nothing loads until the
        // third launch.
        return pref.showAppOpenAds && pref.displayAds && pref.hasRJPremium.value.not() &&
                pref.appLaunchedCount >= MIN_APP_LAUNCHES && wasAdShownRecently().not() && isNotPlayingState && block()
    }

    /**
     * Rebuilds the gate inputs for log lines. It prints the raw launch count rather than its
     * comparison with MIN_APP_LAUNCHES, and it omits the block condition.
     */
    private fun describeGates(): String {
        val playbackState = musicServiceConnection.playbackState.value
        val isNotPlayingState =
            playbackState?.state == PlaybackStateCompat.STATE_NONE ||
            playbackState?.state == PlaybackStateCompat.STATE_PAUSED ||
            playbackState?.state == PlaybackStateCompat.STATE_STOPPED ||
            playbackState?.state == PlaybackStateCompat.STATE_ERROR

        return buildString {
            append("showAppOpenAds=")
            append(pref.showAppOpenAds)
            append(" displayAds=")
            append(pref.displayAds)
            append(" premium=")
            append(pref.hasRJPremium.value)
            append(" appLaunchedCount=")
            append(pref.appLaunchedCount)
            append(" shownRecently=")
            append(wasAdShownRecently())
            append(" notPlaying=")
            append(isNotPlayingState)
        }
    }

    private fun showAdIfAvailable() {
        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable()) {
            // The callback is attached before show() so that every display outcome reaches these
            // handlers.
            appOpenAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        Log.trySend(
                            LogPriority.Debug,
                            logDestination = LogDestination.Local,
                            TAG
                        ) { "Ad was dismissed." }
                        appOpenAd = null
                        isShowingAd = false
                        // Fetching here readies the next ad right away. fetchAd itself does not
                        // re-check the shouldShowAppOpenAd gates.
                        fetchAd()
                    }

                    // Drops the ad that could not be shown and starts loading a new one.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.trySend(
                            LogPriority.Warn,
                            logDestination = LogDestination.LocalAndRemote,
                            TAG
                        ) { "Ad failed to show. code=${adError.code}" }
                        appOpenAd = null
                        fetchAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.trySend(
                            LogPriority.Info,
                            logDestination = LogDestination.LocalAndRemote,
                            TAG
                        ) { "Ad showed fullscreen content." }
                        // This stored time drives wasAdShownRecently, which keeps further loads
                        // and shows blocked for the configured interval.
                        pref.appOpenAddLastShownTime = Date().time
                        isShowingAd = true
                    }
                }
            // With no current activity nothing is shown, and the loaded ad stays available for a
            // later call.
            currentActivity?.let {
                appOpenAd?.show(it)
            }
        } else if (!isAdAvailable()) {
            Log.trySend(
                LogPriority.Debug,
                logDestination = LogDestination.Local,
                TAG
            ) { "Cannot show ad since there is not one available." }
        } else {
            Log.trySend(
                LogPriority.Debug,
                logDestination = LogDestination.Local,
                TAG
            ) { "Cannot show another ad since one is already showing." }
        }
    }

    /**
     * Load an ad app open ads
     */
    private fun fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) return

        // Each fetch builds a new callback whose closures update this manager's ad, load time and
        // retry count.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                Log.trySend(
                    LogPriority.Debug,
                    logDestination = LogDestination.Local,
                    TAG
                ) { "App open ad loaded adUnitId=$adUnitId" }
                appOpenAd = ad
                loadTime = Date().time
                retryCount = 0
            }

            /**
             * Called when an app open ad has failed to load.
             * Retries up to MAX_RETRIES times before giving up.
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.trySend(
                    LogPriority.Warn,
                    logDestination = LogDestination.LocalAndRemote,
                    TAG
                ) { "onAdFailedToLoad: code=${loadAdError.code} adUnitId=$adUnitId" }
                // Example: starting at 0, the first three failures raise retryCount to 1, 2 and 3,
                // each followed by a reload. The fourth failure finds 3 and gives up, so one fetch
                // makes at most four load requests.
                if (retryCount < MAX_RETRIES) {
                    retryCount++
                    Log.trySend(
                        LogPriority.Debug,
                        logDestination = LogDestination.Local,
                        TAG
                    ) { "Retry loading ad. Attempt=$retryCount" }
                    loadAd()
                } else {
                    Log.trySend(
                        LogPriority.Warn,
                        logDestination = LogDestination.LocalAndRemote,
                        TAG
                    ) { "Exhausted retries loading ad." }
                    // Resetting here gives the next fetchAd the full retry budget again.
                    retryCount = 0
                    appOpenAd = null
                }
            }
        }
        loadAd()
    }
    private fun loadAd() {
        // The getter is read once so that the log line and the request use the same id.
        val adUnitId = adUnitId
        Log.trySend(
            LogPriority.Debug,
            logDestination = LogDestination.Local,
            TAG
        ) { "Load Ad Unit $adUnitId" }
        // loadCallback is null only before the first fetchAd, and in that case nothing is
        // requested.
        loadCallback?.let {
            AppOpenAd.load(
                application, adUnitId, adRequest, it
            )
        }
    }


    private val adUnitId: String
        get() {
            return pref.appOpenAdUnitId.orEmpty()
        }

    /** Creates and returns a new ad request. */
    private val adRequest: AdRequest
        /**
         * Each access builds a new request rather than reusing one.
         */
        private get() = AdRequest.Builder().build()

    /** Utility method to check if ad was loaded less than n hours ago. */
    private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
        // Example with AD_TIMEOUT_HOURS 4: the limit is 14,400,000 ms, so an ad loaded 3 h 59 min
        // ago counts as fresh and one loaded exactly 4 h ago does not.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * AD_TIMEOUT_HOURS
    }

    /** Check if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo()
    }
    /** Utility method to check if ad was shown within the configured interval. */
    private fun wasAdShownRecently(): Boolean {
        // A stored time of 0 means no ad has been shown. Example: with a 600 s interval and a show
        // at time T, this stays true until T + 600,000 ms.
        return pref.appOpenAddLastShownTime != 0L &&
                pref.appOpenAddLastShownTime + pref.appOpenAdIntervalSecs.secondsToMillis() > Date().time
    }
    override fun onActivityStarted(activity: Activity) {
        // Updating on both start and resume keeps this pointing at the activity most recently
        // brought forward.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    /**
     * The destruction of the tracked activity clears the reference so no destroyed Activity is
     * held; the next start or resume sets it again.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    companion object {
        private const val TAG = "AppOpenAdsManager"
        /**
         * This is the freshness window used by wasLoadTimeLessThanNHoursAgo.
         */
        private const val AD_TIMEOUT_HOURS = 4
        private const val AD_TIMEOUT_INTERVAL_MS = AD_TIMEOUT_HOURS * 60L * 60L * 1000L
        /**
         * Compared with pref.appLaunchedCount, so ads need at least three recorded launches.
         */
        private const val MIN_APP_LAUNCHES = 3
        private const val ONE_HOUR_MS = 3600000L
        /**
         * This is the number of reloads after the first failed load, not the total number of
         * attempts.
         */
        private const val MAX_RETRIES = 3
        private const val TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294"
    }
}
