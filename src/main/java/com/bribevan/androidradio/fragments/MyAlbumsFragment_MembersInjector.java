/*
 * Dagger members injector for MyAlbumsFragment. It keeps one Provider for each injected field. In
 * injectMembers it pulls a value from each provider and writes it into the fragment's field
 * through a static setter. The fragment requests injection in onAttach, so the two factories are
 * in place before its onCreate builds the view models from them.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAlbumsFragment_MembersInjector implements MembersInjector<MyAlbumsFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public MyAlbumsFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Same as calling the constructor. Nothing is fetched from the providers until injectMembers
   * runs.
   */
  public static MembersInjector<MyAlbumsFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new MyAlbumsFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(MyAlbumsFragment instance) {
    // Fields are set in the order sync factory, my-music factory, preferences, then Picasso. If a
    // provider's get throws, the fields after it stay unset.
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectSyncFactory(MyAlbumsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(MyAlbumsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  /**
   * Plain field assignment with no null check. The value is stored exactly as given.
   */
  public static void injectPref(MyAlbumsFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectPicasso(MyAlbumsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
