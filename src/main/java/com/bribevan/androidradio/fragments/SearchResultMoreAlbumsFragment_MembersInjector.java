/*
 * Writes the four injected fields of SearchResultMoreAlbumsFragment: the sync and my-music
 * ViewModel factories, the preference manager and Picasso. Providers are stored at construction.
 * injectMembers resolves each one and hands the value to a static setter that assigns the matching
 * package-visible field. The fragment's onCreate reads both factories, so these fields must be
 * filled before it runs.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultMoreAlbumsFragment_MembersInjector implements MembersInjector<SearchResultMoreAlbumsFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * Only stores the providers; none is called until injectMembers runs.
   */
  public SearchResultMoreAlbumsFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<SearchResultMoreAlbumsFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider, Provider<Picasso> picassoProvider) {
    return new SearchResultMoreAlbumsFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider, picassoProvider);
  }

  @Override
  public void injectMembers(SearchResultMoreAlbumsFragment instance) {
    // Order is sync factory, my-music factory, preferences, then Picasso. A provider that throws
    // leaves the later fields unset but the earlier ones written.
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectSyncFactory(SearchResultMoreAlbumsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(SearchResultMoreAlbumsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(SearchResultMoreAlbumsFragment instance,
      PreferenceSettingsManager pref) {
    // The fragment passes pref and picasso on to MoreAlbumListAdapter in onCreateView, so both
    // must be set before its view is created.
    instance.pref = pref;
  }

  public static void injectPicasso(SearchResultMoreAlbumsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
