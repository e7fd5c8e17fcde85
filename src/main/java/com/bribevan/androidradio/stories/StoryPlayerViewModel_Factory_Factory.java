/*
 * Creates StoryPlayerViewModel.Factory objects from five providers: the main dispatcher, the
 * RJRepository, the story download repository, the user play repository and the preference
 * settings manager. The constructor and create only store the providers. Nothing is resolved until
 * get, which reads all five and forwards them by position to newInstance.
 */
package com.bribevan.androidradio.stories;

import com.bribevan.androidradio.UserPlayRepository;
import com.bribevan.androidradio.backend.RJRepository;
import com.bribevan.androidradio.dubsmash.StoryDownloadRepository;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StoryPlayerViewModel_Factory_Factory implements Factory<StoryPlayerViewModel.Factory> {
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<RJRepository> rjRepositoryProvider;

  private final Provider<StoryDownloadRepository> downloadRepositoryProvider;

  private final Provider<UserPlayRepository> userPlayRepositoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  /**
   * Only stores the providers, so a dependency that fails to resolve shows up at the first get
   * call rather than here.
   */
  public StoryPlayerViewModel_Factory_Factory(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<StoryDownloadRepository> downloadRepositoryProvider,
      Provider<UserPlayRepository> userPlayRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.rjRepositoryProvider = rjRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.userPlayRepositoryProvider = userPlayRepositoryProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public StoryPlayerViewModel.Factory get() {
    // Resolves the five providers left to right on every call, dispatcher first and preferences
    // last. If one throws, the later ones are not resolved and no factory is returned.
    return newInstance(mainDispatcherProvider.get(), rjRepositoryProvider.get(), downloadRepositoryProvider.get(), userPlayRepositoryProvider.get(), prefProvider.get());
  }

  public static StoryPlayerViewModel_Factory_Factory create(
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<RJRepository> rjRepositoryProvider,
      Provider<StoryDownloadRepository> downloadRepositoryProvider,
      Provider<UserPlayRepository> userPlayRepositoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new StoryPlayerViewModel_Factory_Factory(mainDispatcherProvider, rjRepositoryProvider, downloadRepositoryProvider, userPlayRepositoryProvider, prefProvider);
  }

  public static StoryPlayerViewModel.Factory newInstance(CoroutineDispatcher mainDispatcher,
      RJRepository rjRepository, StoryDownloadRepository downloadRepository,
      UserPlayRepository userPlayRepository, PreferenceSettingsManager pref) {
    // Each call constructs a separate factory, so any sharing of the repositories or the
    // preference manager comes only from what the providers return.
    return new StoryPlayerViewModel.Factory(mainDispatcher, rjRepository, downloadRepository, userPlayRepository, pref);
  }
}
