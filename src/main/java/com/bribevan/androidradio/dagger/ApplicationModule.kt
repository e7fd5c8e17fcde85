package com.bribevan.androidradio.dagger

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.squareup.picasso.Picasso
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json

/**
 * Application-wide objects of the Dagger graph (see DaggerApplicationComponent).
 */
@Module
object ApplicationModule {

    @Provides
    @MainDispatcher
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    @DefaultDispatcher
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @IODispatcher
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /** One failed child does not cancel the others. */
    @Provides
    @Singleton
    @AppScope
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The server may send more keys than a model names. */
    @Provides
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    @Provides
    @Singleton
    @Named("applicationContext")
    fun provideAppContext(context: Context): Context = context.applicationContext

    @Provides
    @Singleton
    fun provideSharedPreferences(@Named("applicationContext") context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    @Singleton
    fun providePicasso(@Named("applicationContext") context: Context): Picasso = Picasso.Builder(context).build()
}

/**
 * Private to this file, so only code in this file can refer to it.
 */
private const val PICASSO_TAG = "Picasso"
