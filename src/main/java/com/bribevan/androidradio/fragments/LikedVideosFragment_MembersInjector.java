/*
 * Implements Dagger's MembersInjector for LikedVideosFragment. It keeps one Provider for each of
 * the fragment's four @Inject fields, and injectMembers takes a value from each and assigns it
 * directly to the fragment's package-private field. create is a static factory for the injector,
 * and the static inject helpers set one field at a time without using the providers.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikedVideosFragment_MembersInjector
    implements MembersInjector<LikedVideosFragment> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * Only stores the providers; they are first asked for values when injectMembers is called.
   */
  public LikedVideosFragment_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<LikedVideosFragment> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    return new LikedVideosFragment_MembersInjector(
        preferenceSettingsManagerProvider, syncFactoryProvider, myMusicFactoryProvider, picassoProvider);
  }

  /**
   * Each call asks every provider for a value once, in the order the fragment declares its fields;
   * the provider decides whether that value is shared or new.
   */
  @Override
  public void injectMembers(LikedVideosFragment instance) {
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Direct field assignment, which works only because the fragment's fields are not private and
   * both classes share a package.
   */
  public static void injectPreferenceSettingsManager(
      LikedVideosFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectSyncFactory(
      LikedVideosFragment instance, SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(
      LikedVideosFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPicasso(LikedVideosFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
