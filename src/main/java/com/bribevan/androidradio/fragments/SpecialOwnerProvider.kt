/*
 * Supplies the fragment itself as the ViewModelStoreOwner, so resolved view models live in its
 * store.
 */
package com.bribevan.androidradio.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class SpecialOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
