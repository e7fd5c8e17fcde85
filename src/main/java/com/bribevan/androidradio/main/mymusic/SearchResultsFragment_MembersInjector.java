/*
 * Injects a SearchResultsFragment with the same three kinds of values as MyMusicFragment's
 * injector, but into fields named syncFactory, myMusicFactory and pref. Those values are a
 * SyncManagerViewModel factory, a MyMusicManagerViewModel factory and a PreferenceSettingsManager.
 * injectMembers reads the providers in that order, and each static setter assigns one field, so
 * the setters also serve for setting a field by hand.
 */
package com.bribevan.androidradio.main.mymusic;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.fragments.SyncManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsFragment_MembersInjector implements MembersInjector<SearchResultsFragment> {
  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  /**
   * The three parameters have different types, so passing them in the wrong order fails to compile
   * instead of crossing the fields.
   */
  public SearchResultsFragment_MembersInjector(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<SearchResultsFragment> create(
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new SearchResultsFragment_MembersInjector(syncFactoryProvider, myMusicFactoryProvider, prefProvider);
  }

  @Override
  public void injectMembers(SearchResultsFragment instance) {
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectSyncFactory(SearchResultsFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(SearchResultsFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  /**
   * Writes whatever value it gets, null included, replacing any manager the fragment already had.
   */
  public static void injectPref(SearchResultsFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
