/*
 * Resolves the PodcastShowViewModel through Koin from the store of the supplied owner. Each call
 * turns an optional Bundle supplier into CreationExtras bound to the fragment, and an optional
 * array supplier into Koin parameters. Without a Bundle, it uses the fragment's default creation
 * extras.
 */
package com.bribevan.androidradio.podcastshow.ui.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class PodcastShowViewModelProvider(
    private val fragment: Fragment,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extras: (() -> Bundle?)?,
    private val parameters: (() -> Array<out Any?>)?
) : () -> PodcastShowViewModel {

    override fun invoke(): PodcastShowViewModel {
        // The Bundle supplier runs here on every invocation, so a supplier such as
        // requireArguments throws at this point if no Bundle is available.
        val extrasProvider = extras?.invoke()?.toCreationExtras(fragment)?.let { ViewModelExtrasProvider(it) }
        val paramsProvider = parameters?.invoke()?.let { ViewModelParametersProvider(it) }

        // The owner is obtained at resolution time, not when the provider is constructed.
        val viewModelStore = ownerProvider().viewModelStore
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras

        return resolveViewModel(
            PodcastShowViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = paramsProvider
        )
    }
}
