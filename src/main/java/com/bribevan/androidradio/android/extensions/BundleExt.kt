/*
 * Null-tolerant Bundle helpers. The readers accept a null Bundle and return the default, or null,
 * instead of failing. The putIfNotNull overloads write only non-null values, so a null value
 * leaves any existing entry for that key as it was.
 */
package com.bribevan.androidradio.android.extensions

import android.net.Uri
import android.os.Bundle

object BundleExt {

    @JvmName("getBooleanOrDefault")
    fun Bundle?.getBooleanOrDefault(key: String, default: Boolean = false) =
        this?.getBoolean(key, default) ?: default

    @JvmName("getIntOrDefault")
    fun Bundle?.getIntOrDefault(key: String, default: Int) =
        this?.getInt(key, default) ?: default

    @JvmName("getLongOrDefault")
    fun Bundle?.getLongOrDefault(key: String, default: Long) =
        this?.getLong(key, default) ?: default

    @JvmName("getStringOrDefault")
    fun Bundle?.getStringOrDefault(key: String, default: String) =
        this?.getString(key, default) ?: default

    @JvmName("getStringOrNull")
    fun Bundle?.getStringOrNull(key: String) =
        this?.getString(key)

    @JvmName("putIfNotNull")
    fun Bundle.putIfNotNull(key: String, value: String?) {
        value?.run {
            putString(key, this)
        }
    }

    @JvmName("putIfNotNull")
    fun Bundle.putIfNotNull(key: String, value: Int?) {
        value?.run {
            putInt(key, this)
        }
    }

    @JvmName("putIfNotNull")
    fun Bundle.putIfNotNull(key: String, value: Long?) {
        value?.run {
            putLong(key, this)
        }
    }

    @JvmName("putIfNotNull")
    fun Bundle.putIfNotNull(key: String, value: Uri?) {
        value?.run {
            putParcelable(key, this)
        }
    }

}
