/*
 * Inflates an activity's view binding once and sets its root as the content view, at onCreate or
 * on the first property read, whichever comes first. The delegate observes the lifecycle from
 * construction, stops observing after either path runs, and every later read returns the cached
 * binding.
 */
package com.bribevan.androidradio.common.delegates

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ActivityViewBindingDelegate<T : ViewBinding>(
    private val activity: AppCompatActivity,
    private val viewBindingFactory: (LayoutInflater) -> T
) : DefaultLifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    private var _binding: T? = null

    override fun onCreate(owner: LifecycleOwner) {
        // Skips inflation when getValue has already built the binding.
        if (_binding == null) {
            _binding = viewBindingFactory.invoke(activity.layoutInflater)
        }
        activity.setContentView(_binding!!.root)
        activity.lifecycle.removeObserver(this)
    }

    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        return _binding ?: run {
            // Throws only in the DESTROYED state, the one state below INITIALIZED; in any other
            // state the binding can be built here, even before onCreate.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                throw IllegalStateException("Attempting to retrieve binding before activity is initialized")
            }
            val viewBinding = viewBindingFactory.invoke(thisRef.layoutInflater)
            _binding = viewBinding
            activity.setContentView(viewBinding.root)
            activity.lifecycle.removeObserver(this)
            viewBinding
        }
    }
}
