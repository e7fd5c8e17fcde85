/*
 * Resolves the MediaBrowseViewModel through Koin from the store of a supplied owner. On each call,
 * it turns an optional parameter supplier into Koin parameters and an optional Bundle supplier
 * into CreationExtras bound to the fragment. It reads the store from the owner supplier and falls
 * back to default creation extras when no Bundle is given.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class ActivityMediaBrowseViewModelProvider(
    private val parameters: (() -> Array<out Any?>)?,
    private val extras: (() -> Bundle?)?,
    private val fragment: Fragment,
    private val ownerProvider: () -> ViewModelStoreOwner
) : () -> MediaBrowseViewModel {
    override fun invoke(): MediaBrowseViewModel {
        // A null supplier or a null array leaves the parameters null, so Koin resolves the
        // ViewModel without any parameters.
        val paramsProvider = parameters?.invoke()?.let { ActivityParametersProvider(it) }

        val extrasProvider = extras?.invoke()?.toCreationExtras(fragment)?.let { ActivityExtrasProvider(it) }

        val owner = ownerProvider()
        val viewModelStore = owner.viewModelStore

        // Without explicit extras, the activity's defaults are preferred over the fragment's
        val extras = extrasProvider?.invoke() ?: if (owner is ComponentActivity) {
            owner.defaultViewModelCreationExtras
        } else {
            fragment.defaultViewModelCreationExtras
        }

        // The fragment's Koin scope is used even when the store belongs to the activity.
        return resolveViewModel(
            MediaBrowseViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = paramsProvider
        )
    }
}
