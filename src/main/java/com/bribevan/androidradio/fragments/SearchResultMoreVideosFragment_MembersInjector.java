/*
 * Dagger members injector for SearchResultMoreVideosFragment. It sets the sync view-model factory,
 * the my-music factory, the preferences and Picasso on the fragment's package-visible fields.
 * injectMembers fetches one value per provider and delegates each to a static inject method. Those
 * methods can also set a single field on their own.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultMoreVideosFragment_MembersInjector implements MembersInjector<SearchResultMoreVideosFragment> {
  /**
   * Queried on every injectMembers call; whether instances are shared depends on how the provider
   * is scoped.
   */
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public SearchResultMoreVideosFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Static factory that builds an injector from the four providers, in constructor order.
   */
  public static MembersInjector<SearchResultMoreVideosFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new SearchResultMoreVideosFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  /**
   * Fills the fields in the order sync factory, my-music factory, preferences, Picasso, calling
   * get() once per provider. The fragment reads them only from onCreate onward, so the order does
   * not affect it.
   */
  @Override
  public void injectMembers(SearchResultMoreVideosFragment instance) {
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Assigns straight into the field, which therefore must not be private and must be reachable
   * from this package.
   */
  public static void injectSyncFactory(SearchResultMoreVideosFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(SearchResultMoreVideosFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(SearchResultMoreVideosFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  /**
   * Same direct assignment for the Picasso instance the fragment hands to its adapter.
   */
  public static void injectPicasso(SearchResultMoreVideosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
