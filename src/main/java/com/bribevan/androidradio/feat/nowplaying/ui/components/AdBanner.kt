/*
 * Hosts an AdMob banner in Compose through AndroidView. The factory builds a banner-sized AdView
 * for the given ad unit, installs a listener and requests one ad. A failed load is logged with its
 * error code through logAdBanner and hides the view, while a successful load shows it.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks

private const val TAG = "AdBanner"

@Composable
fun AdBanner(
    adId: String,
    modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                // Holds this view for the listener, which is created before the assignment below.
                var adView: AdView? = null

                adSize = AdSize.BANNER
                adUnitId = adId
                adListener = object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        val message = "Ad failed to load; code=${error.code}"
                        // Code 3 is logged as a warning, and every other code as an error.
                        if (error.code == 3) logAdBanner(LogPriority.Warn, message)
                        else logAdBanner(LogPriority.Error, message)
                        adView?.gone()
                    }

                    override fun onAdLoaded() {
                        adView?.visible()
                    }
                }

                // Set before loadAd so the callbacks find the view; left null, gone() and
                // visible() would never run.
                adView = this
                loadAd(AdRequest.Builder().build())
            }
        },
        modifier = modifier,
    )
}

// Sends the message to the first accepting sink and the rest, both locally and remotely.
private fun logAdBanner(priority: LogPriority, message: String) {
    val destination = LogDestination.LocalAndRemote
    // One iterator feeds both calls below, so it is taken fresh for each message.
    val iterator = LogSinks.sinks.iterator()
    val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, TAG, message, null)
    }
}
