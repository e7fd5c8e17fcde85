/*
 * Helpers for reading and writing Bundle values: turning an argument Bundle into ViewModel
 * CreationExtras, puts that skip null values, getters that tolerate a null Bundle, and typed
 * Parcelable and Serializable reads. The typed reads pick the API 33 typed overloads or the
 * deprecated untyped calls by SDK level.
 */
package com.bribevan.core.utils.android.bundle.ext

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import java.io.Serializable

/**
 * An empty Bundle gives null. Otherwise the Bundle becomes the default args and the owner fills
 * both owner keys. If the owner is not also a SavedStateRegistryOwner, the cast throws,
 * runCatching catches it and the result is null.
 */
fun Bundle.toCreationExtras(viewModelStoreOwner: ViewModelStoreOwner): CreationExtras? {
    if (keySet().isEmpty()) {
        return null
    }

    return runCatching {
        MutableCreationExtras().apply {
            this[DEFAULT_ARGS_KEY] = this@toCreationExtras
            this[VIEW_MODEL_STORE_OWNER_KEY] = viewModelStoreOwner
            this[SAVED_STATE_REGISTRY_OWNER_KEY] =
                viewModelStoreOwner as SavedStateRegistryOwner
        }
    }.getOrNull()
}

/**
 * A null value writes nothing, so any earlier entry under the key stays.
 */
fun Bundle.putIfNotNull(
    key: String,
    value: String?,
) {
    value?.let { putString(key, value) }
}

fun Bundle.putIfNotNull(
    key: String,
    value: Int?,
) {
    value?.let { putInt(key, value) }
}

fun Bundle.putIfNotNull(
    key: String,
    value: Long?,
) {
    value?.let { putLong(key, value) }
}

fun Bundle.putIfNotNull(
    key: String,
    value: Uri?,
) {
    value?.let { putParcelable(key, value) }
}

/**
 * The default comes back both when the Bundle is null and when the key is absent.
 */
fun Bundle?.getIntOrDefault(key: String, defaultValue: Int) =
    this?.getInt(key, defaultValue) ?: defaultValue

fun Bundle?.getLongOrDefault(key: String, defaultValue: Long) =
    this?.getLong(key, defaultValue) ?: defaultValue

fun Bundle?.getBooleanOrDefault(key: String, defaultValue: Boolean = false) =
    this?.getBoolean(key, defaultValue) ?: defaultValue

fun Bundle?.getStringOrDefault(key: String, default: String) =
    this?.getString(key, default) ?: default

fun Bundle?.getStringOrNull(key: String) = this?.getString(key)

inline fun <reified T : Parcelable> Bundle?.getArrayCompat(key: String): Array<T>? {
    if (this == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArray(key, T::class.java)
    } else {
        // Before API 33, elements of other types are dropped by filterIsInstance rather than
        // causing a failure.
        @Suppress("DEPRECATION")
        getParcelableArray(key)?.filterIsInstance<T>()?.toTypedArray()
    }
}

inline fun <reified T : Parcelable> Bundle?.getArrayListCompat(key: String): ArrayList<T>? {
    if (this == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayList(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayList(key)
    }
}

/**
 * Reified shortcut that passes T's class to the overload below.
 */
inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? =
    getParcelableCompat(key, T::class.java)

fun <T : Parcelable> Bundle?.getParcelableCompat(key: String, clazz: Class<T>): T? {
    if (this == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelable(key)
    }
}

inline fun <reified T : Serializable> Bundle?.getSerializableCompat(key: String): T? {
    if (this == null) return null
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        // The safe cast returns null when the stored value is not a T.
        @Suppress("DEPRECATION")
        this.getSerializable(key) as? T
    }
}
