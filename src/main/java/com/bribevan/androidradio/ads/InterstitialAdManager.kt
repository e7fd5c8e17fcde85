/*
 * Loads and shows interstitial ads from the Google Mobile Ads SDK for one activity, and follows
 * that activity's lifecycle so it can drop its reference to it on destroy. load() goes to fetchAd,
 * which installs a load callback that keeps the loaded ad, retries failures and publishes the
 * final result to onAdLoadedSuccess. showAd first checks the premium and enabled preferences, then
 * shows the held ad through a full-screen callback. When the ad is dismissed or fails to show, the
 * handler clears it and fetches the next one, so at most one ad is held at a time. The held ad,
 * retry count, callback and showing flag are unsynchronized fields shared by the public methods
 * and the SDK callbacks.
 */
package com.bribevan.androidradio.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Registers itself as an observer of the given activity's lifecycle during construction.
 */
class InterstitialAdManager(
    private val pref: PreferenceSettingsManager,
    appCompatActivity: AppCompatActivity
) : DefaultLifecycleObserver {

    companion object {
        private const val TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
        private const val MAX_RETRIES = 3
        private const val TAG = "InterstitialAdManager"
    }

    /**
     * Nullable so onDestroy can release the activity; once it is null, loading only logs a warning
     * and showing does nothing.
     */
    private var activity: AppCompatActivity? = appCompatActivity
    init {
        // Released again in onDestroy
        activity?.lifecycle?.addObserver(this)
    }

    /**
     * Holds at most one loaded ad, and non-null means isAdAvailable is true and fetchAd will not
     * load another; it is cleared after dismissal, a failed show or exhausted retries.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Counts consecutive load failures and is reset to 0 on success or after giving up.
     */
    private var retryCount: Int = 0
    /**
     * Kept as a field so retries through loadAd reuse the callback that fetchAd created.
     */
    private var loadCallback: InterstitialAdLoadCallback? = null
    /**
     * Becomes true in onAdShowedFullScreenContent and false on dismissal; a failed show never sets
     * it.
     */
    var isShowingAd: Boolean = false
        private set

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never has to suspend, and a late collector sees only
     * the latest result: true after a load, false after retries run out.
     */
    private val _onAdLoadedSuccess =
        MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val onAdLoadedSuccess: SharedFlow<Boolean> = _onAdLoadedSuccess.asSharedFlow()

    /**
     * These overrides, up to onStop, only call the defaults; onDestroy is the only one that acts.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Stops observing and drops the activity, so a held ad can no longer be shown and later loads
     * fail with a warning.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        activity?.lifecycle?.removeObserver(this)
        activity = null
    }

    /**
     * Starts a load only when no ad is held.
     */
    fun load() = fetchAd()

    /**
     * The preference gate comes first; when it blocks, nothing is loaded or shown and a debug line
     * records both preference values.
     */
    fun showAd() {
        val shouldShow = shouldShowInterstitialAd()
        if (shouldShow) {
            showAdIfAvailable()
        } else {
            // Each message takes a fresh iterator from LogSinks.sinks and passes the same one to
            // the lookup and the send; nothing is sent when no sink accepts.
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG
            )
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.Local,
                    LogPriority.Debug,
                    TAG,
                    "Skipping ad show: premium=${pref.hasRJPremium.value} interstitialAdsEnabled=${pref.interstitialAdsEnabled}",
                    null
                )
            }
        }
    }

    fun isAdAvailable(): Boolean {
        return interstitialAd != null
    }

    /**
     * There are three outcomes: show when idle and an ad is held, log when no ad is held,
     * otherwise log that one is already showing.
     */
    private fun showAdIfAvailable(){
        if(!isShowingAd && isAdAvailable()){
            // The callback is attached before every show, so its handlers act on the ad being
            // shown now.
            interstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback(){
                    override fun onAdDismissedFullScreenContent() {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(
                            iterator,
                            LogDestination.Local,
                            LogPriority.Debug,
                            TAG
                        )
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.Local,
                                LogPriority.Debug,
                                TAG,
                                "Ad was dismissed.",
                                null
                            )
                        }
                        // The ad and the flag are cleared before fetchAd because fetchAd returns
                        // early while an ad is still held.
                        pref.interstitialAdLastShownTime = Date().time
                        interstitialAd = null
                        isShowingAd = false
                        fetchAd()
                    }

                    // Drops the ad that could not be shown and starts loading a new one.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Warn,
                            TAG
                        )
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.LocalAndRemote,
                                LogPriority.Warn,
                                TAG,
                                "Ad failed to show. code=${adError.code}",
                                null
                            )
                        }
                        interstitialAd = null
                        fetchAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Info,
                            TAG
                        )
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.LocalAndRemote,
                                LogPriority.Info,
                                TAG,
                                "Ad showed fullscreen content.",
                                null
                            )
                        }
                        isShowingAd = true
                    }
                }

            // Local copies give stable non-null values of the mutable fields; if the activity was
            // already released, the callback stays attached but show is skipped without a log
            // line.
            val act = activity
            val ad = interstitialAd
            if (act != null && ad != null) ad.show(act)
        }else if(!isAdAvailable()){
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG
            )
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.Local,
                    LogPriority.Debug,
                    TAG,
                    "Cannot show ad since there is not one available.",
                    null
                )
            }
        }else{
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG
            )
            if (sink != null) {
                Log.sendToSinks(
                    sink,
                    iterator,
                    LogDestination.Local,
                    LogPriority.Debug,
                    TAG,
                    "Cannot show another ad since one is already showing.",
                    null
                )
            }
        }
    }

    /** Ads are not shown if the user has RJ premium or if the user has the feature turned off.*/
    private fun shouldShowInterstitialAd() =
        pref.hasRJPremium.value == false
                && pref.interstitialAdsEnabled

    /**
     * Sets up a load callback that publishes the result to [onAdLoadedSuccess] and retries
     * up to [MAX_RETRIES] times on failure, then starts loading an ad.
     */
    private fun fetchAd(){
        // This guard lets callers such as load() and the dismissal handler call fetchAd even when
        // an ad is ready, without starting a second load.
        if(isAdAvailable())
            return

        // Each fetch that gets past the guard replaces the previous callback object.
        loadCallback = object : InterstitialAdLoadCallback(){
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                retryCount = 0
                // This emits the success result for collectors of onAdLoadedSuccess.
                _onAdLoadedSuccess.tryEmit(true)
            }

            override fun onAdFailedToLoad(loadError: LoadAdError) {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    iterator,
                    LogDestination.LocalAndRemote,
                    LogPriority.Warn,
                    TAG
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink,
                        iterator,
                        LogDestination.LocalAndRemote,
                        LogPriority.Warn,
                        TAG,
                        "onAdFailedToLoad: code=${loadError.code} adUnitId=$adUnitId",
                        null
                    )
                }

                // With MAX_RETRIES 3, the first load plus retries 1, 2 and 3 make four attempts;
                // the fourth failure finds retryCount at 3, resets it and emits false. Retries
                // start at once, with no delay.
                if(retryCount < MAX_RETRIES){
                    retryCount++
                    val retryIterator = LogSinks.sinks.iterator()
                    val retrySink = Log.firstAcceptingSink(
                        retryIterator,
                        LogDestination.Local,
                        LogPriority.Debug,
                        TAG
                    )
                    if (retrySink != null) {
                        Log.sendToSinks(
                            retrySink,
                            retryIterator,
                            LogDestination.Local,
                            LogPriority.Debug,
                            TAG,
                            "Retry loading ad. Attempt=$retryCount",
                            null
                        )
                    }
                    loadAd()
                }else{
                    // The reset gives the next fetchAd a full retry budget.
                    retryCount = 0
                    interstitialAd = null
                    _onAdLoadedSuccess.tryEmit(false)
                }
            }
        }

        loadAd()
    }

    /**
     * Sends one request with the stored callback and the current activity; fetchAd calls it and so
     * does the retry path.
     */
    private fun loadAd() {
        // Reads the getter once so that the log line and the request use the same id.
        val adUnitId = adUnitId
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(
            iterator,
            LogDestination.Local,
            LogPriority.Debug,
            TAG
        )
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                LogDestination.Local,
                LogPriority.Debug,
                TAG,
                "Load Ad Unit $adUnitId",
                null
            )
        }

        // act holds the load callback; if it or the activity is null, only a warning is logged and
        // no callback runs, so a retry chain ends without emitting false and retryCount stays
        // raised.
        val act = loadCallback
        val ctx = activity
        if (act != null && ctx != null) {
            InterstitialAd.load(ctx, adUnitId, adRequest, act)
        } else {
            val warnIterator = LogSinks.sinks.iterator()
            val warnSink = Log.firstAcceptingSink(
                warnIterator,
                LogDestination.LocalAndRemote,
                LogPriority.Warn,
                TAG
            )
            if (warnSink != null) {
                Log.sendToSinks(
                    warnSink,
                    warnIterator,
                    LogDestination.LocalAndRemote,
                    LogPriority.Warn,
                    TAG,
                    "a non-null LoadCallback and Context is required to load ad.",
                    null
                )
            }
        }
    }

    /**
     * A new request is built on every access, so each load attempt gets its own.
     */
    private val adRequest: AdRequest
        get() = AdRequest.Builder().build()

    /**
     * Read from preferences on each access; a null preference is passed on as an empty string.
     */
    private val adUnitId: String
        get() = pref.interstitialAdUnitId.orEmpty()
}
