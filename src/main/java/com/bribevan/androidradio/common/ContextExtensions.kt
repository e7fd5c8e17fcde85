/*
 * Context extension helpers for the clipboard, storage permission and package checks, activity
 * launching, share choosers and Material alert dialogs. Each function acts only on its receiver
 * context and shares no state with the others.
 */
package com.bribevan.androidradio.common

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bribevan.androidradio.R
import com.bribevan.core.utils.android.packagemanager.getPackageInfoBySdk

/**
 * A null link is copied as an empty string, and the toast is shown even then.
 */
fun Context.copyToClipboard(label: String, link: String?) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, link ?: "")
    clipboard.setPrimaryClip(clip)
    Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_LONG).show()
}

/**
 * Below Android 10 (Q) this checks the runtime WRITE_EXTERNAL_STORAGE grant; on Q and later it
 * returns true without checking anything.
 */
fun Context.hasWritePermissions() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
    ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED
} else true

/**
 * Flags 0 asks only whether the package exists. A NameNotFoundException maps to false, and any
 * other exception propagates to the caller.
 */
fun Context.isPackageInstalled(packageName: String): Boolean =
    try {
        packageManager.getPackageInfoBySdk(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/**
 * The reified T supplies the target class, and the extras are packed through bundleOf. For
 * example, launchActivity<SomeActivity>("id" to 5) puts an Int extra "id"; a value type that
 * bundleOf cannot store makes it throw.
 */
inline fun <reified T : Activity> Context.launchActivity(vararg extras: Pair<String, Any?>) {
    Intent(this, T::class.java).also {
        it.putExtras(bundleOf(*extras))
        startActivity(it)
    }
}

fun Context.openShareChooser(label: String, uri: Uri) {
    startActivity(Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_STREAM, uri)
        type = "image/*"
    }.let { Intent.createChooser(it, label) })
}

fun Context.openShareChooser(label: String, link: String?) {
    startActivity(Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, link ?: "")
        type = "text/plain"
    }.let { Intent.createChooser(it, label) })
}

/**
 * Each title, message or button is added only when its text is non-null and non-empty, and a
 * listener is ignored if its button text is empty. For example, passing only title = "Done" shows
 * a dialog with a title and no buttons.
 */
fun Context.showAlertDialog(
    title: String? = null,
    message: String? = null,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    negativeClickListener: DialogInterface.OnClickListener? = null,
    positiveClickListener: DialogInterface.OnClickListener? = null
) {
    MaterialAlertDialogBuilder(this).run {
        if (!title.isNullOrEmpty()) {
            setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            setMessage(message)
        }
        if (!positiveButtonText.isNullOrEmpty()) {
            setPositiveButton(positiveButtonText, positiveClickListener)
        }
        if (!negativeButtonText.isNullOrEmpty()) {
            setNegativeButton(negativeButtonText, negativeClickListener)
        }
        show()
    }
}

/**
 * Edit profile runs the callback, and Cancel only dismisses the dialog.
 */
fun Context.showUsernameRequiredDialog(onEditProfileClicked: () -> Unit) {
    MaterialAlertDialogBuilder(this)
        .setTitle(R.string.update_profile)
        .setMessage(R.string.update_profile_desc)
        .setPositiveButton(getString(R.string.edit_profile)) { _, _ -> onEditProfileClicked() }
        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        .show()
}
