package com.bribevan.androidradio.backend.di

import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.RecentlyPlayedDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.backend.db.UserPlayDbHelper
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.IODispatcher
import com.bribevan.domain.MainDispatcher
import com.bribevan.utils.kotlin.AppCoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The older repositories and their SQLite helpers. As in the Dagger graph, each repository gets
 * helpers of its own; the repositories are one per app.
 */
val backendKoinModule = module {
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
