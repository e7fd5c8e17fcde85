/*
 * Supplies the fragment's host activity, fresh on each call, as the owner whose view model store
 * holds the view model.
 */
package com.bribevan.androidradio.settings.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ActivityOwnerProvider(
    val fragment: Fragment,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return fragment.requireActivity()
    }
}
