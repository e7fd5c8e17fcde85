/*
 * Fills four package-visible fields of PodcastsFragment.PodcastSectionFragment: the sync and
 * my-music ViewModel factories, the preference settings manager and Picasso. One provider per
 * dependency is stored at construction. injectMembers reads each provider in turn and passes the
 * value to a matching static setter, which assigns the field directly. The static setters can also
 * be called on their own with ready values.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PodcastsFragment_PodcastSectionFragment_MembersInjector implements MembersInjector<PodcastsFragment.PodcastSectionFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * All four providers are kept as given and are not called here, so nothing is resolved until
   * injection.
   */
  public PodcastsFragment_PodcastSectionFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PodcastsFragment.PodcastSectionFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new PodcastsFragment_PodcastSectionFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(PodcastsFragment.PodcastSectionFragment instance) {
    // Fields are written in a fixed order: sync factory, my-music factory, preferences, then
    // Picasso. If a provider throws, the fields after it stay unset while the earlier ones are
    // already written.
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectSyncFactory(PodcastsFragment.PodcastSectionFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    // Overwrites any earlier value, so injecting the same fragment again simply replaces the
    // field.
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(PodcastsFragment.PodcastSectionFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(PodcastsFragment.PodcastSectionFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  public static void injectPicasso(PodcastsFragment.PodcastSectionFragment instance,
      Picasso picasso) {
    instance.picasso = picasso;
  }
}
