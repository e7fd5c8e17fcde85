/*
 * Injects a VideoPlaylistDetailsFragment with its sync and my-music view-model factories, its
 * preference manager and its Picasso instance, each drawn from its own Provider. The four setters
 * cover the four fields the fragment marks @Inject. All four must be set before the fragment's
 * onCreate, which reads the two factories, and before onCreateView, which hands pref and picasso
 * to the list adapter.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlaylistDetailsFragment_MembersInjector
    implements MembersInjector<VideoPlaylistDetailsFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  public VideoPlaylistDetailsFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<VideoPlaylistDetailsFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new VideoPlaylistDetailsFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(VideoPlaylistDetailsFragment instance) {
    // Each call makes one get per provider. A provider that throws stops the sequence and leaves
    // the later fields unset.
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectSyncFactory(VideoPlaylistDetailsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(VideoPlaylistDetailsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(VideoPlaylistDetailsFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  /**
   * Like the other setters, this is a plain assignment with no null check, so a null picasso would
   * reach the adapter as is.
   */
  public static void injectPicasso(VideoPlaylistDetailsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
