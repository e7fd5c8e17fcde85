package com.bribevan.androidradio.common.di

import com.bribevan.androidradio.common.AddToMyPlaylistViewModel
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.common.MyMusicManagerViewModel
import com.bribevan.androidradio.common.NetworkRepository
import com.bribevan.androidradio.common.NetworkViewModel
import com.bribevan.androidradio.common.RealNetworkRepository
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItemMoreOptionsViewModel
import com.bribevan.androidradio.deeplink.DeepLinkHandler
import com.bribevan.androidradio.fragments.SimpleMediaListViewModel
import com.bribevan.androidradio.fragments.SyncManagerViewModel
import com.bribevan.androidradio.review.InAppReviewManager
import com.bribevan.androidradio.review.ShouldShowInAppReview
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/** The definitions of ar/common and the app's infrastructure (analytics, network state, deep links, review). */
val commonKoinModule = module {
    single { AnalyticsManager(androidContext()) { get<GlobalPreferencesRepository>().userId } } bind AnalyticsRepository::class
    single<NetworkRepository> {
        RealNetworkRepository(androidContext(), Dispatchers.Main, CoroutineScope(SupervisorJob() + Dispatchers.Default))
    }
    viewModel { NetworkViewModel(get()) }
    factory { DeepLinkHandler(get<AppCoroutineScope>(), get(), get(), get()) }
    factory { ShouldShowInAppReview(get()) }
    single { InAppReviewManager(androidContext(), get()) }
    viewModel { MediaBrowseViewModel.Factory(Dispatchers.Main).create(MediaBrowseViewModel::class.java) }
    viewModel { MyMusicManagerViewModel(get()) }
    viewModel { SyncManagerViewModel(get()) }
    viewModel { AddToMyPlaylistViewModel(get(), get()) }
    viewModel { (mediaId: String, ignoreSyncStatus: Boolean) ->
        SimpleMediaListViewModel(mediaId, ignoreSyncStatus, get(), get(), get(), get())
    }
    viewModel { (item: GlobalMediaItem, showAddToQueue: Boolean) ->
        GlobalMediaItemMoreOptionsViewModel(item, showAddToQueue, get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
