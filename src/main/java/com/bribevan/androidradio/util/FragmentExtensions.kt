package com.bribevan.androidradio.util

import android.os.Build
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Lazily initializes a String from the fragment args with the given [key]. If [default] is not
 * supplied / is null and the argument is not found, an [IllegalArgumentException] is thrown
 */
fun Fragment.requireArgString(key: String, default: String? = null): Lazy<String> =
    lazy {
        // getString returns default for a missing key. This throws only when there are no
        // arguments, or when the key is missing and default is null.
        this.arguments?.getString(key, default) ?: throw IllegalArgumentException("missing arg " +
            "with key: $key")
    }

/**
 * Lazily initializes a nullable String from the fragment args with the given [key]. If the
 * argument is not found, [default] is returned
 */
fun Fragment.getArgString(key: String, default: String? = null): Lazy<String?> =
    lazy { this.arguments?.getString(key, default) }

/**
 * Lazily initializes a Boolean from the fragment args with the given [key]. If the fragment has
 * no arguments, an [IllegalArgumentException] is thrown
 */
fun Fragment.requireArgBoolean(key: String, default: Boolean = false): Lazy<Boolean> =
    lazy {
        // getBoolean never returns null, so this throws only when arguments is null; a missing key
        // gives default.
        this.arguments?.getBoolean(key, default) ?: throw IllegalArgumentException("missing arg " +
            "with key: $key")
    }

/**
 * Lazily initializes an Int from the fragment args with the given [key]. If the fragment has
 * no arguments, an [IllegalArgumentException] is thrown
 */
fun Fragment.requireArgInt(key: String, default: Int = 0): Lazy<Int> =
        lazy {
            // As above: a missing key gives default, and only null arguments throw.
            this.arguments?.getInt(key, default) ?: throw IllegalArgumentException("missing arg " +
                    "with key: $key")
        }

/**
 * Lazily initializes a Serializable from the fragment args with the given [key].
 * If [key] does not exist, or if the argument is not found, an [IllegalArgumentException] is
 * thrown
 */
inline fun <reified T: Serializable> Fragment.requireArgSerializable(key: String): Lazy<T> =
    lazy {
        val container = arguments?.let {
            // The typed getter exists only from API 33; older versions fall back to the deprecated
            // one with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(key, T::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(key) as T?
            }
        }

        container ?: throw IllegalArgumentException("missing arg with key: $key")
    }

/**
 * Lazily initializes a Parcelable from the fragment args with the given [key].
 * If [key] does not exist, or if the argument is not found, an [IllegalArgumentException] is
 * thrown
 */
inline fun <reified T: Parcelable> Fragment.requireArgParcelable(key: String): Lazy<T> =
    lazy {
        val container = arguments?.getParcelableCompat(key, T::class.java)

        container ?: throw IllegalArgumentException("missing arg with key: $key")
    }

/**
 * Lazily initializes a [Parcelable] from the fragment args with the given [key].
 * If [key] does not exist, or if the argument is not found, null is returned
 */
inline fun <reified T: Parcelable> Fragment.getArgParcelable(key: String): Lazy<T?> =
        lazy {
            val container = arguments?.getParcelableCompat(key, T::class.java)

            container
        }

/**
 * Lazily initializes an [ArrayList] of [T] which extends [Parcelable]  from the fragment arguments
 * with the given [key]. If the argument is not found,  an [IllegalArgumentException] is thrown
 */
inline fun <reified T: Parcelable> Fragment.requireArrayList(key: String): Lazy<ArrayList<T>> =
    lazy {
         // Arguments are read on first access of the lazy value, not where the delegate is
         // declared.
         val container = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(key, T::class.java)
            } else {
                it.getParcelableArrayList(key)
            }
        }

        container ?: throw IllegalArgumentException("missing arg with key: $key")
    }

/** The same as [requireArrayList], under the name SearchResultsFragment calls. */
inline fun <reified T: Parcelable> Fragment.requireArgParcelableArrayList(key: String): Lazy<ArrayList<T>> =
    requireArrayList(key)

/**
 * Launches [block] in the view lifecycle scope and runs it again each time the view lifecycle
 * reaches [minActiveState].
 */
fun Fragment.launchAndRepeatWithLifecycle(
minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
block: suspend CoroutineScope.() -> Unit
) {
    // viewLifecycleOwner is read once, so this must be called while the view exists; the launched
    // job ends when the view lifecycle is destroyed.
    val owner = viewLifecycleOwner
    owner.lifecycleScope.launch {
        // block is cancelled when the lifecycle drops below minActiveState and is started anew
        // each time it reaches it again.
        owner.repeatOnLifecycle(minActiveState) {
            block()
        }
    }
}
