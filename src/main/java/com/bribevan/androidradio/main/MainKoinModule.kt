package com.bribevan.androidradio.main

import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.ads.AppOpenAdsManager
import com.bribevan.androidradio.deeplink.DeepLinkManager
import com.bribevan.androidradio.deeplink.ResolveDeepLinkMediaItem
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The main screen's view model (shared by its fragments through activityViewModel()), the deep links it opens and its
 * app-open ads (made with the main screen, whose playback connection they read).
 */
val mainKoinModule = module {
    viewModelOf(::MainViewModel)
    factoryOf(::ResolveDeepLinkMediaItem)
    factory { DeepLinkManager(get<AppCoroutineScope>(), get()) }
    single { AppOpenAdsManager(androidApplication(), get(), get()) }
}
