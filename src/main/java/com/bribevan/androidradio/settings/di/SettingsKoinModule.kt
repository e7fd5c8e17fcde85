/*
 * Wires the settings-area screens into Koin. View models are built either by constructor reference
 * or with a value supplied by the caller, and singletons bind the Real* implementations to their
 * interfaces. Singletons are created on first request, so the billing delegate is built and
 * initialised the first time something asks for it.
 */
package com.bribevan.androidradio.settings.di

import android.app.Application
import com.bribevan.androidradio.billing.GoogleBillingDelegate
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.redeem.SubscriptionRedeemViewModel
import com.bribevan.androidradio.billing.ui.viewmodel.PayWallViewModel
import com.bribevan.androidradio.cta.ui.ConfirmEmailViewModel
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.androidradio.launchericon.AppIconChanger
import com.bribevan.androidradio.launchericon.RealAppIconChanger
import com.bribevan.androidradio.launchericon.data.source.local.RealAppIconLocalDataSource
import com.bribevan.androidradio.launchericon.ui.LauncherIconViewModel
import com.bribevan.androidradio.logger.SendDebugLogs
import com.bribevan.androidradio.main.MediaLibraryViewModel
import com.bribevan.androidradio.media.EqualizerPlaybackControls
import com.bribevan.androidradio.settings.equalizer.RealEqualizerPlaybackControls
import com.bribevan.androidradio.settings.equalizer.ui.EqualizerViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.ManageSubscriptionViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel
import com.bribevan.androidradio.settings.ui.viewmodel.SettingsViewModel
import com.bribevan.androidradio.system.alias.AliasManager
import com.bribevan.androidradio.system.alias.RealAliasManager
import com.bribevan.utils.kotlin.AppCoroutineScope
import com.bribevan.data.repository.RealConfirmEmailRepository
import com.bribevan.data.source.local.AppIconLocalDataSource
import com.bribevan.domain.repository.ConfirmEmailRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** Settings, app icon, paywall, redeem code, calls to action and confirm email. */
val settingsKoinModule = module {
    // viewModelOf resolves every constructor parameter from the graph, so all of these
    // dependencies must be registered in this module or in another loaded module.
    viewModelOf(::SettingsViewModel)
    viewModelOf(::ManageSubscriptionViewModel)
    viewModelOf(::NotificationSettingsViewModel)
    viewModelOf(::EqualizerViewModel)
    viewModelOf(::LauncherIconViewModel)
    viewModelOf(::MediaLibraryViewModel)
    // The destructured source must be the first value passed with parametersOf when the view model
    // is requested. The other four arguments come from the graph.
    viewModel { (source: PaywallSource) -> PayWallViewModel(source, get(), get(), get(), get()) }
    // Same pattern as the paywall: the redeem code here and the email below are supplied by the
    // caller, and the rest is resolved.
    viewModel { (code: String) -> SubscriptionRedeemViewModel(code, get(), get()) }

    viewModel { (email: String) -> ConfirmEmailViewModel(email, get()) }

    single<ConfirmEmailRepository> { RealConfirmEmailRepository(get()) }
    single<EqualizerPlaybackControls> { RealEqualizerPlaybackControls(get(), get()) }
    // Uses the Android context registered with Koin at start.
    single<AliasManager> { RealAliasManager(androidContext()) }
    single<AppIconLocalDataSource> { RealAppIconLocalDataSource(get()) }
    single<AppIconChanger> { RealAppIconChanger(get(), get()) }
    // The debug-log sender is given the app's cache directory and the unwrapped IO dispatcher.
    single { SendDebugLogs(get(), get(), androidContext().cacheDir, get<IODispatcher>().value) }
    single {
        // initialize() runs inside also, so every consumer receives a delegate that has already
        // been initialised. The cast requires Koin's Android context to be the Application and
        // throws ClassCastException otherwise.
        GoogleBillingDelegate(
            androidContext() as Application,
            get(),
            get<AppCoroutineScope>(),
            get(),
            get<IODispatcher>().value,
            get<MainDispatcher>().value,
        ).also { it.initialize() }
    }
}
