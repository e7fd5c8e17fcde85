/*
 * Supplies a MediaListFragment with its preference manager and two view model factories.
 * injectMembers reads the three providers in order and hands each value to its own static inject
 * method, which writes the matching field. Each inject method can also be used alone to set just
 * one field.
 */
package com.bribevan.androidradio.common;

import com.bribevan.androidradio.fragments.SyncManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaListFragment_MembersInjector implements MembersInjector<MediaListFragment> {
  private final Provider<PreferenceSettingsManager> prefManagerProvider;

  /**
   * SyncManagerViewModel comes from the fragments package. MyMusicManagerViewModel, used below,
   * needs no import because it is in this same package.
   */
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  public MediaListFragment_MembersInjector(
      Provider<PreferenceSettingsManager> prefManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
  }

  public static MembersInjector<MediaListFragment> create(
      Provider<PreferenceSettingsManager> prefManagerProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider) {
    return new MediaListFragment_MembersInjector(prefManagerProvider, syncFactoryProvider, myMusicFactoryProvider);
  }

  /**
   * Each provider is queried once per call. The fragment must already exist, and its three fields
   * are set only after this returns.
   */
  @Override
  public void injectMembers(MediaListFragment instance) {
    injectPrefManager(instance, prefManagerProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
  }

  public static void injectPrefManager(MediaListFragment instance,
      PreferenceSettingsManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectSyncFactory(MediaListFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(MediaListFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }
}
