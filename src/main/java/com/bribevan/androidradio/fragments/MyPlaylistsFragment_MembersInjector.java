/*
 * Sets MyPlaylistsFragment's picasso and preferenceSettingsManager fields from two stored Dagger
 * providers. injectMembers calls each provider's get() and passes the result to the matching
 * static setter, Picasso first. The setters assign the fields directly and can be called alone.
 */
package com.bribevan.androidradio.fragments;

import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPlaylistsFragment_MembersInjector implements MembersInjector<MyPlaylistsFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider;

  public MyPlaylistsFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    this.picassoProvider = picassoProvider;
    this.preferenceSettingsManagerProvider = preferenceSettingsManagerProvider;
  }

  public static MembersInjector<MyPlaylistsFragment> create(
      Provider<Picasso> picassoProvider,
      Provider<PreferenceSettingsManager> preferenceSettingsManagerProvider) {
    return new MyPlaylistsFragment_MembersInjector(picassoProvider, preferenceSettingsManagerProvider);
  }

  /**
   * Each get() runs once per call. If the Picasso provider throws, preferenceSettingsManager is
   * left unset, and onStart in the fragment then calls isLoggedIn on it.
   */
  @Override
  public void injectMembers(MyPlaylistsFragment instance) {
    injectPicasso(instance, picassoProvider.get());
    injectPreferenceSettingsManager(instance, preferenceSettingsManagerProvider.get());
  }

  public static void injectPicasso(MyPlaylistsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectPreferenceSettingsManager(MyPlaylistsFragment instance,
      PreferenceSettingsManager preferenceSettingsManager) {
    instance.preferenceSettingsManager = preferenceSettingsManager;
  }
}
