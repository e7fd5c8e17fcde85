package com.bribevan.androidradio.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a place in a maps app by its search [query]; without a query, or without a maps app,
 * [url] opens in a Custom Tab.
 */
fun Context.openMapLink(query: String?, url: String?) {
    if (!query.isNullOrBlank()) {
        val geo = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)))
        try {
            startActivity(geo)
            return
        } catch (e: ActivityNotFoundException) {
            // No maps app: fall back to the web link.
        }
    }
    if (!url.isNullOrBlank()) {
        ChromeTabsUtil.launchLink(this, url)
    }
}
