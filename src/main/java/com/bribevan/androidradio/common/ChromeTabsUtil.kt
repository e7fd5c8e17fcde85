/*
 * Opens web pages in a Custom Tab. The four fixed pages each pass their URL through
 * `launchLink()`, which parses it and hands it to `launchUri()`.
 */
package com.bribevan.androidradio.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Private to this file, so the pages can only be opened through the object's methods.
 */
private const val HELP_AND_SUPPORT_URL = "https://help.musicapp.example"
private const val TERMS_URL = "https://www.musicapp.example/terms"
private const val PRIVACY_POLICY_URL = "https://www.musicapp.example/privacy"
private const val ADVERTISE_URL = "https://www.musicapp.example/advertise"

/** Opens web pages in a Custom Tab. */
object ChromeTabsUtil {

    fun launchUri(context: Context, uri: Uri) {
        val intent = CustomTabsIntent.Builder().build()
        if (context !is android.app.Activity) {
            // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a context
            // that is not an `Activity`, such as the application context.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.launchUrl(context, uri)
    }

    fun launchLink(context: Context, link: String) = launchUri(context, Uri.parse(link))

    fun launchTerms(context: Context) = launchLink(context, TERMS_URL)

    fun launchPrivacyPolicy(context: Context) = launchLink(context, PRIVACY_POLICY_URL)

    fun launchHelpAndSupport(context: Context) = launchLink(context, HELP_AND_SUPPORT_URL)

    fun launchAdvertiseOnRJ(context: Context) = launchLink(context, ADVERTISE_URL)
}
