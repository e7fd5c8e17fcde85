package com.bribevan.androidradio

import android.app.Application
import com.bribevan.androidradio.dagger.networkClientKoinModule
import com.bribevan.androidradio.injection.defaultDispatcherModule
import com.bribevan.androidradio.injection.ioDispatcherModule
import com.bribevan.androidradio.injection.mainDispatcherModule
import com.bribevan.androidradio.injection.startKoinModule
import com.bribevan.androidradio.splash.splashKoinModule
import com.bribevan.core.logging.DebugLogging
import com.bribevan.core.logging.di.loggingModule
import com.bribevan.core.logging.installLogging
import com.bribevan.core.network.di.networkModule
import com.bribevan.domain.di.domainKoinModule
import com.bribevan.androidradio.ui.di.uiKoinModule
import com.bribevan.androidradio.mymusic.di.myMusicKoinModule
import com.bribevan.androidradio.account.di.accountKoinModule
import com.bribevan.androidradio.backend.di.backendKoinModule
import com.bribevan.androidradio.media.di.mediaKoinModule
import com.bribevan.androidradio.common.di.commonKoinModule
import com.bribevan.androidradio.settings.di.settingsKoinModule
import com.bribevan.androidradio.main.di.homeKoinModule
import com.bribevan.data.di.dataKoinModule
import com.bribevan.feature.playsession.di.playSessionModule
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The application: starts logging and Koin with every module of the app.
 */
class RJApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Crashlytics, which logging writes to, needs the default Firebase app (from the
        // google_app_id resources).
        FirebaseApp.initializeApp(this)
        val debugLogging = installLogging(this, BuildConfig.DEBUG)
        startKoin {
            androidContext(this@RJApplication)
            modules(koinModules(debugLogging))
        }
    }

    /** Releases what onCreate started (the emulated process ends here; a device never calls it). */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    /** Every Koin module of the app, in one list. */
    private fun koinModules(debugLogging: DebugLogging): List<Module> = listOf(
        playSessionModule,
        networkModule(Dispatchers.IO),
        loggingModule(debugLogging),
        startKoinModule,
        ioDispatcherModule,
        mainDispatcherModule,
        defaultDispatcherModule,
        networkClientKoinModule,
        splashKoinModule,
        domainKoinModule,
        dataKoinModule,
        commonKoinModule,
        settingsKoinModule,
        mediaKoinModule,
        backendKoinModule,
        accountKoinModule,
        uiKoinModule,
        homeKoinModule,
        myMusicKoinModule,
    )
}
