/*
 * Builds EditProfileViewModel.Factory objects from six injected providers: a Context, a
 * PreferenceSettingsManager, the RJRepository, two music repositories and a main
 * CoroutineDispatcher. The constructor and create only store the providers. get() resolves all six
 * at call time and hands them to newInstance, which invokes the Factory constructor. Each get()
 * therefore yields a new Factory, while the dependencies it receives are as fresh or shared as
 * their bindings make them.
 */
package com.bribevan.androidradio.profile.ui.viewmodel;

import android.content.Context;

import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.backend.repository.MyMusicRepository;
import com.bribevan.androidradio.backend.repository.RecentlyPlayedMusicRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EditProfileViewModel_Factory_Factory implements Factory<EditProfileViewModel.Factory> {
  /**
   * Supplies the Context handed to the Factory. Nothing here checks which kind of Context it is,
   * so the binding decides that.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<PreferenceSettingsManager> preferencesProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<MyMusicRepository> myMusicRepositoryProvider;

  private final Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public EditProfileViewModel_Factory_Factory(Provider<Context> appContextProvider,
      Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.appContextProvider = appContextProvider;
    this.preferencesProvider = preferencesProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.myMusicRepositoryProvider = myMusicRepositoryProvider;
    this.recentlyPlayedMusicRepositoryProvider = recentlyPlayedMusicRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public EditProfileViewModel.Factory get() {
    // All six providers are resolved before the Factory exists, so an exception from any
    // provider's get() propagates out and no Factory is built.
    return newInstance(appContextProvider.get(), preferencesProvider.get(), rjRepositoryProvider.get(), myMusicRepositoryProvider.get(), recentlyPlayedMusicRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  public static EditProfileViewModel_Factory_Factory create(Provider<Context> appContextProvider,
      Provider<PreferenceSettingsManager> preferencesProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<MyMusicRepository> myMusicRepositoryProvider,
      Provider<RecentlyPlayedMusicRepository> recentlyPlayedMusicRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Stores the providers without resolving any, so building this object triggers no repository
    // or Context lookup.
    return new EditProfileViewModel_Factory_Factory(appContextProvider, preferencesProvider, rjRepositoryProvider, myMusicRepositoryProvider, recentlyPlayedMusicRepositoryProvider, mainDispatcherProvider);
  }

  public static EditProfileViewModel.Factory newInstance(Context appContext,
      PreferenceSettingsManager preferences, RJRepository rjRepository,
      MyMusicRepository myMusicRepository, RecentlyPlayedMusicRepository recentlyPlayedMusicRepository,
      CoroutineDispatcher mainDispatcher) {
    // Arguments are passed straight through in parameter order, and a null argument is not
    // rejected here.
    return new EditProfileViewModel.Factory(appContext, preferences, rjRepository, myMusicRepository, recentlyPlayedMusicRepository, mainDispatcher);
  }
}
