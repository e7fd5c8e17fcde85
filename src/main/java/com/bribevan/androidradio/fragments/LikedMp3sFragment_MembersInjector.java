/*
 * Implements Dagger's MembersInjector for LikedMp3sFragment. It holds one Provider per @Inject
 * field, and injectMembers pulls a value from each and writes it straight into the fragment's
 * package-private fields. The static create method builds an injector from the four providers, and
 * the per-field static helpers let a caller set one field without running injectMembers.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikedMp3sFragment_MembersInjector implements MembersInjector<LikedMp3sFragment> {
  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * Stores the four providers without calling them; nothing is resolved until injectMembers runs.
   */
  public LikedMp3sFragment_MembersInjector(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<LikedMp3sFragment> create(
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    return new LikedMp3sFragment_MembersInjector(
        preferenceSettingsManagerProvider, syncFactoryProvider, myMusicFactoryProvider, picassoProvider);
  }

  /**
   * Calls get on each provider once per injected instance, in field order; whether that returns a
   * shared or a new object depends on the provider, not on this class.
   */
  @Override
  public void injectMembers(LikedMp3sFragment instance) {
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Plain field writes, possible only because the fragment's fields are not private and this class
   * is in the same package.
   */
  public static void injectPreferenceSettingsManager(
      LikedMp3sFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectSyncFactory(
      LikedMp3sFragment instance, SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(
      LikedMp3sFragment instance, MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPicasso(LikedMp3sFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
