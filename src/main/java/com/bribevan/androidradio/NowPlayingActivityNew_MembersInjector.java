/*
 * Sets three fields of a NowPlayingActivityNew: two view-model factories and a
 * PreferenceSettingsManager. The constructor keeps one provider for each, and injectMembers
 * fetches a value from each provider in turn and assigns it through the matching static setter.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.fragments.SyncManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NowPlayingActivityNew_MembersInjector implements MembersInjector<NowPlayingActivityNew> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  // Providers are only stored here; none is called until injectMembers runs, so a failing provider
  // shows up at injection time, not at construction.
  public NowPlayingActivityNew_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<NowPlayingActivityNew> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new NowPlayingActivityNew_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider);
  }

  // Order is syncFactory, then myMusicFactory, then pref; if a get call throws, fields already set
  // stay set and the rest are left unchanged.
  @Override
  public void injectMembers(NowPlayingActivityNew instance) {
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectSyncFactory(NowPlayingActivityNew instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(NowPlayingActivityNew instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  // Direct field assignment, so pref in NowPlayingActivityNew must stay non-private and non-final.
  public static void injectPref(NowPlayingActivityNew instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
