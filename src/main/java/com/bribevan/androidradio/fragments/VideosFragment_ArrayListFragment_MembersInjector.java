/*
 * Dagger members injector for VideosFragment.ArrayListFragment. It assigns that class's
 * syncFactory, myMusicFactory, pref and picasso fields from four providers. injectMembers reads
 * each provider once and passes the value to a static inject method. Each of those methods can
 * also be used on its own to set one field.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideosFragment_ArrayListFragment_MembersInjector implements MembersInjector<VideosFragment.ArrayListFragment> {
  /**
   * Each get() on these providers happens per injectMembers call, so sharing of values depends on
   * the provider's scoping.
   */
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public VideosFragment_ArrayListFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Static factory that wraps the four providers in a new injector, in the constructor's parameter
   * order.
   */
  public static MembersInjector<VideosFragment.ArrayListFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new VideosFragment_ArrayListFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  /**
   * Sets the sync factory, the my-music factory, the preferences and Picasso, in that order, with
   * one get() per provider.
   */
  @Override
  public void injectMembers(VideosFragment.ArrayListFragment instance) {
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Writes the field directly, so the target class must keep it non-private and visible to this
   * package.
   */
  public static void injectSyncFactory(VideosFragment.ArrayListFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(VideosFragment.ArrayListFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(VideosFragment.ArrayListFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  /**
   * Direct assignment of the Picasso instance, like the other static inject methods.
   */
  public static void injectPicasso(VideosFragment.ArrayListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
