/*
 * Fills the four injected fields of an Mp3sFragment.Mp3ArrayListFragment: the settings manager,
 * the two view-model factories and the Picasso loader. The constructor, or create, stores one
 * Provider per field. injectMembers then calls get on each provider and passes the result to the
 * matching static setter. The static setters write straight into the fragment's fields with no
 * checks, so they can also be called one at a time without building an injector.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Mp3sFragment_Mp3ArrayListFragment_MembersInjector implements MembersInjector<Mp3sFragment.Mp3ArrayListFragment> {
  private final Provider<PreferenceSettingsManager> prefProvider;

  private final Provider<SyncManagerViewModel.Factory> syncFactoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<Picasso> picassoProvider;

  public Mp3sFragment_Mp3ArrayListFragment_MembersInjector(
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    this.prefProvider = prefProvider;
    this.syncFactoryProvider = syncFactoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.picassoProvider = picassoProvider;
  }

  /**
   * Same as calling the constructor. The providers are stored, not called, so no value is made
   * until injectMembers runs.
   */
  public static MembersInjector<Mp3sFragment.Mp3ArrayListFragment> create(
      Provider<PreferenceSettingsManager> prefProvider,
      Provider<SyncManagerViewModel.Factory> syncFactoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<Picasso> picassoProvider) {
    return new Mp3sFragment_Mp3ArrayListFragment_MembersInjector(prefProvider, syncFactoryProvider, myMusicFactoryProvider, picassoProvider);
  }

  @Override
  public void injectMembers(Mp3sFragment.Mp3ArrayListFragment instance) {
    injectPref(instance, prefProvider.get());
    injectSyncFactory(instance, syncFactoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPicasso(instance, picassoProvider.get());
  }

  public static void injectPref(Mp3sFragment.Mp3ArrayListFragment instance,
      PreferenceSettingsManager pref) {
    instance.pref = pref;
  }

  /**
   * This is a plain assignment with no null check, so a null factory is stored as it is. The same
   * holds for the other setters here.
   */
  public static void injectSyncFactory(Mp3sFragment.Mp3ArrayListFragment instance,
      SyncManagerViewModel.Factory syncFactory) {
    instance.syncFactory = syncFactory;
  }

  public static void injectMyMusicFactory(Mp3sFragment.Mp3ArrayListFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPicasso(Mp3sFragment.Mp3ArrayListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
