package com.bribevan.androidradio.common.di

import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.common.NetworkViewModel
import com.bribevan.androidradio.common.RealNetworkRepository
import com.bribevan.androidradio.review.ShouldShowInAppReview
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/** The definitions of ar/common and the app's infrastructure (analytics, network state, review). */
val commonKoinModule = module {
    single { AnalyticsManager(androidContext()) { get<GlobalPreferencesRepository>().userId } } bind AnalyticsRepository::class
    single<NetworkRepository> {
        RealNetworkRepository(androidContext(), Dispatchers.Main, CoroutineScope(SupervisorJob() + Dispatchers.Default))
    }
    viewModel { NetworkViewModel(get()) }
    factory { ShouldShowInAppReview(get()) }
}
