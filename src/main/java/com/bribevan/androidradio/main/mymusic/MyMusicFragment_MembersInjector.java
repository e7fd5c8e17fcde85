/*
 * Supplies a MyMusicFragment with a SyncManagerViewModel factory, a MyMusicManagerViewModel
 * factory and a PreferenceSettingsManager. The three providers are stored by the constructor or by
 * create and are read only when injectMembers runs. Each value then goes to a static setter that
 * writes the matching field on the fragment. Because the setters take plain values, a caller can
 * fill any one field without a provider.
 */
package com.bribevan.androidradio.main.mymusic;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.fragments.SyncManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMusicFragment_MembersInjector implements MembersInjector<MyMusicFragment> {
  /**
   * Holds the provider rather than a factory, so nothing is obtained until injectMembers asks for
   * it.
   */
  private final Provider<SyncManagerViewModel.Factory> syncViewModelFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicManagerViewModelFactoryProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public MyMusicFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncViewModelFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerViewModelFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.syncViewModelFactoryProvider = syncViewModelFactoryProvider;
    this.myMusicManagerViewModelFactoryProvider = myMusicManagerViewModelFactoryProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<MyMusicFragment> create(
      Provider<SyncManagerViewModel.Factory> syncViewModelFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicManagerViewModelFactoryProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new MyMusicFragment_MembersInjector(syncViewModelFactoryProvider, myMusicManagerViewModelFactoryProvider, preferenceSettingsManagerProvider);
  }

  @Override
  public void injectMembers(MyMusicFragment instance) {
    // Fields are written in constructor order: sync factory, then music factory, then preferences.
    // If a get() throws, the later fields keep their earlier values.
    injectSyncViewModelFactory(instance, syncViewModelFactoryProvider.get());
    injectMyMusicManagerViewModelFactory(instance, myMusicManagerViewModelFactoryProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectSyncViewModelFactory(MyMusicFragment instance,
      SyncManagerViewModel.Factory syncViewModelFactory) {
    // Plain assignment with no check, so a null factory is stored as is.
    instance.syncViewModelFactory = syncViewModelFactory;
  }

  public static void injectMyMusicManagerViewModelFactory(MyMusicFragment instance,
      MyMusicManagerViewModel.Factory myMusicManagerViewModelFactory) {
    instance.myMusicManagerViewModelFactory = myMusicManagerViewModelFactory;
  }

  public static void injectPreferenceSettingsManager(MyMusicFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
