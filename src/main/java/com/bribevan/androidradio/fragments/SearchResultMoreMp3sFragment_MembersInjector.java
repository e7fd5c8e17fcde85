/*
 * Dagger members injector for SearchResultMoreMp3sFragment. It copies four provided values into
 * the fragment's package-visible fields: Picasso, the sync view-model factory, the my-music
 * factory and the preferences. injectMembers takes one value from each provider and hands it to a
 * static inject method. Those methods can also be called on their own to set a single field.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultMoreMp3sFragment_MembersInjector implements MembersInjector<SearchResultMoreMp3sFragment> {
  /**
   * Each provider is asked for a value on every injectMembers call, so whether fragments share an
   * instance depends on the provider's own scoping.
   */
  private final Provider<Picasso> picassoProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public SearchResultMoreMp3sFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.picassoProvider = picassoProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  /**
   * Static factory that wraps the four providers in a new injector, passing them in the same order
   * the constructor takes.
   */
  public static MembersInjector<SearchResultMoreMp3sFragment> create(
      Provider<Picasso> picassoProvider, Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new SearchResultMoreMp3sFragment_MembersInjector(picassoProvider, syncFactoryProvider, myMusicFactoryProvider, prefProvider);
  }

  /**
   * Assigns Picasso first and preferences last, one get() per provider. The fragment reads none of
   * these until onCreate, so the order does not affect it.
   */
  @Override
  public void injectMembers(SearchResultMoreMp3sFragment instance) {
    injectPicasso(instance, picassoProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  /**
   * Writes the field directly, which is why the fragment leaves it non-private and why this class
   * lives in the same package.
   */
  public static void injectPicasso(SearchResultMoreMp3sFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  /**
   * Same direct assignment for the sync factory, which the fragment's onCreate passes to
   * ViewModelProvider.
   */
  public static void injectSyncFactory(SearchResultMoreMp3sFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(SearchResultMoreMp3sFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(SearchResultMoreMp3sFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
