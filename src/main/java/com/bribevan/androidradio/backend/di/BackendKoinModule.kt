package com.bribevan.androidradio.backend.di

import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.RecentlyPlayedDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.backend.db.UserPlayDbHelper
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.dagger.NetworkModule
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.utils.kotlin.AppCoroutineScope
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The older repositories, their SQLite helpers and the older service they call. As in the Dagger
 * graph, each repository gets helpers of its own; the repositories are one per app, and the
 * service is made by NetworkModule on the app's HTTP client.
 */
val backendKoinModule = module {
    single<Moshi> { NetworkModule().provideMoshi() }
    single<BribeVanService> {
        val network = NetworkModule()
        network.provideRJService(network.provideRetrofit(get(), network.provideMoshiConverterFactory(get()), get()))
    }
    factory { SyncDbHelper(androidContext()) }
    factory { MyMusicDbHelper(androidContext()) }
    factory { RecentlyPlayedDbHelper(androidContext()) }
    factory { UserPlayDbHelper(androidContext()) }
    single {
        SyncedMusicRepository(
            androidContext(), get(), get(), get(), get(),
            get<DefaultDispatcher>().value, get<MainDispatcher>().value, get<IODispatcher>().value,
            get<AppCoroutineScope>(), get(),
        )
    }
    single {
        MyMusicRepository(
            androidContext(), get(), get(), get(), get(),
            get<DefaultDispatcher>().value, get<IODispatcher>().value, get<MainDispatcher>().value,
            get<AppCoroutineScope>(), get(),
        )
    }
    single { RJRepository(androidContext(), get(), get<IODispatcher>().value) }
}
