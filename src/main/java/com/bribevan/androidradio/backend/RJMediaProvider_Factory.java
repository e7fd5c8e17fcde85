/*
 * Builds RJMediaProvider instances for Dagger from nine providers: the application Context, three
 * repositories, the preference manager, a Moshi instance, a CoroutineScope and two dispatchers.
 * The constructor only stores the providers, and nothing is resolved until get() is called. get()
 * reads each provider once and forwards the values to newInstance. newInstance calls the
 * RJMediaProvider constructor directly, so it can also build one from values already at hand.
 */
package com.bribevan.androidradio.backend;

import android.content.Context;

import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RJMediaProvider_Factory implements Factory<RJMediaProvider> {
  private final Provider<Context> appContextProvider;

  private final Provider<RJRepository> repositoryProvider;

  private final Provider<SyncedMusicRepository> syncedMusicRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * The CoroutineScope is supplied from outside rather than created here, so its lifetime is
   * decided by the binding that provides it.
   */
  private final Provider<CoroutineScope> providerScopeProvider;

  /**
   * Here the default dispatcher comes before the main dispatcher in the parameter lists, the
   * reverse of ArtistPageFragmentViewModel_Factory_Factory. Both are CoroutineDispatcher, so a
   * swapped pair would compile without error.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public RJMediaProvider_Factory(Provider<Context> appContextProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider, Provider<Moshi> moshiProvider,
      Provider<CoroutineScope> providerScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.repositoryProvider = repositoryProvider;
    this.syncedMusicRepositoryProvider = syncedMusicRepositoryProvider;
    this.prefProvider = prefProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.moshiProvider = moshiProvider;
    this.providerScopeProvider = providerScopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  /**
   * Calls get() on all nine providers in parameter order on every call. Any unscoped binding
   * therefore yields a fresh object for each RJMediaProvider.
   */
  @Override
  public RJMediaProvider get() {
    return newInstance(appContextProvider.get(), repositoryProvider.get(), syncedMusicRepositoryProvider.get(), prefProvider.get(), myMusicRepositoryProvider.get(), moshiProvider.get(), providerScopeProvider.get(), defaultDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static RJMediaProvider_Factory create(Provider<Context> appContextProvider,
      Provider<RJRepository> repositoryProvider,
      Provider<SyncedMusicRepository> syncedMusicRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider, Provider<Moshi> moshiProvider,
      Provider<CoroutineScope> providerScopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new RJMediaProvider_Factory(appContextProvider, repositoryProvider, syncedMusicRepositoryProvider, prefProvider, myMusicRepositoryProvider, moshiProvider, providerScopeProvider, defaultDispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Parameter order must stay in step with the RJMediaProvider constructor. The two dispatcher
   * parameters share a type, so the compiler would not catch a mismatch between them.
   */
  public static RJMediaProvider newInstance(Context appContext, RJRepository repository,
      SyncedMusicRepository syncedMusicRepository, PreferenceSettingsManager pref,
      MyMusicRepository myMusicRepository, Moshi moshi, CoroutineScope providerScope,
      CoroutineDispatcher defaultDispatcher, CoroutineDispatcher mainDispatcher) {
    return new RJMediaProvider(appContext, repository, syncedMusicRepository, pref, myMusicRepository, moshi, providerScope, defaultDispatcher, mainDispatcher);
  }
}
