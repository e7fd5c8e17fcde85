/*
 * Lazy delegates that read values from an Activity's launch intent on first access, not when the
 * property is declared. The "require" variants throw IllegalStateException when no value is found.
 * Parcelable and Serializable reads go through the version-aware Bundle helpers.
 */
package com.bribevan.core.utils.android.activity

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.bundle.ext.getSerializableCompat
import java.io.Serializable

/**
 * Yields defaultValue when the extras, the key or its value are missing, and throws only when
 * defaultValue is null as well.
 */
fun Activity.requireIntentString(key: String, defaultValue: String? = null): Lazy<String> = lazy {
    intent?.extras?.getString(key, defaultValue) ?: defaultValue
        ?: throw IllegalStateException("missing intent extra with key: $key")
}

fun Activity.getIntentString(key: String, defaultValue: String? = null): Lazy<String?> = lazy {
    intent?.extras?.getString(key, defaultValue)
}

fun Activity.requireIntentInt(key: String): Lazy<Int> = lazy {
    // getInt never returns null, so the error branch fires only when the extras are null. A
    // missing key fails the check instead.
    intent?.extras?.also {
        check(it.containsKey(key)) { "Intent extra missing for key: $key." }
    }?.getInt(key) ?: error("Required intent extra for key $key but Bundle is null.")
}

inline fun <reified T : Parcelable> Activity.requireIntentParcelable(key: String): Lazy<T> = lazy {
    intent?.extras?.getParcelableCompat(key) ?: throw IllegalStateException(
        "missing intent extra with key: $key",
    )
}

inline fun <reified T : Serializable> Activity.requireIntentSerializable(key: String): Lazy<T> =
    lazy {
        intent?.extras?.getSerializableCompat(key) ?: error("Intent extra missing for key: $key.")
    }

inline fun <reified T : Parcelable> Activity.requireIntentParcelableList(key: String): Lazy<ArrayList<T>> =
    lazy {
        intent?.let {
            // On API 33 and up the typed overload is used. A null intent and an absent list both
            // end in the error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(key, T::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<T>(key)
            }
        } ?: error("Intent extra missing for key: $key.")
    }
