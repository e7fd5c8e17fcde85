/*
 * Declares what the Dagger graph hands out. Its factory binds the Context, its getters return
 * network, database, repository and settings objects, and its inject methods fill the fields of
 * five screens and dialogs. The bindings come from ApplicationModule and NetworkModule, and a
 * @Singleton binding is built once per component.
 */
package com.bribevan.androidradio.dagger

import android.content.Context
import com.bribevan.androidradio.account.ui.view.ChangePasswordActivity
import com.bribevan.androidradio.backend.AmazonWebService
import com.bribevan.androidradio.backend.BribeVanService
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.backend.db.MyMusicDbHelper
import com.bribevan.androidradio.backend.db.SyncDbHelper
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.NowPlayingMenuDialogFragment
import com.bribevan.androidradio.common.SortOptionDialog
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.search.ui.view.SearchFragment
import com.bribevan.androidradio.search.ui.view.SeeMoreSearchFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.squareup.moshi.Moshi
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.Retrofit

/**
 * The Dagger graph that the older screens still inject from (RJApplication.applicationComponent);
 * DaggerApplicationComponent implements it.
 */
@Singleton
@Component(modules = [ApplicationModule::class, NetworkModule::class])
interface ApplicationComponent {

    /**
     * The component is built only through this factory; the bound Context is what the modules'
     * Context parameters receive.
     */
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): ApplicationComponent
    }

    fun provideAmazonWebService(): AmazonWebService
    /**
     * The Json binding is unscoped in ApplicationModule, so each call builds a new instance with
     * ignoreUnknownKeys on.
     */
    fun provideKotlinJson(): Json
    /**
     * This is NetworkModule's singleton, the same Moshi that backs the Retrofit converter.
     */
    fun provideMoshi(): Moshi
    fun provideMyMusicDB(): MyMusicDbHelper
    fun provideMyMusicRepository(): MyMusicRepository
    fun provideBribeVanService(): BribeVanService
    /**
     * This is the Moshi Retrofit, whose base URL is read from settings only when it is first
     * built.
     */
    fun provideRetrofit(): Retrofit
    fun provideRjRepository(): RJRepository
    fun provideSearchUseCase(): SearchUseCase
    fun provideSettingsManager(): PreferenceSettingsManager
    fun provideSyncDB(): SyncDbHelper
    fun provideSyncRepository(): SyncedMusicRepository

    fun inject(changePasswordActivity: ChangePasswordActivity)
    fun inject(sortOptionDialog: SortOptionDialog)
    fun inject(nowPlayingMenuDialogFragment: NowPlayingMenuDialogFragment)
    fun inject(searchFragment: SearchFragment)
    fun inject(seeMoreSearchFragment: SeeMoreSearchFragment)
}
