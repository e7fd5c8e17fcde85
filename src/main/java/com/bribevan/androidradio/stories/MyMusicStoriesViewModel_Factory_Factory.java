/*
 * Builds MyMusicStoriesViewModel.Factory objects from three providers: a story download repository
 * and two coroutine dispatchers. get resolves all three and forwards them by position to
 * newInstance, which calls the target constructor.
 */
package com.bribevan.androidradio.stories;

import com.bribevan.androidradio.dubsmash.StoryDownloadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MyMusicStoriesViewModel_Factory_Factory implements Factory<MyMusicStoriesViewModel.Factory> {
  private final Provider<StoryDownloadRepository> fileRepositoryProvider;

  /**
   * Both dispatcher providers have the same type, so only parameter position tells them apart.
   * Swapping them in the constructor or in create still compiles, but the main and default
   * dispatchers then reach the factory the wrong way round.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public MyMusicStoriesViewModel_Factory_Factory(
      Provider<StoryDownloadRepository> fileRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public MyMusicStoriesViewModel.Factory get() {
    // Each call resolves fresh values, the main dispatcher before the default one, matching the
    // parameter order of newInstance.
    return newInstance(fileRepositoryProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static MyMusicStoriesViewModel_Factory_Factory create(
      Provider<StoryDownloadRepository> fileRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new MyMusicStoriesViewModel_Factory_Factory(fileRepositoryProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  public static MyMusicStoriesViewModel.Factory newInstance(StoryDownloadRepository fileRepository,
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new MyMusicStoriesViewModel.Factory(fileRepository, mainDispatcher, defaultDispatcher);
  }
}
