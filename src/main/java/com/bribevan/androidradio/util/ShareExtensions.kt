package com.bribevan.androidradio.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

private const val PACKAGE_MESSAGES = "com.google.android.apps.messaging"
private const val PACKAGE_WHATSAPP = "com.whatsapp"
private const val PACKAGE_TELEGRAM = "org.telegram.messenger"
private const val PACKAGE_FACEBOOK = "com.facebook.katana"
private const val PACKAGE_X = "com.twitter.android"
private const val PACKAGE_INSTAGRAM = "com.instagram.android"
private const val ACTION_INSTAGRAM_ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY"

/** Sends [link] as plain text to the app [packageName]. */
private fun Activity.shareLinkToPackage(link: String, packageName: String) {
    startActivity(
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
            .setPackage(packageName)
    )
}

fun Activity.shareLinkToMessages(link: String) = shareLinkToPackage(link, PACKAGE_MESSAGES)

fun Activity.shareLinkToWhatsApp(link: String) = shareLinkToPackage(link, PACKAGE_WHATSAPP)

fun Activity.shareLinkToTelegram(link: String) = shareLinkToPackage(link, PACKAGE_TELEGRAM)

fun Activity.shareLinkToFacebook(link: String) = shareLinkToPackage(link, PACKAGE_FACEBOOK)

fun Activity.shareLinkToX(link: String) = shareLinkToPackage(link, PACKAGE_X)

/** Opens Instagram's story composer with the image or video at [assetUri] as background. */
fun Activity.shareBackgroundAssetToInstagramStory(assetUri: Uri, mimeType: String) {
    val intent = Intent(ACTION_INSTAGRAM_ADD_TO_STORY)
        .setDataAndType(assetUri, mimeType)
        .setPackage(PACKAGE_INSTAGRAM)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    grantUriPermission(PACKAGE_INSTAGRAM, assetUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(intent)
}
