/*
 * Fills the five injectable fields of MyMp3PlaylistDetailsFragment from Dagger providers. The
 * constructor, or the static create method, stores one provider per dependency. injectMembers then
 * calls get() on each provider and passes the value to a static setter that writes the fragment's
 * field directly. Fields are set in a fixed order: playlist actions factory, sync manager factory,
 * my music manager factory, preference settings manager, then Picasso. The static setters can also
 * be called on their own to set a single field without any provider.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMp3PlaylistDetailsFragment_MembersInjector implements MembersInjector<MyMp3PlaylistDetailsFragment> {
  /**
   * Supplies the PlaylistActionsViewModel.Factory that ends up in the fragment's field named
   * factory, not in a field named after this provider.
   */
  private final Provider<PlaylistActionsViewModel.Factory> factoryProvider;

  private final Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<Picasso> picassoProvider;

  public MyMp3PlaylistDetailsFragment_MembersInjector(
      Provider<PlaylistActionsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<Picasso> picassoProvider) {
    this.factoryProvider = factoryProvider;
    this.syncManagerVMFactoryProvider = syncManagerVMFactoryProvider;
    this.myMusicManagerVMFactoryProvider = myMusicManagerVMFactoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Returns the injector typed only as the MembersInjector interface and passes the five providers
   * to the constructor in the same order.
   */
  public static MembersInjector<MyMp3PlaylistDetailsFragment> create(
      Provider<PlaylistActionsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<Picasso> picassoProvider) {
    return new MyMp3PlaylistDetailsFragment_MembersInjector(factoryProvider, syncManagerVMFactoryProvider, myMusicManagerVMFactoryProvider, preferenceSettingsManagerProvider, picassoProvider);
  }

  /**
   * Each provider's get() runs once per call, so whether the fragment gets a shared or a fresh
   * object depends on how that provider was bound. If a get() throws, the fields after it in this
   * sequence stay unassigned.
   */
  @Override
  public void injectMembers(MyMp3PlaylistDetailsFragment instance) {
    injectFactory(instance, factoryProvider.get());
    injectSyncManagerVMFactory(instance, syncManagerVMFactoryProvider.get());
    injectMyMusicManagerVMFactory(instance, myMusicManagerVMFactoryProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's field must be visible from this package. There is
   * no null check, so passing null clears the field.
   */
  public static void injectFactory(MyMp3PlaylistDetailsFragment instance,
      PlaylistActionsViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectSyncManagerVMFactory(MyMp3PlaylistDetailsFragment instance,
      SyncManagerViewModel.Factory syncManagerVMFactory) {
    instance.syncManagerVMFactory = syncManagerVMFactory;
  }

  public static void injectMyMusicManagerVMFactory(MyMp3PlaylistDetailsFragment instance,
      MyMusicManagerViewModel.Factory myMusicManagerVMFactory) {
    instance.myMusicManagerVMFactory = myMusicManagerVMFactory;
  }

  public static void injectPreferenceSettingsManager(MyMp3PlaylistDetailsFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectPicasso(MyMp3PlaylistDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
