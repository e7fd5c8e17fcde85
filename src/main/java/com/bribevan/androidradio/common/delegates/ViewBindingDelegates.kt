/*
 * Gives each host type its binding: fragments and activities get delegate objects, a dialog
 * fragment gets a lazy value, and a view group inflates at once.
 */
package com.bribevan.androidradio.common.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> {
    return FragmentViewBindingDelegate(this, viewBindingFactory)
}

fun <T : ViewBinding> AppCompatActivity.viewBinding(viewBindingFactory: (LayoutInflater) -> T): ActivityViewBindingDelegate<T> {
    return ActivityViewBindingDelegate(this, viewBindingFactory)
}

fun <T : ViewBinding> DialogFragment.viewBinding(factory: (LayoutInflater) -> T) =
    lazy(LazyThreadSafetyMode.NONE) {
        factory(this.layoutInflater)
    }

fun <T : ViewBinding> ViewGroup.viewBinding(factory: (LayoutInflater, ViewGroup, Boolean) -> T): T {
    val inflater = LayoutInflater.from(context)
    // False means the parent only supplies layout params, and the caller must attach the root
    // itself.
    return factory(inflater, this, false)
}
