/*
 * Injects a SimpleMediaListFragment with its sync view-model factory, its my-music view-model
 * factory and its preference manager, each taken from a separate Provider passed to create.
 * injectMembers asks the providers in a fixed order and hands each result to a static setter that
 * assigns the matching field directly. Code that already holds the values can also call those
 * setters one at a time.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleMediaListFragment_MembersInjector
    implements MembersInjector<SimpleMediaListFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public SimpleMediaListFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<SimpleMediaListFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new SimpleMediaListFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider);
  }

  @Override
  public void injectMembers(SimpleMediaListFragment instance) {
    // Each provider is queried just before its field is set. If one throws, the fields before it
    // are already assigned and the ones after it keep their old values.
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectSyncFactory(SimpleMediaListFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(SimpleMediaListFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(SimpleMediaListFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
