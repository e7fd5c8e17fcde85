/*
 * Builds MyMusicRepository for Dagger from one Provider per constructor argument. The constructor
 * and create only store the providers. Each get() calls every provider again and passes the
 * results to newInstance, so each get() returns a new repository. The class keeps no instance of
 * its own. newInstance lets a caller that already holds the values skip the providers.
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

/**
 * Each field matches one constructor parameter of MyMusicRepository, in the same order.
 */
public final class MyMusicRepository_Factory implements Factory<MyMusicRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<SyncDbHelper> syncDbHelperProvider;

  private final Provider<MyMusicDbHelper> myMusicDbHelperProvider;

  private final Provider<BribeVanService> serviceProvider;

  /**
   * Three providers share the type CoroutineDispatcher and are told apart only by where they sit
   * in the argument lists.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * Nothing is resolved here. Each provider is first called inside get().
   */
  public MyMusicRepository_Factory(Provider<Context> contextProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncDbHelper> syncDbHelperProvider,
      Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<BribeVanService> serviceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.prefProvider = prefProvider;
    this.syncDbHelperProvider = syncDbHelperProvider;
    this.myMusicDbHelperProvider = myMusicDbHelperProvider;
    this.serviceProvider = serviceProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MyMusicRepository get() {
    // The arguments must follow the repository constructor's order. Swapping ioDispatcherProvider
    // and mainDispatcherProvider would still compile, but work meant for IO would run on the other
    // dispatcher.
    return newInstance(contextProvider.get(), prefProvider.get(), syncDbHelperProvider.get(), myMusicDbHelperProvider.get(), serviceProvider.get(), defaultDispatcherProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), applicationScopeProvider.get(), moshiProvider.get());
  }

  /**
   * Same as the constructor. It exists so callers can build the factory through a static method.
   */
  public static MyMusicRepository_Factory create(Provider<Context> contextProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncDbHelper> syncDbHelperProvider,
      Provider<MyMusicDbHelper> myMusicDbHelperProvider,
      Provider<BribeVanService> serviceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<Moshi> moshiProvider) {
    return new MyMusicRepository_Factory(contextProvider, prefProvider, syncDbHelperProvider, myMusicDbHelperProvider, serviceProvider, defaultDispatcherProvider, ioDispatcherProvider, mainDispatcherProvider, applicationScopeProvider, moshiProvider);
  }

  /**
   * Builds the repository straight from ready values, with no providers involved.
   */
  public static MyMusicRepository newInstance(Context context,
      PreferenceSettingsManager pref,
      SyncDbHelper syncDbHelper,
      MyMusicDbHelper myMusicDbHelper,
      BribeVanService service,
      CoroutineDispatcher defaultDispatcher,
      CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher,
      CoroutineScope applicationScope,
      Moshi moshi) {
    return new MyMusicRepository(context, pref, syncDbHelper, myMusicDbHelper, service, defaultDispatcher, ioDispatcher, mainDispatcher, applicationScope, moshi);
  }
}
