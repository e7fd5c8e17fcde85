/*
 * Reads typed values out of a Bundle that may be null, returning null when the Bundle itself is
 * null. On API 33 and later each helper calls the class-checked platform getter; on older versions
 * it falls back to the untyped getter.
 */
package com.bribevan.androidradio.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Bundle?.getArrayCompat(key: String): Array<T>? {
    this ?: return null
    if (Build.VERSION.SDK_INT >= 33) {
        return getParcelableArray(key, T::class.java) as Array<T>?
    } else {
        val array = this.getParcelableArray(key) ?: return null
        // Before API 33, elements that are not T are dropped instead of failing a cast, so the
        // result can be shorter than the stored array.
        return array.filterIsInstance<T>().toTypedArray()
    }
}

inline fun <reified T : Parcelable> Bundle?.getArrayListCompat(key: String): ArrayList<T>? {
    this ?: return null
    return if (Build.VERSION.SDK_INT >= 33) {
        this.getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelableArrayList(key)
    }
}

/**
 * Passes the reified T's class to the Class-based overload below, which Java-style callers can use
 * directly.
 */
inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? =
    getParcelableCompat(key, T::class.java)

fun <T : Parcelable> Bundle?.getParcelableCompat(key: String, clazz: Class<T>): T? {
    this ?: return null
    return if (Build.VERSION.SDK_INT >= 33)
        this.getParcelable(key, clazz)
    else
        this.getParcelable(key)
}

inline fun <reified T : Serializable> Bundle?.getSerializableCompat(key: String): T? {
    this ?: return null
    return if (Build.VERSION.SDK_INT >= 33) {
        this.getSerializable(key, T::class.java)
    } else {
        // Because T is reified, this cast is checked, so a stored value of another type throws
        // ClassCastException.
        @Suppress("DEPRECATION") this.getSerializable(key) as T?
    }
}
