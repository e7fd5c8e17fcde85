package com.bribevan.androidradio.account.apple

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.bribevan.androidradio.R
import com.bribevan.core.logging.Log

/**
 * Opens Apple's sign-in page in a Chrome Custom Tab.
 */
object AppleSignInTabLauncher {
    /**
     * Launches [url] in a custom tab. Returns `true` when a tab was launched. Returns `false` when
     * no browser is available to handle it.
     */
    fun launch(context: Context, url: String): Boolean =
        try {
            val color = ContextCompat.getColor(context, R.color.ruby_red)
            // The toolbar color goes in the default params, so it applies to every color scheme
            // because no per-scheme params are set.
            val tabsIntent =
                CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(
                        CustomTabColorSchemeParams.Builder().setToolbarColor(color).build()
                    )
                    .setUrlBarHidingEnabled(true)
                    .build()
            // launchUrl throws ActivityNotFoundException when nothing can open the URL. Only that
            // exception is caught; any other exception propagates to the caller.
            tabsIntent.launchUrl(context, Uri.parse(url))
            // true only means the tab was started, not that sign-in finished.
            true
        } catch (e: ActivityNotFoundException) {
            Log.e(tag = TAG, "No browser available for Apple sign-in")
            false
        }
}

private const val TAG = "AppleSignInTabLauncher"
