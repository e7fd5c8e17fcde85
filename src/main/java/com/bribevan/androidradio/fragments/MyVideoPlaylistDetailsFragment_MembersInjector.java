/*
 * Fills the five @Inject fields of MyVideoPlaylistDetailsFragment from Dagger Providers. The
 * constructor and create only store the providers; injectMembers calls get on each once per call
 * and hands the values to the static inject methods, which assign the fragment's package-visible
 * fields directly. Since get runs on every injectMembers call, a provider that returns new
 * instances gives each fragment its own.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyVideoPlaylistDetailsFragment_MembersInjector
    implements MembersInjector<MyVideoPlaylistDetailsFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<PlaylistActionsViewModel.Factory> factoryProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public MyVideoPlaylistDetailsFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<PlaylistActionsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.picassoProvider = picassoProvider;
    this.factoryProvider = factoryProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<MyVideoPlaylistDetailsFragment> create(
      Provider<Picasso> picassoProvider, Provider<PlaylistActionsViewModel.Factory> factoryProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new MyVideoPlaylistDetailsFragment_MembersInjector(picassoProvider, factoryProvider, syncFactoryProvider, myMusicFactoryProvider, prefProvider);
  }

  /**
   * The fields are independent, so the order of these calls has no effect.
   */
  @Override
  public void injectMembers(MyVideoPlaylistDetailsFragment instance) {
    injectPicasso(instance, picassoProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  /**
   * Static so each field can be set without an injector instance; direct assignment works because
   * the fields are package-private and this class shares their package.
   */
  public static void injectPicasso(MyVideoPlaylistDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectFactory(MyVideoPlaylistDetailsFragment instance,
      PlaylistActionsViewModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectSyncFactory(MyVideoPlaylistDetailsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(MyVideoPlaylistDetailsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(MyVideoPlaylistDetailsFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
