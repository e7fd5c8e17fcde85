/*
 * Fills the five @Inject fields of AlbumDetailsFragment. The constructor and create only keep one
 * Provider per field. Later, injectMembers asks each provider once and passes the value to a
 * static setter that assigns the field. The fragment triggers this from onAttach, before onCreate
 * builds its view models from the three factories and before onCreateView hands pref and picasso
 * to its adapter.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumDetailsFragment_MembersInjector implements MembersInjector<AlbumDetailsFragment> {
  /**
   * These are held as providers rather than values, so nothing is resolved until injectMembers
   * runs.
   */
  private final Provider<AlbumDetailsViewModel.Factory> factoryProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public AlbumDetailsFragment_MembersInjector(Provider<AlbumDetailsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.factoryProvider = factoryProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<AlbumDetailsFragment> create(
      Provider<AlbumDetailsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new AlbumDetailsFragment_MembersInjector(factoryProvider, syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(AlbumDetailsFragment instance) {
    // Each call writes a different field, so the order only decides which provider is asked first.
    injectFactory(instance, factoryProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * The static setters let a caller assign one field with a value it already holds, without
   * building the whole injector.
   */
  public static void injectFactory(AlbumDetailsFragment instance,
      AlbumDetailsViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectSyncFactory(AlbumDetailsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(AlbumDetailsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(AlbumDetailsFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectPicasso(AlbumDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
