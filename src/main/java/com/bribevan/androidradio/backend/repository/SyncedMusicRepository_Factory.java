/*
 * Builds `SyncedMusicRepository` objects for Dagger from one `Provider` per constructor argument.
 * The constructor and `create()` only store the providers and ask none of them for a value. Each
 * `get()` then asks every provider for a value and passes the ten values, in constructor order, to
 * `newInstance()`. `newInstance()` is the direct route when the values are already at hand.
 * Nothing here caches a repository, so every `get()` on this factory builds a new one.
 */
package com.bribevan.androidradio.backend.repository;

import android.content.Context;
import com.bribevan.androidradio.backend.BribeVanService;
import com.bribevan.androidradio.backend.db.MyMusicDbHelper;
import com.bribevan.androidradio.backend.db.SyncDbHelper;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SyncedMusicRepository_Factory implements Factory<SyncedMusicRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<BribeVanService> serviceProvider;

  private final Provider<SyncDbHelper> syncDbHelperProvider;

  private final Provider<MyMusicDbHelper> myMusicDbHelperProvider;

  /**
   * The default, main and IO dispatcher providers share the type `Provider<CoroutineDispatcher>`
   * and are told apart only by position. Swapping two of them in a call still compiles but gives
   * the repository the wrong thread pool.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<Moshi> moshiProvider;

  public SyncedMusicRepository_Factory(Provider<Context> contextProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<BribeVanService> serviceProvider,
      Provider<SyncDbHelper> syncDbHelperProvider,
      Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
    this.serviceProvider = serviceProvider;
    this.syncDbHelperProvider = syncDbHelperProvider;
    this.myMusicDbHelperProvider = myMusicDbHelperProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SyncedMusicRepository get() {
    // Every call asks each provider again, in constructor order. A provider that throws stops the
    // build before any repository is made.
    return newInstance(contextProvider.get(), prefProvider.get(), serviceProvider.get(), syncDbHelperProvider.get(), myMusicDbHelperProvider.get(), defaultDispatcherProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get(), applicationScopeProvider.get(), moshiProvider.get());
  }

  /**
   * Only wraps the providers. No provider is asked for a value until `get()` runs.
   */
  public static SyncedMusicRepository_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<BribeVanService> serviceProvider,
      Provider<SyncDbHelper> syncDbHelperProvider,
      Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Moshi> moshiProvider) {
    return new SyncedMusicRepository_Factory(contextProvider, prefProvider, serviceProvider, syncDbHelperProvider, myMusicDbHelperProvider, defaultDispatcherProvider, mainDispatcherProvider, ioDispatcherProvider, applicationScopeProvider, moshiProvider);
  }

  public static SyncedMusicRepository newInstance(Context context,
      PreferenceSettingsManager pref,
      BribeVanService service,
      SyncDbHelper syncDbHelper,
      MyMusicDbHelper myMusicDbHelper,
      CoroutineDispatcher defaultDispatcher,
      CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher,
      CoroutineScope applicationScope,
      Moshi moshi) {
    // The argument order must match the `SyncedMusicRepository` constructor. The three dispatchers
    // have the same type, so a mismatch among them would not be caught at compile time.
    return new SyncedMusicRepository(context, pref, service, syncDbHelper, myMusicDbHelper, defaultDispatcher, mainDispatcher, ioDispatcher, applicationScope, moshi);
  }
}
