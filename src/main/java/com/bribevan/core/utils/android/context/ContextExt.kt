/*
 * Extension helpers on Context for starting activities, copying or sharing text and images, and
 * querying the package manager through the SDK-aware wrappers.
 */
package com.bribevan.core.utils.android.context

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

import androidx.core.os.bundleOf

import com.bribevan.core.utils.android.packagemanager.getPackageInfoBySdk
import com.bribevan.core.utils.android.packagemanager.resolveActivityBySdk

private const val MIME_TYPE_IMAGE_ALL = "image/*"

/**
 * Follows baseContext through the wrappers until it meets an Activity, and returns null once it
 * reaches a context that is not a wrapper.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * bundleOf throws on value types a Bundle cannot hold, so a bad extra fails before the activity
 * starts.
 */
inline fun <reified T : Activity> Context.launchActivity(vararg extras: Pair<String, Any?>) =
    startActivity(
        Intent(this, T::class.java).apply {
            putExtras(bundleOf(*extras))
        }
    )

/**
 * A null link is copied as an empty string.
 */
fun Context.copyToClipboard(label: String, link: String?) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText(label, link.orEmpty()))
    Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_LONG).show()
}

/**
 * The chooser is titled with label, and a null link is sent as empty text.
 */
fun Context.openShareChooser(label: String, link: String?) = startActivity(
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, link.orEmpty())
        type = "text/plain"
    }.let {
        Intent.createChooser(it, label)
    }
)

/**
 * The uri is sent as EXTRA_STREAM and typed as any image.
 */
fun Context.openShareChooser(label: String, uri: Uri) = startActivity(
    Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, uri)
        type = MIME_TYPE_IMAGE_ALL
    }.let {
        Intent.createChooser(it, label)
    }
)

/**
 * A missing package throws NameNotFoundException, which gives false.
 */
fun Context.isPackageInstalled(packageName: String) = try {
    packageManager.getPackageInfoBySdk(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * For package com.x and className Alias, this yields com.x.Alias.
 */
fun Context.aliasComponent(className: String) = ComponentName(packageName, "$packageName.$className")

/**
 * Null if the package has no launch activity; otherwise the activity starts in a new task and the
 * old task is cleared.
 */
fun Context.getLauncherIntent() = packageManager.getLaunchIntentForPackage(packageName)?.apply {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

fun Context.canHandleIntent(intent: Intent) =
    packageManager.resolveActivityBySdk(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
