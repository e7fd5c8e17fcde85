/*
 * Supplies the fragment itself as ViewModel store owner, so resolved ViewModels are scoped to it.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class FragmentOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return fragment
    }
}
