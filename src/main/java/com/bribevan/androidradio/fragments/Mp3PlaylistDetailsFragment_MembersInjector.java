/*
 * Fills the four injected fields of Mp3PlaylistDetailsFragment: the sync and My Music view-model
 * factories, the preference settings manager and the Picasso loader. The constructor and create
 * take one Provider per field, and injectMembers draws one value from each and hands it to the
 * matching static setter, which assigns the field directly. The fragment's fields are not private,
 * and these setters in the same package rely on that.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Mp3PlaylistDetailsFragment_MembersInjector implements MembersInjector<Mp3PlaylistDetailsFragment> {
  /**
   * The held providers are queried on every injectMembers call, not when the injector is built.
   */
  private final Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  private final Provider<Picasso> picassoProvider;

  public Mp3PlaylistDetailsFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<Picasso> picassoProvider) {
    this.syncManagerVMFactoryProvider = syncManagerVMFactoryProvider;
    this.myMusicManagerVMFactoryProvider = myMusicManagerVMFactoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<Mp3PlaylistDetailsFragment> create(
      Provider<SyncManagerViewModel.Factory> syncManagerVMFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerVMFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider,
      Provider<Picasso> picassoProvider) {
    return new Mp3PlaylistDetailsFragment_MembersInjector(syncManagerVMFactoryProvider, myMusicManagerVMFactoryProvider, preferenceSettingsManagerProvider, picassoProvider);
  }

  /**
   * Fields are set in a fixed order, sync factory first and Picasso last; the fragment reads the
   * factories in onCreate, so this has to run before then, as its onAttach does.
   */
  @Override
  public void injectMembers(Mp3PlaylistDetailsFragment instance) {
    injectSyncManagerVMFactory(instance, syncManagerVMFactoryProvider.get());
    injectMyMusicManagerVMFactory(instance, myMusicManagerVMFactoryProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * The static setters let a caller inject a single field with a value it already has, without
   * going through the providers.
   */
  public static void injectSyncManagerVMFactory(Mp3PlaylistDetailsFragment instance,
      SyncManagerViewModel.Factory syncManagerVMFactory) {
    instance.syncManagerVMFactory = syncManagerVMFactory;
  }

  public static void injectMyMusicManagerVMFactory(Mp3PlaylistDetailsFragment instance,
      MyMusicManagerViewModel.Factory myMusicManagerVMFactory) {
    instance.myMusicManagerVMFactory = myMusicManagerVMFactory;
  }

  public static void injectPreferenceSettingsManager(Mp3PlaylistDetailsFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }

  public static void injectPicasso(Mp3PlaylistDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
