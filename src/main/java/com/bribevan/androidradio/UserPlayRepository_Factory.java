/*
 * Builds UserPlayRepository instances for Dagger from five providers: the API service, the play
 * database helper, two coroutine dispatchers and a coroutine scope. The graph calls create once
 * with the providers and then calls get on each request. get pulls a value from every provider and
 * hands them to newInstance, which calls the constructor in a fixed argument order.
 */
package com.bribevan.androidradio;

import com.bribevan.data.service.BribeVanAPI;
import com.bribevan.androidradio.backend.db.UserPlayDbHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UserPlayRepository_Factory implements Factory<UserPlayRepository> {
  private final Provider<BribeVanAPI> rjServiceProvider;

  private final Provider<UserPlayDbHelper> userPlayDbHelperProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Shares the CoroutineDispatcher type with the default-dispatcher provider, so the compiler
   * cannot catch the two being swapped. The constructor, create and newInstance all expect default
   * before io.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> repositoryScopeProvider;

  public UserPlayRepository_Factory(Provider<BribeVanAPI> rjServiceProvider,
      Provider<UserPlayDbHelper> userPlayDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> repositoryScopeProvider) {
    this.rjServiceProvider = rjServiceProvider;
    this.userPlayDbHelperProvider = userPlayDbHelperProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.repositoryScopeProvider = repositoryScopeProvider;
  }

  @Override
  public UserPlayRepository get() {
    // Keeps nothing between calls; whether repeated calls share objects depends only on how the
    // supplied providers behave.
    return newInstance(rjServiceProvider.get(), userPlayDbHelperProvider.get(), defaultDispatcherProvider.get(), ioDispatcherProvider.get(), repositoryScopeProvider.get());
  }

  public static UserPlayRepository_Factory create(Provider<BribeVanAPI> rjServiceProvider,
      Provider<UserPlayDbHelper> userPlayDbHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> repositoryScopeProvider) {
    return new UserPlayRepository_Factory(rjServiceProvider, userPlayDbHelperProvider, defaultDispatcherProvider, ioDispatcherProvider, repositoryScopeProvider);
  }

  /**
   * Builds a repository from ready instances without going through providers; the argument order
   * must match the UserPlayRepository constructor.
   */
  public static UserPlayRepository newInstance(BribeVanAPI rjService,
      UserPlayDbHelper userPlayDbHelper, CoroutineDispatcher defaultDispatcher,
      CoroutineDispatcher ioDispatcher, CoroutineScope repositoryScope) {
    return new UserPlayRepository(rjService, userPlayDbHelper, defaultDispatcher, ioDispatcher, repositoryScope);
  }
}
