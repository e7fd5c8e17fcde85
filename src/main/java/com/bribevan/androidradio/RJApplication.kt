package com.bribevan.androidradio

import android.app.Application
import com.bribevan.androidradio.dagger.ApplicationComponent
import com.bribevan.androidradio.dagger.DaggerApplicationComponent
import com.bribevan.androidradio.launchericon.RealAppIconChanger
import com.bribevan.androidradio.launchericon.data.source.local.RealAppIconLocalDataSource
import com.bribevan.androidradio.media.MediaCacheSubscriptionObserver
import com.bribevan.androidradio.notifications.SubscribeTopics
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.system.alias.RealAliasManager
import com.bribevan.utils.kotlin.AppCoroutineScope
import com.bribevan.androidradio.dagger.networkClientKoinModule
import com.bribevan.androidradio.diagnostics.AnrError
import com.bribevan.androidradio.diagnostics.MainThreadWatchDog
import com.bribevan.androidradio.injection.defaultDispatcherModule
import com.bribevan.androidradio.injection.ioDispatcherModule
import com.bribevan.androidradio.injection.mainDispatcherModule
import com.bribevan.androidradio.injection.startKoinModule
import com.bribevan.androidradio.splash.splashKoinModule
import com.bribevan.core.logging.DebugLogging
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.di.loggingModule
import com.bribevan.core.logging.installLogging
import com.bribevan.core.network.di.networkModule
import com.bribevan.domain.di.domainKoinModule
import com.bribevan.domain.usecase.RefreshConfigs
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module

/**
 * The application: starts logging and Koin with every module of the app, the main-thread watch dog,
 * the media-cache observer, the refresh of the server's configuration, the push topics and the
 * launcher-icon check.
 */
class RJApplication : Application() {
    /** Reports a main thread that stops answering (an ANR) to the remote log. */
    private val mainThreadWatchDog = MainThreadWatchDog(onAnrDetected = { report ->
        Log.trySend(LogPriority.Error, LogDestination.LocalAndRemote, TAG, AnrError(report)) { "ANR detected" }
    })

    /**
     * The Dagger graph of the screens that call inject(this) (Java reads it as a field). Built once, after
     * Koin starts; the graph makes its objects on first use.
     */
    lateinit var applicationComponent: ApplicationComponent

    /** The same graph under the name the older screens use (`appComponent`, `getAppComponent()`). */
    lateinit var appComponent: ApplicationComponent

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
        applicationComponent = DaggerApplicationComponent.factory().create(this)
        appComponent = applicationComponent
        mainThreadWatchDog.start()
        val koin = GlobalContext.get()
        val pref = koin.get<PreferenceSettingsManager>()
        // Each start of the app is a launch (app-open ads wait for the third).
        pref.appLaunchedCount++
        val appScope = koin.get<AppCoroutineScope>()
        MediaCacheSubscriptionObserver(pref, koin.get(), appScope).start()
        koin.get<RefreshConfigs>().invoke()
        SubscribeTopics(appScope, pref, Dispatchers.IO).invoke()
        RealAppIconChanger(RealAppIconLocalDataSource(pref), RealAliasManager(this)).checkLauncherIsSet()
    }

    /** Releases what onCreate started (the emulated process ends here; a device never calls it). */
    override fun onTerminate() {
        mainThreadWatchDog.stop()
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
        com.bribevan.androidradio.main.mainKoinModule,
        com.bribevan.androidradio.artist.di.artistKoinModule,
        myMusicKoinModule,
        com.bribevan.androidradio.mymusic.di.myPlaylistsKoinModule,
        com.bribevan.androidradio.reel.di.reelKoinModule,
        com.bribevan.androidradio.stories.di.storiesKoinModule,
        com.bribevan.androidradio.tag.di.tagKoinModule,
    )
}

private const val TAG = "RJApplication"
