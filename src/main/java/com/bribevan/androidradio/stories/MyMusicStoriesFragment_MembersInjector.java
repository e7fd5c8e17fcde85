/*
 * Fills three fields of a MyMusicStoriesFragment after the fragment already exists. injectMembers
 * reads each provider once and passes the value to a static setter that writes the field directly.
 * Each static injector can also be called on its own, which writes one field and leaves the other
 * providers untouched.
 */
package com.bribevan.androidradio.stories;

import com.bribevan.androidradio.common.MyMusicManagerViewModel;
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyMusicStoriesFragment_MembersInjector implements MembersInjector<MyMusicStoriesFragment> {
  private final Provider<MyMusicStoriesViewModel.Factory> factoryProvider;

  private final Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider;

  private final Provider<PreferenceSettingsManager> prefProvider;

  public MyMusicStoriesFragment_MembersInjector(
      Provider<MyMusicStoriesViewModel.Factory> factoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    this.factoryProvider = factoryProvider;
    this.myMusicFactoryProvider = myMusicFactoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<MyMusicStoriesFragment> create(
      Provider<MyMusicStoriesViewModel.Factory> factoryProvider,
      Provider<MyMusicManagerViewModel.Factory> myMusicFactoryProvider,
      Provider<PreferenceSettingsManager> prefProvider) {
    return new MyMusicStoriesFragment_MembersInjector(factoryProvider, myMusicFactoryProvider, prefProvider);
  }

  @Override
  public void injectMembers(MyMusicStoriesFragment instance) {
    // The order is the stories factory, then the music manager factory, then preferences. The
    // providers are asked again on every call, so two fragments get the same objects only if the
    // providers return shared instances.
    injectFactory(instance, factoryProvider.get());
    injectMyMusicFactory(instance, myMusicFactoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  public static void injectFactory(MyMusicStoriesFragment instance, MyMusicStoriesViewModel.Factory factory) {
    // Writes the field directly, so the field must be visible from this package. No null check is
    // done, and a second call overwrites the earlier value.
    instance.factory = factory;
  }

  public static void injectMyMusicFactory(MyMusicStoriesFragment instance,
      MyMusicManagerViewModel.Factory myMusicFactory) {
    instance.myMusicFactory = myMusicFactory;
  }

  public static void injectPref(MyMusicStoriesFragment instance, PreferenceSettingsManager pref) {
    instance.pref = pref;
  }
}
