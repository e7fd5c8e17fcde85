/*
 * Supplies the fragment's host activity as store owner; requireActivity throws when the fragment
 * is not attached.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityOwnerProvider(private val fragment: Fragment) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return fragment.requireActivity()
    }
}
