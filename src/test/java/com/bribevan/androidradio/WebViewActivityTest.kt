/*
 * Starts WebViewActivity under Robolectric with a page URL as the intent data and a title extra.
 * It checks that the title reaches the activity and that the URL is loaded.
 */
package com.bribevan.androidradio

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun showsTheLinkedPageUnderItsTitle() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .setData(Uri.parse("https://example.com/coming-soon"))
            .putExtra("toolbarTitle", "Coming Soon")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        assertEquals("Coming Soon", activity.title.toString())
        // The WebView is expected to be the content view's first child, and its shadow records the
        // last URL it was given.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://example.com/coming-soon", shadowOf(webView).lastLoadedUrl)
    }
}
