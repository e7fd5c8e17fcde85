package com.bribevan.androidradio.media

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Process
import androidx.annotation.XmlRes
import com.bribevan.core.logging.Log
import kotlin.text.Regex

/**
 * Matches any single whitespace character, newlines included, and is visible across the module.
 */
internal val WHITESPACE_REGEX = Regex("\\s|\\n")

private const val ANDROID_PLATFORM = "android"

private const val TAG = "PackageValidator"

/**
 * Decides which apps may browse the media library: this app, the system, and the packages the
 * given XML lists (any element with a `package` attribute; whitespace in the value is ignored).
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageName = context.packageName

    private val allowedPackages: Set<String> = buildSet {
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if (parser.eventType == XmlResourceParser.START_TAG) {
                parser.getAttributeValue(null, "package")?.let { add(it.replace(WHITESPACE_REGEX, "")) }
            }
        }
        parser.close()
    }

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        val known = callingUid == Process.myUid() ||
            callingUid == Process.SYSTEM_UID ||
            callingPackage == ANDROID_PLATFORM ||
            callingPackage == packageName ||
            callingPackage in allowedPackages
        if (!known) Log.w(TAG, "Unknown caller $callingPackage (uid $callingUid)")
        return known
    }
}
