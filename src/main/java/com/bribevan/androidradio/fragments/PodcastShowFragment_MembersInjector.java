/*
 * Fills three fields of an existing PodcastShowFragment for Dagger: a preference settings manager
 * and two view-model factories. injectMembers pulls one value from each stored provider and
 * assigns it through the static inject methods. Those methods write the fields directly from this
 * class, so the fields must not be private and cannot be final.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PodcastShowFragment_MembersInjector implements
    MembersInjector<PodcastShowFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  public PodcastShowFragment_MembersInjector(Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider) {
    this.prefProvider = prefProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
  }

  public static MembersInjector<PodcastShowFragment> create(
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider) {
    return new PodcastShowFragment_MembersInjector(prefProvider, syncFactoryProvider, myMusicFactoryProvider);
  }

  @Override
  public void injectMembers(PodcastShowFragment instance) {
    // The order is pref, sync factory, then my-music factory, and each provider is asked once per
    // injected fragment.
    injectPref(instance, prefProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
  }

  /**
   * Static, so an instance can be filled with a given value without providers; it overwrites any
   * earlier value.
   */
  public static void injectPref(PodcastShowFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectSyncFactory(PodcastShowFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(PodcastShowFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }
}
