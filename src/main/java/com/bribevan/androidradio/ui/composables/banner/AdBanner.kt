/*
 * Shows a Google Mobile Ads banner inside Compose by hosting a classic AdView through AndroidView.
 * In inspection mode it draws a red "Test Ad" text instead and returns early. Otherwise the
 * factory builds the AdView once, sets its size, unit id and listener, and then requests an ad.
 * The listener calls gone() when loading fails and visible() when it succeeds.
 */
package com.bribevan.androidradio.ui.composables.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.visible
import com.bribevan.domain.Logger

@Composable
fun AdBanner(modifier: Modifier, adId: String) {
    // Placeholder shown in the layout inspector / previews instead of a real ad view
    if (LocalInspectionMode.current) {
        Text(
            text = "Test Ad",
            modifier = modifier.then(Modifier.background(Color.Red)),
            color = Color.White,
            textAlign = TextAlign.Center
        )
        // Returning here means no AdView is built or loaded during previews.
        return
    }
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                // The ads SDK requires the size and ad unit id to be set before loadAd at the end
                // of this block.
                setAdSize(AdSize.BANNER)
                adUnitId = adId
                adListener = object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Logger.e("Ad failed to load; error code: ${error.message}")
                        // Load errors are logged before gone() is called, so failures can be
                        // traced even though nothing is shown.
                        gone()
                    }

                    override fun onAdLoaded() {
                        visible()
                    }
                }
                // The factory runs once for each AndroidView, so one ad is requested, and a later
                // adId change is not applied to an existing view.
                loadAd(AdRequest.Builder().build())
            }
        },
        modifier = modifier
    )
}

@Preview
@Composable
fun AdBannerPreview() {
    // Previews run in inspection mode, so this draws the 60dp red placeholder.
    AdBanner(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        adId = ""
    )
}
