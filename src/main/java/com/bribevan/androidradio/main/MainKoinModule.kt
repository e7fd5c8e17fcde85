package com.bribevan.androidradio.main

import com.bribevan.androidradio.MainViewModel
import com.bribevan.androidradio.deeplink.DeepLinkManager
import com.bribevan.androidradio.deeplink.ResolveDeepLinkMediaItem
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/** The main screen's view model (shared by its fragments through activityViewModel()) and the deep links it opens. */
val mainKoinModule = module {
    viewModelOf(::MainViewModel)
    factoryOf(::ResolveDeepLinkMediaItem)
    factory { DeepLinkManager(get<AppCoroutineScope>(), get()) }
}
